/*
 * Fetches the bookings of the guest whose ID is saved in preferences; passing true to the form
 * builder adds that ID.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.bookings.BookingsResponse;

import java.util.Map;

public class GetBookingsTask {

    public static void getBookings(Map<String, String> params, CustomCallback<BookingsResponse> callback) {
        ApiClient.service().getBookings(ApiClient.form(params, true)).enqueue(callback);
    }
}
