/*
 * Declares the profile screen's view, set up through init, and a presenter whose saveProfile takes
 * every profile field as a string.
 */
package com.sydetro.sistersbl.ui.editprofile;

/**
 * Ties the profile screen to its presenter.
 */
public interface ProfileContract {
    interface View {
        void init();
    }

    interface Presenter {
        void start();

        void saveProfile(String firstName, String lastName, String email, String dob, String location, String address1, String address2, String city, String postCode, String country);
    }
}
