/*
 * Lets a booking row hand its whole ServiceSelection to a listener, either to open it or to cancel
 * it.
 */
package com.sydetro.sistersbl.callbacks;

import com.sydetro.sistersbl.models.ServiceSelection;

/**
 * Actions on a booking row.
 */
public interface BookingsSelectionCallback {

    void didSelectBooking(ServiceSelection serviceSelection);

    void cancelBooking(ServiceSelection serviceSelection);
}
