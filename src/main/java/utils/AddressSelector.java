package utils;

import android.content.Context;

import com.example.administrator.part.R;

/**
 * Holder of the address picker's bottom dialog type (AddressMessage keeps a field of it).
 */
public class AddressSelector {

    public static class BottomDialog extends android.app.Dialog {
        public BottomDialog(Context context) {
            super(context, R.style.transparentFrameWindowStyle);
        }
    }
}
