package com.sydetro.sistersbl.callbacks;

/**
 * Actions offered once a booking is confirmed.
 */
public interface OrderConfirmationCallback {

    /**
     * Called when the guest asks to put the booking in a calendar.
     */
    void didChooseToAddToCalendar();
}
