package com.sydetro.sistersbl;

import android.location.Location;

import com.sydetro.sistersbl.models.user.Profile;

/**
 * Ties the main screen (tabs and profile entry) to its presenter.
 */
public interface MainContract {
    /**
     * Calls the presenter makes on the main screen.
     */
    interface View {
        void init();

        void openProfile(Profile profile);

        void openBookingsTab(String selectedBooking, int allowCheckIn);
    }

    /**
     * start() must run after the layout is set, because it calls View.init().
     */
    interface Presenter {
        void start();

        void getGuest();

        void checkGuestLocation(Location location);
    }
}
