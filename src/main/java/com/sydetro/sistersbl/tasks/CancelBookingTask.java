/*
 * Posts a cancellation with the saved guestID added to the form, and hands the reply to the
 * callback on the main thread.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.response.APIResponse;

import java.util.Map;

public class CancelBookingTask {

    public static void cancelBooking(Map<String, String> params, CustomCallback<APIResponse> callback) {
        ApiClient.service().cancelBooking(ApiClient.form(params, true)).enqueue(callback);
    }
}
