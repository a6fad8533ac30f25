/*
 * Gson maps the reply's service key here; getService gives null when that key is missing.
 */
package com.sydetro.sistersbl.models.servicedetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the details of one service.
 */
public class ServiceDetails {

    @SerializedName("service")
    @Expose
    private ServiceDetail service;

    public ServiceDetail getService() {
        return service;
    }

}
