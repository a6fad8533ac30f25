/*
 * Turns the time-selection screen's requests into two backend calls: open slots for a service,
 * center and date, and add-on and STS details for a chosen slot. Results reach the view only when
 * the response field equals "success"; otherwise, and on request errors, the view is left
 * unchanged.
 */
package com.sydetro.sistersbl.ui.timeselection;

import android.content.Context;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.availabletimes.AvailableTimesResponse;
import com.sydetro.sistersbl.models.servicedetails.AddOnsSTSResponse;
import com.sydetro.sistersbl.tasks.GetAddonsSTSDetailsTask;
import com.sydetro.sistersbl.tasks.GetAvailableTimesTask;

import java.util.HashMap;
import java.util.Map;

public class TimeSelectionPresenter implements TimeSelectionContract.Presenter {

    TimeSelectionContract.View mView;
    private Context mContext;


    public TimeSelectionPresenter(Context mContext, TimeSelectionContract.View view) {
        this.mContext = mContext;
        this.mView = view;
    }

    @Override
    public void start() {
        mView.init();
    }


    //Gets open slots based on service and center selected and date
    @Override
    public void getOpenSlots(final String serviceID, final String centerID, final String therapistID, final String centerDate) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("serviceID", serviceID);
        parameters.put("centerID", centerID);
        parameters.put("centerDate", centerDate);
        // An empty therapist id means no stylist was chosen, and the key is left out of the
        // request entirely.
        if(!therapistID.equals(""))
            parameters.put("therapistID", therapistID);
        GetAvailableTimesTask.getAvailableTimes(parameters, new CustomCallback<AvailableTimesResponse>(mContext) {
            @Override
            public void returnResult(AvailableTimesResponse timeResponse) {
                // A "success" response with slots shows them; with none it passes
                // getNextAvailableDate, which the view treats as absent when it is an empty
                // string.
                if(timeResponse.getResponse().equals("success")) {
                    if (timeResponse.getOpenSlots().size() > 0)
                        mView.displayOpenSlots(timeResponse.getOpenSlots());
                    else
                        mView.displayNoAvailableSlots(timeResponse.getNextAvailableDate());
                }
            }

            @Override
            public void returnError(String error) {

            }
        });
    }

    @Override
    public void getAddonsStsDetails(final String serviceID, final String centerID, final String therapistID, final String time) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("serviceID", serviceID);
        parameters.put("centerID", centerID);
        // The slot time goes into the request twice, under centerDate and under slot.
        parameters.put("centerDate", time);
        parameters.put("slot", time);
        if(!therapistID.equals(""))
            parameters.put("therapistID", therapistID);
        GetAddonsSTSDetailsTask.getDetails(parameters, new CustomCallback<AddOnsSTSResponse>(mContext) {
            @Override
            public void returnResult(final AddOnsSTSResponse addOnsSTS) {
                // Only a "success" response reaches the view, so only then does the user move on
                // to the next screen.
                if (addOnsSTS.getResponse().equals("success")) {
                    mView.checkAvailableAddonsAndSTS(addOnsSTS);
                }
            }

            @Override
            public void returnError(String error) {
                System.out.println("Error");
            }
        });
    }

}
