/*
 * Shows a centered confirm-or-cancel dialog built from the dialog_releaseresument layout and
 * configured through the nested Builder. Builder.create passes the builder to the constructor. The
 * constructor inflates the layout, finds the confirm and cancel views, attaches the content, sizes
 * the window from the builder's width fraction and then calls init to label the buttons and
 * register this object as their click handler. Taps report to the builder's listener through
 * onConfirm or onCancle after the dialog is dismissed. show and dismiss forward to the wrapped
 * Dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.administrator.part.R;

import utils.CommonUtils;

public class Releaseresumesshow  implements View.OnClickListener {
    private Dialog mDialog;
    private View mDialogView;
    private final AppCompatTextView atv_title;
    private Builder mBuilder;
    private Context mContext;
    private AppCompatTextView btnOk;
    private final AppCompatTextView atv_cancal;

    public Releaseresumesshow(Context context, Builder builder) {
        mBuilder = builder;
        mContext = context;
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialogView = View.inflate(mContext, R.layout.dialog_releaseresument, null);
        // These lookups run on the inflated view, which has its children before it is attached by
        // setContentView.
        btnOk = (AppCompatTextView) mDialogView.findViewById(R.id.btn_know);
        atv_cancal = (AppCompatTextView) mDialogView.findViewById(R.id.atv_cancal);
        atv_title = (AppCompatTextView) mDialog.findViewById(R.id.atv_title);
        mDialog.setContentView(mDialogView);
        // The dialog is not closed by touches outside its window; the back key still closes it and
        // calls neither listener method.
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The pixel width is the first CommonUtils.getScreenSize value times the width fraction,
        // truncated; for example 1440 * 0.8 = 1152.0, giving 1152.
        lp.width = (int) (CommonUtils.getScreenSize(context)[0] * builder.getWidth());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The height wraps the layout's content and the window is placed at the screen center.
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        init();

    }

    private void init() {
        // The text comes from the builder at construction time, so setPositive and setNagation
        // only take effect if called before create.
        btnOk.setText(mBuilder.getOkStr());
        atv_cancal.setText(mBuilder.getCancleStr());
        if (mBuilder.color != -1) {
        }
        btnOk.setOnClickListener(this);
        atv_cancal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id selects the callback: btn_know leads to onConfirm, atv_cancal to onCancle.
        // Any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_know:
                if (mBuilder.getiAlertDialogListener() != null) {
                    // Dismiss happens only inside the listener check, so without a listener the
                    // dialog stays on screen after a tap.
                    this.dismiss();
                    mBuilder.getiAlertDialogListener().onConfirm();
                }
                break;
            case R.id.atv_cancal:
                if (mBuilder.getiAlertDialogListener() != null) {
                    this.dismiss();
                    mBuilder.getiAlertDialogListener().onCancle();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 弹出系统提示框
     */
    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Both methods must be implemented; onConfirm comes from the confirm view and onCancle from
     * the cancel view.
     */
    public interface IAlertDialogListener {
        void onConfirm();

        void onCancle();
    }

    /**
     * Holds the settings for one dialog; each setter returns this so calls chain, and the
     * constructor sets the two default labels and a 0.8 width fraction.
     */
    public static class Builder {
        int imgResId = -1;
        String content;
        float width;
        Context context;
        String okStr;
        String cancleStr;
        int gravity = Gravity.CENTER;
        int color = -1;
        int tvContentSize = 16;
        IAlertDialogListener iAlertDialogListener;

        public Builder(Context context) {
            this.context = context;
            okStr = "立即完善";
            cancleStr = "以后再说";
            width = 0.8f;
            iAlertDialogListener = null;
        }

        public Builder setImgResId(int resId) {
            this.imgResId = resId;
            return this;
        }

        public int getImgResId() {
            return imgResId;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public String getContent() {
            return content;
        }

        public Builder setPositive(String okStr) {
            this.okStr = okStr;
            return this;
        }

        public String getOkStr() {
            return okStr;
        }

        public Builder setNagation(String cancleStr) {
            this.cancleStr = cancleStr;
            return this;
        }

        public String getCancleStr() {
            return cancleStr;
        }

        /**
         * Fraction of the screen value, not pixels; 0.6 on a value of 1000 gives 600.
         */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setContentGraty(int graty) {
            this.gravity = graty;
            return this;
        }

        public Builder setContentSize(int size) {
            this.tvContentSize = size;
            return this;
        }

        public Builder setContentColor(int color) {
            this.color = color;
            return this;
        }

        public float getWidth() {
            return width;
        }

        /**
         * The dialog reads this on every click, so replacing it after create changes which object
         * receives later callbacks.
         */
        public Builder setIAlertDialogListener(IAlertDialogListener iAlertDialogListener) {
            this.iAlertDialogListener = iAlertDialogListener;
            return this;
        }

        public IAlertDialogListener getiAlertDialogListener() {
            return iAlertDialogListener;
        }

        /**
         * Builds a new dialog on each call; the builder is shared with it, not copied.
         */
        public Releaseresumesshow create() {
            return new Releaseresumesshow(context, this);
        }
    }

}
