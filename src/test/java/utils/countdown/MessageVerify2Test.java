/*
 * Runs a three-second MessageVerify2 countdown against a Handler on Robolectric's main looper. It
 * advances simulated time and checks the exact order of the messages the countdown posts.
 */
package utils.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The splash countdown: a tick a second with the milliseconds left, then the end. */
@RunWith(RobolectricTestRunner.class)
public class MessageVerify2Test {
    @Test
    public void ticksEverySecondThenEnds() {
        final List<String> seen = new ArrayList<>();
        // A tick arrives with what 1 and the milliseconds left as a String in obj. Any other
        // message is recorded as the end.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                seen.add(msg.what == 1 ? (String) msg.obj : "end");
            }
        };
        new MessageVerify2(null).init(handler, 3L).start();
        // The first tick, 3000, is delivered as soon as the looper runs after start(), before any
        // simulated time passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[3000]", seen.toString());
        // Each further second adds one tick, so two seconds give 2000 and 1000. The end message
        // comes one second after the 1000 tick, not together with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[3000, 2000, 1000]", seen.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[3000, 2000, 1000, end]", seen.toString());
    }
}
