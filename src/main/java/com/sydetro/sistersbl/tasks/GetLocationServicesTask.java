/*
 * Requests a center's services with the caller's fields and brandID, no guestID, and hands the
 * parsed reply to the callback asynchronously.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.locationservices.LocationServices;

import java.util.Map;

public class GetLocationServicesTask {

    public static void getLocationServices(Map<String, String> params, CustomCallback<LocationServices> callback) {
        ApiClient.service().getLocationServices(ApiClient.form(params, false)).enqueue(callback);
    }
}
