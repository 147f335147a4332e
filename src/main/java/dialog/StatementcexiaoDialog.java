/*
 * Shows a centered, modal two-button prompt. The Builder collects the button labels, a width
 * fraction and a listener, and create() passes that Builder into the constructor. The constructor
 * inflates the layout, sizes the window and connects both buttons to onClick. The dialog keeps a
 * reference to the Builder, so onClick reads the listener at click time, while the button texts
 * are copied only once, during construction. Tapping either button closes the dialog before the
 * matching callback runs.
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

/**
 * 自定义弹窗
 */
public class StatementcexiaoDialog implements View.OnClickListener {
    private Dialog mDialog;
    private Context mContext;
    private Builder mBuilder;
    private View mDialogView;
    private AppCompatTextView btnOk;
    private final AppCompatTextView atv_cancal;


    public StatementcexiaoDialog(Context mContext, final Builder mBuilder) {
        this.mBuilder = mBuilder;
        this.mContext = mContext;
        // The dialog is built here but not displayed; callers still have to call show().
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialogView = View.inflate(mContext, R.layout.dialog_cexiao_tip, null);
        btnOk = (AppCompatTextView) mDialogView.findViewById(R.id.btn_know);
        atv_cancal = (AppCompatTextView) mDialogView.findViewById(R.id.atv_cancal);
        mDialog.setContentView(mDialogView);
        // Touches outside the window leave it open, while Dialog's default still lets the back key
        // cancel it.
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the value at index 0 of the screen-size array times the Builder fraction,
        // truncated by the int cast: 1080 px at the default 0.8 gives 864 px, and 1081 px gives
        // 864.8, which is stored as 864.
        lp.width = (int) (CommonUtils.getScreenSize(mContext)[0] * mBuilder.getWidth());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // init() has to come after btnOk and atv_cancal are looked up, because it calls setText
        // and setOnClickListener on both.
        init();
    }

    /**
     * Copies the Builder's current labels into the two views once, so changing the Builder later
     * does not update a dialog that is already built.
     */
    private void init() {
        btnOk.setText(mBuilder.getOkStr());
        atv_cancal.setText(mBuilder.getCancleStr());
        if (mBuilder.color != -1) {
        }
        btnOk.setOnClickListener(this);
        atv_cancal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atv_cancal:
                if (mBuilder.getiAlertDialogListener() != null) {
                    dismiss();
                    mBuilder.getiAlertDialogListener().onCancle();
                }
                break;

            case R.id.btn_know:
                if (mBuilder.getiAlertDialogListener() != null) {
                    dismiss();
                    mBuilder.getiAlertDialogListener().onConfirm();
                }
                break;
            default:
                break;
        }
    }


    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }


    /**
     * Mutable settings holder whose package-visible fields the dialog also reads directly. Its
     * constructor sets fixed default labels, a 0.8 width fraction and a null listener.
     */
    public static class Builder {
        int imgResId = -1;
        String content;
        String okStr;
        String cancleStr;
        float width;
        IAlertDialogListener iAlertDialogListener;
        int gravity = Gravity.CENTER;
        int color = -1;
        int tvContentSize = 16;
        Context context;


        public Builder(Context mContext) {
            this.context = mContext;
            this.okStr = "我在想想";
            this.cancleStr = "取消报名";
            this.width = 0.8f;
            this.iAlertDialogListener = null;
        }


        public Builder setImgResId(int imgResId) {
            this.imgResId = imgResId;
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
         * This is a fraction of the screen width, not a pixel count, and it is not range-checked:
         * 1.0 spans the full width, and values above 1 ask for more than the screen.
         */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setContentGraty(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setContentSize(int tvContentSize) {
            this.tvContentSize = tvContentSize;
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
         * The dialog calls getiAlertDialogListener() on every click, so a listener set after
         * create() still takes effect.
         */
        public Builder setIAlertDialogListener(IAlertDialogListener iAlertDialogListener) {
            this.iAlertDialogListener = iAlertDialogListener;
            return this;
        }

        public IAlertDialogListener getiAlertDialogListener() {
            return iAlertDialogListener;
        }

        /**
         * Each call inflates and sizes a new dialog from the current settings, so the same Builder
         * can be reused.
         */
        public StatementcexiaoDialog create() {
            return new StatementcexiaoDialog(context, this);
        }

    }

    /**
     * Both callbacks run only after the dialog has already been dismissed.
     */
    public interface IAlertDialogListener {
        void onConfirm();

        void onCancle();
    }

}
