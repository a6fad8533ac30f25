package com.sydetro.sistersbl.models.bookings.listitems;

/**
 * A day header in the bookings list, always reporting TYPE_HEADER.
 */
public class HeaderItem extends ListItem {

    /**
     * Shown as given; nothing here parses it.
     */
    private String date;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
