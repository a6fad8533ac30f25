/*
 * Sends the check-in, undo-check-in and guest-location requests. Each one is enqueued on the
 * shared Retrofit service, so the callback runs later on the main thread.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.locationcheck.CheckGuestLocation;
import com.sydetro.sistersbl.models.response.APIResponse;

import java.util.Map;

public class AppointmentTask {

    public static void checkIn(Map<String, String> params, CustomCallback<APIResponse> callback) {
        ApiClient.service().checkIn(ApiClient.form(params, false)).enqueue(callback);
    }

    public static void undoCheckIn(Map<String, String> params, CustomCallback<APIResponse> callback) {
        ApiClient.service().undoCheckIn(ApiClient.form(params, false)).enqueue(callback);
    }

    /**
     * Only this method passes true, so the saved guestID joins the form; the check-in calls send
     * the caller's fields and brandID alone.
     */
    public static void checkGuestLocation(Map<String, String> params, CustomCallback<CheckGuestLocation> callback) {
        ApiClient.service().checkGuestLocation(ApiClient.form(params, true)).enqueue(callback);
    }
}
