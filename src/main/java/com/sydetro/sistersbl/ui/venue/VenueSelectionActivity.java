/*
 * Lets the user pick a venue (a center) and sends them on to the next booking step. onCreate wires
 * the back button and starts a VenueSelectionPresenter, which calls back into init. init reads the
 * ServiceSelection from the launching intent and asks for venues, filtered by the chosen service's
 * ID when there is one. The result arrives in displayVenues, whose adapter reports a tapped center
 * to didSelectVenue. didSelectVenue opens the therapist screen when a service was chosen and the
 * location services screen otherwise.
 */
package com.sydetro.sistersbl.ui.venue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.VenueSelectionCallback;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.centers.Center;
import com.sydetro.sistersbl.ui.locationservices.LocationServicesActivity;
import com.sydetro.sistersbl.ui.therapist.TherapistActivity;
import com.sydetro.sistersbl.utilities.FIRAnalyticsUtils;

import java.util.List;

public class VenueSelectionActivity extends AppCompatActivity implements VenueSelectionContract.View, VenueSelectionCallback {
    VenueSelectionContract.Presenter mPresenter;
    /**
     * Set in init and read again in didSelectVenue, so a venue can only be handled after init has
     * run.
     */
    ServiceSelection serviceSelection;
    Button backButton;
    RecyclerView venueRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_selection);
        // Looked up before the presenter starts, because start leads to getVenues, whose result is
        // drawn into this list.
        venueRecyclerView = findViewById(R.id.venuesRecyclerView);

        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                finish();
            }
        });
        mPresenter = new VenueSelectionPresenter(this, this);
        mPresenter.start();
    }

    private ServiceSelection getServiceFromExtras(){
        // Precondition: the launching intent must carry a ServiceSelection under
        // "serviceSelection"; init dereferences the result straight away.
        return (ServiceSelection) getIntent().getExtras().getSerializable("serviceSelection");
    }

    @Override
    public void init() {
        getSupportActionBar().hide();
        FIRAnalyticsUtils.logScreen("Venue Selection Page", this);
        serviceSelection = getServiceFromExtras();

        if (serviceSelection.getService() != null){
            mPresenter.getVenues(serviceSelection.getService().getServiceID());
        }else{
            // An empty ID tells the presenter to send no serviceID parameter.
            mPresenter.getVenues("");
        }

    }

    @Override
    public void displayVenues(List<Center> centers) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        venueRecyclerView.setLayoutManager(layoutManager);
        venueRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each call installs a new adapter over the given list, replacing any previous one.
        VenueSelectorAdapter venueAdapter = new VenueSelectorAdapter(centers, this, this);
        venueRecyclerView.setAdapter(venueAdapter);
    }

    @Override
    public void didSelectVenue(Center center) {
        FIRAnalyticsUtils.logEvent("Venue Selected", center.getCenterID(), center.getName(), "Venue Selection");
        if (serviceSelection.getService() != null){
            Intent intent = new Intent(this, TherapistActivity.class);
            serviceSelection.setCenter(center);
            intent.putExtra("serviceSelection", serviceSelection);
            startActivity(intent);
        }else{
             // With no chosen service, a fresh ServiceSelection holding just the center replaces
             // the one that was passed in.
             serviceSelection = new ServiceSelection();
             serviceSelection.setCenter(center);
             Intent intent = new Intent(this, LocationServicesActivity.class);
             intent.putExtra("serviceSelection", serviceSelection);
             startActivity(intent);
        }
    }
}
