/*
 * Maps one Calendar date to the list of CalendarEvent objects for that day, and implementations
 * decide where the events come from.
 */
package com.sydetro.sistersbl.libs.horizontalcalendar.utils;

import com.sydetro.sistersbl.libs.horizontalcalendar.model.CalendarEvent;

import java.util.Calendar;
import java.util.List;

public interface CalendarEventsPredicate {
    List<CalendarEvent> events(Calendar date);
}
