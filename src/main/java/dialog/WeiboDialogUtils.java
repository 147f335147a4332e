package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Shows and closes the loading dialog (ILoadingDialog) of the screens.
 */
public class WeiboDialogUtils {

    /**
     * Creates the loading dialog and shows it, unless the screen is already finishing.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        ILoadingDialog dialog = new ILoadingDialog(context, msg);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Null and already closed dialogs are ignored.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone with its screen.
                e.printStackTrace();
            }
        }
    }
}
