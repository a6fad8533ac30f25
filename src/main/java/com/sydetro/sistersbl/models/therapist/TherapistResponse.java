package com.sydetro.sistersbl.models.therapist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The stylists who perform a service at a center.
 */
public class TherapistResponse {

    /**
     * Null, not empty, when the key is missing; check it before listing stylists.
     */
    @SerializedName("therapists")
    @Expose
    private List<Therapist> therapists = null;

    public List<Therapist> getTherapists() {
        return therapists;
    }

}
