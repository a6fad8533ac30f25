/*
 * Shows the cancellation screen for a booking passed in through the launching intent, lets the
 * user tick reasons, and asks the presenter to cancel it. onCreate inflates the layout, wires the
 * back button and creates the presenter, whose start() calls back into init() for the rest of the
 * setup. The serviceSelection field read in init() is shared with the cancel click handler, which
 * sends its id and the joined reasons. On success the presenter calls redirectToBookingsPage(),
 * which returns to MainActivity.
 */
package com.sydetro.sistersbl.ui.cancelbooking;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.sydetro.sistersbl.MainActivity;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.ui.FooterView;
import com.sydetro.sistersbl.utilities.FIRAnalyticsUtils;

import java.util.LinkedList;
import java.util.List;

public class CancelBookingActivity extends AppCompatActivity implements CancelBookingContract.View {

    CheckBox checkbox1;
    CheckBox checkbox2;
    CheckBox checkbox3;
    CheckBox checkbox4;
    CheckBox checkbox5;
    CheckBox checkbox6;
    Button cancelBookingButton;
    Button backButton;

    ServiceSelection serviceSelection;

    CancelBookingContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelappointment);
        backButton = findViewById(R.id.backButton);
        cancelBookingButton = findViewById(R.id.cancelBookingButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The presenter is created only after setContentView and the cancelBookingButton lookup,
        // because start() calls init() synchronously and init() attaches a listener to that
        // button.
        mPresenter = new CancelBookingPresenter(this, this);
        mPresenter.start();
    }

    /**
     * The caller must put a Serializable ServiceSelection under the key "serviceSelection"; the
     * result is cast without a type check.
     */
    private ServiceSelection getServiceFromExtras() {
        Bundle extras = getIntent().getExtras();
        return (ServiceSelection) extras.getSerializable("serviceSelection");
    }

    @Override
    public void init() {
        getSupportActionBar().hide();
        FIRAnalyticsUtils.logScreen("Cancel Booking Page", this);
        // Must run before the label and footer below, which both read serviceSelection.
        serviceSelection = getServiceFromExtras();

        //Set Service duration and Specialist name
        if (serviceSelection.getStylist() != null) {
            if (serviceSelection.getStylist().getId() != null && serviceSelection.getStylist().getFullName() != null) {
                serviceSelection.setServiceDurationAndSpecialist(serviceSelection.getServiceDetails().getDuration() + " MIN WITH " + serviceSelection.getStylist().getFullName().toUpperCase());
            } else {
                serviceSelection.setServiceDurationAndSpecialist(serviceSelection.getServiceDetails().getDuration() + " MIN");
            }
        } else {
            serviceSelection.setServiceDurationAndSpecialist(serviceSelection.getServiceDetails().getDuration() + " MIN");
        }

        // Built after the label is set, from the same updated serviceSelection.
        new FooterView(findViewById(R.id.footerView), serviceSelection, this).populateFooterView();

        checkbox1 = findViewById(R.id.checkbox1);
        checkbox2 = findViewById(R.id.checkbox2);
        checkbox3 = findViewById(R.id.checkbox3);
        checkbox4 = findViewById(R.id.checkbox4);
        checkbox5 = findViewById(R.id.checkbox5);
        checkbox6 = findViewById(R.id.checkbox6);

        cancelBookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on each click, and its fixed order, checkbox1 to checkbox6,
                // sets the order of the reasons sent.
                List<CheckBox> checkBoxList = new LinkedList<>();
                checkBoxList.add(checkbox1);
                checkBoxList.add(checkbox2);
                checkBoxList.add(checkbox3);
                checkBoxList.add(checkbox4);
                checkBoxList.add(checkbox5);
                checkBoxList.add(checkbox6);
                List<String> selectedItems = new LinkedList<>();
                for (CheckBox checkBox: checkBoxList){
                    if(checkBox.isChecked()){
                        // Each ticked box contributes its layout tag, so every checkbox needs a
                        // tag, or toString() would throw once that box is ticked.
                        selectedItems.add(checkBox.getTag().toString());
                    }
                }
                // If boxes 2 and 5 are ticked with tags "A" and "B", the reasons are "A,B". With
                // none ticked, TextUtils.join gives an empty string, and the cancel is still sent.
                mPresenter.cancelBooking(serviceSelection.getId(), TextUtils.join(",", selectedItems));
            }
        });
    }

    @Override
    public void redirectToBookingsPage() {

        // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities
        // above it, including this one, are removed. "Bookings" is passed under "redirectTo" for
        // MainActivity to read.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("redirectTo", "Bookings");
        startActivity(intent);
    }
}
