/*
 * Sends check-in and undo requests for an appointment group through AppointmentTask and tells the
 * view which button mode to show next. start() only hands control to the view's init. Each request
 * sends one parameter, appointmentGroupID. On success the view gets 2 after a check-in and 1 after
 * an undo, which matches the view's allowCheckIn codes. On failure the error message is printed to
 * standard output and the view is not called.
 */
package com.sydetro.sistersbl.ui.appointmentdetails;

import android.content.Context;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.response.APIResponse;
import com.sydetro.sistersbl.tasks.AppointmentTask;

import java.util.HashMap;
import java.util.Map;

public class AppointmentDetailsPresenter implements AppointmentDetailsContract.Presenter {

    AppointmentDetailsContract.View mView;
    private Context mContext;

    /**
     * The context is kept only to build each request's callback; the view receives the results.
     */
    public AppointmentDetailsPresenter(Context context, AppointmentDetailsContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        mView.init();
    }

    @Override
    public void checkIn(String appointmentGroupID) {
        Map<String, String> params = new HashMap<>();
        params.put("appointmentGroupID", appointmentGroupID);

        AppointmentTask.checkIn(params, new CustomCallback<APIResponse>(mContext) {
            @Override
            public void returnResult(APIResponse data) {
                mView.appointmentCheckInCheckoutSuccess(2);
            }

            @Override
            public void returnError(String errorMessage) {
                System.out.println(errorMessage);
            }
        });
    }

    @Override
    public void undoCheckIn(String appointmentGroupID) {
        Map<String, String> params = new HashMap<>();
        params.put("appointmentGroupID", appointmentGroupID);

        AppointmentTask.undoCheckIn(params, new CustomCallback<APIResponse>(mContext) {
            @Override
            public void returnResult(APIResponse data) {
                mView.appointmentCheckInCheckoutSuccess(1);
            }

            @Override
            public void returnError(String errorMessage) {
                System.out.println(errorMessage);
            }
        });
    }
}
