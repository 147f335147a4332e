package testsupport;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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

    /** A call to the server as another app (or the other side) would make it: the answer's JSON. */
    public static JsonObject post(String token, String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + "api/" + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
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
