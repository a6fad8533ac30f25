/*
 * Robolectric tests that book appointments against the test server, then drive the appointment
 * details and cancel screens. Before each test the server is started and a guest is signed up.
 * book then books Blow Dry at center 1 and finds the booking again in the guest's list by date and
 * time. Screens are opened with that ServiceSelection as the serviceSelection extra. The details
 * test checks the calendar insert, the map and call intents, the opening hours and the check-in
 * toggle. The others cover a refused cancel, an accepted cancel, and how allowCheckIn sets the
 * check-in button.
 */
package com.sydetro.sistersbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.bookings.BookingsResponse;
import com.sydetro.sistersbl.models.therapist.Therapist;
import com.sydetro.sistersbl.tasks.GetBookingsTask;
import com.sydetro.sistersbl.ui.appointmentdetails.AppointmentDetailsActivity;
import com.sydetro.sistersbl.ui.bookings.BookingsFragment;
import com.sydetro.sistersbl.ui.cancelbooking.CancelBookingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.List;

/** One appointment's details screen and cancelling it; the check-in states. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    @Before
    public void setUp() {
        // Every test books as the guest saved here.
        TestSupport.startServer();
        TestSupport.signUpGuest();
    }

    @Test
    public void detailsScreen() throws Exception {
        // 12:30, a Sunday: the calendar must not take it for 00:30
        String date = LocalDate.now().plusDays(24).with(TemporalAdjusters.next(DayOfWeek.SUNDAY)).toString();
        // plusDays(24) then next(SUNDAY) moves to the first Sunday strictly after, so the date
        // falls 25 to 31 days ahead. That keeps it apart from the 25- and 26-day bookings in the
        // other tests.
        ServiceSelection booking = book(date, "12:30");
        // Calendar and call permissions are granted before the screen opens, so the calendar
        // switch and the phone button act directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.CALL_PHONE);
        AppointmentDetailsActivity details = open(booking, 1);

        assertEquals("Sisters Beauty Lounge Dubai Marina", text(details, R.id.venueName));
        assertEquals("Marina Walk, Dubai Marina, Dubai", text(details, R.id.venueLocation));
        assertEquals(date, text(details, R.id.appointmentDate));
        assertEquals("12:30", text(details, R.id.appointmentTime));
        assertEquals("Blow Dry", text(details, R.id.bookingName));
        assertEquals("AED 100", text(details, R.id.bookingPrice));
        // The stylist's name comes from the server's booking, so it is read back from it rather
        // than written into the test.
        assertEquals("30 MIN WITH " + booking.getStylist().getFullName().toUpperCase(), text(details, R.id.bookingTherapist));
        assertEquals(View.VISIBLE, details.findViewById(R.id.appointmentReminderView).getVisibility());

        // The calendar switch writes the appointment into the calendar provider.
        details.findViewById(R.id.addToCalendarSwitch).performClick();
        // Robolectric records each insert on the shadow resolver, and one insert means a single
        // event per switch click.
        List<?> inserts = shadowOf(details.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        ContentValues event = ((org.robolectric.shadows.ShadowContentResolver.InsertStatement) inserts.get(0)).getContentValues();
        assertEquals("Blow Dry", event.getAsString(CalendarContract.Events.TITLE));
        // Parsed with HH in the default time zone, the expected start is local midnight of that
        // date plus 12.5 hours.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date + " 12:30").getTime(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        // 30 * 60000 ms is the booked service's 30 minutes, the same duration the screen shows as
        // 30 MIN.
        assertEquals(30 * 60000L, event.getAsLong(CalendarContract.Events.DTEND) - event.getAsLong(CalendarContract.Events.DTSTART));

        details.findViewById(R.id.locationButton).performClick();
        // getNextStartedActivity takes the intent off the queue, so each click's intent is read
        // right after its click.
        Intent maps = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("http://maps.google.com/maps?daddr=25.0805,55.1403", maps.getDataString());
        details.findViewById(R.id.phoneButton).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+97144500101", call.getDataString());

        details.findViewById(R.id.openingHoursButton).performClick();
        // Days and times are two columns matched line by line: the first line of each belongs to
        // one opening-hours row.
        assertEquals("Sat - Thu\nFri", text(details, R.id.openingDays));
        assertEquals("10:00 - 22:00\n14:00 - 22:00", text(details, R.id.openingTimes));

        details.findViewById(R.id.cancelAppointmentButton).performClick();
        Intent cancel = TestSupport.nextStarted(details);
        assertEquals(CancelBookingActivity.class.getName(), cancel.getComponent().getClassName());
        // The cancel screen receives the booking itself, and it is matched by ID.
        assertEquals(booking.getId(), ((ServiceSelection) cancel.getSerializableExtra("serviceSelection")).getId());

        // Opened with allowCheckIn 1: check-in, then undo, each confirmed by the server.
        TextView checkIn = details.findViewById(R.id.checkInButton);
        assertEquals(View.VISIBLE, details.findViewById(R.id.checkInButtonView).getVisibility());
        assertEquals("CHECK-IN", checkIn.getText().toString());
        checkIn.performClick();
        // Each click waits for the server, so the test idles until the label flips instead of
        // checking at once.
        TestSupport.idleUntil(() -> "UNDO CHECK-IN".equals(checkIn.getText().toString()));
        checkIn.performClick();
        TestSupport.idleUntil(() -> "CHECK-IN".equals(checkIn.getText().toString()));
    }

    @Test
    public void cancelBooking() {
        // This booking is 25 days ahead at 15:00, apart from the other tests' dates.
        ServiceSelection booking = book(LocalDate.now().plusDays(25).toString(), "15:00");
        String bookingID = booking.getId();
        // A booking the server does not know: its refusal reaches returnError and the screen stays. Its stylist
        // has no name, which the screen shows as the duration alone.
        booking.setId("0");
        booking.setStylist(new Gson().fromJson("{\"id\": \"11\"}", Therapist.class));
        // The refused screen is launched with ID "0" and the nameless stylist.
        CancelBookingActivity refused = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), CancelBookingActivity.class).putExtra("serviceSelection", booking));
        assertEquals("30 MIN", text(refused, R.id.footerDurationAndSpecialist));
        refused.findViewById(R.id.cancelBookingButton).performClick();
        // A refusal starts nothing that could be awaited, so the test idles for at least 500 ms
        // and then checks that no activity was started.
        long clicked = System.currentTimeMillis();
        TestSupport.idleUntil(() -> System.currentTimeMillis() - clicked > 500);
        assertNull(shadowOf(refused).getNextStartedActivity());

        // The real ID is restored for a second screen, and the nameless stylist is kept.
        booking.setId(bookingID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelBookingActivity.class).putExtra("serviceSelection", booking);
        CancelBookingActivity cancel = TestSupport.launch(intent);
        cancel.findViewById(R.id.checkbox1).performClick();
        cancel.findViewById(R.id.checkbox3).performClick();
        // Two reasons are ticked before cancelling, and the assertion shows that one click leaves
        // a box checked.
        assertTrue(((CheckBox) cancel.findViewById(R.id.checkbox3)).isChecked());
        cancel.findViewById(R.id.cancelBookingButton).performClick();

        // A successful cancel opens the main screen with redirectTo set to Bookings.
        Intent next = TestSupport.nextStarted(cancel);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bookings", next.getStringExtra("redirectTo"));
        // The server's list for this guest is empty afterwards. The refused attempt with ID "0"
        // left the booking in place, and this cancel removed it.
        assertTrue(TestSupport.<BookingsResponse>await(cb -> GetBookingsTask.getBookings(new HashMap<>(), cb)).getServiceSelection().isEmpty());

        // Launching that intent checks that MainActivity shows BookingsFragment, which then loads
        // the empty list.
        MainActivity main = TestSupport.launch(next);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookingsFragment);
        TestSupport.idleUntil(() -> "No upcoming appointments".equals(text(main, R.id.titleNoAppointment)));
    }

    @Test
    public void checkInButtonFollowsTheOffer() {
        // This booking is 26 days ahead.
        ServiceSelection booking = book(LocalDate.now().plusDays(26).toString(), "15:00");
        // Its stylist with no name shows as the duration alone.
        booking.setStylist(new Gson().fromJson("{\"id\": \"11\"}", Therapist.class));
        // With 0 no extra is put, and the check-in area is hidden.
        AppointmentDetailsActivity noOffer = open(booking, 0);
        assertEquals(View.GONE, noOffer.findViewById(R.id.checkInButtonView).getVisibility());
        assertEquals("30 MIN", text(noOffer, R.id.bookingTherapist));

        // Already checked in (2): the button offers undo, which the server confirms.
        TextView checkIn = open(booking, 2).findViewById(R.id.checkInButton);
        assertEquals("UNDO CHECK-IN", checkIn.getText().toString());
        checkIn.performClick();
        TestSupport.idleUntil(() -> "CHECK-IN".equals(checkIn.getText().toString()));
    }

    /**
     * A value of 0 is left out of the intent entirely, so the screen sees an absent extra. 1 and 2
     * are put as ints.
     */
    private static AppointmentDetailsActivity open(ServiceSelection booking, int allowCheckIn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentDetailsActivity.class).putExtra("serviceSelection", booking);
        if (allowCheckIn != 0) intent.putExtra("allowCheckIn", allowCheckIn);
        return TestSupport.launch(intent);
    }

    /** Books Blow Dry at center 1 for the saved guest and returns the booking as the server lists it. */
    private static ServiceSelection book(String date, String time) {
        // Center "1" and service "102" make the booking. Any answer other than "success" fails the
        // test here.
        assertEquals("success", TestSupport.book("1", "102", date, time).getResponse());
        // The booking is read back rather than built, so it carries the server's ID and stylist.
        // The first booking matching both date and time is returned.
        for (ServiceSelection s : TestSupport.<BookingsResponse>await(cb -> GetBookingsTask.getBookings(new HashMap<>(), cb)).getServiceSelection()) {
            if (s.getSelectedDate().equals(date) && s.getSelectedTime().equals(time)) return s;
        }
        // Callers then fail on the null.
        return null;
    }

    /** The view's text, or null while the fragment holding it is not attached yet. */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
