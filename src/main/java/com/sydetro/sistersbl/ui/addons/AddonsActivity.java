/*
 * Shows the service's add-ons and same-time services in a list, and lets the guest pick a stylist
 * for a same-time service through a bottom sheet. It then passes the selection and time slot on to
 * order confirmation. The stylist steps run in this order: the adapter reports a request, the
 * presenter looks up stylists for the selection's center, and displayTherapistsSTS opens the
 * sheet. The pick is then stored on the Sts and the list is redrawn.
 */
package com.sydetro.sistersbl.ui.addons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.AddonSelectionCallback;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.availabletimes.OpenSlot;
import com.sydetro.sistersbl.models.servicedetails.Sts;
import com.sydetro.sistersbl.models.therapist.Therapist;
import com.sydetro.sistersbl.ui.orderconfirmation.OrderConfirmationActivity;

import java.util.List;

/**
 * Lets the guest add add-ons and same-time services (with an optional stylist each) to the
 * selection before confirming; the choices are written into the selection's service details.
 */
public class AddonsActivity extends AppCompatActivity implements AddonsContract.View, AddonSelectionCallback {

    RecyclerView addonsRecyclerView;
    Button backButton;
    Button continueButton;

    ServiceSelection serviceSelection;
    OpenSlot selectedTimeSlot;

    AddonsSelectorAdapter addonsSelectorAdapter;
    TherapistSTSBottomSheet bottomSheet;

    AddonsContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addons);

        // Read before the presenter is created, since init builds the adapter from
        // serviceSelection's service details and the stylist lookup reads its center.
        serviceSelection = (ServiceSelection) getIntent().getSerializableExtra("serviceSelection");
        selectedTimeSlot = (OpenSlot) getIntent().getSerializableExtra("selectedTimeSlot");

        mPresenter = new AddonsPresenter(this, this);
        mPresenter.start();
    }

    @Override
    public void init() {
        getSupportActionBar().hide();

        addonsRecyclerView = findViewById(R.id.addonsRecyclerView);
        backButton = findViewById(R.id.backButton);
        continueButton = findViewById(R.id.continueButton);

        addonsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addonsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The activity implements AddonSelectionCallback, which lets the adapter's rows and the
        // stylist sheet call didChooseToSelectTherapistSTS and didSelectTherapistSTS here.
        addonsSelectorAdapter = new AddonsSelectorAdapter(serviceSelection.getServiceDetails(), this, this);
        addonsRecyclerView.setAdapter(addonsSelectorAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() returns to the previous screen without forwarding the selection.
                finish();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter changed the selection's own add-on and same-time lists in place.
                Intent intent = new Intent(AddonsActivity.this, OrderConfirmationActivity.class);
                // Uses the same extra keys this screen read in onCreate.
                intent.putExtra("serviceSelection", serviceSelection);
                intent.putExtra("selectedTimeSlot", selectedTimeSlot);
                startActivity(intent);
            }
        });
    }

    /**
     * Each call builds a new sheet and stores it in bottomSheet, so didSelectTherapistSTS
     * dismisses the one opened last.
     */
    @Override
    public void displayTherapistsSTS(List<Therapist> therapists, Sts sts) {
        // show() comes before presentData() so the sheet's views exist when it looks them up.
        bottomSheet = new TherapistSTSBottomSheet(this);
        bottomSheet.show();
        bottomSheet.presentData(therapists, sts, this);
    }

    @Override
    public void didChooseToSelectTherapistSTS(Sts sts) {
        // Stylists are looked up for this Sts at the selection's center, so getCenter must not be
        // null at this point.
        mPresenter.getTherapistsSTS(sts, serviceSelection.getCenter().getCenterID());
    }

    @Override
    public void didSelectTherapistSTS(Therapist therapist, Sts sts) {
        // Stores the stylist on the Sts object the row holds, then closes the sheet and redraws
        // every row from the changed data.
        sts.setSelectedStylist(therapist);
        bottomSheet.dismiss();
        addonsSelectorAdapter.notifyDataSetChanged();
    }
}
