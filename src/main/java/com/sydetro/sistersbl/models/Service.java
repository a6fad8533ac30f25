/*
 * Gson model of one bookable service, Serializable so it can travel in an Intent or Bundle. The
 * exposed fields are filled from the JSON keys of the same names, all as strings, price and
 * duration included.
 */
package com.sydetro.sistersbl.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bookable service of a subcategory, as listed on the location services screen.
 */
public class Service implements Serializable {

    @SerializedName("serviceID")
    @Expose
    private String serviceID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Not mapped from JSON; the app sets it through setTitle().
     */
    private String title;

    public String getServiceID() {
        return serviceID;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
