/*
 * Fetches centers for the venue screen and hands them to its view; start only asks the view to
 * initialise, and the view then calls getVenues.
 */
package com.sydetro.sistersbl.ui.venue;

import android.content.Context;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.centers.CentersResponse;
import com.sydetro.sistersbl.tasks.GetCentersTask;

import java.util.HashMap;
import java.util.Map;

public class VenueSelectionPresenter implements VenueSelectionContract.Presenter {
    VenueSelectionContract.View mView;
    private Context mContext;

    public VenueSelectionPresenter(Context context, VenueSelectionContract.View view){
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void start() {
        mView.init();
    }

    @Override
    public void getVenues(String serviceID) {

        Map<String,String> params = new HashMap<>();
        // serviceID must be non-null; an empty string leaves the parameter map empty, so no
        // serviceID is sent.
        if (!serviceID.equals("")){
            params.put("serviceID", serviceID);
        }

        GetCentersTask.getCenters(params, new CustomCallback<CentersResponse>(mContext) {
            @Override
            public void returnResult(CentersResponse result) {
                // The center list from the response goes straight to the view for display.
                mView.displayVenues(result.getCenters());
            }

            @Override
            public void returnError(String error) {

            }
        });
    }
}
