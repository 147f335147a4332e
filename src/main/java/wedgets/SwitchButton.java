/*
 * A custom View that draws a switch from two values. checked is the logical state; fraction is the
 * thumb's drawn position, which onDraw reads for both the track colour and the thumb's place.
 * toggle, reached through performClick, flips checked at once, tells the listener and animates
 * fraction toward the new end. setChecked instead cancels any animation and jumps fraction
 * straight there. The default measured size is 50 by 28 dp plus padding.
 */
package wedgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A click toggles it and tells the
 * listener; setChecked changes the state quietly, without calling the listener.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int COLOR_ON = Color.parseColor("#FF8A00");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");
    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 28;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    /**
     * 0 with the thumb at the left (off), 1 at the right (on).
     */
    private float fraction;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Cancelling first stops a running animation from moving fraction away from the value set
        // here.
        if (animator != null) {
            animator.cancel();
        }
        this.checked = checked;
        fraction = checked ? 1f : 0f;
        invalidate();
    }

    public void toggle() {
        checked = !checked;
        animateThumb();
        // The listener gets the new state as the animation starts, not when it ends.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean performClick() {
        toggle();
        // toggle runs before super.performClick, so any OnClickListener already sees the new
        // state.
        return super.performClick();
    }

    private void animateThumb() {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current fraction, so a second tap midway reverses from where the thumb
        // is instead of jumping to an end.
        animator = ValueAnimator.ofFloat(fraction, checked ? 1f : 0f);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses the default under an unspecified spec, caps it under at-most, and takes
        // an exact size as given; at density 2 the default is 100 by 56 px plus padding.
        int w = resolveSize((int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Nothing is drawn when the padding leaves no room.
        if (right <= left || bottom <= top) {
            return;
        }
        float height = bottom - top;
        float radius = height / 2f;
        track.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(COLOR_OFF, COLOR_ON, fraction));
        canvas.drawRoundRect(track, radius, radius, paint);

        // For a 56 px track the radius is 28 and the inset is max(2, 4) = 4, so the thumb radius
        // is 24; tracks under 28 px keep a 2 px inset.
        float inset = Math.max(2f, height / 14f);
        float thumbRadius = radius - inset;
        float startX = left + radius;
        float endX = right - radius;
        // The thumb's centre moves from left + radius to right - radius as fraction goes from 0 to
        // 1, which keeps it inside the rounded ends.
        float cx = startX + (endX - startX) * fraction;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    private static int blend(int from, int to, float f) {
        // Each channel is interpolated and truncated on its own: a channel going from 0 to 255 at
        // fraction 0.5 gives 127.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }
}
