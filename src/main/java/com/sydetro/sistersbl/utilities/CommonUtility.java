/*
 * Static helpers shared across the app: configuration strings read from resources, keyboard
 * hiding, runtime permission checks, shake-on-error form validation, and calendar work. The
 * calendar helpers each parse a "yyyy-MM-dd HH:mm" start in the default time zone and add a
 * duration in minutes. One builds an insert intent for a calendar app, one writes an event row
 * directly, and one looks up an event by title over that span. The last deletes an event by ID, so
 * the lookup's result can feed the delete.
 */
package com.sydetro.sistersbl.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.TGCApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CommonUtility {

    /**
     * Request code sent with the storage permission request; the activity's
     * onRequestPermissionsResult gets it back, which tells this request's answer apart from
     * others.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    public static String getVersion() {return "1.7.0";}
    public static String getPackageName() {
        // These getters read string resources through the context TGCApplication keeps, so that
        // context must be set before any of them is called.
        return TGCApplication.getmContext().getString(R.string.package_name);
    }
    public static String getFacebookURL() {
        return TGCApplication.getmContext().getString(R.string.FACEBOOK_URL);
    }
    public static String getLinkedInURL() {
        return TGCApplication.getmContext().getString(R.string.LINKEDIN_URL);
    }
    public static String getInstagramURL() {
        return TGCApplication.getmContext().getString(R.string.INSTAGRAM_URL);
    }
    public static String getPhoneNumber() { return TGCApplication.getmContext().getString(R.string.PHONE_NUMBER); }
    public static String getBaseURL() { return TGCApplication.getmContext().getString(R.string.BASE_URL); }
    public static String getAuthToken() { return TGCApplication.getmContext().getString(R.string.AUTH_TOKEN); }
    public static String getBrandID() { return TGCApplication.getmContext().getString(R.string.BRAND_ID); }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, there is no keyboard to hide
        if (view != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, or with a null context or array, no check is made and true is returned; an
        // empty array also gives true.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                // Returns false at the first permission that is not granted.
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean checkPermission(Context context) {

        // Returns true only below API 23 or when storage read is already granted; otherwise it
        // starts a request and returns false at once, and the answer arrives later through the
        // activity's permission callback. context must be an Activity, because it is cast for the
        // request.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // When the system says a rationale should be shown, a dialog explains first and
                // only its positive button issues the request; the dialog is cancelable, and
                // cancelling it sends no request.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)){
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("External storage permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                        }
                    });

                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {

                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions((Activity)context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                // false is returned before the user has answered, whichever branch ran.
                return false;
            }
        }
        return true;
    }

    //Helper method to validate Edittext is not empty.
    public static boolean validateEditText(List<EditText> editTextList) {
        // Checks fields in list order and stops at the first empty one, shaking only that field;
        // an empty list passes.
        for (EditText editText : editTextList) {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                TGCApplication.getInstance();
                Animation shake = AnimationUtils.loadAnimation(TGCApplication.getmContext(), R.anim.shake);
                editText.startAnimation(shake);
                return false;
            }
        }
        return true;
    }

    //Helper method to validate email format
    public static boolean validateEmailFormat(EditText editText){
        // Patterns.EMAIL_ADDRESS must match the whole text, so empty text or surrounding spaces
        // fail and trigger the shake.
        if(!isEmailValid(editText.getText().toString())) {
            TGCApplication.getInstance();
            Animation shake = AnimationUtils.loadAnimation(TGCApplication.getmContext(), R.anim.shake);
            editText.startAnimation(shake);
            return false;
        }
        return true;
    }

    private static boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Builds the insert intent but does not start it, so the caller must launch it; calendarID is
     * passed on as the CALENDAR_ID extra.
     */
    public static Intent addEventToCalendar(int calendarID, String title, String location, String startTime, String duration) {
        Intent calIntent = new Intent(Intent.ACTION_INSERT);
        calIntent.setType("vnd.android.cursor.item/event");
        calIntent.putExtra(CalendarContract.Events.CALENDAR_ID, calendarID);
        calIntent.putExtra(CalendarContract.Events.TITLE, title);
        calIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        System.out.println(startTime);
        try {
            // startTime is "yyyy-MM-dd HH:mm", with the 24-hour time the bookings carry.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d = sdf.parse(startTime);
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, d.getTime());
            // End is begin plus the duration in minutes, so "45" adds 2,700,000 ms. If the start
            // fails to parse, neither time is set; if only the duration fails, begin is set and
            // end is not. Either way the intent is still returned.
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, d.getTime() + TimeUnit.MINUTES.toMillis(Integer.valueOf(duration)));
        }catch (Exception e){
        }
        // Marks the event private and busy.
        calIntent.putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
        calIntent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        return calIntent;
    }

    public static void addToCalendar(Activity activity, String title, String location, String startTime, String duration){
        ContentResolver cr = activity.getContentResolver();
        ContentValues values = new ContentValues();
        // Every value is computed before insert, so any parse, number or insert failure (such as a
        // missing calendar write permission) is printed and leaves no event written.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d = sdf.parse(startTime);
            // The row is always written to calendar ID 3.
            values.put(CalendarContract.Events.CALENDAR_ID, 3);
            values.put(CalendarContract.Events.DTSTART, d.getTime());
            values.put(CalendarContract.Events.DTEND, d.getTime() + TimeUnit.MINUTES.toMillis(Integer.valueOf(duration)));
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            // Calendar event rows need a time zone; the device default matches the zone used to
            // parse the start.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            cr.insert(CalendarContract.Events.CONTENT_URI, values);
        }catch (Exception e){
            System.out.println("Threw error : " + e.getLocalizedMessage());
        }
    }

    /* Returns the ID of an event with the given title in the given time range, or 0 if none is found. */
    public static long checkIfCalendarItemExists(Activity activity, String title, String startTime, String duration){
        String[] projection = new String[] {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN, CalendarContract.Instances.TITLE};
        long calID = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d = sdf.parse(startTime);

            long startMillis = d.getTime();
            long endMillis = d.getTime()+TimeUnit.MINUTES.toMillis(Integer.valueOf(duration));
            ContentResolver cr = activity.getContentResolver();
            String[] selectionArgs = new String[]{title};
            // Appending begin and end millis to the Instances URI limits the query to instances in
            // that window, and the selection keeps only rows whose title equals title exactly.
            Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
            ContentUris.appendId(builder, startMillis);
            ContentUris.appendId(builder, endMillis);
            Cursor cur = cr.query(builder.build(), projection, CalendarContract.Instances.TITLE + " = ?", selectionArgs, null);

            // Only the first matching row is used: its event ID is kept, its begin date is logged
            // and the loop breaks.
            while (cur.moveToNext()) {
                // id
                 calID = cur.getLong(0);
                // begin
                long begin = cur.getLong(1);
                //title
                String eventTitle = cur.getString(2);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(begin);
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
                Log.i("DEBUG_TAG", "Date: "
                        + sdf1.format(cal.getTime()));
                break;
            }
            cur.close();
        }catch (Exception ex){

        }
        // 0 when nothing matched, or when parsing, the query or the cursor failed, since the catch
        // swallows every exception.
        return calID;
    }

    public static void deleteEvent(Activity activity, long eventId ){
        // Deletes the Events row with that ID; given 0 from a lookup that found nothing, the
        // delete is still issued for ID 0.
        activity.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,eventId),null,null);
    }
}
