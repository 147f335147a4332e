/*
 * Shows a centered dialog sized to its own content, with a single button labelled from the
 * Builder's okStr. That button carries the id alert_dialog_cancle, so a click falls into the
 * cancel branch, dismisses the dialog and calls onCancle on the builder's IAlertDialogListener.
 * onCancle is the only callback this class calls. The Builder stores the options, and create()
 * builds the dialog from itself; the dialog keeps the Builder, so the listener is read at click
 * time.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.administrator.part.R;

/**
 * 自定义两个互动按钮的提示对话框
 * Builder参数：
 *      1、context
 *      2、content： 提示内容
 *      3、positive: 提示“确定”按钮
 *      4、negative：提示“取消”按钮
 *      5、width： 对话框的宽度，范围0-1
 */
public class HuodongAlertDialog implements View.OnClickListener {

    private Context mContext;   //上下文
    private Dialog mDialog;     //实际上是个显示全屏的不透明Dialog框,只不过我们看不到,看到的是里面的布局
    private View mDialogView;   //个人定义的对话框的布局
    private Builder mBuilder;  //自定义的Bulider设置各种属性
    private CheckBox cb_no_tip;
    private boolean checked;
    private TextView tvContent;   //内容文本
    private Button btnOk;         //确定按钮
    private Button btnCancle;     //取消按钮

    public HuodongAlertDialog(Context context, Builder builder){
        this.mBuilder = builder;
        mContext = context;
        mDialog = new Dialog(mContext, R.style.dialog);   //style会设置window相关属性,style的window是无边框,默认对齐屏幕边框,自定义的Builder会重新设置属性
        mDialogView = View.inflate(mContext, R.layout.dialog_activity_init, null);
        mDialog.setContentView(mDialogView);
        mDialog.setCanceledOnTouchOutside(false);
//设置对话框宽度
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With WRAP_CONTENT in both dimensions, the inflated layout decides the window size
        // instead of a fraction of the screen.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度自适应
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        init();
    }

    private void init(){  //处理一些布局的显示
        //按钮处理
        btnOk = (Button) mDialogView.findViewById(R.id.alert_dialog_cancle);
        // The field named btnOk holds the view with id alert_dialog_cancle, which is why its
        // clicks reach the cancel case in onClick.
        btnOk.setText(mBuilder.getOkStr());
        // -1 is the Builder's unset marker for color.
        if (mBuilder.color != -1){
            //TODO: 设置主题颜色

        }

        //注册监听
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel id is handled. With no listener set, the click does nothing and the
        // dialog stays open.
        switch (v.getId()){
            // 点击了左边的按钮
            case R.id.alert_dialog_cancle:  //取消按钮
                if(mBuilder.getiAlertDialogListener() != null){
                    dismiss();
                    mBuilder.getiAlertDialogListener().onCancle();
                }
                break;
            default:
                break;
        }
    }

    public void show(){
        mDialog.show();
    }

    public void dismiss(){
        mDialog.dismiss();
    }

    /**
     * Setters return this for chaining. The dialog keeps this Builder, so a listener set after
     * create() is still used on the next click.
     */
    public static class Builder{
        String content;   //内容
        String okStr;     //确定按钮
        String cancleStr; //取消按钮
        float  width;      //对话框宽度
        Context context;   //上下文
        /**
         * -1 means no image resource was given.
         */
        int imgResId = -1;   //图片资源,默认没有
        int gravity = Gravity.CENTER;  //对话框在window中的位置
        IAlertDialogListener iAlertDialogListener;  //对话框监听
        /**
         * color uses -1 as its unset marker; the text size defaults to 16.
         */
        int color = -1, tvContentSize =16;   //（主题）文本内容大小颜色

        public Builder(Context context){
            this.context = context;
            okStr = "确定";
            cancleStr = "取消";
            // Stored as a screen fraction, but this dialog's window uses WRAP_CONTENT for its
            // width.
            width = 0.8f; //宽度占屏幕的0.8
            iAlertDialogListener = null;
        }

        public Builder setImgResId(int imgResId){
            this.imgResId = imgResId;
            return this;
        }

        public int getImgResId(){
            return imgResId;
        }

        public Builder setContent(String content){
            this.content = content;
            return this;
        }

        public String getContent(){
            return content;
        }

        public Builder setPositive(String okStr){
            this.okStr = okStr;
            return this;
        }

        public String getOkStr(){
            return okStr;
        }

        public Builder setNagation(String cancleStr){
            this.cancleStr = cancleStr;
            return this;
        }

        public String getCancleStr(){
            return cancleStr;
        }

        public Builder setWidth(float width){
            this.width = width;
            return this;
        }
        /**
         * Stores the value in gravity. The window's gravity is set to CENTER by the constructor.
         */
        public Builder setContentGraty(int graty){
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

        public float getWidth(){
            return width;
        }

        /**
         * Passing null turns button clicks into no-ops.
         */
        public Builder setIAlertDialogListener(IAlertDialogListener iAlertDialogListener){
            this.iAlertDialogListener = iAlertDialogListener;
            return this;
        }

        public IAlertDialogListener getiAlertDialogListener(){
            return iAlertDialogListener;
        }

        /**
         * Each call builds a new dialog and layout; call show() to display it.
         */
        public HuodongAlertDialog create(){
            return new HuodongAlertDialog(context, this);
        }
    }

    // 对话框回调接口
    public interface IAlertDialogListener{   //回调接口,按钮的点击情况
        /**
         * Called after the dialog is dismissed, from a click on its only button.
         */
        void onCancle();
        void onConfirm();
    }

}
