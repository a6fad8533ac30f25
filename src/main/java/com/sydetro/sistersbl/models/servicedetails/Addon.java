/*
 * Describes one add-on as parsed from JSON, with name, currency, price and duration kept as
 * strings, plus a selection flag the app sets itself. It is Serializable, so it can be written out
 * as part of a serialized object that holds it.
 */
package com.sydetro.sistersbl.models.servicedetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An add-on offered with a service; selected is toggled by the guest.
 */
public class Addon implements Serializable {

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
     * Has no serialized name and starts false until setSelected is called.
     */
    private boolean selected;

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

}
