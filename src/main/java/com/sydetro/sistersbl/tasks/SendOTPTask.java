/*
 * Asks the server to send a code, with the caller's fields and brandID only, and passes the reply
 * to the callback.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.response.APIResponse;

import java.util.Map;

public class SendOTPTask {

    public static void sendOTP(Map<String, String> params, CustomCallback<APIResponse> callback) {
        ApiClient.service().sendOTP(ApiClient.form(params, false)).enqueue(callback);
    }
}
