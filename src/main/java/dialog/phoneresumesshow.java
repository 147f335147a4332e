package dialog;

import android.content.Context;

/**
 * The two-button prompt of Releaseresumesshow, built from title, content and the two labels:
 * left goes on btn_know (onConfirm), right on atv_cancal (onCancle). That layout shows its own
 * title and text, so title and content are not displayed (the one caller passes "" for both).
 */
public class phoneresumesshow extends Releaseresumesshow {

    public phoneresumesshow(Context context, Builder builder) {
        super(context, builder);
    }

    public static class Builder extends Releaseresumesshow.Builder {
        public Builder(Context context, String title, String content, String left, String right) {
            super(context);
            setContent(content);
            setPositive(left);
            setNagation(right);
        }

        @Override
        public phoneresumesshow create() {
            return new phoneresumesshow(context, this);
        }
    }
}
