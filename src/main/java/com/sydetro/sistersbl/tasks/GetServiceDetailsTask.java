/*
 * Requests one service's details with the caller's fields and brandID, no guestID, and delivers
 * the parsed reply to the callback on the main thread.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.servicedetails.ServiceDetails;

import java.util.Map;

public class GetServiceDetailsTask {

    public static void getServiceDetails(Map<String, String> params, CustomCallback<ServiceDetails> callback) {
        ApiClient.service().getServiceDetails(ApiClient.form(params, false)).enqueue(callback);
    }
}
