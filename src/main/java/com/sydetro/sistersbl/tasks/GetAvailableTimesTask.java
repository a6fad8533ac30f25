/*
 * Requests open times with the caller's parameters plus brandID and no guestID. The call is
 * enqueued, so the method returns at once and the callback fires later.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.availabletimes.AvailableTimesResponse;

import java.util.Map;

public class GetAvailableTimesTask {

    public static void getAvailableTimes(Map<String, String> params, CustomCallback<AvailableTimesResponse> callback) {
        ApiClient.service().getAvailableTimes(ApiClient.form(params, false)).enqueue(callback);
    }
}
