/*
 * Holds the guest's profile fields exactly as the server's JSON names them. All of them are
 * strings except the resident flag, and there are only getters. It is Serializable, so it can be
 * passed on inside a serialized object.
 */
package com.sydetro.sistersbl.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The guest's profile; isResident is false for tourists.
 */
public class Profile implements Serializable {

    @SerializedName("guestID")
    @Expose
    private String guestID;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * The JSON key is dateofBirth with a lowercase o; renaming it would stop Gson filling the
     * field.
     */
    @SerializedName("dateofBirth")
    @Expose
    private String dateofBirth;
    /**
     * As a boolean it reads false when the key is missing, which is the same value a tourist has.
     */
    @SerializedName("isResident")
    @Expose
    private boolean isResident;
    @SerializedName("addressLine1")
    @Expose
    private String addressLine1;
    @SerializedName("addressLine2")
    @Expose
    private String addressLine2;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("postCode")
    @Expose
    private String postCode;
    @SerializedName("country")
    @Expose
    private String country;

    public String getGuestID() {
        return guestID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getDateofBirth() {
        return dateofBirth;
    }

    /**
     * Named getIsResident rather than isResident, because the field itself is called isResident.
     */
    public boolean getIsResident() {
        return isResident;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCountry() {
        return country;
    }

}
