package utils.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A seconds countdown reported to a Handler: what=1 with the remaining milliseconds as a String
 * (e.g. "3000", "2000", "1000" for 3 s), once a second starting at once, then what=2 at the end.
 * start() again restarts it.
 */
public class MessageVerify2 {
    private final Handler timer = new Handler(Looper.getMainLooper());
    private Handler target;
    private long seconds;
    private long remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (target == null) {
                return;
            }
            if (remaining > 0) {
                Message msg = target.obtainMessage(1, String.valueOf(remaining));
                target.sendMessage(msg);
                remaining -= 1000;
                timer.postDelayed(this, 1000);
            } else {
                target.sendEmptyMessage(2);
            }
        }
    };

    /**
     * The context is not needed; the countdown runs on the main thread.
     */
    public MessageVerify2(Context context) {
    }

    public MessageVerify2 init(Handler handler, long seconds) {
        this.target = handler;
        this.seconds = seconds;
        return this;
    }

    public void start() {
        timer.removeCallbacks(tick);
        remaining = seconds * 1000;
        tick.run();
    }
}
