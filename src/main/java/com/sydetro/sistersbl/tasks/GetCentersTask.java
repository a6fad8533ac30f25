/*
 * Requests the centers with the caller's fields and brandID only, and delivers the parsed reply to
 * the callback on the main thread.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.centers.CentersResponse;

import java.util.Map;

public class GetCentersTask {

    public static void getCenters(Map<String, String> params, CustomCallback<CentersResponse> callback) {
        ApiClient.service().getCenters(ApiClient.form(params, false)).enqueue(callback);
    }
}
