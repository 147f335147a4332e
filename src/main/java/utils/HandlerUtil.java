package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main thread, for delayed work of the screens. The context may be null (a
 * detached page) and is not kept.
 */
public class HandlerUtil {
    private static Handler handler;

    public static synchronized Handler getInstance(Context context) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
