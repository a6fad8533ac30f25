/*
 * Shows the user's bookings in a list with Upcoming and Past tabs, and routes taps to the details,
 * cancel or new-booking screens. onCreateView creates a BookingsPresenter whose start calls back
 * into init. init wires the buttons, installs an empty adapter and asks the presenter for
 * bookings. Each result comes back through displayBookings, which caches the full booking list for
 * later tab switches. A booking ID passed in the arguments makes the first display that carries a
 * list open that booking's details once.
 */
package com.sydetro.sistersbl.ui.bookings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.MainActivity;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.TGCApplication;
import com.sydetro.sistersbl.callbacks.BookingsSelectionCallback;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.bookings.listitems.ListItem;
import com.sydetro.sistersbl.ui.appointmentdetails.AppointmentDetailsActivity;
import com.sydetro.sistersbl.ui.cancelbooking.CancelBookingActivity;
import com.sydetro.sistersbl.ui.venue.VenueSelectionActivity;
import com.sydetro.sistersbl.utilities.FIRAnalyticsUtils;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

public class BookingsFragment extends Fragment implements BookingsContract.View, BookingsSelectionCallback {
    /**
     * Holds "0" when there is no booking to open. displayBookings sets it back to "0" after one
     * attempt, whether or not a match was found.
     */
    String redirectToBookingID = "0";
    /**
     * Sent with the next details screen opened, then reset to 0 by didSelectBooking.
     */
    int allowCheckIn = 0;

    RecyclerView bookingsRecyclerView;
    LinearLayout noAppointmentsView;
    LinearLayout booknowbutton;
    /**
     * The full past-and-upcoming list from the last displayBookings; null until bookings arrive.
     * The tabs hand it back to the presenter to re-split without fetching again.
     */
    List<ServiceSelection> serviceSelections;
    Button bookingUpcomingTab;
    Button bookingPastTab;
    Button addNewButton;

    BookingsContract.Presenter mPresenter;
    BookingsRecyclerViewAdapter bookingsRecyclerViewAdapter;
    TextView titleNoAppointment;
    TextView textNoAppointment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookings, container, false);

        bookingsRecyclerView = view.findViewById(R.id.bookingsRecyclerView);
        noAppointmentsView = view.findViewById(R.id.noAppointmentsView);
        booknowbutton = view.findViewById(R.id.booknowbutton);
        bookingUpcomingTab = view.findViewById(R.id.bookingUpcomingTab);
        bookingPastTab = view.findViewById(R.id.bookingPastTab);
        titleNoAppointment = view.findViewById(R.id.titleNoAppointment);
        textNoAppointment = view.findViewById(R.id.textNoAppointment);
        addNewButton = view.findViewById(R.id.addNewButton);

        // Empties the application-wide servicesBag each time this view is built, before the
        // presenter starts.
        TGCApplication.servicesBag.clear();

        // start calls init on this fragment, so every view above must be looked up before this
        // line.
        mPresenter = new BookingsPresenter(getActivity(), this);
        mPresenter.start();

        return view;
    }

    public void redirectToAppointment() {
        System.out.println("RLF1");
    }

    @Override
    public void init() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        FIRAnalyticsUtils.logScreen("My Bookings Page", getActivity());

        booknowbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigateToLocationsTab();
            }
        });

        addNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FIRAnalyticsUtils.logEventConversion("new_booking");
                Intent i = new Intent(getActivity(), VenueSelectionActivity.class);
                i.putExtra("serviceSelection", new ServiceSelection());
                startActivity(i);
            }
        });

        bookingUpcomingTab.setSelected(true);

        bookingUpcomingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection matters beyond styling: displayBookings reads
                // bookingUpcomingTab.isSelected() to tell the adapter whether rows may be swiped
                // to cancel.
                bookingUpcomingTab.setSelected(true);
                bookingPastTab.setSelected(false);

                try {
                    // If no bookings have arrived yet, serviceSelections is null and the presenter
                    // shows this tab's empty state.
                    mPresenter.categorizeBookingsByPastOrUpcoming(serviceSelections, false);
                } catch (ParseException e) {
                    // A bad date in any booking aborts the whole re-split, so the list on screen
                    // stays as it was.
                    e.printStackTrace();
                }
            }
        });

        bookingPastTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookingPastTab.setSelected(true);
                bookingUpcomingTab.setSelected(false);

                try {
                    mPresenter.categorizeBookingsByPastOrUpcoming(serviceSelections, true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        List<ListItem> items = new LinkedList<>();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        bookingsRecyclerView.setLayoutManager(mLayoutManager);
        bookingsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        bookingsRecyclerViewAdapter = new BookingsRecyclerViewAdapter(items, this, this);
        bookingsRecyclerView.setAdapter(bookingsRecyclerViewAdapter);
        mPresenter.getBookings();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle inBundle = getArguments();
        if(inBundle != null) {
            if (inBundle.containsKey("selectedBooking")) {
                // Read after init has already requested bookings; displayBookings checks it when a
                // list arrives.
                redirectToBookingID = inBundle.getString("selectedBooking");
            }
            // allowCheckIn is read only when the bundle also carries selectedBooking.
            if (inBundle.containsKey("selectedBooking")) {
                allowCheckIn = inBundle.getInt("allowCheckIn");
            }
        }

    }

    @Override
    public void displayBookings(List<ListItem> bookings, int numberOfUpcomingAppointments, List<ServiceSelection> serviceSelections, boolean isPastActive) {
        // Cached before the empty check, so tab switches re-split the latest list even when this
        // tab shows nothing.
        this.serviceSelections = serviceSelections;

        // The empty branch leaves the adapter and the UPCOMING label untouched, so both keep their
        // last values while hidden.
        if(bookings.size()==0) {
            noAppointmentsView.setVisibility(View.VISIBLE);
            bookingsRecyclerView.setVisibility(View.GONE);
            if (isPastActive) {
                titleNoAppointment.setText("No past appointments");
                textNoAppointment.setText("");
            } else {
                titleNoAppointment.setText("No upcoming appointments");
                textNoAppointment.setText("It seems you don't have any upcoming appointments. Want to have one?");
            }
        } else {
            noAppointmentsView.setVisibility(View.GONE);
            bookingsRecyclerView.setVisibility(View.VISIBLE);

            // The count covers upcoming bookings whichever tab is active. For example, 1 past and
            // 2 upcoming bookings give UPCOMING (2) on both tabs.
            bookingUpcomingTab.setText("UPCOMING ("+numberOfUpcomingAppointments+")");
            bookingsRecyclerViewAdapter.updateBookings(bookings, bookingUpcomingTab.isSelected());
        }

        // Without a list, as when a tab is tapped before the bookings arrive, the redirect waits.
        if(!redirectToBookingID.equals("0") && serviceSelections != null) {
            for(ServiceSelection res: serviceSelections) {
                // Every booking with a matching ID is opened. Only the first one gets the passed
                // allowCheckIn, since didSelectBooking resets it.
                if(res.getId().equals(redirectToBookingID)) {
                    didSelectBooking(res);
                }
            }
            redirectToBookingID="0";
        }
    }

    @Override
    public void didSelectBooking(ServiceSelection serviceSelection) {
        Intent i = new Intent(getActivity(), AppointmentDetailsActivity.class);
        i.putExtra("serviceSelection", serviceSelection);
        i.putExtra("allowCheckIn", allowCheckIn);
        startActivity(i);
        // Check-in permission applies to one opening only, so later taps open details without it.
        allowCheckIn = 0;
    }

    @Override
    public void cancelBooking(ServiceSelection serviceSelection) {
        Intent i = new Intent(getActivity(), CancelBookingActivity.class);
        i.putExtra("serviceSelection", serviceSelection);
        startActivity(i);
    }
}
