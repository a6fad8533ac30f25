package com.sydetro.sistersbl.ui.locations;

import com.sydetro.sistersbl.models.centers.Center;

import java.util.List;

/**
 * class: LocationsContract
 *
 * LocationsContract provides the protocol for LocationsFragment and LocationsPresenter to communicate with each other
 */
public interface LocationsContract {

    //Presenter protocol

    // view calls presenter protocol functions here

    interface Presenter {

        /**
         * Called once from the view's onCreateView; it only calls View.init, which in turn
         * requests the centers.
         */
        void start();

        void getCenters();
    }

    //view protocol
    //presenter calls view protocol functions here

    interface View {

        void init();

        /**
         * Receives the list in display order; the presenter sorts it nearest first only when a
         * current location is known.
         */
        void displayCenters(List<Center> centers);
    }
}
