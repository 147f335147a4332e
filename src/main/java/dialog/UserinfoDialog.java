/*
 * Shows a centered prompt built from the dialog_userinfo_less_tip layout, with one action button,
 * one tappable text view and one content line. The Builder collects the texts, a screen-width
 * fraction and a listener. create() passes the Builder to the constructor, which inflates and
 * sizes the window and then calls init() to fill and connect the views. A click looks up the
 * listener on the Builder at that moment, dismisses the dialog, and then calls onConfirm for the
 * button or Share for the text view. The nested listener interface is a separate type from the one
 * with the same name in TiShiDialog, so an implementation of one cannot be passed where the other
 * is expected.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.part.R;

import utils.CommonUtils;

/**
 * 自定义弹窗
 */
public class UserinfoDialog implements View.OnClickListener {
    private Dialog mDialog;
    private Context mContext;
    private Builder mBuilder;
    private View mDialogView;
    private AppCompatButton acb_baoming;
    private TextView tvContent;
    private Button btnCancle;
    private CheckBox cb_no_tip;
    private boolean checked;
    private final AppCompatTextView atv_feng;
    private final AppCompatTextView credit_content;


    public UserinfoDialog(Context mContext, final Builder mBuilder) {
        this.mBuilder = mBuilder;
        this.mContext = mContext;
        mDialog = new Dialog(mContext, R.style.dialog);
        // The back key can close the dialog, but no listener method runs on that path.
        mDialog.setCancelable(true);
        mDialogView = View.inflate(mContext, R.layout.dialog_userinfo_less_tip, null);
        acb_baoming = (AppCompatButton) mDialogView.findViewById(R.id.acb_baoming);
        atv_feng = (AppCompatTextView) mDialogView.findViewById(R.id.atv_feng_);
        mDialog.setContentView(mDialogView);
        // Taps outside do not close it, so a dialog with no listener can only be closed with back
        // or dismiss().
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Pixel width equals the screen width at index 0 times the fraction, truncated toward
        // zero: for example, 1440 px times 0.8 gives 1152 px.
        lp.width = (int) (CommonUtils.getScreenSize(mContext)[0] * mBuilder.getWidth());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Must be assigned before init() runs on the next line, because init() writes the Builder
        // content into this view.
        credit_content = (AppCompatTextView) mDialogView.findViewById(R.id.credit_content);
        init();
    }

    /**
     * The texts are taken from the Builder once, here; the listener, by contrast, is fetched again
     * on every click.
     */
    private void init() {
        acb_baoming.setText(mBuilder.getOkStr());
        credit_content.setText(mBuilder.getContent());

        if (mBuilder.color != -1) {
        }
        acb_baoming.setOnClickListener(this);
        atv_feng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_cancle:
                if (mBuilder.getiAlertDialogListener() != null) {
                    dismiss();
                    mBuilder.getiAlertDialogListener().onCancle();
                }
                break;
            case R.id.atv_feng_:
                if (mBuilder.getiAlertDialogListener() != null) {
                    dismiss();
                    mBuilder.getiAlertDialogListener().Share();
                }
                break;

            case R.id.acb_baoming:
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
     * Holds the settings as package-visible fields, with defaults of fixed labels, a 0.8 width
     * fraction and a null listener. Every setter returns this so calls can be chained.
     */
    public static class Builder {
        int imgResId = -1;
        String content;
        String okStr;
        String cancleStr;
        float width;
        TiShiDialogListener iAlertDialogListener;
        int gravity = Gravity.CENTER;//默认居中，可以改为Gravity.LEFT  Gravity.RIGHT
        int color = -1;
        int tvContentSize = 16;  //文字大小默认16
        Context context;


        public Builder(Context mContext) {
            this.context = mContext;
            this.okStr = "确定";
            this.cancleStr = "取消";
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
         * A share of the screen width, applied once in the constructor; changing it after create()
         * does not resize an existing dialog.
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
         * Because it is read at each click, this can be set or replaced after create() and still
         * take effect.
         */
        public Builder setIAlertDialogListener(TiShiDialogListener iAlertDialogListener) {
            this.iAlertDialogListener = iAlertDialogListener;
            return this;
        }

        public TiShiDialogListener getiAlertDialogListener() {
            return iAlertDialogListener;
        }

        /**
         * Builds a new, not yet visible dialog on each call, using the Builder's current values.
         */
        public UserinfoDialog create() {
            return new UserinfoDialog(context, this);
        }

    }

    /**
     * Each callback is invoked only after the dialog has been dismissed.
     */
    public interface TiShiDialogListener {
        void onConfirm();

        void onCancle();

        void Share();
    }

}
