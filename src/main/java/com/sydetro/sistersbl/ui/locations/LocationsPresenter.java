/*
 * Supplies the locations screen with centers. start() only tells the view to initialise; the view
 * then calls getCenters(), which passes an empty parameter map to GetCentersTask. On success the
 * returned centers are ordered by distance from TGCApplication.currentLocation when that location
 * is set, then handed to displayCenters.
 */
package com.sydetro.sistersbl.ui.locations;

import android.content.Context;
import android.location.Location;

import com.sydetro.sistersbl.TGCApplication;
import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.centers.Center;
import com.sydetro.sistersbl.models.centers.CentersResponse;
import com.sydetro.sistersbl.tasks.GetCentersTask;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LocationsPresenter implements LocationsContract.Presenter {

    private Context mContext;
    LocationsContract.View mView;

    public LocationsPresenter(Context context, LocationsContract.View view) {

        mContext = context;
        mView = view;
    }

    @Override
    public void start() {

        mView.init();

    }

    @Override
    public void getCenters() {

        HashMap<String, String> params = new HashMap<>();

        // On failure returnError runs and the view receives no call, so nothing new is displayed.
        GetCentersTask.getCenters(params, new CustomCallback<CentersResponse>(mContext) {

            @Override
            public void returnResult(CentersResponse result) {

                List<Center> centers = result.getCenters();

                // Nearest centers first when the user's location is known
                if(TGCApplication.currentLocation != null)
                    centers = sortLocations(centers, TGCApplication.currentLocation.getLatitude(), TGCApplication.currentLocation.getLongitude());

                mView.displayCenters(centers);

            }

            @Override
            public void returnError(String error) {

            }
        });
    }

    /**
     * Sorts the given list in place and returns that same list, nearest first. Each comparison
     * calls Location.distanceBetween twice, once per center, and compares slot 0 of each result
     * array, the distance in meters. Collections.sort is stable, so centers at equal distance keep
     * their received order.
     */
    private List<Center> sortLocations(List<Center> centers, double myLatitude, double myLongitude) {

        Collections.sort(centers, new Comparator<Center>() {

            @Override
            public int compare(Center left, Center right) {

                float[] resultsLeft = new float[3];
                Location.distanceBetween(myLatitude, myLongitude
                        , Double.valueOf(left.getLatitude()), Double.valueOf(left.getLongitude()), resultsLeft);

                Float distLeft = resultsLeft[0];

                float[] resultsRight = new float[3];
                Location.distanceBetween(myLatitude, myLongitude
                        , Double.valueOf(right.getLatitude()), Double.valueOf(right.getLongitude()), resultsRight);

                Float distRight = resultsRight[0];

                return distLeft.compareTo(distRight);
            }
        });

        return(centers);
    }
}
