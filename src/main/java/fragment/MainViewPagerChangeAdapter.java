/*
 * A ViewPager adapter over a fixed list of fragments. It adds each fragment to the FragmentManager
 * without a container and puts the fragment's view straight into the pager. The same object acts
 * as the page-change listener: on each selection it calls onPause on the outgoing fragment and
 * onResume on the incoming one. Scroll, selection and state events are passed on to an optional
 * OnExtraPageChangeListener. currentPageIndex remembers the selected page between selections.
 */
package fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 主界面ViewPager滑动监听
 */
public class MainViewPagerChangeAdapter extends PagerAdapter
        implements ViewPager.OnPageChangeListener {
    private ArrayList<Fragment> framentList;
    private FragmentManager fragmentManager;
    private OnExtraPageChangeListener onExtraPageChangeListener;
    /**
     * Starts at 0, so the first selection pauses fragment 0.
     */
    private int currentPageIndex = 0;

    public MainViewPagerChangeAdapter(ArrayList<Fragment> framentList, FragmentManager fragmentManager) {
        this.framentList = framentList;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageScrolled(position,
                    positionOffset, positionOffsetPixels);
        }
    }

    public OnExtraPageChangeListener getOnExtraPageChangeListener() {
        return onExtraPageChangeListener;
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
        this.onExtraPageChangeListener = onExtraPageChangeListener;
    }

    @Override
    public void onPageSelected(int position) {
        // For example, moving from page 0 to page 2 pauses fragment 0, resumes fragment 2 if it
        // has been added, and then sets the index to 2.
        android.support.v4.app.Fragment fragment = framentList.get(currentPageIndex);
        fragment.onPause(); // 调用切换时前一个Fragment 的 onPause() 的 Lifecycle

        // 调用切换后新Fragment 的 onResume()
        if (framentList.get(position).isAdded()) {
            framentList.get(position).onResume();
        }

        currentPageIndex = position;

        if (onExtraPageChangeListener != null) {
            onExtraPageChangeListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the fragment stays added, so instantiateItem can put the same
        // view back later.
        container.removeView(framentList.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = framentList.get(position);
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The fragment is added with no container, tagged with its simple class name, so two
            // fragments of one class get the same tag. executePendingTransactions runs the add
            // right away, so getView is available on the next line.
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commit();
            fragmentManager.executePendingTransactions();
        }

        // The view is only added if it has no parent, because adding a view that already has a
        // parent throws IllegalStateException.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }

        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return fragment.getView();
    }

    @Override
    public int getCount() {
        return framentList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default result, POSITION_UNCHANGED, means notifyDataSetChanged keeps existing pages
        // instead of recreating them.
        return super.getItemPosition(object);
    }

    /**
     * Every method has an empty body, so a caller subclasses it and overrides only the callbacks
     * it needs.
     */
    static class OnExtraPageChangeListener {
        public void onExtraPageScrolled(int position, float positionOffset,
                                        int positionOffsetPixels) {
        }

        public void onExtraPageSelected(int position) {
        }

        public void onExtraPageScrollStateChanged(int state) {
        }
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }
}
