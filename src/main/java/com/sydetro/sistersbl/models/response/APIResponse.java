package com.sydetro.sistersbl.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain outcome of a request: response is "success" or "error", message explains it.
 */
public class APIResponse {

    /**
     * Stays null when the key is missing, which matches neither "success" nor "error".
     */
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

}
