/*
 * Links the therapist screen and its presenter: start leads to init, and getTherapists is answered
 * through displayTherapistsAndServiceDetails.
 */
package com.sydetro.sistersbl.ui.therapist;

import com.sydetro.sistersbl.models.servicedetails.ServiceDetail;
import com.sydetro.sistersbl.models.therapist.Therapist;

import java.util.List;

public interface TherapistContract {

    interface View {
        void init();
        void displayTherapistsAndServiceDetails(final List<Therapist> therapistsList, final ServiceDetail service);
    }

    interface Presenter {
        void start();
        void getTherapists(String serviceID, String centerID);
    }
}
