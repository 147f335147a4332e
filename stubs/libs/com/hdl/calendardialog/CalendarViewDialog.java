// Stand-in for the calendardialog library's CalendarViewDialog. The app only declares a field of
// this type, so it has no members.
package com.hdl.calendardialog;

public class CalendarViewDialog {
}
