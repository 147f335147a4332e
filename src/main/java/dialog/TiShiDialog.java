/*
 * Shows a centered prompt with one action button, one tappable text view and one content text. The
 * Builder gathers the texts, a width fraction and a three-method listener, and create() hands that
 * Builder to the constructor. The constructor inflates the layout, sizes the window and calls
 * init() to fill and connect the views. The button leads to onConfirm and the text view to Share,
 * each after the dialog is dismissed. The Builder is kept by reference, so the listener is looked
 * up at click time, while the texts are copied once.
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
public class TiShiDialog implements View.OnClickListener {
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


    public TiShiDialog(Context mContext, final Builder mBuilder) {
        this.mBuilder = mBuilder;
        this.mContext = mContext;
        mDialog = new Dialog(mContext, R.style.dialog);
        // The back key may close the dialog, but that path calls no listener method, unlike the
        // two views connected in init().
        mDialog.setCancelable(true);
        mDialogView = View.inflate(mContext, R.layout.dialog_zero_coin_less_tip, null);
        acb_baoming = (AppCompatButton) mDialogView.findViewById(R.id.acb_baoming);
        atv_feng = (AppCompatTextView) mDialogView.findViewById(R.id.atv_feng_);
        mDialog.setContentView(mDialogView);
        // Outside touches are ignored, so with no listener set the only ways out are the back key
        // or a caller's dismiss().
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Screen width times the Builder fraction, cut to an int: 720 px at 0.8 gives 576 px, and
        // 1081 px gives 864.8, stored as 864.
        lp.width = (int) (CommonUtils.getScreenSize(mContext)[0] * mBuilder.getWidth());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // This lookup comes after the window setup but before init(), which calls setText on it;
        // moving it below init() would make init() dereference null.
        credit_content = (AppCompatTextView) mDialogView.findViewById(R.id.credit_content);
        init();
    }

    /**
     * Puts the positive label on the button and the Builder content into credit_content. A later
     * change to the Builder does not reach these views.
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
     * Package-visible settings that the dialog reads directly. The defaults are fixed labels, a
     * 0.8 width fraction and no listener.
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

        /**
         * This text is what credit_content shows, and a null value is passed to setText unchanged.
         */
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
         * The constructor multiplies this by the screen width, so it has to be set before create()
         * to have any effect, and nothing range-checks it.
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
         * The listener is read at every click, so assigning it after create() still affects a
         * dialog that already exists.
         */
        public Builder setIAlertDialogListener(TiShiDialogListener iAlertDialogListener) {
            this.iAlertDialogListener = iAlertDialogListener;
            return this;
        }

        public TiShiDialogListener getiAlertDialogListener() {
            return iAlertDialogListener;
        }

        /**
         * Every call inflates and sizes a fresh dialog from the Builder's current values.
         */
        public TiShiDialog create() {
            return new TiShiDialog(context, this);
        }

    }

    /**
     * All three methods must be implemented: onConfirm follows a tap on acb_baoming, and Share
     * follows a tap on atv_feng_.
     */
    public interface TiShiDialogListener {
        void onConfirm();

        void onCancle();

        void Share();
    }

}
