/*
 * The presenter's start is expected to make the view run init, and getTherapistsSTS answers
 * through displayTherapistsSTS together with the same Sts it was given.
 */
package com.sydetro.sistersbl.ui.addons;

import com.sydetro.sistersbl.models.servicedetails.Sts;
import com.sydetro.sistersbl.models.therapist.Therapist;

import java.util.List;

/**
 * Ties the add-ons screen to its presenter.
 */
public interface AddonsContract {
    interface View {
        void init();

        void displayTherapistsSTS(List<Therapist> therapists, Sts sts);
    }

    interface Presenter {
        void start();

        void getTherapistsSTS(Sts sts, String centerID);
    }
}
