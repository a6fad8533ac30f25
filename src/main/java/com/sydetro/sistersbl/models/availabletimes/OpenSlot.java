/*
 * Gson model of a free slot, Serializable so it can be passed between screens; time and
 * formattedTime come from the JSON keys of the same names.
 */
package com.sydetro.sistersbl.models.availabletimes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A free appointment slot; both times read "yyyy-MM-dd'T'HH:mm".
 */
public class OpenSlot implements Serializable {

    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("formattedTime")
    @Expose
    private String formattedTime;

    public String getTime() {
        return time;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

}
