package com.sydetro.sistersbl.callbacks;

import com.sydetro.sistersbl.models.centers.Center;

/**
 * Reports the venue picked.
 */
public interface VenueSelectionCallback {

    /**
     * The whole center is passed, with its coordinates, images and opening hours.
     */
    void didSelectVenue(Center center);
}
