/*
 * Shows an input dialog from the resumer_dialog layout and reports the contact field's text to an
 * AlertDialogUser through onResult. Views and listeners are set up in onCreate, which Dialog runs
 * when the dialog is first shown, not in the constructor. OK reports true only for non-empty text,
 * and cancel always reports false; each dismisses before the callback runs.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.administrator.part.R;

public class ResumerDialog extends Dialog {
    Context context;
    AlertDialogUser usr;
    EditText editText;
    public ResumerDialog(@NonNull Context context, AlertDialogUser user) {
        super(context);
        this.context = context;
        this.usr=user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if a window feature is requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
        setContentView(R.layout.resumer_dialog);
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A BitmapDrawable with no bitmap draws nothing, so it replaces the theme's window
        // background.
        window.setBackgroundDrawable(new BitmapDrawable());
        EditText contactEdit = findViewById(R.id.et_lianxiren);
        // Kept in a field because onOk, onCancel and the show listener read it after onCreate
        // returns.
        editText = contactEdit;
        EditText phoneEdit = findViewById(R.id.aet_ophone);
        EditText addressEdit = findViewById(R.id.et_address);
        Button ok = findViewById(R.id.alert_dialog_ok);
        // One listener serves both buttons and dispatches on the clicked view's id.
        View.OnClickListener listener = (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.alert_dialog_ok) {
                    onOk(view);
                } else if (view.getId() == R.id.alert_dialog_cancle) {
                    onCancel(view);
                }
            }
        });
        ok.setOnClickListener(listener);
        findViewById(R.id.alert_dialog_cancle).setOnClickListener(listener);
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // When the window appears, the keyboard is requested for the contact field;
                // SHOW_IMPLICIT marks the request as not user-initiated.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

    }

    public void onOk(View view) {
        // With an empty contact field, for example "", isEmpty is true, so the dialog stays open
        // and onResult is not called.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            dismiss();
            if (usr != null) {
                usr.onResult(true, editText.getText().toString());
            }
        }
    }

    public void onCancel(View view) {
        // Cancel always closes the dialog, then reports false with whatever contact text is
        // present, possibly empty.
        dismiss();
        if (usr != null) {
            usr.onResult(false, editText.getText().toString());
        }
    }
    public interface AlertDialogUser{
        void onResult(boolean confirmed,String content);
    }
}
