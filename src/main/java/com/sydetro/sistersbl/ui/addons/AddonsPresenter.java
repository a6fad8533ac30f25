/*
 * Presenter for the add-ons screen. Its start hands control to the view's init. getTherapistsSTS
 * builds a request from the Sts's service ID and the given center ID, then runs GetTherapistsTask,
 * and returns the stylist list to the view together with that Sts.
 */
package com.sydetro.sistersbl.ui.addons;

import android.content.Context;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.servicedetails.Sts;
import com.sydetro.sistersbl.models.therapist.TherapistResponse;
import com.sydetro.sistersbl.tasks.GetTherapistsTask;

import java.util.HashMap;
import java.util.Map;

public class AddonsPresenter implements AddonsContract.Presenter {

    /**
     * Passed to each CustomCallback, whose constructor takes a context.
     */
    private Context mContext;
    AddonsContract.View mView;

    public AddonsPresenter(Context context, AddonsContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        mView.init();
    }

    /**
     * Loads the stylists who do the same-time service at the booked center.
     */
    @Override
    public void getTherapistsSTS(final Sts sts, String centerID) {
        // Uses the Sts's own service ID together with the booked center.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("serviceID", sts.getServiceID());
        parameters.put("centerID", centerID);

        GetTherapistsTask.getTherapists(parameters, new CustomCallback<TherapistResponse>(mContext) {
            @Override
            public void returnResult(TherapistResponse therapistResponse) {
                // The final sts is captured by the callback, so each answer is shown with the Sts
                // that asked for it.
                mView.displayTherapistsSTS(therapistResponse.getTherapists(), sts);
            }

            @Override
            public void returnError(String error) {
                // On failure the error is only printed, and the view gets no call.
                System.out.println(error);
            }
        });
    }
}
