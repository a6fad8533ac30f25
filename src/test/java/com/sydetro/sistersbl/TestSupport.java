package com.sydetro.sistersbl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.google.gson.Gson;
import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.centers.Center;
import com.sydetro.sistersbl.models.centers.CentersResponse;
import com.sydetro.sistersbl.models.response.APIResponse;
import com.sydetro.sistersbl.models.servicedetails.ServiceDetails;
import com.sydetro.sistersbl.models.user.CheckUserResponse;
import com.sydetro.sistersbl.tasks.GetCentersTask;
import com.sydetro.sistersbl.tasks.GetServiceDetailsTask;
import com.sydetro.sistersbl.tasks.SaveBookingTask;
import com.sydetro.sistersbl.tasks.SendOTPTask;
import com.sydetro.sistersbl.tasks.UserTask;
import com.sydetro.sistersbl.tasks.VerifyOTPTask;
import com.sydetro.sistersbl.utilities.PreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import salonserver.SalonServer;

/**
 * Shared steps of the tests: the server stand-in, waiting for its answers on the main looper, launching the
 * activity an intent names (its extras parcelled as the system does), and a signed-up guest with bookings.
 */
public class TestSupport {

    /**
     * Each call yields a new number because signUp refuses one that already has an account (409).
     * For example, a start of 123456 gives 500123457 first.
     */
    private static final AtomicInteger MOBILE = new AtomicInteger((int) (System.nanoTime() % 1000000));

    public static void startServer() {
        SalonServer.start();
        // App statics outlive a test, so each one starts with an empty bag and no location.
        TGCApplication.servicesBag = new LinkedList<>();
        TGCApplication.currentLocation = null;
    }

    /** Runs the main looper until the condition holds (server answers arrive on it), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives the server's threads time to answer before the next poll.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last run delivers work queued right at the deadline, or queued after the condition
        // first held, before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        idleUntil(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Skips started intents without a component, which name no activity that launch()
            // could build.
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // getNextStartedActivity consumes what it returns, so the first match is kept in next
            // rather than read again.
            if (intent != null) next.set(intent);
            return next.get() != null;
        });
        return next.get();
    }

    /** Starts the activity the intent names, with its extras copied through a parcel like the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // The parcel round trip hands the new activity copies of Parcelable and Serializable
        // extras. An extra that cannot be parcelled therefore fails here, as it would on a device.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            // An intent without a component fails here with a NullPointerException.
            Class<T> type = (Class<T>) Class.forName(copy.getComponent().getClassName());
            return Robolectric.buildActivity(type, copy).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static String newMobile() {
        return String.valueOf(500000000 + MOBILE.incrementAndGet());
    }

    /** Signs a new guest up through the app's tasks and saves it as the login does; returns its guestID. */
    public static String signUpGuest() {
        String mobile = newMobile();
        Map<String, String> phone = new HashMap<>();
        phone.put("mobile", mobile);
        phone.put("dialCode", "971");
        // Order matters: verifyOTP needs the code sendOTP stored, and signUp needs the number
        // verified with that same otp.
        TestSupport.<APIResponse>await(cb -> SendOTPTask.sendOTP(phone, cb));
        // Takes the code the server generated instead of an SMS.
        phone.put("otp", SalonServer.lastCodeFor("971", mobile));
        TestSupport.<APIResponse>await(cb -> VerifyOTPTask.verifyOTP(phone, cb));
        phone.put("firstName", "Test");
        phone.put("lastName", "Guest");
        phone.put("email", "guest" + mobile + "@example.com");
        CheckUserResponse user = await(cb -> UserTask.signUp(phone, cb));
        Context context = RuntimeEnvironment.getApplication();
        // Saved under the key the login uses, so screens started afterwards see this guest as
        // signed in.
        PreferencesHelper.saveToPreferences(context, context.getString(R.string.package_name), "guestID", user.getProfile().getGuestID());
        return user.getProfile().getGuestID();
    }

    /** Books a service at a center for the saved guest, as the confirmation screen sends it; returns the answer. */
    public static APIResponse book(String centerID, String serviceID, String date, String time) {
        CentersResponse centers = await(cb -> GetCentersTask.getCenters(new HashMap<>(), cb));
        Center center = null;
        // center stays null when no center has this ID. With several matches the last one wins.
        for (Center c : centers.getCenters()) if (c.getCenterID().equals(centerID)) center = c;
        Map<String, String> params = new HashMap<>();
        params.put("serviceID", serviceID);
        params.put("centerID", centerID);
        ServiceDetails details = await(cb -> GetServiceDetailsTask.getServiceDetails(params, cb));
        ServiceSelection selection = new ServiceSelection();
        selection.setCenter(center);
        selection.setServiceDetails(details.getService());
        selection.setSelectedDate(date);
        selection.setSelectedTime(time);
        List<ServiceSelection> bag = new ArrayList<>();
        bag.add(selection);
        Map<String, String> booking = new HashMap<>();
        // One form field holds the JSON list of selections, which the server stores as one
        // appointment group.
        booking.put("booking", new Gson().toJson(bag));
        return await(cb -> SaveBookingTask.saveBooking(booking, cb));
    }

    interface Call<T> {
        void run(CustomCallback<T> callback);
    }

    /** Runs one task and waits for its result; fails on an error answer. */
    public static <T> T await(Call<T> call) {
        // The AtomicReferences are mutable holders that the callback and the lambda below can
        // capture.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        call.run(new CustomCallback<T>(RuntimeEnvironment.getApplication()) {
            @Override
            public void returnResult(T t) {
                result.set(t);
            }

            @Override
            public void returnError(String message) {
                error.set(message);
            }
        });
        idleUntil(() -> result.get() != null || error.get() != null);
        // assertNotNull(message, object): when no result came, the error text becomes the failure
        // message.
        assertNotNull(error.get(), result.get());
        return result.get();
    }
}
