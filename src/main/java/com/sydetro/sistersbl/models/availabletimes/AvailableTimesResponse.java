package com.sydetro.sistersbl.models.availabletimes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Open slots of one day, or the next day that has some when the list is empty.
 */
public class AvailableTimesResponse {

    @SerializedName("response")
    @Expose
    private String response;
    /**
     * Stays null when the JSON has no openSlots key. An empty list means nextAvailableDate should
     * be read.
     */
    @SerializedName("openSlots")
    @Expose
    private List<OpenSlot> openSlots = null;
    /**
     * Only meaningful when openSlots is empty.
     */
    @SerializedName("nextAvailableDate")
    @Expose
    private String nextAvailableDate;

    public String getResponse() {
        return response;
    }

    public List<OpenSlot> getOpenSlots() {
        return openSlots;
    }

    public String getNextAvailableDate() {
        return nextAvailableDate;
    }

}
