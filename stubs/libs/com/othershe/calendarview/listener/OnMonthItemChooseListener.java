// Stand-in for the CalendarView library's OnMonthItemChooseListener.
package com.othershe.calendarview.listener;

import android.view.View;

import com.othershe.calendarview.DateBean;

public interface OnMonthItemChooseListener {
    /** isChoose is true when the day was chosen, false when it was unchosen. */
    void onMonthItemChoose(View view, DateBean date, boolean isChoose);
}
