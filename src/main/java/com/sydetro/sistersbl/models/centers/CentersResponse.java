/*
 * Gson wrapper of the venues reply; the centers array becomes the list, null when the key is
 * absent.
 */
package com.sydetro.sistersbl.models.centers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The venues offered to the guest.
 */
public class CentersResponse {

    @SerializedName("centers")
    @Expose
    private List<Center> centers = null;

    public List<Center> getCenters() {
        return centers;
    }

}
