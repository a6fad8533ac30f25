/*
 * Fetches the data for the therapist screen in two chained requests: first the therapists for a
 * service and center, then that service's details for the same pair. The view receives the list
 * and the service together only after both requests succeed, so the list is never shown without
 * its details. A failure in either request is printed and the view is not called.
 */
package com.sydetro.sistersbl.ui.therapist;

import android.content.Context;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.servicedetails.ServiceDetails;
import com.sydetro.sistersbl.models.therapist.Therapist;
import com.sydetro.sistersbl.models.therapist.TherapistResponse;
import com.sydetro.sistersbl.tasks.GetServiceDetailsTask;
import com.sydetro.sistersbl.tasks.GetTherapistsTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TherapistPresenter implements TherapistContract.Presenter {

    TherapistContract.View mView;
    private Context mContext;


    public TherapistPresenter(Context mContext, TherapistContract.View view) {
        this.mContext = mContext;
        this.mView = view;
    }

    @Override
    public void start() {
        // start only hands control back to the view, which calls getTherapists once it has read
        // its selection.
        mView.init();
    }




    //Gets therapists based on service and center selected
    @Override
    public void getTherapists(final String serviceID, final String centerID) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("serviceID", serviceID);
        parameters.put("centerID", centerID);
        GetTherapistsTask.getTherapists(parameters, new CustomCallback<TherapistResponse>(mContext) {
            @Override
            public void returnResult(TherapistResponse therapistResponse) {
                // The second request starts only from this success path, and its callback keeps
                // the therapist list so both can be delivered together.
                getServiceDetails(serviceID, centerID, therapistResponse.getTherapists());
            }

            @Override
            public void returnError(String error) {
                // On failure nothing reaches the view; the error text is only printed.
                System.out.println(error);
            }
        });
    }
    private void getServiceDetails(String serviceID, String centerID, final List<Therapist> therapists) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("serviceID", serviceID);
        parameters.put("centerID", centerID);

        GetServiceDetailsTask.getServiceDetails(parameters, new CustomCallback<ServiceDetails>(mContext) {
            @Override
            public void returnResult(final ServiceDetails serviceDetails) {
                // Only the service part of the response is passed on, paired with the therapists
                // from the first request.
                mView.displayTherapistsAndServiceDetails(therapists, serviceDetails.getService());
            }

            @Override
            public void returnError(String error) {
                System.out.println(error);
            }
        });
    }

}
