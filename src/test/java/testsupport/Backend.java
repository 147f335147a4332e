package testsupport;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in backend, started once in this JVM and pointed at by the app's `part.server` setting,
 * and a wait for the app's server calls.
 */
public final class Backend {
    private static StubServer server;

    private Backend() {
    }

    /**
     * Starts the server on first use, with its data as the data file gives it. The screens of the
     * tests before are never closed, so EventBus starts anew too: they would hear this test's events.
     */
    public static synchronized StubServer fresh() {
        if (server == null) {
            server = StubServer.start(0);
        }
        // Each Robolectric sandbox (class loader) has its own server; the app's ApiSerice of this
        // sandbox read the setting when it first loaded, and tests that call the server read it now.
        System.setProperty("part.server", server.baseUrl());
        server.reset();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Runs the main looper until no server call of the app is left, for 10 s at most. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (OkGo.pendingCalls() == 0 && OkHttpUtils.pendingCalls() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (OkGo.pendingCalls() == 0 && OkHttpUtils.pendingCalls() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("server calls still pending after 10 s");
    }
}
