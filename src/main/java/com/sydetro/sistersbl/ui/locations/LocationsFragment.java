/*
 * Shows the list of centers and opens the service screen for the one the user taps. onCreateView
 * builds a LocationsPresenter and calls start(), which calls back into init(). init shows the
 * action bar, logs the screen and asks the presenter for centers, and the presenter later hands
 * the list to displayCenters. The fragment is also the adapter's VenueSelectionCallback, so a
 * tapped row comes back through didSelectVenue.
 */
package com.sydetro.sistersbl.ui.locations;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.VenueSelectionCallback;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.centers.Center;
import com.sydetro.sistersbl.ui.locationservices.LocationServicesActivity;
import com.sydetro.sistersbl.utilities.FIRAnalyticsUtils;

import java.util.List;

public class LocationsFragment extends Fragment implements LocationsContract.View, VenueSelectionCallback {

    LocationsContract.Presenter mPresenter;

    public RecyclerView locationsRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locations, container, false);
        locationsRecyclerView = view.findViewById(R.id.locationsRecyclerView);
        // The presenter must be assigned before start(), because start() calls init(), which
        // immediately uses mPresenter to request the centers.
        mPresenter = new LocationsPresenter(getActivity(), this);
        mPresenter.start();

        return view;
    }

    @Override
    public void init() {

        ((AppCompatActivity)getActivity()).getSupportActionBar().show();
        FIRAnalyticsUtils.logScreen("Location Selection Page", getActivity());
        mPresenter.getCenters();
    }

    @Override
    public void displayCenters(List<Center> centers) {

        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getContext());
        locationsRecyclerView.setLayoutManager(mLayoutManager);
        locationsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The fragment is passed twice, as the Glide context and as the tap callback; each call
        // builds a fresh layout manager and adapter, replacing whatever list was shown before.
        LocationsRecyclerViewAdaptor myAdapter = new LocationsRecyclerViewAdaptor(centers, this,this);
        locationsRecyclerView.setAdapter(myAdapter);
    }

    @Override
    public void didSelectVenue(Center center) {

        FIRAnalyticsUtils.logEvent("Venue Selected", center.getCenterID(), center.getName(), "Venue Selection");
        ServiceSelection serviceSelection = new ServiceSelection();
        serviceSelection.setCenter(center);

        // The chosen center reaches LocationServicesActivity wrapped in a new ServiceSelection
        // under the "serviceSelection" extra key.
        Intent intent = new Intent(getActivity(), LocationServicesActivity.class);
        intent.putExtra("serviceSelection", serviceSelection);
        startActivity(intent);
    }
}
