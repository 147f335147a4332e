// Stand-in for the CalendarView library's CalendarView, in multi-choice mode: a month grid built
// from child views (the week-day names, one TextView per day). A click on a day chooses it, a
// second click unchooses it; the choice is kept across months. Each day's content description is
// its date as "year-month-day" without padding, e.g. "2017-11-3".
package com.othershe.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.othershe.calendarview.listener.OnMonthItemChooseListener;
import com.othershe.calendarview.listener.OnPagerChangeListener;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * A plain LinearLayout that lays out one month at a time, where the library's CalendarView is a
 * ViewPager of month pages, so months cannot be swiped here and change only through nextMonth and
 * lastMonth.
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int CHOSEN_COLOR = Color.rgb(0xFF, 0x98, 0x00);

    private final Calendar month = Calendar.getInstance();
    private int[] initDate;
    private final Set<String> chosen = new HashSet<>();
    private LinearLayout grid;
    private OnMonthItemChooseListener chooseListener;
    private OnPagerChangeListener pagerListener;

    public CalendarView(Context context) {
        super(context);
        build(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        LinearLayout weekRow = new LinearLayout(context);
        for (String name : WEEK_DAYS) {
            TextView view = cell(name);
            view.setTextColor(Color.GRAY);
            weekRow.addView(view, new LayoutParams(0, dp(32), 1));
        }
        addView(weekRow);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        // The view shows the current month as soon as it is built, because the constructor calls
        // init(); in the library the app configures the view first and then calls init() itself.
        init();
    }

    /** Shows the current month, with today as the initial date. */
    public void init() {
        Calendar today = Calendar.getInstance();
        initDate = new int[]{today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)};
        month.setTimeInMillis(today.getTimeInMillis());
        month.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    public DateBean getDateInit() {
        return new DateBean(initDate[0], initDate[1], initDate[2]);
    }

    public void setOnMonthItemChooseListener(OnMonthItemChooseListener listener) {
        chooseListener = listener;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerListener = listener;
    }

    public void nextMonth() {
        changeMonth(1);
    }

    public void lastMonth() {
        changeMonth(-1);
    }

    private void changeMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        showMonth();
        if (pagerListener != null) {
            int year = month.get(Calendar.YEAR);
            int m = month.get(Calendar.MONTH) + 1;
            // The initial day in the initial month, else the first of the month.
            int day = year == initDate[0] && m == initDate[1] ? initDate[2] : 1;
            pagerListener.onPagerChanged(new int[]{year, m, day});
        }
    }

    private void showMonth() {
        grid.removeAllViews();
        final int year = month.get(Calendar.YEAR);
        final int m = month.get(Calendar.MONTH) + 1;
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < 42; i++) {
            if (i % 7 == 0) {
                if (i - offset >= days) {
                    break;
                }
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            final int day = i - offset + 1;
            final TextView cell = cell(day >= 1 && day <= days ? String.valueOf(day) : "");
            row.addView(cell, new LayoutParams(0, dp(40), 1));
            if (day < 1 || day > days) {
                continue;
            }
            final String key = year + "-" + m + "-" + day;
            cell.setContentDescription(key);
            paint(cell, chosen.contains(key));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean choose = !chosen.contains(key);
                    if (choose) {
                        chosen.add(key);
                    } else {
                        chosen.remove(key);
                    }
                    paint(cell, choose);
                    if (chooseListener != null) {
                        chooseListener.onMonthItemChoose(cell, new DateBean(year, m, day), choose);
                    }
                }
            });
        }
    }

    private void paint(TextView cell, boolean isChosen) {
        cell.setBackgroundColor(isChosen ? CHOSEN_COLOR : Color.TRANSPARENT);
        cell.setTextColor(isChosen ? Color.WHITE : Color.DKGRAY);
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.DKGRAY);
        view.setText(text);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
