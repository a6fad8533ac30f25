/*
 * Checks that MainActivity offers check-in by starting AppointmentDetailsActivity, either from the
 * device location near a booking made today or from a push message that FIRNotificationService
 * turns into a notification. Each test starts the server, signs up a guest, books Blow Dry at
 * center 1 through the tasks, and reads the intents that MainActivity starts. The allowCheckIn
 * extra carries the offer: 1 to check in, 2 after checking in, and 0 for an ordinary tap from the
 * list.
 */
package com.sydetro.sistersbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.availabletimes.AvailableTimesResponse;
import com.sydetro.sistersbl.models.availabletimes.OpenSlot;
import com.sydetro.sistersbl.models.bookings.BookingsResponse;
import com.sydetro.sistersbl.models.locationcheck.CheckGuestLocation;
import com.sydetro.sistersbl.tasks.AppointmentTask;
import com.sydetro.sistersbl.tasks.GetAvailableTimesTask;
import com.sydetro.sistersbl.tasks.GetBookingsTask;
import com.sydetro.sistersbl.ui.appointmentdetails.AppointmentDetailsActivity;
import com.sydetro.sistersbl.ui.bookings.BookingsFragment;
import com.sydetro.sistersbl.ui.locations.LocationsFragment;
import com.sydetro.sistersbl.utilities.FIRNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The check-in offer from the guest's location and from a push message. */
@RunWith(RobolectricTestRunner.class)
public class CheckInOfferTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        // The guest has to exist before booking, because bookings and listings act for the
        // signed-up guest.
        TestSupport.signUpGuest();
    }

    @Test
    public void locationNearTodaysBookingOpensIt() {
        // The server refuses times already past, so today's booking takes the last slot it still offers at
        // center 1 (open until 22:00). From 21:30 on none is left (nor is one made just as its time passes):
        // then the guest has no booking today and the offer must not come, which is asserted instead.
        String today = LocalDate.now().toString();
        // Asks for today's open Blow Dry slots at center 1; the booking below depends on at least
        // one still being offered.
        Map<String, String> params = new HashMap<>();
        params.put("serviceID", "102");
        params.put("centerID", "1");
        params.put("centerDate", today);
        List<OpenSlot> slots = TestSupport.<AvailableTimesResponse>await(cb -> GetAvailableTimesTask.getAvailableTimes(params, cb)).getOpenSlots();
        // The slot's time is trimmed with substring(11), dropping its first 11 characters so that
        // only the time of day is booked and later compared with getSelectedTime.
        String slot = slots.isEmpty() ? null : slots.get(slots.size() - 1).getTime();
        ServiceSelection booking = slot == null ? null : book(today, slot.substring(11));

        // Without fine-location permission the activity could not read the position placed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.0807);
        here.setLongitude(55.1405);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow's last known GPS fix is what MainActivity reads on setup into
        // TGCApplication.currentLocation, which the next assert checks.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(25.0807, TGCApplication.currentLocation.getLatitude(), 0);

        // With no booking today, the server is asked directly at the same coordinates: it answers
        // 0, nothing is started, and the container keeps LocationsFragment.
        if (booking == null) {
            Map<String, String> at = new HashMap<>();
            at.put("latitude", "25.0807");
            at.put("longitude", "55.1405");
            assertEquals(0, TestSupport.<CheckGuestLocation>await(cb -> AppointmentTask.checkGuestLocation(at, cb)).getAllowCheckin());
            assertNull(shadowOf(main).getNextStartedActivity());
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LocationsFragment);
            return;
        }
        // With a booking, MainActivity switches to the bookings tab and opens that booking with
        // the offer set to 1.
        Intent next = TestSupport.nextStarted(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookingsFragment);
        assertEquals(AppointmentDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(booking.getId(), ((ServiceSelection) next.getSerializableExtra("serviceSelection")).getId());
        assertEquals(1, next.getIntExtra("allowCheckIn", 0));

        // Checked in there, the next start offers the undo (2).
        TextView checkIn = TestSupport.<AppointmentDetailsActivity>launch(next).findViewById(R.id.checkInButton);
        checkIn.performClick();
        TestSupport.idleUntil(() -> "UNDO CHECK-IN".equals(checkIn.getText().toString()));
        // A new MainActivity at the same spot opens the booking again, now with 2.
        next = TestSupport.nextStarted(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(2, next.getIntExtra("allowCheckIn", 0));
    }

    @Test
    public void pushMessageOpensBookingOnce() {
        ServiceSelection booking = book(LocalDate.now().plusDays(27).toString(), "15:00");
        // A plain message first: the booking's notification still opens the booking.
        FIRNotificationService service = Robolectric.setupService(FIRNotificationService.class);
        // A message with only a title still posts its own notification, which makes the count of
        // two below.
        service.onMessageReceived(new RemoteMessage.Builder("x").addData("alertTitle", "News").build());
        service.onMessageReceived(new RemoteMessage.Builder("x")
                .addData("alertTitle", "Your appointment").addData("alertBody", "Check in when you arrive")
                .addData("selectedBooking", booking.getId()).addData("allowCheckIn", "1").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // The booking's notification is the one posted with id 1; its title and text come from
        // alertTitle and alertBody.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Your appointment", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Check in when you arrive", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent behind the notification's tap targets MainActivity and passes
        // selectedBooking and allowCheckIn as strings.
        Intent push = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), push.getComponent().getClassName());
        assertEquals(booking.getId(), push.getStringExtra("selectedBooking"));
        assertEquals("1", push.getStringExtra("allowCheckIn"));

        // A tab tapped before the bookings arrive leaves the booking to be opened once they do.
        MainActivity early = Robolectric.buildActivity(MainActivity.class, push).create().start().get();
        early.findViewById(R.id.bookingPastTab).performClick();
        assertEquals(booking.getId(), ((ServiceSelection) TestSupport.nextStarted(early).getSerializableExtra("serviceSelection")).getId());

        // A full launch from the same push opens the booking with the offer of 1.
        MainActivity main = TestSupport.launch(push);
        Intent next = TestSupport.nextStarted(main);
        assertEquals(AppointmentDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(booking.getId(), ((ServiceSelection) next.getSerializableExtra("serviceSelection")).getId());
        assertEquals(1, next.getIntExtra("allowCheckIn", 0));

        // The redirect happens once: switching tabs lists the bookings again without reopening it, and a
        // tap then opens the booking without the check-in offer.
        main.findViewById(R.id.bookingPastTab).performClick();
        main.findViewById(R.id.bookingUpcomingTab).performClick();
        // After the tabs reload the list, no further start shows that the redirect from the push
        // was used up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        RecyclerView recycler = main.findViewById(R.id.bookingsRecyclerView);
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bookingItem).performClick();
        // The default is -1 so that a missing extra fails; a plain tap now sends 0, with no
        // check-in offer.
        assertEquals(0, TestSupport.nextStarted(main).getIntExtra("allowCheckIn", -1));
    }

    /** Books Blow Dry at center 1 for the saved guest; returns it as the server lists it, or null when refused. */
    private static ServiceSelection book(String date, String time) {
        // Unlike the booking helper in the bookings test, this does not assert the reply; a
        // refused booking simply is not found below, and null is returned.
        TestSupport.book("1", "102", date, time);
        for (ServiceSelection s : TestSupport.<BookingsResponse>await(cb -> GetBookingsTask.getBookings(new HashMap<>(), cb)).getServiceSelection()) {
            if (s.getSelectedDate().equals(date) && s.getSelectedTime().equals(time)) return s;
        }
        return null;
    }
}
