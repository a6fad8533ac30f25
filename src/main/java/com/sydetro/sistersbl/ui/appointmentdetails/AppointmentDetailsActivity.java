/*
 * Shows one booked appointment and wires the actions on it. The booking arrives as a serialized
 * ServiceSelection under the intent extra "serviceSelection". onCreate binds the back and check-in
 * views and builds the presenter, whose start() calls back into init, where the rest of the setup
 * happens. The calendar switch adds or removes a device calendar event keyed by the service name,
 * the date-time and the duration. The check-in button's mode lives in allowCheckIn, which is first
 * read from the "allowCheckIn" extra and later replaced by the presenter after each successful
 * request.
 */
package com.sydetro.sistersbl.ui.appointmentdetails;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.ui.cancelbooking.CancelBookingActivity;
import com.sydetro.sistersbl.utilities.CommonUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the contract's View: the presenter calls init once from start(), and calls
 * appointmentCheckInCheckoutSuccess after each successful check-in or undo.
 */
public class AppointmentDetailsActivity extends AppCompatActivity implements AppointmentDetailsContract.View {

    TextView venueName;
    TextView venueLocation;
    TextView appointmentTime;
    TextView appointmentDate;
    TextView bookingName;
    TextView bookingPrice;
    TextView bookingTherapist;
    Button backButton;

    LinearLayout cancelAppointmentButton;
    ImageView serviceImage;

    ImageButton locationButton;
    ImageButton phoneButton;
    ImageButton openingHoursButton;

    LinearLayout appointmentReminderView;

    OpeningHoursBottomSheet bottomSheet;

    Switch addToCalendarSwitch;

    /**
     * Set once in init from the intent extras; every click handler below reads it, so none of them
     * can work before init has run.
     */
    ServiceSelection serviceSelection;

    AppointmentDetailsContract.Presenter mPresenter;

    // 0 = check-in hidden, 1 = check-in available, 2 = undo check-in available
    int allowCheckIn = 0;

    Button checkInButton;

    LinearLayout checkInButtonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointmentdetails);

        // These three views are bound here rather than in init, which sets the check-in button's
        // text and visibility, so they must be bound before mPresenter.start() runs.
        backButton = findViewById(R.id.backButton);
        checkInButton = findViewById(R.id.checkInButton);
        checkInButtonView = findViewById(R.id.checkInButtonView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // start() calls init() on this view right away, so all remaining screen setup happens
        // inside this call.
        mPresenter = new AppointmentDetailsPresenter(this, this);
        mPresenter.start();
    }

    /**
     * Expects the intent to carry an extras bundle; if the key is absent the result is null and
     * init fails at its first use of the booking.
     */
    private ServiceSelection getServiceFromExtras() {
        Bundle extras = getIntent().getExtras();
        return (ServiceSelection) extras.getSerializable("serviceSelection");
    }

    /**
     * A missing key falls back to 0, which hides the check-in row.
     */
    private void getAllowCheckInFromExtras() {
        Bundle extras = getIntent().getExtras();
        if(extras.containsKey("allowCheckIn")) {
            allowCheckIn = extras.getInt("allowCheckIn");
        } else {
            allowCheckIn = 0;
        }
    }

    @Override
    public void init() {
        getSupportActionBar().hide();
        serviceSelection = getServiceFromExtras();

        serviceImage = findViewById(R.id.serviceImage);

        venueName = findViewById(R.id.venueName);
        venueLocation = findViewById(R.id.venueLocation);
        appointmentTime = findViewById(R.id.appointmentTime);
        appointmentDate = findViewById(R.id.appointmentDate);
        bookingName = findViewById(R.id.bookingName);
        bookingPrice = findViewById(R.id.bookingPrice);
        bookingTherapist = findViewById(R.id.bookingTherapist);
        appointmentReminderView = findViewById(R.id.appointmentReminderView);
        cancelAppointmentButton = findViewById(R.id.cancelAppointmentButton);
        locationButton = findViewById(R.id.locationButton);
        phoneButton = findViewById(R.id.phoneButton);
        openingHoursButton = findViewById(R.id.openingHoursButton);
        addToCalendarSwitch = findViewById(R.id.addToCalendarSwitch);

        cancelAppointmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same booking on to the cancel screen under the same extra key.
                Intent intent = new Intent(AppointmentDetailsActivity.this, CancelBookingActivity.class);
                intent.putExtra("serviceSelection", serviceSelection);
                startActivity(intent);
            }
        });

        // Both calendar permissions are needed because the switch both looks up events and inserts
        // or deletes them. The switch's starting checked state is set only when both are already
        // granted; otherwise a request is made and the switch keeps its layout default.
        String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

        if (!CommonUtility.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CALENDAR);
        } else {
            // A non-zero id means a matching event exists; events are matched on the service name,
            // the "date time" string and the duration.
            long eventID = CommonUtility.checkIfCalendarItemExists(this, serviceSelection.getServiceDetails().getName(),
                    serviceSelection.getSelectedDate() + " " + serviceSelection.getSelectedTime(),
                    serviceSelection.getServiceDetails().getDuration());

            if (eventID != 0) {
                addToCalendarSwitch.setChecked(true);
            } else {
                addToCalendarSwitch.setChecked(false);
            }
        }

        // The switch toggles rather than following isChecked. It queries the calendar again,
        // deletes the event if one is found, and otherwise adds one with the centre's address as
        // its location, so each change flips whether the event exists.
        addToCalendarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                long eventID = CommonUtility.checkIfCalendarItemExists(AppointmentDetailsActivity.this, serviceSelection.getServiceDetails().getName(),
                        serviceSelection.getSelectedDate() + " " + serviceSelection.getSelectedTime(),
                        serviceSelection.getServiceDetails().getDuration());

                if (eventID != 0) {
                    CommonUtility.deleteEvent(AppointmentDetailsActivity.this, eventID);
                } else {
                    CommonUtility.addToCalendar(AppointmentDetailsActivity.this, serviceSelection.getServiceDetails().getName(), serviceSelection.getCenter().getAddress(), serviceSelection.getSelectedDate() + " " + serviceSelection.getSelectedTime(), serviceSelection.getServiceDetails().getDuration());
                }
            }
        });

        // Shows only the first of the centre's images, so the list needs at least one entry; the
        // gray placeholder shows while it loads.
        Glide.with(this).load(serviceSelection.getCenter().getImages().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.gray_placeholder).into(serviceImage);

        venueName.setText(serviceSelection.getCenter().getName());
        venueLocation.setText(serviceSelection.getCenter().getAddress());

        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a maps view with the centre's "latitude,longitude" as the destination
                // address.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + serviceSelection.getCenter().getLatitude() + "," + serviceSelection.getCenter().getLongitude()));
                startActivity(intent);
            }
        });

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CALL_PHONE is checked at runtime from API 23; below that the call goes straight
                // out. When the permission has to be requested, no call is placed on that tap.
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] permission = {Manifest.permission.CALL_PHONE};

                    boolean hasPermission = CommonUtility.hasPermissions(AppointmentDetailsActivity.this, permission);
                    if (!hasPermission) {
                        ActivityCompat.requestPermissions(AppointmentDetailsActivity.this, permission, REQUEST_PHONE);
                    } else {
                        makeCall();
                    }
                } else {
                    makeCall();
                }
            }
        });

        openingHoursButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new sheet is built on every tap and filled with the centre's opening hours
                // right after it is shown.
                bottomSheet = new OpeningHoursBottomSheet(AppointmentDetailsActivity.this);
                bottomSheet.show();
                bottomSheet.showData(serviceSelection.getCenter().getOpeningHours());
            }
        });

        appointmentDate.setText(serviceSelection.getSelectedDate());
        appointmentTime.setText(serviceSelection.getSelectedTime());

        bookingName.setText(serviceSelection.getServiceDetails().getName());
        // The price text is the currency, a space, then the amount; for example currency "EUR" and
        // price 150 give "EUR 150".
        bookingPrice.setText(serviceSelection.getServiceDetails().getCurrency() + " " + serviceSelection.getServiceDetails().getPrice());

        // The stylist name is shown only when a stylist with a non-null id and name is attached.
        // Otherwise only the duration is shown, e.g. "45 MIN".
        if (serviceSelection.getStylist() != null) {
            if (serviceSelection.getStylist().getId() != null && serviceSelection.getStylist().getFullName() != null) {
                // For example, a duration of 60 gives "60 MIN WITH " followed by the stylist's
                // full name in upper case.
                bookingTherapist.setText(serviceSelection.getServiceDetails().getDuration() + " MIN WITH " + serviceSelection.getStylist().getFullName().toUpperCase());
            } else {
                bookingTherapist.setText(serviceSelection.getServiceDetails().getDuration() + " MIN");
            }
        } else {
            bookingTherapist.setText(serviceSelection.getServiceDetails().getDuration() + " MIN");
        }

        // If the date or time does not match the expected pattern, a ParseException is caught here
        // and the reminder row keeps its layout visibility; the check-in setup below still runs.
        try {
            checkIfPastAppointment();
        } catch (Exception e) {

        }

        getAllowCheckInFromExtras();

        // Mode 1 labels the button CHECK-IN and mode 2 labels it UNDO CHECK-IN; any other non-zero
        // value also shows UNDO CHECK-IN but a click sends no request.
        if(allowCheckIn != 0) {
            if(allowCheckIn == 1) {
                checkInButton.setText("CHECK-IN");
            } else {
                checkInButton.setText("UNDO CHECK-IN");
            }
            checkInButtonView.setVisibility(View.VISIBLE);
            checkInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at click time, so once the presenter swaps it after a
                    // success, the same button sends the opposite request.
                    if(allowCheckIn==1) {
                        mPresenter.checkIn(serviceSelection.getAppointmentGroupID());
                    }
                    if(allowCheckIn==2) {
                        mPresenter.undoCheckIn(serviceSelection.getAppointmentGroupID());
                    }
                }
            });
        } else {
            checkInButtonView.setVisibility(View.GONE);
        }
    }

    @Override
    public void appointmentCheckInCheckoutSuccess(int status) {
        allowCheckIn = status;
        if(status == 1) {
            checkInButton.setText("CHECK-IN");
        } else {
            checkInButton.setText("UNDO CHECK-IN");
        }
    }



    private void checkCalendarEvent() {


    }

    private void askForCalendarPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALENDAR)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        1234);
            }
        }
    }

    /**
     * The date and time, joined with a space, must match yyyy-MM-dd HH:mm and are parsed in the
     * device's default time zone. An appointment earlier than now hides the reminder row; one at
     * or after now shows it.
     */
    private void checkIfPastAppointment() throws ParseException {
        String selectedDateTime = serviceSelection.getSelectedDate() + " " + serviceSelection.getSelectedTime();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = formatter.parse(selectedDateTime);

        if (date.compareTo(new Date()) < 0)
            appointmentReminderView.setVisibility(View.GONE);
        else appointmentReminderView.setVisibility(View.VISIBLE);
    }

    /**
     * These request codes are passed to requestPermissions; onRequestPermissionsResult does not
     * branch on them.
     */
    private static final int REQUEST_PHONE = 112;
    private static final int REQUEST_CALENDAR = 113;

    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE; the phone button checks that
     * permission first on API 23 and above.
     */
    private void makeCall() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + serviceSelection.getCenter().getPhone()));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
