// Stand-in for the CalendarView library's OnPagerChangeListener.
package com.othershe.calendarview.listener;

public interface OnPagerChangeListener {
    /** date is {year, month (1-12), day} of the month now shown. */
    void onPagerChanged(int[] date);
}
