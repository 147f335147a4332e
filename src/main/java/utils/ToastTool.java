/*
 * Shows short toasts through one shared Toast, so a new message replaces the shown text instead of
 * queuing another toast.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

import valtarix.PartTimeApplication;

public class ToastTool {
    private static Toast toast;
    /**
     * Read once at class load; if the application instance is null then, showToast never shows
     * anything.
     */
    private static Context context = PartTimeApplication.getInstance();
    public static void showToast(Object object) {
        if (context != null) {
            if (toast == null) {//判断是否为空
                toast = Toast.makeText(context, String.valueOf(object), Toast.LENGTH_SHORT);
            } else {
                toast.setText(String.valueOf(object));
            }
            toast.show();//显示
        }
    }
}
