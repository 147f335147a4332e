/*
 * Sets a style without a title when created, inflates the banner layout and wires the image's
 * click to dismiss. show(manager) adds the fragment under the fixed tag "Dialog".
 */
package utils;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.part.R;

/**
 * The new-user activity banner as a DialogFragment (HomeActivity.showDialog3); a tap on the
 * banner closes it.
 */
public class Dialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before the dialog's window is
        // built.
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the dialog framework.
        View view = inflater.inflate(R.layout.dialog_activity_init, container, false);
        view.findViewById(R.id.mImg_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public void show(FragmentManager manager) {
        show(manager, "Dialog");
    }
}
