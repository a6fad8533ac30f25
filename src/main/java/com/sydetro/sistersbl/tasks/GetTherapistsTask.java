/*
 * Requests the stylists with the caller's fields and brandID, no guestID, and passes the parsed
 * reply to the callback asynchronously.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.therapist.TherapistResponse;

import java.util.Map;

public class GetTherapistsTask {

    public static void getTherapists(Map<String, String> params, CustomCallback<TherapistResponse> callback) {
        ApiClient.service().getTherapists(ApiClient.form(params, false)).enqueue(callback);
    }
}
