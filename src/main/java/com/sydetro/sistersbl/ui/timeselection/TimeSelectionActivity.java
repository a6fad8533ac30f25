/*
 * Lets the user pick a date and an open time slot for the chosen service, then routes either to
 * add-ons or straight to order confirmation. init reads the ServiceSelection, sets up a horizontal
 * calendar and requests open slots for its start date; each date tapped in the calendar requests
 * slots again. The presenter answers with displayOpenSlots or displayNoAvailableSlots, which
 * switch between the slot list and the empty-state view. Tapping a slot stores its date and time
 * on the selection and asks the presenter for add-ons and STS; the answer, in
 * checkAvailableAddonsAndSTS, decides the next screen.
 */
package com.sydetro.sistersbl.ui.timeselection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.TGCApplication;
import com.sydetro.sistersbl.callbacks.TimeSelectionCallback;
import com.sydetro.sistersbl.libs.horizontalcalendar.HorizontalCalendar;
import com.sydetro.sistersbl.libs.horizontalcalendar.utils.HorizontalCalendarListener;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.availabletimes.OpenSlot;
import com.sydetro.sistersbl.models.servicedetails.AddOnsSTSResponse;
import com.sydetro.sistersbl.ui.FooterView;
import com.sydetro.sistersbl.ui.addons.AddonsActivity;
import com.sydetro.sistersbl.ui.orderconfirmation.OrderConfirmationActivity;
import com.sydetro.sistersbl.utilities.FIRAnalyticsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeSelectionActivity extends AppCompatActivity implements TimeSelectionContract.View, TimeSelectionCallback {

    TimeSelectionContract.Presenter mPresenter;
    RecyclerView timeSelectionRecyclerView;
    Button backButton, showNext;
    ServiceSelection serviceSelection;

    /**
     * Set in didSelectTime and read in checkAvailableAddonsAndSTS, which passes it on as
     * "selectedTimeSlot".
     */
    OpenSlot selectedOpenSlot;

    LinearLayout noAvailableSlotsView;
    HorizontalCalendar horizontalCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_time_selection);

        noAvailableSlotsView = findViewById(R.id.noAvailableSlotsView);
        backButton = findViewById(R.id.backButton);
        showNext = findViewById(R.id.showNext);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        timeSelectionRecyclerView = findViewById(R.id.timeSelectionRecyclerView);


        // Views are bound before start(), because start() calls init() at once and init sets
        // listeners and visibility on them.
        mPresenter = new TimeSelectionPresenter(this, this);
        mPresenter.start();
    }

    private ServiceSelection getServiceFromExtras(){
        Bundle bundle = getIntent().getExtras();
        return (ServiceSelection)bundle.getSerializable("serviceSelection");
    }



    ///////////////// TimeSelectionContract View Interface Methods ////////////////////


    @Override
    public void init() {
        getSupportActionBar().hide();
        FIRAnalyticsUtils.logScreen("Time Selection Page", this);

        serviceSelection = getServiceFromExtras();

        FooterView footerView = new FooterView(findViewById(R.id.footerView), serviceSelection, this);
        footerView.populateFooterView();

        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, 0);

        // By default the calendar runs from today to one month ahead.
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 1);


        // The same "yyyy-MM-dd" format is used both for parsing the bag's dates and for formatting
        // request dates, in Latin digits whatever the device's language.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // With services already in the bag, restrict the calendar to the date of the first one
        List<ServiceSelection> selections = TGCApplication.getServicesBag();
        if(selections.size() > 0) {
            try {
                // The stored date must match "yyyy-MM-dd"; if it fails to parse, the error is
                // printed and the default one-month range stays.
                Date firstSelectionDate = sdf.parse(selections.get(0).getSelectedDate());
                Calendar firstSelectionCalendar = Calendar.getInstance();
                firstSelectionCalendar.setTime(firstSelectionDate);
                startDate = firstSelectionCalendar;
                // Both ends refer to the same Calendar, so the range holds that single date and
                // this service can only be booked on the first bagged service's day.
                endDate = firstSelectionCalendar;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Five dates are visible at once, and the selected date gets the circle background.
        horizontalCalendar = new HorizontalCalendar.Builder(this, R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(5)
                .configure()
                .textColor(Color.LTGRAY, Color.WHITE)
                .selectedDateBackground(getResources().getDrawable(R.drawable.date_textview_circle_selected))
                .textSize(15f, 15f, 15f)
                .end()
                .build();


        // The first request uses the range's start date, which is today or the bagged service's
        // date; with no stylist an empty id is passed, which the presenter omits.
        mPresenter.getOpenSlots(serviceSelection.getServiceDetails().getServiceID(), serviceSelection.getCenter().getCenterID(), serviceSelection.getStylist()!=null ? serviceSelection.getStylist().getId() : "", sdf.format(startDate.getTime()));


        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                try {
                    // The empty-state view is hidden while the new date's slots are requested; the
                    // response then sets the final visibility.
                    noAvailableSlotsView.setVisibility(View.INVISIBLE);
                    mPresenter.getOpenSlots(serviceSelection.getServiceDetails().getServiceID(), serviceSelection.getCenter().getCenterID(), serviceSelection.getStylist()!=null ? serviceSelection.getStylist().getId() : "", sdf.format(date.getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void displayOpenSlots(List<OpenSlot> openSlotList) {
        timeSelectionRecyclerView.setVisibility(View.VISIBLE);
        noAvailableSlotsView.setVisibility(View.GONE);
        LinearLayoutManager timeSelectionLayoutManager = new LinearLayoutManager(this);
        timeSelectionRecyclerView.setLayoutManager(timeSelectionLayoutManager);
        timeSelectionRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is built for each response, replacing the slots shown for the previous
        // date.
        timeSelectionRecyclerView.setAdapter(new TimeSelectionSelectorAdapter(openSlotList, this, this));
    }

    @Override
    public void checkAvailableAddonsAndSTS(AddOnsSTSResponse addOnsSTS) {
        // The response's lists are stored on the service details before the check, so the next
        // screen sees them through serviceSelection.
        serviceSelection.getServiceDetails().setSts(addOnsSTS.getSts());
        serviceSelection.getServiceDetails().setAddons(addOnsSTS.getAddons());
        // Any STS or add-on option sends the user to AddonsActivity first; with neither, straight
        // to OrderConfirmationActivity. Both screens get the selection and the chosen slot under
        // the same keys.
        if(serviceSelection.getServiceDetails().getSts().size() > 0 || serviceSelection.getServiceDetails().getAddons().size() > 0) {
            Intent intent = new Intent(this, AddonsActivity.class);
            intent.putExtra("serviceSelection", serviceSelection);
            intent.putExtra("selectedTimeSlot", selectedOpenSlot);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, OrderConfirmationActivity.class);
            intent.putExtra("serviceSelection", serviceSelection);
            intent.putExtra("selectedTimeSlot", selectedOpenSlot);
            startActivity(intent);
        }
    }

    @Override
    public void displayNoAvailableSlots(final String closestAvailableDate) {
        noAvailableSlotsView.setVisibility(View.VISIBLE);
        timeSelectionRecyclerView.setVisibility(View.GONE);
        // An empty string means no next available date was returned, so the jump button is hidden.
        if(!closestAvailableDate.equals("")) {
            // With services in the bag the calendar holds only one date, so jumping to another
            // date is not offered.
            if(TGCApplication.servicesBag.size() > 0) {
                showNext.setVisibility(View.GONE);
            }
            else {
                showNext.setVisibility(View.VISIBLE);
            }
            showNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    // The next available date carries a time part, unlike the calendar's
                    // "yyyy-MM-dd" format, so it has its own pattern; a parse failure is printed
                    // and no date is selected.
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    try {
                        calendar.setTime(sf.parse(closestAvailableDate));
                        horizontalCalendar.selectDate(calendar, true);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else showNext.setVisibility(View.GONE);
    }

    //////////////// TIME SELECTION CALLBACK METHODS ///////////////////

    @Override
    public void didSelectTime(OpenSlot openSlot) {
        // getFormattedTime is split at "T": a value shaped like yyyy-MM-ddTHH:mm:ss gives
        // yyyy-MM-dd as the date and HH:mm:ss as the time, the date being in the format init
        // parses for bagged services.
        serviceSelection.setSelectedDate(openSlot.getFormattedTime().split("T")[0]);
        serviceSelection.setSelectedTime(openSlot.getFormattedTime().split("T")[1]);
        selectedOpenSlot = openSlot;
        FIRAnalyticsUtils.logEvent("Time Selected", serviceSelection.getServiceDetails().getServiceID(), openSlot.getFormattedTime(), "Time Selection");
        // The slot's raw getTime value, not the formatted one, goes to the presenter, which sends
        // it both as centerDate and as slot.
        mPresenter.getAddonsStsDetails(serviceSelection.getServiceDetails().getServiceID(), serviceSelection.getCenter().getCenterID(), serviceSelection.getStylist()!=null ? serviceSelection.getStylist().getId() : "", openSlot.getTime());


    }




}
