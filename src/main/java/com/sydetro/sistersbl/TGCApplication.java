package com.sydetro.sistersbl;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sydetro.sistersbl.models.ServiceSelection;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds what the whole app shares: the application context, the analytics instance, the bag of
 * services being booked and the guest's last known location.
 */
public class TGCApplication extends Application {

    /**
     * Set in onCreate, so getInstance() and getmContext() only work after Application.onCreate has
     * run.
     */
    private static TGCApplication mInstance;
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Public and returned as is by getServicesBag(), so every screen reads and edits this same
     * list.
     */
    public static List<ServiceSelection> servicesBag = new LinkedList<>();

    /**
     * Set by MainActivity when the location permission is held; null when unknown.
     */
    public static Location currentLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public static TGCApplication getInstance() {
        return mInstance;
    }

    public static Context getmContext() {
        // Throws NullPointerException if called before onCreate.
        return mInstance.getApplicationContext();
    }

    public static FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    public static List<ServiceSelection> getServicesBag() {
        return servicesBag;
    }
}
