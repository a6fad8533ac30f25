/*
 * Base class for calendar callbacks. Only onDateSelected must be implemented, the scroll hook does
 * nothing by default, and the long-click hook returns false by default.
 */
package com.sydetro.sistersbl.libs.horizontalcalendar.utils;

import com.sydetro.sistersbl.libs.horizontalcalendar.HorizontalCalendarView;

import java.util.Calendar;

public abstract class HorizontalCalendarListener {
    public abstract void onDateSelected(Calendar date, int position);

    public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {
    }

    public boolean onDateLongClicked(Calendar date, int position) {
        return false;
    }
}
