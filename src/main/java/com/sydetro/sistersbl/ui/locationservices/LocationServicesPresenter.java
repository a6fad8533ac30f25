/*
 * Drives the service screen for its view. start() only hands control to the view's init;
 * getLocationServices sends the center ID to GetLocationServicesTask and gives the result to
 * displayServices; arrangeServices turns subcategories into header rows for the services list. It
 * keeps no state beyond the context and view it receives.
 */
package com.sydetro.sistersbl.ui.locationservices;

import android.content.Context;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.locationservices.ListItems.HeaderItem;
import com.sydetro.sistersbl.models.locationservices.ListItems.ListItem;
import com.sydetro.sistersbl.models.locationservices.LocationServices;
import com.sydetro.sistersbl.models.locationservices.Subcategory;
import com.sydetro.sistersbl.tasks.GetLocationServicesTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LocationServicesPresenter implements LocationServicesContract.Presenter {

    LocationServicesContract.View mView;
    private Context mContext;


    public LocationServicesPresenter(Context context, LocationServicesContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        mView.init();
    }

    @Override
    public void getLocationServices(String centerID) {


        // The request parameters hold one entry, with the center ID under the key centerID.
        Map<String, String> params = new HashMap<>();
        params.put("centerID", centerID);

        GetLocationServicesTask.getLocationServices(params, new CustomCallback<LocationServices>(mContext) {
            @Override
            public void returnResult(LocationServices locationServices) {
                mView.displayServices(locationServices);

            }

            @Override
            public void returnError(String message) {

            }

        });
    }

    /**
     * Creates one HeaderItem per subcategory, in input order, each carrying that subcategory's
     * services as children. No service rows are made here, because the adapter adds them only
     * under expanded headers. An empty input gives an empty list.
     */
    @Override
    public List<ListItem> arrangeServices(List<Subcategory> subCat) {

        List<ListItem> items = new LinkedList<>();

        for (Subcategory s : subCat) {
            HeaderItem header = new HeaderItem();
            header.setServiceTitle(s.getSubcategoryName());
            header.setImageURL(s.getIconURL());
            header.setChildServices(s.getServices());
            items.add(header);
        }

        return items;
    }
}
