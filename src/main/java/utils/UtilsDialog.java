/*
 * Opens a user-info dialog whose confirm button starts an edit screen chosen by the caller's type
 * string, while the share and cancel callbacks do nothing.
 */
package utils;

import activity.ModifyEmployeeInfoActivity;
import activity.ModifyUserInfoActivity;

import android.content.Context;
import android.content.Intent;

import dialog.UserinfoDialog;

public class UtilsDialog {
    public static void ShowDialogUserinfo(final Context mcontext , final String type) {
        new UserinfoDialog.Builder(mcontext).setContent("")
                .setIAlertDialogListener(new UserinfoDialog.TiShiDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Only the exact string "foundjob" opens the employee editor, and any
                        // other type opens the user editor; both pass the extra "type" as "2".
                        if(type.equals("foundjob")){
                            mcontext.startActivity(new Intent(mcontext, ModifyEmployeeInfoActivity.class).putExtra("type","2"));
                        }else{
                            mcontext.startActivity(new Intent(mcontext, ModifyUserInfoActivity.class).putExtra("type","2"));
                        }

                    }

                    @Override
                    public void Share() {

                    }

                    @Override
                    public void onCancle() {

                    }
                }).create().show();
    }
}
