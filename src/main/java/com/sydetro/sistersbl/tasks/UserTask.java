/*
 * Sends the four guest account requests. Each one builds the form, enqueues the call and lets the
 * callback receive the parsed reply on the main thread.
 */
package com.sydetro.sistersbl.tasks;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.response.APIResponse;
import com.sydetro.sistersbl.models.user.CheckUserResponse;

import java.util.Map;

public class UserTask {

    public static void checkUser(Map<String, String> params, CustomCallback<CheckUserResponse> callback) {
        ApiClient.service().checkUser(ApiClient.form(params, false)).enqueue(callback);
    }

    public static void signUp(Map<String, String> params, CustomCallback<CheckUserResponse> callback) {
        ApiClient.service().signUp(ApiClient.form(params, false)).enqueue(callback);
    }

    /**
     * getGuest and updateGuest pass true, so they act on the guestID saved in preferences;
     * checkUser and signUp send only the caller's fields and brandID.
     */
    public static void getGuest(Map<String, String> params, CustomCallback<CheckUserResponse> callback) {
        ApiClient.service().getGuest(ApiClient.form(params, true)).enqueue(callback);
    }

    public static void updateGuest(Map<String, String> params, CustomCallback<APIResponse> callback) {
        ApiClient.service().updateGuest(ApiClient.form(params, true)).enqueue(callback);
    }
}
