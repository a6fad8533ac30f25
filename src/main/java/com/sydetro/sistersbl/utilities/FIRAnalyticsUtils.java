/*
 * Thin wrappers over the app's shared FirebaseAnalytics instance for content selection, conversion
 * and screen-view events.
 */
package com.sydetro.sistersbl.utilities;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sydetro.sistersbl.TGCApplication;

public class FIRAnalyticsUtils {
    public static void logEvent(String eventName, String itemID, String itemName, String contentType){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemID);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        // Every call logs the standard select-content event; only the item ID, name and content
        // type vary.
        TGCApplication.getmFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void logEventConversion(String eventName){
        // eventName must be non-null. Five names are recognised: purchase, login and sign_up map
        // to Firebase's standard events, book_now and new_booking are logged under their own
        // names, and any other name logs nothing.
        if (eventName.equals("purchase")){
            TGCApplication.getmFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.PURCHASE, null);
        }
        if (eventName.equals("book_now")){
            TGCApplication.getmFirebaseAnalytics().logEvent("book_now", null);
        }
        if (eventName.equals("login")){
            TGCApplication.getmFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.LOGIN, null);
        }
        if (eventName.equals("sign_up")){
            TGCApplication.getmFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SIGN_UP, null);
        }
        if (eventName.equals("new_booking")){
            TGCApplication.getmFirebaseAnalytics().logEvent("new_booking", null);
        }
    }

    public static void logScreen(String screenName, Activity activity){
        // The screen name also serves as the screen class override.
        TGCApplication.getmFirebaseAnalytics().setCurrentScreen(activity, screenName, screenName);
    }
}
