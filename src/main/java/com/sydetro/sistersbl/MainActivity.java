package com.sydetro.sistersbl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.sydetro.sistersbl.models.user.Profile;
import com.sydetro.sistersbl.ui.bookings.BookingsFragment;
import com.sydetro.sistersbl.ui.editprofile.ProfileActivity;
import com.sydetro.sistersbl.ui.locations.LocationsFragment;
import com.sydetro.sistersbl.ui.login.sendOTP.SendOTPActivity;
import com.sydetro.sistersbl.utilities.PreferencesHelper;

/**
 * Hosts the Locations and Bookings tabs and the profile entry; without a saved guest it sends the
 * user to the phone login instead.
 */
public class MainActivity extends AppCompatActivity implements MainContract.View {

    /**
     * Matched in onRequestPermissionsResult; any other request code is ignored there.
     */
    private static final int LOCATION_REQUEST = 1;

    Button locationsTab, bookingsTab, profileButton;

    MainContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved guestID marks a logged-in guest. If it is null or empty, the phone login
        // replaces this screen and nothing below runs.
        String guestID = PreferencesHelper.getFromPreferences(this, getString(R.string.package_name), "guestID");
        if (guestID == null || guestID.isEmpty()) {
            startActivity(new Intent(this, SendOTPActivity.class));
            // finish() takes this screen off the back stack. The return skips setContentView and
            // the presenter, so init() never runs without a guest.
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        // start() calls back into init(), which finds the views, so the layout must be set before
        // this line.
        mPresenter = new MainPresenter(this, this);
        mPresenter.start();
    }

    @Override
    public void init() {
        locationsTab = findViewById(R.id.locationsTab);
        bookingsTab = findViewById(R.id.bookingsTab);
        profileButton = findViewById(R.id.profileButton);

        locationsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToLocationsTab();
            }
        });

        bookingsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain Bookings tab, with no booking opened and no fragment arguments.
                openBookingsTab(null, 0);
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is fetched from the server on every tap and opens only if that call
                // succeeds.
                mPresenter.getGuest();
            }
        });

        // Read first, so the Locations list can sort by distance.
        if (hasLocationPermission()) {
            readLocation();
        } else {
            // The user may grant only the coarse permission; hasLocationPermission accepts either
            // one.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        }

        // A push message passes every value as a String, allowCheckIn included.
        Bundle extras = getIntent().getExtras();
        // A booking to open takes precedence over redirectTo. With neither extra, the Locations
        // tab is shown.
        if (extras != null && extras.containsKey("selectedBooking")) {
            Object allowCheckIn = extras.get("allowCheckIn");
            // toString() accepts a String or a number, so "1" and 1 both give 1. A value that is
            // not an integer throws NumberFormatException here.
            openBookingsTab(extras.getString("selectedBooking"), allowCheckIn == null ? 0 : Integer.parseInt(allowCheckIn.toString()));
        } else if ("Bookings".equals(getIntent().getStringExtra("redirectTo"))) {
            openBookingsTab(null, 0);
        } else {
            navigateToLocationsTab();
        }
    }

    /**
     * Always builds a new LocationsFragment, so calling it again reloads the list.
     */
    public void navigateToLocationsTab() {
        locationsTab.setSelected(true);
        bookingsTab.setSelected(false);
        showFragment(new LocationsFragment());
    }

    /**
     * Opens the Bookings tab; a non-null selectedBooking makes the fragment open that booking once
     * the list has loaded.
     */
    @Override
    public void openBookingsTab(String selectedBooking, int allowCheckIn) {
        BookingsFragment fragment = new BookingsFragment();
        // Without a selectedBooking the fragment gets no arguments, and allowCheckIn is dropped.
        if (selectedBooking != null) {
            Bundle arguments = new Bundle();
            arguments.putString("selectedBooking", selectedBooking);
            arguments.putInt("allowCheckIn", allowCheckIn);
            fragment.setArguments(arguments);
        }
        // The selected state colors the tabs and tells onRequestPermissionsResult which tab is
        // showing.
        locationsTab.setSelected(false);
        bookingsTab.setSelected(true);
        showFragment(fragment);
    }

    @Override
    public void openProfile(Profile profile) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("profile", profile);
        startActivity(intent);
    }

    private void showFragment(Fragment fragment) {
        // The location check may answer while another screen is on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    private boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stores the last known location (GPS, else network) and runs the check-in offer with it. GPS
     * needs the fine permission, so with coarse only the network provider is asked.
     */
    private void readLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // Assigned even when null, so an older location does not outlive a failed read.
        TGCApplication.currentLocation = location;
        // The answer comes back later and may switch to the Bookings tab over whichever tab is
        // showing.
        if (location != null)
            mPresenter.checkGuestLocation(location);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs when either permission was granted, even if the other was refused.
        if (requestCode == LOCATION_REQUEST && hasLocationPermission()) {
            readLocation();
            // The list was loaded without a location; load it again to sort it by distance.
            if (locationsTab.isSelected())
                navigateToLocationsTab();
        }
    }
}
