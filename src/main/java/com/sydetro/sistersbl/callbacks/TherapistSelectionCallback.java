package com.sydetro.sistersbl.callbacks;

import com.sydetro.sistersbl.models.therapist.Therapist;

/**
 * Reports the stylist picked; null means no preference.
 */
public interface TherapistSelectionCallback {

    /**
     * Implementations must handle null before reading any therapist field.
     */
    void didSelectTherapist(Therapist therapist);
}
