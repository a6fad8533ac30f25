/*
 * Carries the reply of the add-ons request: a response string plus the same-time services and
 * add-ons lists, read-only once Gson has parsed them.
 */
package com.sydetro.sistersbl.models.servicedetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Add-ons and same-time services available for a chosen slot.
 */
public class AddOnsSTSResponse {

    @SerializedName("response")
    @Expose
    private String response;
    /**
     * Both lists are null, not empty, when their key is absent from the JSON.
     */
    @SerializedName("sts")
    @Expose
    private List<Sts> sts = null;
    @SerializedName("addons")
    @Expose
    private List<Addon> addons = null;

    public String getResponse() {
        return response;
    }

    public List<Sts> getSts() {
        return sts;
    }

    public List<Addon> getAddons() {
        return addons;
    }

}
