/*
 * Combines five WheelViews in one horizontal row into a single date and time. Each wheel holds an
 * index into a NumericWheelAdapter: the year index counts from startYear, the month index is
 * 0-based and the day index is the day minus one. When the user changes the year or month, the day
 * wheel is rebuilt for the length of that month. setPicker does the same by calling updateDays
 * itself, and getTime turns the five indexes back into a Date with zero seconds.
 */
package daltavia.uipickview.view;

import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

import daltavia.uipickview.adpter.NumericWheelAdapter;
import daltavia.uipickview.listener.OnItemSelectedListener;

/**
 * The wheels of a time picker side by side: year, month, day, hour and minute, of which the
 * WheelTimeType shows some. The hidden wheels keep the values given to setPicker.
 */
public class WheelTime {

    public static final int DEFAULT_START_YEAR = 1950;
    public static final int DEFAULT_END_YEAR = 2100;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMins;
    /**
     * The fixed range 1950..2100 gives the year wheel 151 items.
     */
    private final int startYear = DEFAULT_START_YEAR;
    private final int endYear = DEFAULT_END_YEAR;

    public WheelTime(LinearLayout view, WheelTimeType type) {
        view.setOrientation(LinearLayout.HORIZONTAL);
        // Weight 1.3 makes the year wheel a little wider than the others for its four digits.
        wvYear = addWheel(view, "年", 1.3f);
        wvMonth = addWheel(view, "月", 1f);
        wvDay = addWheel(view, "日", 1f);
        wvHours = addWheel(view, "时", 1f);
        wvMins = addWheel(view, "分", 1f);

        wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
        wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
        // The day wheel starts with 31 days; updateDays shrinks it to fit the chosen month.
        wvDay.setAdapter(new NumericWheelAdapter(1, 31));
        wvHours.setAdapter(new NumericWheelAdapter(0, 23));
        wvMins.setAdapter(new NumericWheelAdapter(0, 59));

        // Only scrolling by the user reaches this listener: WheelView calls it when a scroll
        // settles on a new item, not from setCurrentItem or setAdapter.
        OnItemSelectedListener dayUpdater = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wvYear.setOnItemSelectedListener(dayUpdater);
        wvMonth.setOnItemSelectedListener(dayUpdater);

        // Each wheel shows unless the type turns it off; ALL and YEAR_MONTH_DAY_MINS keep all
        // five.
        boolean year = true, month = true, day = true, hours = true, mins = true;
        switch (type) {
            case YEAR_MONTH_DAY:
                hours = false;
                mins = false;
                break;
            case HOURS_MINS:
                year = false;
                month = false;
                day = false;
                break;
            case MONTH_DAY_HOUR_MIN:
                year = false;
                break;
            case YEAR_MONTH:
                day = false;
                hours = false;
                mins = false;
                break;
            case ALL:
            case YEAR_MONTH_DAY_MINS:
            default:
                break;
        }
        wvYear.setVisibility(year ? View.VISIBLE : View.GONE);
        wvMonth.setVisibility(month ? View.VISIBLE : View.GONE);
        wvDay.setVisibility(day ? View.VISIBLE : View.GONE);
        wvHours.setVisibility(hours ? View.VISIBLE : View.GONE);
        wvMins.setVisibility(mins ? View.VISIBLE : View.GONE);
    }

    private static WheelView addWheel(LinearLayout parent, String label, float weight) {
        WheelView wheel = new WheelView(parent.getContext());
        wheel.setLabel(label);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    /**
     * month is 0-based, as in Calendar.
     */
    public void setPicker(int year, int month, int day, int hour, int minute) {
        // Years outside the range are clamped: 1900 becomes index 0 (1950) and 2200 becomes index
        // 150 (2100).
        wvYear.setCurrentItem(Math.max(startYear, Math.min(endYear, year)) - startYear);
        wvMonth.setCurrentItem(month);
        // This must run after the month is set and before the day, because setCurrentItem fires no
        // listener; then day 31 in a 30-day month is clamped to index 29.
        updateDays();
        wvDay.setCurrentItem(day - 1);
        wvHours.setCurrentItem(hour);
        wvMins.setCurrentItem(minute);
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHours.setCyclic(cyclic);
        wvMins.setCyclic(cyclic);
    }

    /**
     * Gives the day wheel as many days as the chosen month has.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so the day of month is 1 and only the year and month set below
        // decide the length.
        calendar.clear();
        calendar.set(Calendar.YEAR, startYear + wvYear.getCurrentItem());
        calendar.set(Calendar.MONTH, wvMonth.getCurrentItem());
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The adapter is replaced only when the length changes: January to March keeps 31 and the
        // day stays, while February of a leap year gives 29.
        if (wvDay.getAdapter() == null || wvDay.getAdapter().getItemsCount() != maxDay) {
            int current = wvDay.getCurrentItem();
            wvDay.setAdapter(new NumericWheelAdapter(1, maxDay));
            // Index maxDay - 1 is the last day, so a chosen 31 becomes 30 in a 30-day month.
            wvDay.setCurrentItem(Math.min(current, maxDay - 1));
        }
    }

    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // For a HOURS_MINS picker the hidden wheels still hold the date that setPicker gave them,
        // so the Date keeps that day.
        calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1,
                wvHours.getCurrentItem(), wvMins.getCurrentItem(), 0);
        return calendar.getTime();
    }
}
