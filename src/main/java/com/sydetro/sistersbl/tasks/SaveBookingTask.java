/*
 * Posts the booking with the saved guestID added to the form, and gives the server's reply to the
 * callback.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.response.APIResponse;

import java.util.Map;

public class SaveBookingTask {

    public static void saveBooking(Map<String, String> params, CustomCallback<APIResponse> callback) {
        ApiClient.service().saveBooking(ApiClient.form(params, true)).enqueue(callback);
    }
}
