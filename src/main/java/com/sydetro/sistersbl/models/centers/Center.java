/*
 * Gson model of a venue, Serializable so it can be handed to another screen. Each exposed field
 * maps the JSON key of the same name; images is a list of strings and openingHours a list of
 * OpeningHour lines.
 */
package com.sydetro.sistersbl.models.centers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A venue; latitude and longitude are decimal strings.
 */
public class Center implements Serializable {

    @SerializedName("centerID")
    @Expose
    private String centerID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * A missing key leaves this null, so check before parsing it into a number, e.g.
     * Double.parseDouble("25.2").
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    /**
     * Both lists stay null when the reply lacks the key.
     */
    @SerializedName("images")
    @Expose
    private List<String> images = null;
    @SerializedName("openingHours")
    @Expose
    private List<OpeningHour> openingHours = null;

    public String getCenterID() {
        return centerID;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<String> getImages() {
        return images;
    }

    public List<OpeningHour> getOpeningHours() {
        return openingHours;
    }

}
