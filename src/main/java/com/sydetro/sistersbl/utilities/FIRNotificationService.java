/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification built from its
 * data payload. onMessageReceived passes the data map to sendNotification, which copies every
 * entry into the extras of an intent for MainActivity and wraps it in a one-shot pending intent.
 * The notification's title and text come from the "alertTitle" and "alertBody" keys. An "imageURL"
 * key makes it a big-picture notification, downloading the image first; otherwise a "bigText" key
 * makes it a big-text one.
 */
package com.sydetro.sistersbl.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sydetro.sistersbl.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class FIRNotificationService extends FirebaseMessagingService {

    /**
     * Used as both the request code and the notification ID, so each posted notification stays
     * separate; it lives on this service instance and starts again at 0 in a new one.
     */
    int notificationCount = 0;

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        System.out.println("Notification Received");
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().get("message"));
        // Only the data payload is used; the message's notification-block fields are not read
        // here.
        Map<String,String> response = remoteMessage.getData();
        sendNotification(response);
    }

    /**
     * Blocks the calling thread for the download; returns null on an I/O failure, and decodeStream
     * gives null for data it cannot decode.
     */
    public static Bitmap getBitmapFromURL(String imageURL) {
        try {
            URL url = new URL(imageURL);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param response FCM message body received.
     */
    private void sendNotification(Map<String,String> response) {
        Intent intent = new Intent(this, MainActivity.class);
        // Clears the app's current task so MainActivity starts as a fresh root with these extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : response.entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        intent.putExtras(extras);

        // The request code is the notification's ID, so each notification keeps its own extras;
        // one-shot, the pending intent can be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationCount /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // Default notification sound; setAutoCancel below removes the notification once it is
        // tapped.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setContentTitle(response.get("alertTitle"))
                .setContentText(response.get("alertBody"))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // imageURL wins over bigText when both are present; with neither, the notification keeps
        // the plain style.
        if (response.get("imageURL") != null){
            notificationBuilder.setStyle(new Notification.BigPictureStyle()
                    .bigPicture(getBitmapFromURL(response.get("imageURL"))));
        }else if (response.get("bigText") != null){
            notificationBuilder.setStyle(new Notification.BigTextStyle().bigText(response.get("bigText")));
        }
        // Post-increment: the first notification uses 0 as both ID and request code and the next
        // uses 1, so a new one does not replace an earlier one.
        notificationManager.notify(notificationCount++ /* ID of notification */, notificationBuilder.build());
    }
}
