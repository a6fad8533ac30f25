/*
 * Gson fills a subcategory from the server's JSON by the serialized names: its name, icon URL and
 * service list. There are only getters, so the values are read-only after parsing.
 */
package com.sydetro.sistersbl.models.locationservices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sydetro.sistersbl.models.Service;

import java.util.List;

/**
 * A subcategory with its services; shown as an expandable header.
 */
public class Subcategory {

    @SerializedName("subcategoryName")
    @Expose
    private String subcategoryName;
    @SerializedName("iconURL")
    @Expose
    private String iconURL;
    /**
     * Stays null when the JSON has no services key.
     */
    @SerializedName("services")
    @Expose
    private List<Service> services = null;

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public String getIconURL() {
        return iconURL;
    }

    public List<Service> getServices() {
        return services;
    }

}
