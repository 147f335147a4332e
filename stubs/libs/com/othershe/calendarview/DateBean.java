// Stand-in for the CalendarView library's DateBean: one day of the calendar.
package com.othershe.calendarview;

public class DateBean {
    private final int[] solar;

    DateBean(int year, int month, int day) {
        solar = new int[]{year, month, day};
    }

    /** {year, month (1-12), day}. */
    public int[] getSolar() {
        return solar.clone();
    }
}
