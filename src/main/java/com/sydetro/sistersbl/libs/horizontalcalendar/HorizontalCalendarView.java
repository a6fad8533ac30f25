/*
 * A RecyclerView that forwards each scroll step, with its x and y change, to the listener set
 * through HorizontalCalendar.
 */
package com.sydetro.sistersbl.libs.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.libs.horizontalcalendar.utils.HorizontalCalendarListener;

/**
 * The horizontal list of days placed in the layout; HorizontalCalendar fills it.
 */
public class HorizontalCalendarView extends RecyclerView {

    HorizontalCalendarListener calendarListener;

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Null until setCalendarListener() runs, so earlier scrolls are skipped.
        if (calendarListener != null) {
            calendarListener.onCalendarScroll(this, dx, dy);
        }
    }
}
