/*
 * Builds a centered prompt dialog from a Builder. The constructor inflates the layout, sets the
 * window width to the screen width times the builder's width, and calls init() to fill in the
 * confirm label and content text and register clicks. Clicking the confirm button or the share
 * text dismisses the dialog and calls onConfirm or Share on the builder's TiShiDialogListener. The
 * dialog keeps the Builder, so the listener is looked up at click time, not copied at
 * construction.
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
 * 自定义两个互动按钮的提示对话框
 * Builder参数：
 *      1、context
 *      2、content： 提示内容
 *      3、positive: 提示“确定”按钮
 *      4、negative：提示“取消”按钮
 *      5、width： 对话框的宽度，范围0-1
 */
public class FenxiangDialog implements View.OnClickListener {

    private Context mContext;   //上下文
    private Dialog mDialog;     //实际上是个显示全屏的不透明Dialog框,只不过我们看不到,看到的是里面的布局
    private View mDialogView;   //个人定义的对话框的布局
    private Builder mBuilder;  //自定义的Bulider设置各种属性
    private CheckBox cb_no_tip;
    private boolean checked;
    private TextView tvContent;   //内容文本
    private Button btnCancle;     //取消按钮
    private final AppCompatButton acb_baoming;
    private final AppCompatTextView atv_feng;
    private final AppCompatTextView credit_content;

    public FenxiangDialog(Context context, Builder builder){
        this.mBuilder = builder;
        mContext = context;
        mDialog = new Dialog(mContext, R.style.dialog);   //style会设置window相关属性,style的window是无边框,默认对齐屏幕边框,自定义的Builder会重新设置属性
        // The back key closes the dialog, while the later setCanceledOnTouchOutside(false) stops
        // outside taps from doing so. Neither path calls the listener.
        mDialog.setCancelable(true);
        mDialogView = View.inflate(mContext, R.layout.dialog_fengxing_coin_less_tip, null);
        acb_baoming = (AppCompatButton) mDialogView.findViewById(R.id.acb_baoming);//一个确定按钮,
        atv_feng = (AppCompatTextView) mDialogView.findViewById(R.id.atv_feng_);//前去分享的按钮
        mDialog.setContentView(mDialogView);
        mDialog.setCanceledOnTouchOutside(false);

        //设置对话框宽度
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: with the default width of 0.8 and a screen 1080 pixels wide, the window is 864
        // pixels wide.
        lp.width = (int) (CommonUtils.getScreenSize(context)[0]*builder.getWidth()); // 宽度已屏幕0.x
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // This lookup must happen before init(), which writes the builder's content into this
        // view.
        credit_content = (AppCompatTextView) mDialogView.findViewById(R.id.credit_content);

        init();
    }


    /**
     * Relies on all three views found in the constructor. Only acb_baoming and atv_feng get this
     * class as their click listener.
     */
    private void init(){  //处理一些布局的显示
        //按钮处理
        acb_baoming.setText(mBuilder.getOkStr());
        credit_content.setText(mBuilder.getContent());
        // -1 is the Builder's default and means no colour was set.
        if (mBuilder.color != -1){
            //TODO: 设置主题颜色

        }

        //注册监听
        acb_baoming.setOnClickListener(this);
        atv_feng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses and calls back only when a listener is set. With no listener, a
        // click does nothing and the dialog stays open.
        switch (v.getId()){
            // 点击了左边的按钮
            case R.id.alert_dialog_cancle:  //取消按钮
                if(mBuilder.getiAlertDialogListener() != null){
                    dismiss();
                    mBuilder.getiAlertDialogListener().onCancle();
                }
                break;
            case R.id.acb_baoming:   //点击了右边的按钮
                if(mBuilder.getiAlertDialogListener() != null) {
                    dismiss();
                    mBuilder.getiAlertDialogListener().onConfirm();//无返回
                }
                break;
            case R.id.atv_feng_:   //点击了前去分享的按钮
                if(mBuilder.getiAlertDialogListener() != null) {
                    dismiss();
                    mBuilder.getiAlertDialogListener().Share();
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
     * Setters return this so calls can be chained. create() hands this same Builder to the dialog,
     * so a listener set after create() is still the one used on the next click.
     */
    public static class Builder{
        String content;   //内容
        String okStr;     //确定按钮
        String cancleStr; //取消按钮
        float  width;      //对话框宽度
        Context context;   //上下文
        /**
         * -1 marks that no image resource was given.
         */
        int imgResId = -1;   //图片资源,默认没有
        int gravity = Gravity.CENTER;  //对话框在window中的位置
        TiShiDialogListener iAlertDialogListener;  //对话框监听
        /**
         * color uses -1 as its unset marker, which init() checks; the text size defaults to 16.
         */
        int color = -1, tvContentSize =16;   //（主题）文本内容大小颜色

        public Builder(Context context){
            this.context = context;
            okStr = "确定";
            cancleStr = "取消";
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
         * Stores the value in gravity. The window's gravity is set to CENTER by the dialog
         * constructor, which does not read this field.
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
         * The listener may be null, in which case clicks are ignored as described in onClick.
         */
        public Builder setIAlertDialogListener(TiShiDialogListener iAlertDialogListener){
            this.iAlertDialogListener = iAlertDialogListener;
            return this;
        }

        public TiShiDialogListener getiAlertDialogListener(){
            return iAlertDialogListener;
        }

        /**
         * Each call builds a new dialog with its own inflated layout; nothing appears until show()
         * is called.
         */
        public FenxiangDialog create(){
            return new FenxiangDialog(context, this);
        }
    }

    // 对话框回调接口
    public interface TiShiDialogListener{   //回调接口,按钮的点击情况
        /**
         * Each callback runs after the dialog has been dismissed.
         */
        void onCancle();
        void onConfirm();
        /**
         * Called for a click on the share text view, atv_feng_.
         */
        void Share();
    }

}
