/*
 * Lets the add-ons screen report two steps for an Sts: asking to choose a therapist for it, then
 * the therapist chosen.
 */
package com.sydetro.sistersbl.callbacks;

import com.sydetro.sistersbl.models.servicedetails.Sts;
import com.sydetro.sistersbl.models.therapist.Therapist;

/**
 * Choices made on the add-ons screen.
 */
public interface AddonSelectionCallback {

    void didChooseToSelectTherapistSTS(Sts sts);

    void didSelectTherapistSTS(Therapist therapist, Sts sts);
}
