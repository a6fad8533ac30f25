/*
 * Sends a booking cancellation and reports the outcome to the view. start() only delegates to the
 * view's init(). cancelBooking() puts the id and reasons into a parameter map and hands it to
 * CancelBookingTask. A result triggers the view's redirect, while an error is printed and the view
 * stays as it is.
 */
package com.sydetro.sistersbl.ui.cancelbooking;

import android.content.Context;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.response.APIResponse;
import com.sydetro.sistersbl.tasks.CancelBookingTask;

import java.util.HashMap;
import java.util.Map;

public class CancelBookingPresenter implements CancelBookingContract.Presenter {

    private Context mContext;
    CancelBookingContract.View mView;

    public CancelBookingPresenter(Context context, CancelBookingContract.View mView) {
        this.mContext = context;
        this.mView = mView;
    }

    @Override
    public void start() {
        mView.init();
    }


    public void cancelBooking(String bookingID, String reasons) {
        Map<String, String> params = new HashMap<>();
        params.put("bookingID",bookingID);
        // String.valueOf turns a null reasons into the text "null". From the activity it is never
        // null, since TextUtils.join returns an empty string when no reason is ticked.
        params.put("reasons", String.valueOf(reasons));

        // The callback is built with the presenter's context, which is the activity passed in by
        // CancelBookingActivity.
        CancelBookingTask.cancelBooking(params, new CustomCallback<APIResponse>(mContext) {
            @Override
            public void returnResult(APIResponse apiResponse) {
                mView.redirectToBookingsPage();
            }

            @Override
            public void returnError(String error) {
                System.out.println(error);
            }
        });
    }
}
