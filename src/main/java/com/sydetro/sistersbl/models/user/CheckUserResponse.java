package com.sydetro.sistersbl.models.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the phone number belongs to a guest, and that guest's profile.
 */
public class CheckUserResponse {

    /**
     * False when the key is absent; profile may then be null.
     */
    @SerializedName("hasSystemAccount")
    @Expose
    private boolean hasSystemAccount;
    /**
     * Null when the server sends no profile.
     */
    @SerializedName("profile")
    @Expose
    private Profile profile;

    public boolean getHasSystemAccount() {
        return hasSystemAccount;
    }

    public Profile getProfile() {
        return profile;
    }

}
