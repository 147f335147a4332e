package service;

import android.content.Context;

/**
 * Holds the app context for the push receiver (valtarix.MyReceiver), which saves the
 * registration id through it. PartTimeApplication sets it at start.
 */
public class MyReceiver {
    public static Context mcontext;
}
