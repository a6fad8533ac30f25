/*
 * Holds the details of one service as parsed from JSON, together with its add-on and same-time
 * lists. Unlike the other fields, price, addons and sts have setters, so code elsewhere can
 * replace them after parsing. All amounts and durations stay strings, so any arithmetic on them
 * needs parsing first.
 */
package com.sydetro.sistersbl.models.servicedetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Details of the chosen service; addons and sts are filled from the add-ons request.
 */
public class ServiceDetail implements Serializable {

    @SerializedName("serviceID")
    @Expose
    private String serviceID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * Null when the JSON lacks the key, until setAddons puts a list here.
     */
    @SerializedName("addons")
    @Expose
    private List<Addon> addons = null;
    @SerializedName("sts")
    @Expose
    private List<Sts> sts = null;

    public String getServiceID() {
        return serviceID;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDuration() {
        return duration;
    }

    public List<Addon> getAddons() {
        return addons;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here too.
     */
    public void setAddons(List<Addon> addons) {
        this.addons = addons;
    }

    public List<Sts> getSts() {
        return sts;
    }

    public void setSts(List<Sts> sts) {
        this.sts = sts;
    }

}
