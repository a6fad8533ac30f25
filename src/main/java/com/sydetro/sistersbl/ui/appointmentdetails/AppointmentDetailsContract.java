/*
 * Defines the two sides of the appointment details screen: the presenter starts the view and
 * reports check-in results back to it.
 */
package com.sydetro.sistersbl.ui.appointmentdetails;

public interface AppointmentDetailsContract {

    interface View {
        void init();

        void appointmentCheckInCheckoutSuccess(int status);

    }

    interface Presenter {
        void start();

        void checkIn(String appointmentGroupID);

        void undoCheckIn(String appointmentGroupID);
    }
}
