/*
 * Shows a centered two-button prompt built from the dialog_releasement layout and configured
 * through the nested Builder. Builder.create hands the builder to the constructor. The constructor
 * inflates the layout, finds both buttons, sizes the window and then runs init to set their labels
 * and make this object their click handler. onClick maps the confirm button to onConfirm and the
 * cancel view to onCancle, reading the listener from the builder at click time. show and dismiss
 * forward to the wrapped Dialog.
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

public class Releaserehow implements View.OnClickListener {
    private Dialog mDialog;
    private View mDialogView;
    private Builder mBuilder;
    private Context mContext;
    private AppCompatTextView btnOk;
    private final AppCompatTextView atv_cancal;

    public Releaserehow(Context context, Builder builder) {
        mBuilder = builder;
        mContext = context;
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialogView = View.inflate(mContext, R.layout.dialog_releasement, null);
        // The lookups go through the inflated view itself, so they work before setContentView
        // attaches it to the dialog.
        btnOk = (AppCompatTextView) mDialogView.findViewById(R.id.btn_know);
        atv_cancal = (AppCompatTextView) mDialogView.findViewById(R.id.atv_cancal);
        mDialog.setContentView(mDialogView);
        // Touching outside does not close the dialog; the back key still can, and no listener
        // method runs in that case.
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the first CommonUtils.getScreenSize value times the builder fraction, cast
        // to int; with 720 and the default 0.8 that is 576.0, so 576.
        lp.width = (int) (CommonUtils.getScreenSize(context)[0] * builder.getWidth());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        init();
    }

    private void init() {
        btnOk.setText(mBuilder.getOkStr());
        // Both labels come from the builder as it stood at create; changing them afterwards does
        // not update these views.
        atv_cancal.setText(mBuilder.getCancleStr());
        if (mBuilder.color != -1) {
        }
        btnOk.setOnClickListener(this);
        atv_cancal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch works only with a listener set, and it dismisses before the callback runs.
        // Without a listener, neither button closes the dialog.
        switch (v.getId()) {
            case R.id.btn_know:
                if (mBuilder.getiAlertDialogListener() != null) {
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
     * Declared per dialog class, so an implementation of this interface cannot be passed to the
     * other dialog builders.
     */
    public interface IAlertDialogListener {
        void onConfirm();

        void onCancle();
    }

    /**
     * Chained setters return this; the constructor sets the default confirm and cancel labels, a
     * 0.8 width fraction and a null listener.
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
         * A multiplier on screen size rather than a pixel count; for example 0.9 on 1080 gives
         * 972.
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
         * The listener is read on each click, so it may be set before or after create.
         */
        public Builder setIAlertDialogListener(IAlertDialogListener iAlertDialogListener) {
            this.iAlertDialogListener = iAlertDialogListener;
            return this;
        }

        public IAlertDialogListener getiAlertDialogListener() {
            return iAlertDialogListener;
        }

        /**
         * Each call builds and returns a new dialog that shares this builder rather than a copy.
         */
        public Releaserehow create() {
            return new Releaserehow(context, this);
        }
    }
}
