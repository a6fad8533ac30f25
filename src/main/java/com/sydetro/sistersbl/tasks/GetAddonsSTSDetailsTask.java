/*
 * Requests the add-ons and same-time services for the caller's parameters, without the guestID,
 * and delivers the parsed reply to the callback asynchronously.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.servicedetails.AddOnsSTSResponse;

import java.util.Map;

public class GetAddonsSTSDetailsTask {

    public static void getDetails(Map<String, String> params, CustomCallback<AddOnsSTSResponse> callback) {
        ApiClient.service().getAddonsSTSDetails(ApiClient.form(params, false)).enqueue(callback);
    }
}
