/*
 * Shows a centered one-button tip dialog built from the dialog_invoice_tip layout and configured
 * through the nested Builder. Builder.create passes the builder itself to the constructor. The
 * constructor inflates the layout, sizes the window from the builder's width fraction, then calls
 * init to set the button label and register this object as its click handler. The builder stays
 * referenced as mBuilder, so onClick looks up the listener at click time, not at construction.
 * Callers then use show and dismiss, which forward to the wrapped Dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.part.R;

import utils.CommonUtils;

public class InvoidDialog implements View.OnClickListener {
    private Dialog mDialog;
    private View mDialogView;
    private CheckBox cb_no_tip;
    private Builder mBuilder;
    private Context mContext;
    private TextView tvContent;
    private AppCompatButton btnOk;
    private boolean checked;

    public InvoidDialog(Context context, Builder builder) {
        mBuilder = builder;
        mContext= context;
        // The dialog takes its window appearance from the R.style.dialog theme; the content view
        // and size are set up below.
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialogView=View.inflate(mContext, R.layout.dialog_invoice_tip,null);
        btnOk= (AppCompatButton) mDialogView.findViewById(R.id.acb_i_know);
        mDialog.setContentView(mDialogView);
        // Touches outside the window do not close it; the Dialog keeps its default cancelable
        // state, so the back key can still close it without any listener call.
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow=mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The pixel width is the first value from CommonUtils.getScreenSize times the builder's
        // fraction, truncated by the cast; for example 1080 * 0.8 = 864.0, giving 864.
        lp.width = (int) (CommonUtils.getScreenSize(context)[0] * builder.getWidth());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        init();
    }

    private void init() {
        // The label is the Builder default unless setPositive replaced it before create; later
        // setter calls do not reach this button.
        btnOk.setText(mBuilder.getOkStr());
        if(mBuilder.color!=-1){
        }

        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acb_i_know:
                // Dismissal and the callback both depend on a listener being set; with none,
                // tapping the button leaves the dialog open.
                if(mBuilder.getiAlertDialogListener()!=null){
                    // Dismissing first means the dialog is already closed when onConfirm runs.
                    this.dismiss();
                    mBuilder.getiAlertDialogListener().onConfirm();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 弹出系统提示框
     */
    public void show(){
        mDialog.show();
    }
    public void dismiss(){
        mDialog.dismiss();
    }
    /**
     * Implementers supply both methods, but this dialog's single button reaches only onConfirm.
     */
    public interface IAlertDialogListener{
        void onConfirm();
        void onCancle();
    }
    /**
     * Setters store a value and return this, so calls can be chained before create; the
     * constructor fills the default label strings, a 0.8 width fraction and no listener.
     */
    public static class Builder{
        int imgResId=-1;
        String content;
        float width;
        Context context;
        String okStr;
        String cancleStr;
        int gravity=Gravity.CENTER;
        int color=-1;
        int tvContentSize=16;
        IAlertDialogListener iAlertDialogListener;
        public Builder(Context context){
            this.context=context;
            okStr="确定";
            cancleStr="取消";
            width=0.8f;
            iAlertDialogListener=null;
        }
        public Builder setImgResId(int resId){
            this.imgResId=resId;
            return this;
        }
        public int getImgResId(){
            return imgResId;
        }
        public Builder setContent(String content){
            this.content=content;
            return this;
        }
        public String getContent(){
            return content;
        }
        public Builder setPositive(String okStr){
            this.okStr=okStr;
            return this;
        }
        public String getOkStr(){
            return okStr;
        }
        public Builder setNagation(String cancleStr){
            this.cancleStr=cancleStr;
            return this;
        }
        public String getCancleStr(){
            return cancleStr;
        }
        /**
         * This is a fraction of the screen value used in the constructor, not pixels; 0.5 gives
         * half, 1.0 the full value.
         */
        public Builder setWidth(float width){
            this.width=width;
            return this;
        }
        public Builder setContentGraty(int graty){
            this.gravity=graty;
            return this;
        }
        public Builder setContentSize(int size){
            this.tvContentSize=size;
            return this;
        }
        public Builder setContentColor(int color){
            this.color=color;
            return this;
        }

        public float getWidth(){
            return width;
        }
        public Builder setIAlertDialogListener(IAlertDialogListener iAlertDialogListener){
            this.iAlertDialogListener=iAlertDialogListener;
            return this;
        }
        public IAlertDialogListener getiAlertDialogListener(){
            return iAlertDialogListener;
        }

        /**
         * Each call inflates a new dialog. The builder is passed as is, so a listener set after
         * create still reaches onClick, while label and width changes made after create are not
         * applied.
         */
        public InvoidDialog create(){
            return new InvoidDialog(context,this);
        }
    }
}
