package com.sydetro.sistersbl.libs.horizontalcalendar.model;

/**
 * An event marked on a calendar day.
 */
public class CalendarEvent {
}
