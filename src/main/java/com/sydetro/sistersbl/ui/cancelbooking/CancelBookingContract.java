/*
 * Pairs the cancel-booking view and presenter: start() leads to init(), and a successful
 * cancelBooking() leads to redirectToBookingsPage().
 */
package com.sydetro.sistersbl.ui.cancelbooking;

public interface CancelBookingContract {

    interface View {
        void init();
        void redirectToBookingsPage();
    }

    interface  Presenter {
        void start();
        void cancelBooking(String bookingID, String reasons);
    }
}
