/*
 * Pairs the venue screen, which sets itself up and lists centers, with a presenter that starts it
 * and fetches venues.
 */
package com.sydetro.sistersbl.ui.venue;

import com.sydetro.sistersbl.models.centers.Center;

import java.util.List;

public interface VenueSelectionContract {

    interface View{

        void init();

        void displayVenues(final List<Center> centers);

    }

    interface Presenter{
        void start();

        void getVenues(String serviceID);

    }

}
