/*
 * Tests the add-on screen and the order confirmation screen in Robolectric, each started with the
 * intent the time screen would send. afterSlot asks the server for the open slots of a service,
 * center and day, picks the one at the wanted time and packs it with a ServiceSelection built by
 * BookingFlowTest. Tests may change that selection's add-ons and same-time services before launch.
 * The confirmation screen's bag, held in the static TGCApplication.servicesBag, gives the shown
 * rows and totals. Booking from it is checked on the server through GetBookingsTask and in the
 * calendar inserts Robolectric records.
 */
package com.sydetro.sistersbl;

import static com.sydetro.sistersbl.BookingFlowTest.row;
import static com.sydetro.sistersbl.BookingFlowTest.rows;
import static com.sydetro.sistersbl.BookingFlowTest.selectionOf;
import static com.sydetro.sistersbl.BookingFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.availabletimes.AvailableTimesResponse;
import com.sydetro.sistersbl.models.availabletimes.OpenSlot;
import com.sydetro.sistersbl.models.bookings.BookingsResponse;
import com.sydetro.sistersbl.models.servicedetails.ServiceDetail;
import com.sydetro.sistersbl.models.servicedetails.Sts;
import com.sydetro.sistersbl.models.therapist.Therapist;
import com.sydetro.sistersbl.models.therapist.TherapistResponse;
import com.sydetro.sistersbl.tasks.GetAvailableTimesTask;
import com.sydetro.sistersbl.tasks.GetBookingsTask;
import com.sydetro.sistersbl.tasks.GetTherapistsTask;
import com.sydetro.sistersbl.ui.addons.AddonsActivity;
import com.sydetro.sistersbl.ui.locationservices.LocationServicesActivity;
import com.sydetro.sistersbl.ui.orderconfirmation.OrderConfirmationActivity;
import com.sydetro.sistersbl.ui.therapist.TherapistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Add-ons and same-time services, then the confirmation: prices, changes, saving, refusal. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * The application context used to build intents in afterSlot and to grant calendar
     * permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void addonsPickAddonAndSameTimeStylistThenContinue() {
        LocalDate day = openDay(51);
        // Center 1, service 101, at 17:00 on that day; this service offers both add-ons and
        // same-time services.
        AddonsActivity screen = TestSupport.launch(afterSlot(AddonsActivity.class, "1", "101", day, "17:00"));
        RecyclerView list = screen.findViewById(R.id.addonsRecyclerView);
        // Rows 0 and 3 are section headers, so the add-ons sit at rows 1 and 2 and the same-time
        // services at rows 4 and 5.
        assertEquals(Arrays.asList("Add-ons", "Deep Conditioning AED 60", "Scalp Massage AED 40",
                "Same Time Services", "Classic Manicure", "Express Facial"), rows(list, 6));

        // Tapping a row selects it: row 1 selects Deep Conditioning and row 4 the manicure, which
        // then offers a stylist choice.
        row(list, 1).performClick();
        row(list, 4).performClick();
        assertEquals("Classic Manicure with any stylist", text(row(list, 4)));
        row(list, 4).findViewById(R.id.selectTherapistButton).performClick();
        // The stylist list is added to the screen only after the button tap is handled, so the
        // test idles until it exists.
        TestSupport.idleUntil(() -> screen.findViewById(R.id.therapistRecyclerView) != null);
        RecyclerView stylists = screen.findViewById(R.id.therapistRecyclerView);
        // Row 0 keeps no preferred stylist; each stylist row shows that stylist's own price.
        assertEquals(Arrays.asList("No preference", "Maria Santos AED 90", "Nadia Karim AED 110"), rows(stylists, 3));
        // Nadia's price for the manicure, 110, is the one charged and shown.
        row(stylists, 2).performClick();
        // Picking a stylist closes the list, and the manicure row then shows the stylist's name
        // and price.
        assertNull(screen.findViewById(R.id.therapistRecyclerView));
        assertEquals("Classic Manicure Nadia Karim +AED 110", text(row(list, 4)));

        screen.findViewById(R.id.continueButton).performClick();
        Intent next = TestSupport.nextStarted(screen);
        assertEquals(OrderConfirmationActivity.class.getName(), next.getComponent().getClassName());
        // The chosen items come through as selected flags on the add-on and same-time lists, in
        // the order the screen showed them.
        ServiceDetail chosen = selectionOf(next).getServiceDetails();
        assertTrue(chosen.getAddons().get(0).isSelected());
        assertFalse(chosen.getAddons().get(1).isSelected());
        assertTrue(chosen.getSts().get(0).isSelected());
        // 13 is the id of the stylist tapped at row 2, Nadia Karim.
        assertEquals("13", chosen.getSts().get(0).getSelectedStylist().getId());
        assertFalse(chosen.getSts().get(1).isSelected());
        // The tapped slot is passed on unchanged, its time in the form date T time.
        assertEquals(day + "T17:00", ((OpenSlot) next.getSerializableExtra("selectedTimeSlot")).getTime());
    }

    @Test
    public void addonRowsWithOnlyAddonsOrOnlySameTimeServices() {
        LocalDate day = openDay(51);
        // Service 102 has one add-on and no same-time services, so only the add-on section is
        // drawn.
        AddonsActivity addonsOnly = TestSupport.launch(afterSlot(AddonsActivity.class, "1", "102", day, "17:00"));
        assertEquals(Arrays.asList("Add-ons", "Curls AED 30"), rows(addonsOnly.findViewById(R.id.addonsRecyclerView), 2));

        Intent intent = afterSlot(AddonsActivity.class, "1", "101", day, "17:00");
        // Removing the add-ons before launch leaves only the same-time section, so its header is
        // row 0 and Express Facial is row 2.
        selectionOf(intent).getServiceDetails().getAddons().clear();
        AddonsActivity stsOnly = TestSupport.launch(intent);
        RecyclerView list = stsOnly.findViewById(R.id.addonsRecyclerView);
        assertEquals(Arrays.asList("Same Time Services", "Classic Manicure", "Express Facial"), rows(list, 3));
        row(list, 2).performClick();
        assertEquals(Arrays.asList("Same Time Services", "Classic Manicure", "Express Facial with any stylist"), rows(list, 3));
    }

    @Test
    public void confirmationPricesBagAndRepricesAfterDelete() {
        LocalDate day = openDay(51);
        // Built for the confirmation screen directly, with the picks the add-on screen would make
        // set on the selection below.
        Intent intent = afterSlot(OrderConfirmationActivity.class, "1", "101", day, "17:00");
        ServiceDetail details = selectionOf(intent).getServiceDetails();
        details.getAddons().get(0).setSelected(true);
        Sts manicure = details.getSts().get(0);
        // The manicure's stylist is fetched by id 13 from the server's list for service 201 at
        // center 1.
        manicure.setSelected(true);
        // Nadia's price for the manicure, 110, replaces its own 90
        manicure.setSelectedStylist(stylist("1", "201", "13"));
        OrderConfirmationActivity screen = TestSupport.launch(intent);

        RecyclerView bag = screen.findViewById(R.id.serviceBagRecyclerView);
        // The rows sum to 150 + 60 + 110 = 320; the subtotal is 320 / 1.05 = 304.76, shown with
        // one decimal as 304.8, and the last row is the add-another button.
        assertEquals(Arrays.asList("Women's Haircut 45 MIN " + day + " 17:00 AED 150",
                "Deep Conditioning (Add-on) 15 MIN AED 60", "Classic Manicure (Same Time) 30 MIN AED 110",
                "ADD ANOTHER SERVICE"), rows(bag, 4));
        // 150 + 60 + 110 = 320 with 5% tax inside: 320 - 320 / 1.05 = 15.24
        assertTotals(screen, "AED 304.8", "AED 15.2", "AED 320.0");

        row(bag, 3).findViewById(R.id.addMoreServices).performClick();
        Intent more = TestSupport.nextStarted(screen);
        assertEquals(LocationServicesActivity.class.getName(), more.getComponent().getClassName());
        // The started service screen gets isAddingAnotherService true and the same center as the
        // order.
        assertTrue(more.getBooleanExtra("isAddingAnotherService", false));
        assertEquals("1", selectionOf(more).getCenter().getCenterID());
        // The added service's stylist screen sums up only that service, without the earlier stylist or time.
        LocationServicesActivity center = TestSupport.launch(more);
        RecyclerView services = center.findViewById(R.id.servicesRecyclerView);
        // These two taps pick Blow Dry, the service the stylist footer then names.
        row(services, 0).performClick();
        row(services, 2).performClick();
        TherapistActivity stylists = TestSupport.launch(TestSupport.nextStarted(center));
        assertEquals("Blow Dry", text(stylists.findViewById(R.id.footerServiceName)));
        assertEquals(View.GONE, stylists.findViewById(R.id.footerDurationAndSpecialist).getVisibility());
        assertEquals(View.GONE, stylists.findViewById(R.id.footerDateTime).getVisibility());

        // The confirmation screen stays alive while the other screens run, so its bag can still be
        // changed; row 1 is the Deep Conditioning add-on.
        row(bag, 1).findViewById(R.id.cancelButton).performClick();
        // Removing the add-on leaves 150 + 110 = 260, a subtotal of 260 / 1.05 = 247.62, shown as
        // 247.6.
        assertEquals(Arrays.asList("Women's Haircut 45 MIN " + day + " 17:00 AED 150",
                "Classic Manicure (Same Time) 30 MIN AED 110", "ADD ANOTHER SERVICE"), rows(bag, 3));
        // 260 - 260 / 1.05 = 12.38
        assertTotals(screen, "AED 247.6", "AED 12.4", "AED 260.0");
    }

    @Test
    public void recreatedOrLeftByBackConfirmationKeepsTheBag() {
        Intent intent = afterSlot(OrderConfirmationActivity.class, "1", "102", openDay(51), "17:00");
        // A controller, unlike a plain get(), lets the test recreate the activity and press back
        // on it.
        ActivityController<OrderConfirmationActivity> controller = Robolectric.buildActivity(OrderConfirmationActivity.class, intent).setup();
        // Recreated, as on rotation, the screen holds the service once.
        controller.recreate();
        // servicesBag is static on TGCApplication, so it outlives the recreated activity; one
        // entry shows the service was not added again.
        assertEquals(1, TGCApplication.servicesBag.size());
        // Service 102 alone costs AED 100.
        assertEquals("AED 100.0", text(controller.get().findViewById(R.id.total)));
        // The system back takes the service out, as the screen's own back button does.
        controller.get().onBackPressed();
        assertTrue(TGCApplication.servicesBag.isEmpty());
    }

    @Test
    public void confirmSavesBookingAndAddsItToCalendar() {
        TestSupport.signUpGuest();
        // 53 days ahead at 18:30, a slot the server must offer, or afterSlot finds no slot.
        LocalDate day = LocalDate.now().plusDays(53);
        OrderConfirmationActivity screen = TestSupport.launch(afterSlot(OrderConfirmationActivity.class, "1", "101", day, "18:30"));
        assertEquals("AED 150.0", text(screen.findViewById(R.id.total)));

        screen.findViewById(R.id.confirmBookingButton).performClick();
        // The add-to-calendar view appears only once the booking is confirmed, so it marks the end
        // of the request.
        TestSupport.idleUntil(() -> screen.findViewById(R.id.addtocalendar) != null);
        // Read back from the server with empty parameters; exactly one booking, the one just made,
        // must exist.
        BookingsResponse saved = TestSupport.await(cb -> GetBookingsTask.getBookings(new HashMap<>(), cb));
        assertEquals(1, saved.getServiceSelection().size());
        ServiceSelection booking = saved.getServiceSelection().get(0);
        assertEquals("101", booking.getServiceDetails().getServiceID());
        assertEquals(day + " 18:30", booking.getSelectedDate() + " " + booking.getSelectedTime());
        // A successful booking clears the bag.
        assertTrue(TGCApplication.servicesBag.isEmpty());

        // Granted before the tap so that the event is written without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        screen.findViewById(R.id.addtocalendar).performClick();
        // ShadowContentResolver records each insert, so the test reads the event values instead of
        // a real calendar.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
        ContentValues event = inserts.get(0).getContentValues();
        assertEquals("Women's Haircut", event.getAsString(CalendarContract.Events.TITLE));
        long start = day.atTime(18, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(start, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        // The event ends after the haircut's 45 minutes: 45 × 60000 = 2,700,000 ms after the
        // start.
        assertEquals(start + 45 * 60000, (long) event.getAsLong(CalendarContract.Events.DTEND));
        assertRedirectedToBookings(screen);
    }

    @Test
    public void refusedBookingShowsErrorDialog() {
        TestSupport.signUpGuest();
        LocalDate day = openDay(55);
        // The intent is built while the slot is still open, so it carries a slot that the direct
        // booking below then takes.
        Intent intent = afterSlot(OrderConfirmationActivity.class, "3", "103", day, "19:00");
        // Sara, the only stylist for it at Deira, is booked at that time meanwhile
        assertEquals("success", TestSupport.book("3", "103", day.toString(), "19:00").getResponse());
        OrderConfirmationActivity screen = TestSupport.launch(intent);

        screen.findViewById(R.id.confirmBookingButton).performClick();
        // The refusal arrives after the request returns, so the test idles until the dialog
        // exists.
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("One Service Was Not Booked", shadowOf(dialog).getTitle());
        assertEquals("Root Touch-Up at " + day + " 19:00 is no longer available", shadowOf(dialog).getMessage());
        BookingsResponse saved = TestSupport.await(cb -> GetBookingsTask.getBookings(new HashMap<>(), cb));
        // Only the booking made through TestSupport.book exists; the refused one was not saved.
        assertEquals(1, saved.getServiceSelection().size());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Closing the dialog with its positive button still sends the guest to the bookings tab.
        assertRedirectedToBookings(screen);
    }

    /**
     * Compares the subtotal, tax and total texts of the confirmation screen, each written as AED
     * with one decimal.
     */
    private static void assertTotals(OrderConfirmationActivity screen, String subtotal, String tax, String total) {
        assertEquals(subtotal, text(screen.findViewById(R.id.subtotal)));
        assertEquals(tax, text(screen.findViewById(R.id.tax)));
        assertEquals(total, text(screen.findViewById(R.id.total)));
    }

    /**
     * The next started screen must be MainActivity, with the redirectTo extra set to Bookings.
     */
    private static void assertRedirectedToBookings(OrderConfirmationActivity screen) {
        Intent home = TestSupport.nextStarted(screen);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Bookings", home.getStringExtra("redirectTo"));
    }

    /** A day about that far ahead on which every center is open from the morning (no Friday). */
    private static LocalDate openDay(int daysAhead) {
        // A Friday moves on to the Saturday: if 51 days ahead is a Friday, the result is 52 days
        // ahead.
        LocalDate day = LocalDate.now().plusDays(daysAhead);
        return day.getDayOfWeek() == DayOfWeek.FRIDAY ? day.plusDays(1) : day;
    }

    /** The intent the time screen sends after a tap on the server's slot at that date and time. */
    private Intent afterSlot(Class<?> screen, String centerID, String serviceID, LocalDate day, String time) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceID", serviceID);
        params.put("centerID", centerID);
        params.put("centerDate", day.toString());
        // Asks the server for the open slots of that service, center and day, and blocks until the
        // callback returns them.
        AvailableTimesResponse times = TestSupport.await(cb -> GetAvailableTimesTask.getAvailableTimes(params, cb));
        OpenSlot slot = null;
        for (OpenSlot open : times.getOpenSlots()) {
            // Slots are matched on their raw date T time string, and the last match wins; with no
            // match slot stays null and the split below throws.
            if (open.getTime().equals(day + "T" + time)) slot = open;
        }
        ServiceSelection selection = BookingFlowTest.selection(centerID, serviceID);
        // The formatted time splits at T into the date and time the selection keeps; for 18:30
        // this gives the day and 18:30, as the confirm test checks.
        selection.setSelectedDate(slot.getFormattedTime().split("T")[0]);
        selection.setSelectedTime(slot.getFormattedTime().split("T")[1]);
        // The selection and the slot go as the serviceSelection and selectedTimeSlot extras.
        return new Intent(app, screen).putExtra("serviceSelection", selection).putExtra("selectedTimeSlot", slot);
    }

    private static Therapist stylist(String centerID, String serviceID, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceID", serviceID);
        params.put("centerID", centerID);
        // Fetches every stylist for the service at the center and returns the one with the id,
        // failing the test with an AssertionError when none matches.
        TherapistResponse response = TestSupport.await(cb -> GetTherapistsTask.getTherapists(params, cb));
        for (Therapist therapist : response.getTherapists()) {
            if (therapist.getId().equals(id)) return therapist;
        }
        throw new AssertionError("no stylist " + id);
    }
}
