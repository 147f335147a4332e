/*
 * A TextView styled in code as a round badge. The constructor sets the text style and a rounded
 * background and starts the view hidden; setBadgeCount shows or hides it, and setBadgeMargin
 * places it in its parent using dp.
 */
package views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A small red round count, hidden while the count is 0.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF3B30"));
        // A radius of 8 dp, half the 16 dp minimum height, makes a one-digit badge a circle and
        // longer text a pill.
        background.setCornerRadius(dp(8));
        setBackground(background);
        setVisibility(GONE);
    }

    /**
     * Margins in dp, applied to the layout params it has or gets.
     */
    public void setBadgeMargin(int leftDp, int topDp, int rightDp, int bottomDp) {
        ViewGroup.MarginLayoutParams params;
        ViewGroup.LayoutParams current = getLayoutParams();
        // Reuses margin params if there are some, copies width and height from plain params, or
        // else wraps content, so the view's size is kept while margins are added.
        if (current instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) current;
        } else if (current != null) {
            params = new ViewGroup.MarginLayoutParams(current);
        } else {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.setMargins(dp(leftDp), dp(topDp), dp(rightDp), dp(bottomDp));
        setLayoutParams(params);
    }

    /**
     * Shows the count ("99+" above 99), or hides the badge when it is 0 or less.
     */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(count > 99 ? "99+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels and rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 + 0.5
        // = 8 px after truncation.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
