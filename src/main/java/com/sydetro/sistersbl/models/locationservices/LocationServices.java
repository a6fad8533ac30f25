/*
 * Gson model of a reply that lists business units: a response and message string, four counts, and
 * the units themselves under the JSON key list. Each field has its own getter and setter with no
 * checks. Gson sets the fields by reflection, so the names of the accessors play no part in the
 * mapping.
 */
package com.sydetro.sistersbl.models.locationservices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationServices {

    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("businessUnitCount")
    @Expose
    private Integer businessUnitCount;
    @SerializedName("categoriesCount")
    @Expose
    private Integer categoriesCount;
    @SerializedName("subcategoriesCount")
    @Expose
    private Integer subcategoriesCount;
    @SerializedName("servicesCount")
    @Expose
    private Integer servicesCount;
    @SerializedName("list")
    @Expose
    private List<BusinessUnit> businessUnits = null;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getBusinessUnitCount() {
        return businessUnitCount;
    }

    public void setBusinessUnitCount(Integer businessUnitCount) {
        this.businessUnitCount = businessUnitCount;
    }

    public Integer getCategoriesCount() {
        return categoriesCount;
    }

    public void setCategoriesCount(Integer categoriesCount) {
        this.categoriesCount = categoriesCount;
    }

    public Integer getSubcategoriesCount() {
        return subcategoriesCount;
    }

    public void setSubcategoriesCount(Integer subcategoriesCount) {
        this.subcategoriesCount = subcategoriesCount;
    }

    public Integer getServicesCount() {
        return servicesCount;
    }

    public void setServicesCount(Integer servicesCount) {
        this.servicesCount = servicesCount;
    }

    public List<BusinessUnit> getBusinessUnits() {
        return businessUnits;
    }

    /**
     * This sets businessUnits. The JSON key list, not the name of this method, controls how the
     * field is deserialized.
     */
    public void setList(List<BusinessUnit> businessUnits) {
        this.businessUnits = businessUnits;
    }

}
