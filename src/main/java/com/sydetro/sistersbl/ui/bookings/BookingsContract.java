/*
 * Declares the two sides of the bookings screen. The presenter loads bookings and splits them into
 * past or upcoming rows. It then hands those rows and the upcoming count to the view for display.
 */
package com.sydetro.sistersbl.ui.bookings;

import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.bookings.listitems.ListItem;

import java.text.ParseException;
import java.util.List;

public interface BookingsContract {

    interface View {
        void init();

        void displayBookings(List<ListItem> bookingList, int numberOfUpcomingAppointments, List<ServiceSelection> serviceSelections, boolean selected);
    }

    interface Presenter {
        void start();

        void getBookings();

        void categorizeBookingsByPastOrUpcoming(List<ServiceSelection> serviceSelections, boolean isPast) throws ParseException;
    }
}
