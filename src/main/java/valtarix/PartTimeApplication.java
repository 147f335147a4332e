package valtarix;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application: screens and utils reach the app context through getInstance(). It sets
 * up push once, after giving the push receiver its context (the registration id is saved through
 * it).
 */
public class PartTimeApplication extends Application {

    private static PartTimeApplication instance;

    public static PartTimeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        service.MyReceiver.mcontext = this;
        JPushInterface.init(this);
    }
}
