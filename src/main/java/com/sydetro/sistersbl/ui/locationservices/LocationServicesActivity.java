/*
 * Shows one center's bookable services and contact details, then passes the chosen service on to
 * the therapist screen. onCreate builds the presenter, and the presenter's start() calls back into
 * init(). init reads the ServiceSelection from the intent extras, fills the image carousel,
 * opening hours and contact text, asks for the map, and requests the center's services by ID. When
 * the presenter returns them, displayServices builds two horizontal rows, for business units and
 * for categories, and a vertical list of service groups. The adapters' selection callbacks swap
 * list contents using selectedBusinessUnitPosition, and a tapped service is stored in the shared
 * ServiceSelection before the next screen starts.
 */
package com.sydetro.sistersbl.ui.locationservices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.LocationServicesCallback;
import com.sydetro.sistersbl.models.Service;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.centers.OpeningHour;
import com.sydetro.sistersbl.models.locationservices.BusinessUnit;
import com.sydetro.sistersbl.models.locationservices.Category;
import com.sydetro.sistersbl.models.locationservices.ListItems.ListItem;
import com.sydetro.sistersbl.models.locationservices.LocationServices;
import com.sydetro.sistersbl.ui.therapist.TherapistActivity;
import com.sydetro.sistersbl.utilities.FIRAnalyticsUtils;

import java.util.LinkedList;
import java.util.List;

public class LocationServicesActivity extends AppCompatActivity implements LocationServicesContract.View, OnMapReadyCallback, LocationServicesCallback {

    RecyclerView businessUnitRecyclerView;
    RecyclerView categoryRecyclerView;
    RecyclerView servicesRecyclerView;
    Button contactTab;
    Button serviceTab;
    TextView openingDays;
    TextView openingTimes;
    TextView locationName;
    TextView centerNumber;
    TextView centerLocation;
    LinearLayout contactTabView, serviceTabView;
    LocationServices fetchedLocationServices;
    /**
     * Index of the business unit whose categories are shown. It starts at 0 to match the unit that
     * displayServices marks as selected, and didSelectCategory reads categories from this unit.
     */
    int selectedBusinessUnitPosition = 0;
    LocationServicesRecyclerViewAdapter locationServicesRecyclerViewAdapter;
    CategoryRecyclerViewAdapter categoryRecyclerViewAdapter;

    /**
     * Booking state that arrives in the intent extras and is sent on to TherapistActivity with the
     * chosen service; imageListener, init and onMapReady all read its center.
     */
    ServiceSelection serviceSelection;

    ImageView backButton;


    CarouselView carouselView;

    SupportMapFragment mapFragment;

    LocationServicesContract.Presenter mPresenter;

    /**
     * Loads the carousel page at position from the center's image list. loadCarouselView sets the
     * page count to that list's size, so position stays in range; Glide shows the gray placeholder
     * until the image arrives and caches it on disk with DiskCacheStrategy.ALL.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            Glide.with(LocationServicesActivity.this).load(serviceSelection.getCenter().getImages().get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.gray_placeholder)
                    .into(imageView);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationservices);

        // The presenter gets this activity both as its Context and as its View.
        mPresenter = new LocationServicesPresenter(this, this);

        // start() calls back into init(), so every findViewById there runs after setContentView
        // above.
        mPresenter.start();
    }

    private ServiceSelection getServiceFromExtras() {
        // The launching intent must carry extras with the selection stored as a Serializable under
        // the key serviceSelection.
        return (ServiceSelection) getIntent().getExtras().getSerializable("serviceSelection");
    }

    private boolean isAddingMoreServices() {
        // Bundle.getBoolean returns false when the key is absent, so a missing flag means a first
        // service rather than an added one.
        return getIntent().getExtras().getBoolean("isAddingAnotherService");
    }

    @Override
    public void init() {
        getSupportActionBar().hide();

        serviceSelection = getServiceFromExtras();
        // When adding another service, earlier service details, stylist line and time are cleared
        // so the new choice starts fresh.
        if (isAddingMoreServices()) {
            serviceSelection.setServiceDetails(null);
            serviceSelection.setServiceDurationAndSpecialist(null);
            serviceSelection.setSelectedDate("");
            serviceSelection.setSelectedTime("");
        }
        FIRAnalyticsUtils.logScreen("Location Service Selection Page", this);

        businessUnitRecyclerView = findViewById(R.id.businessUnitRecyclerView);
        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        servicesRecyclerView = findViewById(R.id.servicesRecyclerView);

        locationName = findViewById(R.id.locationName);


        contactTab = findViewById(R.id.contactTab);
        serviceTab = findViewById(R.id.serviceTab);

        openingDays = findViewById(R.id.openingDays);
        openingTimes = findViewById(R.id.openingTimes);
        centerNumber = findViewById(R.id.centerNumber);
        centerLocation = findViewById(R.id.centerLocation);

        backButton = findViewById(R.id.backButton);

        carouselView = findViewById(R.id.carouselView);

        contactTabView = findViewById(R.id.contactTabView);
        serviceTabView = findViewById(R.id.serviceTabView);

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapView);

        // onMapReady runs later, once the map is available; it reads serviceSelection, which is
        // set earlier in this method.
        mapFragment.getMapAsync(this);

        // The service tab starts selected. Each of the two click listeners below selects its own
        // tab, deselects the other, and shows only its matching panel.
        serviceTab.setSelected(true);

        contactTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactTab.setSelected(true);
                serviceTab.setSelected(false);
                contactTabView.setVisibility(View.VISIBLE);
                serviceTabView.setVisibility(View.GONE);
            }
        });

        serviceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceTab.setSelected(true);
                contactTab.setSelected(false);
                serviceTabView.setVisibility(View.VISIBLE);
                contactTabView.setVisibility(View.GONE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Needs serviceSelection to be set already, because the page count comes from its center's
        // images.
        loadCarouselView();


        List<OpeningHour> hours = serviceSelection.getCenter().getOpeningHours();


        // Opening hours are split into two parallel columns with one line per entry, so days and
        // times line up row by row. For example, two entries give "days1\ndays2" beside
        // "time1\ntime2", and an empty list leaves both texts empty.
        List<String> times = new LinkedList<>();
        List<String> days = new LinkedList<>();

        for (OpeningHour o : hours) {
            times.add(o.getTime());
            days.add(o.getDays());
        }


        openingDays.setText(TextUtils.join("\n", days));
        openingTimes.setText(TextUtils.join("\n", times));
        centerNumber.setText(serviceSelection.getCenter().getPhone());
        locationName.setText(serviceSelection.getCenter().getName());
        // Shows the location as "name, address".
        centerLocation.setText(serviceSelection.getCenter().getName() + ", " + serviceSelection.getCenter().getAddress());


        // The fetch is asynchronous; its result arrives in displayServices.
        mPresenter.getLocationServices(serviceSelection.getCenter().getCenterID());

    }

    private void loadCarouselView() {
        carouselView.setPageCount(serviceSelection.getCenter().getImages().size());

        carouselView.setImageListener(imageListener);

    }

    /**
     * Stores the fetched data, marks the first business unit and that unit's first category as
     * selected, and builds all three lists. The data must hold at least one business unit, and
     * that unit at least one category, because get(0) is used on both lists.
     */
    @Override
    public void displayServices(LocationServices locationServices) {
        fetchedLocationServices = locationServices;

        fetchedLocationServices.getBusinessUnits().get(0).setSelected(true);
        fetchedLocationServices.getBusinessUnits().get(0).getCategories().get(0).setSelected(true);
        //We need a linear layout manager for the recyclerview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        businessUnitRecyclerView.setLayoutManager(linearLayoutManager);
        businessUnitRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //Give it our adapter
        BusinessUnitsRecyclerViewAdapter adapter = new BusinessUnitsRecyclerViewAdapter(locationServices.getBusinessUnits(), this, this);
        businessUnitRecyclerView.setAdapter(adapter);


        //We need a linear layout manager for the recyclerview
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(linearLayoutManager);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //Give it our adapter
        categoryRecyclerViewAdapter = new CategoryRecyclerViewAdapter(fetchedLocationServices.getBusinessUnits().get(0).getCategories(), this, this);
        categoryRecyclerView.setAdapter(categoryRecyclerViewAdapter);


        // Builds the services for the first category of the unit at selectedBusinessUnitPosition,
        // with one header row per subcategory as built by the presenter.
        List<ListItem> items = mPresenter.arrangeServices(fetchedLocationServices.getBusinessUnits().get(selectedBusinessUnitPosition).getCategories().get(0).getSubcategories());


        // No orientation is given here, so the services list uses LinearLayoutManager's default
        // vertical layout.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        servicesRecyclerView.setLayoutManager(mLayoutManager);
        servicesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Kept in a field so that didSelectBusinessUnit and didSelectCategory can swap its items
        // later instead of building a new adapter.
        locationServicesRecyclerViewAdapter = new LocationServicesRecyclerViewAdapter(items, this, this);
        servicesRecyclerView.setAdapter(locationServicesRecyclerViewAdapter);
    }


    /**
     * Called by the business unit adapter with the index that was tapped. It clears the category
     * highlight and records the unit, so later category taps read from this unit. It then marks
     * the unit's first category as selected, replaces the category row, and shows that category's
     * services. The unit needs at least one category.
     */
    @Override
    public void didSelectBusinessUnit(int position) {
        categoryRecyclerViewAdapter.clearSelection();
        selectedBusinessUnitPosition = position;
        fetchedLocationServices.getBusinessUnits().get(position).getCategories().get(0).setSelected(true);
        categoryRecyclerViewAdapter.updateCategories(fetchedLocationServices.getBusinessUnits().get(position).getCategories());
        List<ListItem> items = mPresenter.arrangeServices(fetchedLocationServices.getBusinessUnits().get(selectedBusinessUnitPosition).getCategories().get(0).getSubcategories());
        locationServicesRecyclerViewAdapter.updateServices(items);
    }

    @Override
    public void didSelectCategory(int position) {
        // position indexes the categories of the unit at selectedBusinessUnitPosition; only the
        // services list is replaced here.
        List<ListItem> items = mPresenter.arrangeServices(fetchedLocationServices.getBusinessUnits().get(selectedBusinessUnitPosition).getCategories().get(position).getSubcategories());
        locationServicesRecyclerViewAdapter.updateServices(items);
    }

    /**
     * Copies the service name into its title, stores the service in the shared selection, and logs
     * the choice. It then starts TherapistActivity with the whole selection as an extra.
     */
    @Override
    public void didSelectService(Service selectedService) {

        selectedService.setTitle(selectedService.getName());
        serviceSelection.setService(selectedService);

        FIRAnalyticsUtils.logEvent("Location Service Selected",
                selectedService.getServiceID(),
                selectedService.getName(), "Location Service Selection");

        Intent intent = new Intent(this, TherapistActivity.class);
        intent.putExtra("serviceSelection", serviceSelection);
        startActivity(intent);


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The marker position is built from the center's latitude and longitude as converted by
        // Double.valueOf.
        LatLng location = new LatLng(Double.valueOf(serviceSelection.getCenter().getLatitude()), Double.valueOf(serviceSelection.getCenter().getLongitude()));

        googleMap.addMarker(new MarkerOptions().position(location).title("Sisters"));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        // The camera first jumps to the marker, then zooms to level 15 over 2000 ms with no
        // completion callback.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);


    }
}
