/*
 * Drives the Bookings tab through MainActivity under Robolectric and checks the presenter's
 * past/upcoming split directly. bookingsTab signs up a guest, checks the empty states, books two
 * days, then walks the list: headers, row text, the details and cancel intents from tap and swipe,
 * and the add-new intent. splitsPastAndUpcomingByDay shifts the default time zone, feeds
 * hand-built selections to BookingsPresenter through a recording view, then loads the past items
 * into a bare adapter to show that past rows do not swipe. The zone is saved per test instance and
 * restored after each test.
 */
package com.sydetro.sistersbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sydetro.sistersbl.callbacks.BookingsSelectionCallback;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.bookings.BookingsResponse;
import com.sydetro.sistersbl.models.bookings.listitems.DataItem;
import com.sydetro.sistersbl.models.bookings.listitems.HeaderItem;
import com.sydetro.sistersbl.models.bookings.listitems.ListItem;
import com.sydetro.sistersbl.tasks.GetBookingsTask;
import com.sydetro.sistersbl.ui.appointmentdetails.AppointmentDetailsActivity;
import com.sydetro.sistersbl.ui.bookings.BookingsContract;
import com.sydetro.sistersbl.ui.bookings.BookingsFragment;
import com.sydetro.sistersbl.ui.bookings.BookingsPresenter;
import com.sydetro.sistersbl.ui.bookings.BookingsRecyclerViewAdapter;
import com.sydetro.sistersbl.ui.cancelbooking.CancelBookingActivity;
import com.sydetro.sistersbl.ui.locations.LocationsFragment;
import com.sydetro.sistersbl.ui.venue.VenueSelectionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/** The Bookings tab; the past/upcoming split it rests on. */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest {

    /**
     * JUnit builds a new instance for each test, so this holds the default zone from before
     * splitsPastAndUpcomingByDay shifts it; restoreZone sets it back so the shift does not reach
     * later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void bookingsTab() {
        TestSupport.signUpGuest();
        // The redirectTo extra makes setup put BookingsFragment in the container, which the next
        // line asserts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("redirectTo", "Bookings")).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookingsFragment);
        // text returns null until the fragment's views exist, so idleUntil keeps polling until the
        // empty-state title shows, that is, until the guest's empty booking list has loaded.
        TestSupport.idleUntil(() -> "No upcoming appointments".equals(text(main, R.id.titleNoAppointment)));
        assertEquals("It seems you don't have any upcoming appointments. Want to have one?", text(main, R.id.textNoAppointment));
        main.findViewById(R.id.bookingPastTab).performClick();
        // The tab switch updates the empty state at once, with no wait, because the list has
        // already loaded.
        assertEquals("No past appointments", text(main, R.id.titleNoAppointment));

        main.findViewById(R.id.booknowbutton).performClick();
        TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LocationsFragment);

        // Two bookings on two days (center 1 is open at 15:00 every day): the tab lists them under their dates.
        LocalDate first = LocalDate.now().plusDays(21);
        // Only the first booking is kept, for its id and stylist name; the next-day one just has
        // to exist so a second date header appears.
        ServiceSelection booking = book(first.toString(), "15:00");
        assertNotNull(book(first.plusDays(1).toString(), "15:00"));
        main.findViewById(R.id.bookingsTab).performClick();
        // The upcoming tab label carries the count; waiting for 2 makes sure both bookings are
        // listed before the recycler is read.
        TestSupport.idleUntil(() -> "UPCOMING (2)".equals(text(main, R.id.bookingUpcomingTab)));
        RecyclerView recycler = main.findViewById(R.id.bookingsRecyclerView);
        // Idling lets the RecyclerView lay out, so findViewHolderForAdapterPosition returns
        // holders instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        // Two dates with one booking each give header, row, header, row: 4 items, with the first
        // booking's row at position 1.
        assertEquals(4, recycler.getAdapter().getItemCount());
        assertEquals(header(first), ((TextView) recycler.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        View row = recycler.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("15:00", text(row, R.id.bookingHour));
        assertEquals("Blow Dry", text(row, R.id.bookingName));
        assertEquals("AED 100", text(row, R.id.bookingPrice));
        // The therapist line joins the service duration in minutes with the stylist's name in
        // upper case.
        assertEquals("30 MIN WITH " + booking.getStylist().getFullName().toUpperCase(), text(row, R.id.bookingTherapist));
        assertEquals("Sisters Beauty Lounge Dubai Marina, Marina Walk, Dubai Marina, Dubai", text(row, R.id.bookingLocation));

        main.findViewById(R.id.bookingPastTab).performClick();
        assertEquals("No past appointments", text(main, R.id.titleNoAppointment));
        // With nothing past, the list is hidden and only the empty state shows.
        assertEquals(View.GONE, recycler.getVisibility());
        main.findViewById(R.id.bookingUpcomingTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, recycler.getVisibility());
        // The row is looked up again because switching tabs rebinds the list, so the earlier view
        // may no longer be at position 1.
        row = recycler.findViewHolderForAdapterPosition(1).itemView;

        row.findViewById(R.id.bookingItem).performClick();
        Intent details = TestSupport.nextStarted(main);
        assertEquals(AppointmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(booking.getId(), ((ServiceSelection) details.getSerializableExtra("serviceSelection")).getId());
        // The default is -1 so that a missing extra fails; a tap from the list sends 0.
        assertEquals(0, details.getIntExtra("allowCheckIn", -1));

        // Dragging the row to the left uncovers the trash, which opens the cancel screen.
        float open = swipeLeft(row);
        // The surface (child 1) comes to rest at minus the width of child 0, the layer behind it,
        // not at the full drag distance.
        assertTrue(open < 0);
        assertEquals(-((ViewGroup) row).getChildAt(0).getWidth(), open, 0);
        row.findViewById(R.id.trash).performClick();
        Intent cancel = TestSupport.nextStarted(main);
        assertEquals(CancelBookingActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals(booking.getId(), ((ServiceSelection) cancel.getSerializableExtra("serviceSelection")).getId());

        // "ADD NEW" logs a conversion through the app's analytics instance (the tab logged its screen
        // there too) and starts a new booking.
        assertNotNull(TGCApplication.getmFirebaseAnalytics());
        // The add-new button starts VenueSelectionActivity with a fresh selection extra.
        main.findViewById(R.id.addNewButton).performClick();
        Intent venue = TestSupport.nextStarted(main);
        assertEquals(VenueSelectionActivity.class.getName(), venue.getComponent().getClassName());
        assertNotNull(venue.getSerializableExtra("serviceSelection"));
    }

    @Test
    public void splitsPastAndUpcomingByDay() throws Exception {
        // In a zone where it is about noon, today has bookings on both sides of the cutoff.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalDateTime.now(ZoneOffset.UTC).getHour())));
        // LocalDate.now and LocalDateTime.now read the shifted zone. With UTC at 20:xx the offset
        // is 12-20 = -8, so local time is 12:xx, and both soon (+10 min) and the hour after it
        // stay on today.
        LocalDate past = LocalDate.now().minusDays(2);
        LocalDate future = LocalDate.now().plusDays(3);
        LocalDateTime soon = LocalDateTime.now().plusMinutes(10);
        List<ServiceSelection> list = new ArrayList<>();
        list.add(selection(past.toString(), "10:00"));
        list.add(selection(past.toString(), "11:00"));
        // soon is 10 minutes ahead, inside the 15-minute cutoff, so it counts as past; the next
        // entry, one hour later, counts as upcoming. Near noon, getHour()+1 cannot pass 23.
        list.add(selection(soon.toLocalDate().toString(), String.format("%02d:%02d", soon.getHour(), soon.getMinute())));
        list.add(selection(soon.toLocalDate().toString(), String.format("%02d:%02d", soon.getHour() + 1, soon.getMinute())));
        list.add(selection(future.toString(), "10:00"));
        list.add(selection(future.toString(), "12:00"));
        // Kept as stored in the selections so the expected strings use exactly the same
        // formatting.
        String soonTime = list.get(2).getSelectedTime();
        String laterTime = list.get(3).getSelectedTime();

        List<List<ListItem>> shown = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        // The recording view appends every displayBookings call, so shown.get(n) and counts.get(n)
        // belong to the n-th categorize call.
        BookingsPresenter presenter = new BookingsPresenter(RuntimeEnvironment.getApplication(), new BookingsContract.View() {
            @Override
            public void init() {
            }

            @Override
            public void displayBookings(List<ListItem> items, int upcoming, List<ServiceSelection> selections, boolean past) {
                shown.add(items);
                counts.add(upcoming);
            }
        });
        // Rows and headers compare with now + 15 minutes: a booking starting within 15 minutes is listed,
        // under its date header, on the past tab; a later one that day has the header on the upcoming tab.
        presenter.categorizeBookingsByPastOrUpcoming(list, false);
        // Upcoming list: today's header with only the later time, then the future date; past dates
        // and the soon booking are left out.
        assertEquals(header(soon.toLocalDate()) + "|" + laterTime + "|" + header(future) + "|10:00|12:00", render(shown.get(0)));
        presenter.categorizeBookingsByPastOrUpcoming(list, true);
        assertEquals(header(past) + "|10:00|11:00|" + header(soon.toLocalDate()) + "|" + soonTime, render(shown.get(1)));
        // Both calls report 3 upcoming (the later booking plus the two future ones), whichever tab
        // is being built.
        assertEquals(Collections.nCopies(2, 3), counts);
        // A null list still calls displayBookings, with an empty item list, as the third recorded
        // entry.
        presenter.categorizeBookingsByPastOrUpcoming(null, false);
        assertTrue(shown.get(2).isEmpty());

        // Past rows do not swipe: a drag leaves the trash covered.
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<ServiceSelection> cancelled = new ArrayList<>();
        BookingsRecyclerViewAdapter adapter = new BookingsRecyclerViewAdapter(new ArrayList<>(), null, new BookingsSelectionCallback() {
            @Override
            public void didSelectBooking(ServiceSelection serviceSelection) {
            }

            @Override
            public void cancelBooking(ServiceSelection serviceSelection) {
                cancelled.add(serviceSelection);
            }
        });
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        // Loads the past-tab items recorded above: past header, 10:00, 11:00, today's header,
        // soon.
        adapter.updateBookings(shown.get(1), false);
        shadowOf(Looper.getMainLooper()).idle();
        View row = recycler.findViewHolderForAdapterPosition(1).itemView;
        // swipeLeft derives its coordinates from the width, so a zero width would make no drag at
        // all.
        assertTrue(row.getWidth() > 0);
        assertEquals(0, swipeLeft(row), 0);
        // performClick returns false when the trash has no click listener, and the cancel callback
        // is never reached.
        assertFalse(row.findViewById(R.id.trash).performClick());
        assertTrue(cancelled.isEmpty());
    }

    /** Drags the row's surface from its right edge to its left edge; returns where the surface rests. */
    private static float swipeLeft(View row) {
        // All events share this down time. With a width of 1000, the finger starts at 995, each of
        // the 10 moves steps 100 left, ending at -5, and it lifts at 5.
        long time = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, row.getWidth() - 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, row.getWidth() - 5 - i * row.getWidth() / 10f, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 5, y, 0));
        // Idling 500 ms lets any settle animation finish before the surface's translation is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ((ViewGroup) row).getChildAt(1).getTranslationX();
    }

    /** Books Blow Dry at center 1 for the saved guest and returns the booking as the server lists it. */
    private static ServiceSelection book(String date, String time) {
        // The booking must succeed here; the id used later is then found by listing the guest's
        // bookings.
        assertEquals("success", TestSupport.book("1", "102", date, time).getResponse());
        for (ServiceSelection s : TestSupport.<BookingsResponse>await(cb -> GetBookingsTask.getBookings(new HashMap<>(), cb)).getServiceSelection()) {
            // A match needs both date and time; if none matches, the method returns null, which
            // callers assert against.
            if (s.getSelectedDate().equals(date) && s.getSelectedTime().equals(time)) return s;
        }
        return null;
    }

    private static ServiceSelection selection(String date, String time) {
        // Gson's fromJson parses leniently, so the single-quoted JSON is accepted; only the fields
        // the list shows are filled in.
        return new Gson().fromJson("{'selectedDate':'" + date + "','selectedTime':'" + time + "','center':{'name':'C','address':'A'},"
                + "'serviceDetails':{'name':'Blow Dry','price':'100','currency':'AED','duration':'30'}}", ServiceSelection.class);
    }

    private static String header(LocalDate date) {
        // java.sql.Date.valueOf gives local midnight of the date, which is formatted in the
        // default locale the way the list's date headers are expected to read.
        return new SimpleDateFormat("EEEE, MMM dd yyyy").format(java.sql.Date.valueOf(date));
    }

    private static String render(List<ListItem> items) {
        List<String> parts = new ArrayList<>();
        for (ListItem item : items) {
            // Headers render as their date text and data rows as their selected time, so one
            // string shows both order and grouping.
            parts.add(item instanceof HeaderItem ? ((HeaderItem) item).getDate() : ((DataItem) item).getServiceSelection().getSelectedTime());
        }
        return String.join("|", parts);
    }

    /** The view's text, or null while the fragment holding it is not attached yet. */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static String text(View view, int id) {
        // Unlike the activity overload, this has no null check; it is used only on rows that are
        // already bound.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
