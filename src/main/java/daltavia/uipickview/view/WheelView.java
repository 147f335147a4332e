/*
 * Draws and scrolls one column of adapter items. While the wheel moves, position holds its state:
 * a drag changes it directly, and a fling or a tap runs a Scroller that scrollStep advances on
 * each animation frame. A scroll ends in onSettled, which rounds position to a row, stores that
 * row as selectedIndex and reports any change. setCurrentItem and setAdapter jump straight to a
 * row with no animation and no listener call. A cyclic wheel lets position run almost unbounded
 * and wraps row indexes with normalize.
 */
package daltavia.uipickview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import daltavia.uipickview.adpter.WheelAdapter;
import daltavia.uipickview.data.DaltaViaViewData;
import daltavia.uipickview.listener.OnItemSelectedListener;

/**
 * A vertical wheel of items: the middle row is the chosen one. It is dragged or flung up and
 * down and always comes to rest on a row; a tap above or below the middle moves to that row.
 * A cyclic wheel goes round past its last item to its first.
 */
public class WheelView extends View {

    /**
     * Five rows tall; the middle row is the selection.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int TEXT_COLOR_CENTER = Color.parseColor("#333333");
    private static final int TEXT_COLOR_OUT = Color.parseColor("#AAAAAA");
    private static final int DIVIDER_COLOR = Color.parseColor("#E0E0E0");

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Obtained on the first touch and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;

    /**
     * A raw WheelAdapter, so items of any type are drawn through getContentText.
     */
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = false;
    private String label;
    private int itemHeight;
    /**
     * Scroll position in pixels: row index times itemHeight, plus the part of a row scrolled.
     */
    private float position;
    /**
     * Kept within 0..count-1 by setAdapter, setCurrentItem and onSettled.
     */
    private int selectedIndex = 0;
    private float downY;
    private float lastY;
    /**
     * Becomes true once the finger has moved past touchSlop; until then an up counts as a tap.
     */
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        dividerPaint.setColor(DIVIDER_COLOR);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        // Rows are 2.4 times the text size: 16sp at density 3 is 48px text and 115px rows.
        itemHeight = (int) (textPaint.getTextSize() * 2.4f);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        // A shorter new adapter pulls the selection to its last item, so index 30 with 29 items
        // becomes 28; an empty adapter gives 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        // Any running scroll is dropped, and position jumps to the row that was kept.
        position = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * A text put after each item, such as 年 or 月.
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are clamped, not wrapped, even on a cyclic wheel.
        selectedIndex = Math.max(0, Math.min(index, count - 1));
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        position = selectedIndex * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedIndex;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Java's % keeps the sign, so a negative result is shifted up: -1 with 12 items gives 11,
        // and 13 gives 1.
        int n = index % count;
        return n < 0 ? n + count : n;
    }

    private String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof DaltaViaViewData) {
            return ((DaltaViaViewData) item).getPickViewText();
        }
        if (item instanceof Integer) {
            int value = (Integer) item;
            // Values 0 to 9 get a leading zero, so 5 shows as 05; negatives and values from 10 up
            // are shown as they are.
            return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
        }
        return item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 60dp wide and five rows high; resolveSize lets an exact or at-most size from
        // the parent win.
        int width = resolveSize((int) (60 * density), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two dividers frame the middle row and are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
        if (count == 0) {
            return;
        }
        // first is the row at the centre line and shift is how far it has moved up past it:
        // position 250 with 100px rows gives first 2 and shift 50.
        int first = (int) Math.floor(position / itemHeight);
        float shift = position - first * itemHeight;
        // half is 3, so k runs from -3 to 4, one row past each visible edge, so rows slide in
        // while scrolling.
        int half = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineOffset = -(metrics.ascent + metrics.descent) / 2f;
        for (int k = -half; k <= half + 1; k++) {
            int index = first + k;
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            float y = centerY + k * itemHeight - shift;
            // distance is 0 at the centre and reaches 1 three and a half rows away, where rows are
            // skipped; alpha falls from 255 toward about 102.
            float distance = Math.abs(y - centerY) / (itemHeight * (half + 0.5f));
            if (distance >= 1f) {
                continue;
            }
            // Only the row within half a row of the centre gets the dark colour.
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(center ? TEXT_COLOR_CENTER : TEXT_COLOR_OUT);
            textPaint.setAlpha((int) (255 * (1f - distance * 0.6f)));
            // A cyclic wheel maps any row to an item through normalize; a non-cyclic wheel has
            // already skipped rows out of range.
            String text = getContentText(adapter.getItem(cyclic ? normalize(index) : index));
            if (label != null) {
                text = text + label;
            }
            canvas.drawText(text, centerX, y + baselineOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the wheel takes no touches, so they go to the parent.
        if (getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap where it is.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                downY = event.getY();
                lastY = downY;
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up (y falling) raises position, which brings later items
                    // into the middle.
                    position = clamp(position + (lastY - y));
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // The sign is flipped because a downward finger velocity must lower
                        // position.
                        fling((int) -velocity);
                    } else {
                        settle();
                    }
                } else {
                    // A tap picks the row under the finger: with 100px rows and a 500px view, a
                    // tap at y 420 is round(1.7) = 2 rows below the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    scrollToPosition(Math.round(position / itemHeight + rows) * itemHeight);
                    performClick();
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still snaps to the nearest row.
                settle();
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private float minPosition() {
        // A cyclic wheel gets bounds of about ±536 million px, so a fling is in practice unbounded
        // while the values still fit Scroller.fling's int limits.
        return cyclic ? -Integer.MAX_VALUE / 4f : 0;
    }

    private float maxPosition() {
        // A non-cyclic wheel stops with its last item in the middle: 12 items with 100px rows end
        // at 1100.
        return cyclic ? Integer.MAX_VALUE / 4f : (getItemsCount() - 1) * itemHeight;
    }

    private float clamp(float p) {
        return Math.max(minPosition(), Math.min(maxPosition(), p));
    }

    private void fling(int velocity) {
        scroller.forceFinished(true);
        scroller.fling(0, Math.round(position), 0, velocity, 0, 0,
                (int) minPosition(), (int) maxPosition());
        // Ends the fling on a row.
        int finalY = scroller.getFinalY();
        // With 100px rows, a fling that would end at 1234 is moved to 1200 and then clamped.
        int snapped = Math.round(clamp(Math.round((float) finalY / itemHeight) * itemHeight));
        scroller.setFinalY(snapped);
        startScrollAnimation();
    }

    private void settle() {
        // Rounds to the nearest row, so 250 goes to 300 with 100px rows.
        scrollToPosition(Math.round(position / itemHeight) * itemHeight);
    }

    private void scrollToPosition(float target) {
        target = clamp(target);
        int start = Math.round(position);
        int dy = Math.round(target) - start;
        scroller.forceFinished(true);
        // The wheel is already on the row, so it settles now, because no animation will run to do
        // it.
        if (dy == 0) {
            position = target;
            onSettled();
            return;
        }
        // A fixed 200ms glide to the target row.
        scroller.startScroll(0, start, 0, dy, 200);
        startScrollAnimation();
    }

    /**
     * Moves the wheel one animation frame along the running scroll or fling.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                // A cyclic scroll can carry position past a full turn; onSettled folds it back.
                position = clamp(scroller.getCurrY());
                invalidate();
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            // Reached when the scroller has finished, so the scroll ends on a row.
            onSettled();
        }
    };

    private void startScrollAnimation() {
        // Removes any step already queued so that only one chain of frames runs.
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(scrollStep);
        // A scroll cut short by detaching is settled where it stands, so selectedIndex matches
        // what was last drawn.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            onSettled();
        }
    }

    private void onSettled() {
        int index = Math.round(position / itemHeight);
        // A non-cyclic result is clamped, so -1 becomes 0.
        int normalized = cyclic ? normalize(index) : Math.max(0, Math.min(index, getItemsCount() - 1));
        // A cyclic wheel keeps its position small after going round.
        position = normalized * itemHeight;
        invalidate();
        // The listener hears only real changes; settling back on the same row is silent.
        if (normalized != selectedIndex) {
            selectedIndex = normalized;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(selectedIndex);
            }
        }
    }
}
