package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.response.APIResponse;

import java.util.Map;

public class VerifyOTPTask {

    /**
     * Sends the entered code for checking against the one the server sent.
     */
    public static void verifyOTP(Map<String, String> params, CustomCallback<APIResponse> callback) {
        // Only the brand is added; the saved guest ID is not sent.
        ApiClient.service().verifyOTP(ApiClient.form(params, false)).enqueue(callback);
    }
}
