/*
 * Shows the stylists available for a chosen service at a chosen center and passes the user's pick
 * on to time selection. onCreate binds the views and starts the presenter, which calls back into
 * init. init reads the ServiceSelection from the launching intent, fills the footer and asks the
 * presenter for therapists. The answer arrives in displayTherapistsAndServiceDetails, which builds
 * the list and stores the service details on the shared ServiceSelection. A tap in the list comes
 * back through didSelectTherapist, which writes the stylist, duration text and price into that
 * same ServiceSelection and forwards it to TimeSelectionActivity.
 */
package com.sydetro.sistersbl.ui.therapist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.TherapistSelectionCallback;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.servicedetails.ServiceDetail;
import com.sydetro.sistersbl.models.therapist.Therapist;
import com.sydetro.sistersbl.ui.FooterView;
import com.sydetro.sistersbl.ui.timeselection.TimeSelectionActivity;
import com.sydetro.sistersbl.utilities.FIRAnalyticsUtils;

import java.util.List;

public class TherapistActivity extends AppCompatActivity implements TherapistContract.View, TherapistSelectionCallback {

    TherapistContract.Presenter mPresenter;
    RecyclerView therapistRecyclerView;
    Button backButton;
    /**
     * Booking state for this screen: read in init, then changed by
     * displayTherapistsAndServiceDetails and didSelectTherapist before it is put into the next
     * intent.
     */
    ServiceSelection serviceSelection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_therapist_selection);

        therapistRecyclerView = findViewById(R.id.therapistRecyclerView);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Views are bound before start(), because start() calls init() at once, and init and the
        // later callbacks use them.
        mPresenter = new TherapistPresenter(this, this);
        mPresenter.start();
    }

    /**
     * Expects the launching intent's extras to hold a ServiceSelection under "serviceSelection",
     * the same key this activity uses when it launches the next screen.
     */
    private ServiceSelection getServiceFromExtras(){
        Bundle bundle = getIntent().getExtras();
        return (ServiceSelection)bundle.getSerializable("serviceSelection");
    }



    ///////////////// TherapistContract View Interface Methods ////////////////////



    @Override
    public void init() {
        getSupportActionBar().hide();
        FIRAnalyticsUtils.logScreen("Stylist Selection Page", this);
        // serviceSelection must be set here before the presenter's callback reaches
        // displayTherapistsAndServiceDetails, which writes into it.
        serviceSelection = getServiceFromExtras();
        FooterView footerView = new FooterView(findViewById(R.id.footerView), serviceSelection, this);
        footerView.populateFooterView();
        mPresenter.getTherapists(serviceSelection.getService().getServiceID(), serviceSelection.getCenter().getCenterID());

    }

    @Override
    public void displayTherapistsAndServiceDetails(List<Therapist> therapistsList, ServiceDetail service) {
        LinearLayoutManager therapistLayoutManager = new LinearLayoutManager(this);
        therapistRecyclerView.setLayoutManager(therapistLayoutManager);
        therapistRecyclerView.setItemAnimator(new DefaultItemAnimator());
        therapistRecyclerView.setAdapter(new TherapistSelectorAdapter(therapistsList, this));
        // didSelectTherapist reads the duration from these details and sets the price through
        // them, so they are stored here together with the list that makes a tap possible.
        serviceSelection.setServiceDetails(service);
    }






    //////////////// THERAPIST SELECTION CALLBACK METHODS ///////////////////

    @Override
    public void didSelectTherapist(Therapist therapist) {
        Intent intent = new Intent(this, TimeSelectionActivity.class);
        if(therapist != null) {
            serviceSelection.setStylist(therapist);
            // When getDuration gives 60, the text reads "60 MIN WITH " followed by the stylist's
            // full name.
            serviceSelection.setServiceDurationAndSpecialist(serviceSelection.getServiceDetails().getDuration() + " MIN WITH " + therapist.getFullName());
            // A price of zero charges the service's own price, which an earlier pick may have
            // replaced; a non-zero price overrides it. A price string that is not numeric throws here.
            if(Double.valueOf(therapist.getPrice()) != 0)
                serviceSelection.getServiceDetails().setPrice(therapist.getPrice());
            else
                serviceSelection.getServiceDetails().setPrice(serviceSelection.getService().getPrice());
            FIRAnalyticsUtils.logEvent("Stylist Selected", therapist.getId(), therapist.getFullName(), "Stylist Selection");
        } else {
            // Without a stylist the text is only the duration, for example "60 MIN".
            serviceSelection.setServiceDurationAndSpecialist(serviceSelection.getServiceDetails().getDuration() + " MIN");
            // Back to the service's own price, which an earlier stylist pick may have replaced.
            serviceSelection.getServiceDetails().setPrice(serviceSelection.getService().getPrice());
            // Clears any stylist left from an earlier pick, so TimeSelectionActivity sends an
            // empty therapist id, which its presenter leaves out of the request.
            serviceSelection.setStylist(null);
            FIRAnalyticsUtils.logEvent("Stylist Selected", "0", "No Preference", "Stylist Selection");
        }


        // The updated selection goes under the same "serviceSelection" key that
        // TimeSelectionActivity reads.
        intent.putExtra("serviceSelection",serviceSelection);
        startActivity(intent);

    }


}
