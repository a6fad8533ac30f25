/*
 * Gson wrapper of the bookings reply: the JSON array under serviceSelection becomes the list,
 * which stays null when the key is absent.
 */
package com.sydetro.sistersbl.models.bookings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sydetro.sistersbl.models.ServiceSelection;

import java.util.List;

/**
 * The guest's bookings, each one a whole selection.
 */
public class BookingsResponse {

    @SerializedName("serviceSelection")
    @Expose
    private List<ServiceSelection> serviceSelection = null;

    public List<ServiceSelection> getServiceSelection() {
        return serviceSelection;
    }

}
