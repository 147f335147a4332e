/*
 * Static wrappers around android.util.Log that write every message under one fixed tag, passing it
 * on only while the shared isDebug flag is true.
 */
package utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "c";

	static Logger instance = null;

	public static Logger getInstance() {
		if (instance == null) {
			instance = new Logger();
		}
		return instance;
	}

	/**
	 * Public and mutable, so setting it false at runtime silences all five logging methods at
	 * once.
	 */
	public static boolean isDebug = true;

	public static void v(String content) {
		if (isDebug) {
			Log.v(TAG, content);
		}
	}

	public static void i(String content) {
		if (isDebug) {
			Log.i(TAG, content);
		}
	}

	public static void w(String content) {
		if (isDebug) {
			Log.w(TAG, content);
		}
	}

	public static void d(String content) {
		if (isDebug) {
			Log.d(TAG, content);
		}
	}

	public static void e(String content) {
		if (isDebug) {
			Log.e(TAG, content);
		}
	}
}
