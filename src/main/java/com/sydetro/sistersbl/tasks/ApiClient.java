package com.sydetro.sistersbl.tasks;

import android.os.Handler;
import android.os.Looper;

import com.sydetro.sistersbl.TGCApplication;
import com.sydetro.sistersbl.utilities.CommonUtility;
import com.sydetro.sistersbl.utilities.PreferencesHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service once and prepares the form every task sends.
 */
class ApiClient {

    /**
     * Built on first use and reused by every task.
     */
    private static ApiService sService;

    static ApiService service() {
        // The base URL and client are fixed at the first call; a later change to the base URL is
        // not picked up.
        if (sService == null) {
            // Every request carries the app's token, which the server checks.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The token is read on every request, so a new token takes effect
                            // without rebuilding; header() replaces any Authorization already set.
                            return chain.proceed(chain.request().newBuilder()
                                    .header("Authorization", CommonUtility.getAuthToken()).build());
                        }
                    })
                    .build();
            // Results are delivered on the main thread, where the presenters update the views.
            final Handler mainThread = new Handler(Looper.getMainLooper());
            sService = new Retrofit.Builder()
                    .baseUrl(CommonUtility.getBaseURL())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    })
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
        // Copying leaves the caller's map unchanged.
        Map<String, String> all = new HashMap<>(params);
        // Overwrites any brandID the caller passed.
        all.put("brandID", CommonUtility.getBrandID());
        if (withGuest) {
            // Overwrites any guestID the caller passed; if the saved value is null, the loop below
            // drops it.
            all.put("guestID", PreferencesHelper.getFromPreferences(TGCApplication.getmContext(), CommonUtility.getPackageName(), "guestID"));
        }
        // Example: {date=d, time=null}, withGuest false, gives {date=d, brandID=…}; time is
        // dropped.
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (entry.getValue() != null) {
                form.put(entry.getKey(), entry.getValue());
            }
        }
        return form;
    }
}
