package com.sydetro.sistersbl.tasks;

import android.os.Handler;
import android.os.Looper;

import com.sydetro.sistersbl.TGCApplication;
import com.sydetro.sistersbl.utilities.CommonUtility;
import com.sydetro.sistersbl.utilities.PreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service once and prepares the form every task sends.
 */
class ApiClient {

    private static ApiService sService;

    static ApiService service() {
        if (sService == null) {
            // Every request carries the app's token, which the server checks.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("Authorization", CommonUtility.getAuthToken()).build()))
                    .build();
            // Results are delivered on the main thread, where the presenters update the views.
            sService = new Retrofit.Builder()
                    .baseUrl(CommonUtility.getBaseURL())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiService.class);
        }
        return sService;
    }

    /**
     * Copies the caller's parameters, adds the brand and, when asked, the saved guest, and drops
     * null values, which a form cannot carry.
     */
    static Map<String, String> form(Map<String, String> params, boolean withGuest) {
        Map<String, String> all = new HashMap<>(params);
        all.put("brandID", CommonUtility.getBrandID());
        if (withGuest) {
            all.put("guestID", PreferencesHelper.getFromPreferences(TGCApplication.getmContext(), CommonUtility.getPackageName(), "guestID"));
        }
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (entry.getValue() != null) {
                form.put(entry.getKey(), entry.getValue());
            }
        }
        return form;
    }
}
