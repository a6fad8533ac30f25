package com.sydetro.sistersbl.libs.horizontalcalendar.model;

/**
 * An event marked on a calendar day: its color and what it is.
 */
public class CalendarEvent {
    private final int color;
    private final String description;

    public CalendarEvent(int color, String description) {
        this.color = color;
        this.description = description;
    }
}
