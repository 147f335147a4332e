/*
 * Shows a long-duration custom toast. Each call inflates the toast layout, writes the message into
 * its text view and places the toast near the top of the screen. The static view fields are
 * overwritten on every call, so they always point at the views of the most recently shown toast.
 */
package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.part.R;

public class CustomToast {
    //用来显示信息描述
    private static TextView mTextView;
    //用来显示图片
    private static ImageView mImageView;
    public static void showToast(Context mContext, String msg){
        //加载布局
        View layout = LayoutInflater.from(mContext).inflate(R.layout.toast, null);
        //获取布局中图片和文字的id
        mTextView = (TextView) layout.findViewById(R.id.message);
        mImageView = (ImageView) layout.findViewById(R.id.imageView);

        //设置展示的文字（上面已经加载布局和对应id，此时可以设置）
        mTextView.setText(msg);
        //Toast控件
        Toast toastStart = new Toast(mContext);
        //获取屏幕高度
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        //Toast的位置设置在顶部，x方向居中，y方向向下移动屏幕高度的1/3
        toastStart.setGravity(Gravity.TOP, 0, height/3);
        toastStart.setDuration(Toast.LENGTH_LONG);
        toastStart.setView(layout);
        toastStart.show();
    }
}
