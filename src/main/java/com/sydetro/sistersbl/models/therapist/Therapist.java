/*
 * Carries a stylist's id, full name and price, all strings parsed from JSON and read-only. It is
 * Serializable so an Sts can hold it as its selectedStylist.
 */
package com.sydetro.sistersbl.models.therapist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A stylist; a price of "0" keeps the service's own price.
 */
public class Therapist implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("price")
    @Expose
    private String price;

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPrice() {
        return price;
    }

}
