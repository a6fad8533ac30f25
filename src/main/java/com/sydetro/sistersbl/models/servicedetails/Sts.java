/*
 * Describes one same-time service parsed from JSON, with its own serviceID, name, price and
 * duration as strings. It also has two fields the app sets: whether it is chosen, and which
 * stylist was picked. It is Serializable, and so is the Therapist it holds.
 */
package com.sydetro.sistersbl.models.servicedetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sydetro.sistersbl.models.therapist.Therapist;

import java.io.Serializable;

/**
 * A same-time service done alongside the booked one; serviceID is its own service, used to load
 * its stylists. The guest may pick one of them as selectedStylist.
 */
public class Sts implements Serializable {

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
     * Starts false, just as selectedStylist starts null; neither field has a serialized name.
     */
    private boolean selected;
    /**
     * Null means no stylist was picked; AddonsActivity sets it when the guest picks one in the
     * stylist sheet.
     */
    private Therapist selectedStylist;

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

    public String getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Therapist getSelectedStylist() {
        return selectedStylist;
    }

    public void setSelectedStylist(Therapist selectedStylist) {
        this.selectedStylist = selectedStylist;
    }

}
