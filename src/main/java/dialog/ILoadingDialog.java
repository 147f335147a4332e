/*
 * Provides a loading dialog cached in one static field. It is rebuilt only when the caller's
 * context differs from the cached dialog's base context. onCreate applies the loading layout, a
 * centered position and a plain background, and turns off cancelling by outside taps.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;

import com.example.administrator.part.R;

public class ILoadingDialog extends Dialog {
    private static ILoadingDialog iLoadingDialog;
    private String tipContent;
//双重锁
    public   static  ILoadingDialog getInstance(Context context){
        // Double-checked: the unlocked test skips locking on the common path, and the test repeats
        // inside the lock so two threads do not both build a dialog.
        if(isStale(context)){
            synchronized (ILoadingDialog.class){
                if(isStale(context)){
                    iLoadingDialog=new ILoadingDialog(context);
                }
            }

        }
        return iLoadingDialog;
    }
    private static boolean isStale(Context context){
        // The dialog's context is a ContextWrapper around the one given to the constructor, so its
        // base context is compared by identity with the caller's.
        return iLoadingDialog==null
                || ((ContextWrapper) iLoadingDialog.getContext()).getBaseContext()!=context;
    }
    public ILoadingDialog( @NonNull Context context) {
        super(context, R.style.dialog);
    }

    public ILoadingDialog( @NonNull Context context, String tip) {
        super(context, R.style.dialog);
        this.tipContent = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏Dialog窗口标题栏方法
        setContentView(R.layout.dialog_loading);//加载Loading布局
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(tipContent)){
        }

    }
}
