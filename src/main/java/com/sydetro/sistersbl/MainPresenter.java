/*
 * Drives the main screen. start() hands control back to the view's init(), and the two network
 * calls report their answers through the view. getGuest() fetches the guest and opens the profile
 * with it. checkGuestLocation() sends the device coordinates and, when the answer allows a
 * check-in, opens that appointment on the Bookings tab. Errors from either call are only printed.
 */
package com.sydetro.sistersbl;

import android.content.Context;
import android.location.Location;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.locationcheck.CheckGuestLocation;
import com.sydetro.sistersbl.models.user.CheckUserResponse;
import com.sydetro.sistersbl.tasks.AppointmentTask;
import com.sydetro.sistersbl.tasks.UserTask;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter implements MainContract.Presenter {

    private Context mContext;
    MainContract.View mView;

    public MainPresenter(Context context, MainContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        // The view builds its widgets and reads the location in init(), so this must run after the
        // layout is set.
        mView.init();
    }

    @Override
    public void getGuest() {
        // The task adds the saved guestID itself.
        UserTask.getGuest(new HashMap<String, String>(), new CustomCallback<CheckUserResponse>(mContext) {
            @Override
            public void returnResult(CheckUserResponse checkUserResponse) {
                // Reached only for a successful response with a body, as CustomCallback turns
                // every other outcome into returnError.
                mView.openProfile(checkUserResponse.getProfile());
            }

            @Override
            public void returnError(String errorMessage) {
                System.out.println(errorMessage);
            }
        });
    }

    /**
     * Asks whether the guest is at the center of one of today's appointments; a non-zero
     * allowCheckin opens that appointment on the Bookings tab.
     */
    @Override
    public void checkGuestLocation(Location location) {
        Map<String, String> map = new HashMap<>();
        // String.valueOf turns the double into decimal text, e.g. 25.2048 becomes "25.2048".
        map.put("latitude", String.valueOf(location.getLatitude()));
        map.put("longitude", String.valueOf(location.getLongitude()));

        AppointmentTask.checkGuestLocation(map, new CustomCallback<CheckGuestLocation>(mContext) {
            @Override
            public void returnResult(CheckGuestLocation result) {
                // The non-zero value is passed on unchanged, ending up in the fragment arguments
                // as allowCheckIn.
                if (result.getAllowCheckin() != 0)
                    mView.openBookingsTab(result.getAppointment().getId(), result.getAllowCheckin());
            }

            @Override
            public void returnError(String errorMessage) {
                System.out.println(errorMessage);
            }
        });
    }
}
