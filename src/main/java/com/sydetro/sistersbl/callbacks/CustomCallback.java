package com.sydetro.sistersbl.callbacks;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that reduces every outcome to a result or an error message for the presenters.
 */
public abstract class CustomCallback<T> implements Callback<T> {

    public CustomCallback(Context context) {
    }

    public abstract void returnResult(T result);

    public abstract void returnError(String error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            returnResult(response.body());
            return;
        }
        // The server explains a refusal in the "message" of its JSON error body; otherwise the
        // HTTP status message is reported.
        String message = response.message();
        try {
            JsonElement serverMessage = JsonParser.parseString(response.errorBody().string()).getAsJsonObject().get("message");
            if (serverMessage != null) {
                message = serverMessage.getAsString();
            }
        } catch (Exception e) {
            // Not a JSON body: keep the HTTP message.
        }
        returnError(message);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        returnError(t.getMessage());
    }
}
