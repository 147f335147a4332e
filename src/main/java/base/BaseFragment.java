package base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base page: the subclass sets its layout in initView, which runs once; later onCreateView calls
 * (a ViewPager recreating the page) return the same view.
 */
public abstract class BaseFragment extends Fragment {
    private View mContentView;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mInflater = inflater;
            mContainer = container;
            initView(savedInstanceState);
            mInflater = null;
            mContainer = null;
        } else if (mContentView.getParent() instanceof ViewGroup) {
            // A reused view must leave its old parent before it is attached again.
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Call from initView only.
     */
    protected void setContentView(int layoutResID) {
        LayoutInflater inflater = mInflater != null ? mInflater : LayoutInflater.from(getActivity());
        mContentView = inflater.inflate(layoutResID, mContainer, false);
    }

    @SuppressWarnings("unchecked")
    protected <VT extends View> VT getViewById(int id) {
        return mContentView == null ? null : (VT) mContentView.findViewById(id);
    }

    /**
     * Shows nothing once the page is detached (a late network answer).
     */
    public void showToast(String msg) {
        Context context = getActivity();
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void toast(String msg) {
        showToast(msg);
    }
}
