/*
 * Robolectric tests walking the booking path against the test server. They cover the Locations
 * list with and without a device location, a center's services and contact tabs, starting from the
 * Bookings tab through venue selection, the stylist list and its pricing, and the date and slot
 * pickers. Helpers fetch centers, catalogues and service details through the app's own tasks, so a
 * test can build the ServiceSelection a screen expects. They also idle the main looper until lists
 * fill before reading rows. Screens pass the selection on as the serviceSelection extra, which
 * selectionOf reads back.
 */
package com.sydetro.sistersbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sydetro.sistersbl.models.Service;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.centers.Center;
import com.sydetro.sistersbl.models.centers.CentersResponse;
import com.sydetro.sistersbl.models.locationservices.BusinessUnit;
import com.sydetro.sistersbl.models.locationservices.Category;
import com.sydetro.sistersbl.models.locationservices.LocationServices;
import com.sydetro.sistersbl.models.locationservices.Subcategory;
import com.sydetro.sistersbl.models.servicedetails.ServiceDetails;
import com.sydetro.sistersbl.models.therapist.Therapist;
import com.sydetro.sistersbl.tasks.GetCentersTask;
import com.sydetro.sistersbl.tasks.GetLocationServicesTask;
import com.sydetro.sistersbl.tasks.GetServiceDetailsTask;
import com.sydetro.sistersbl.ui.addons.AddonsActivity;
import com.sydetro.sistersbl.ui.locationservices.LocationServicesActivity;
import com.sydetro.sistersbl.ui.orderconfirmation.OrderConfirmationActivity;
import com.sydetro.sistersbl.ui.therapist.TherapistActivity;
import com.sydetro.sistersbl.ui.timeselection.TimeSelectionActivity;
import com.sydetro.sistersbl.ui.venue.VenueSelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The Locations tab, a center's services, a new booking from Bookings, the stylist and the time. */
@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest {

    /**
     * In server order these are centers "1", "2" and "3", as the tap and footer checks below show.
     */
    private static final String MARINA = "Sisters Beauty Lounge Dubai Marina";
    private static final String JUMEIRAH = "Sisters Beauty Lounge Jumeirah";
    private static final String DEIRA = "Sisters Beauty Lounge Deira";

    /**
     * Robolectric's application, used for intents, permissions and the location shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Only the tests that open MainActivity sign a guest up as well.
        TestSupport.startServer();
    }

    @Test
    public void locationsNearestFirstAndTapOpensCenter() {
        TestSupport.signUpGuest();
        // About 200 m north of Deira
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.2550);
        here.setLongitude(55.3312);
        // The permission and a last known GPS fix are set before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.locationsRecyclerView);

        // Rows are sorted nearest first, with the distance appended as meters below a kilometer
        // and whole kilometers above it. Each row joins name, address and distance with spaces.
        assertEquals(Arrays.asList(DEIRA + " Deira City Centre, Port Saeed, Dubai 201 m",
                JUMEIRAH + " Jumeirah Beach Road, Jumeirah 1, Dubai 10 km",
                MARINA + " Marina Walk, Dubai Marina, Dubai 27 km"), rows(list, 3));

        row(list, 0).performClick();
        Intent next = TestSupport.nextStarted(main);
        assertEquals(LocationServicesActivity.class.getName(), next.getComponent().getClassName());
        // Row 0 is now Deira, so the center sent on is "3" rather than the server's first.
        assertEquals("3", selectionOf(next).getCenter().getCenterID());
    }

    @Test
    public void locationsWithoutLocationKeepServerOrder() {
        TestSupport.signUpGuest();
        // With no permission and no fix, the rows keep server order and carry no distance.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.locationsRecyclerView);

        assertEquals(Arrays.asList(MARINA + " Marina Walk, Dubai Marina, Dubai",
                JUMEIRAH + " Jumeirah Beach Road, Jumeirah 1, Dubai",
                DEIRA + " Deira City Centre, Port Saeed, Dubai"), rows(list, 3));
    }

    @Test
    public void centerShowsContactChipsAndServices() {
        ServiceSelection selection = new ServiceSelection();
        selection.setCenter(center("1"));
        LocationServicesActivity screen = TestSupport.launch(new Intent(app, LocationServicesActivity.class)
                .putExtra("serviceSelection", selection));

        ViewGroup carousel = screen.findViewById(R.id.carouselView);
        // The carousel's first child is the list of contact chips, and this center has two.
        assertEquals(2, ((RecyclerView) carousel.getChildAt(0)).getAdapter().getItemCount());

        RecyclerView units = screen.findViewById(R.id.businessUnitRecyclerView);
        RecyclerView categories = screen.findViewById(R.id.categoryRecyclerView);
        RecyclerView services = screen.findViewById(R.id.servicesRecyclerView);
        // Three business units, with the first selected. Its categories fill the middle list, and
        // its one subcategory appears as a collapsed "Haircuts" header.
        assertEquals(Arrays.asList("Hair", "Nails", "Skin"), rows(units, 3));
        assertTrue(row(units, 0).findViewById(R.id.sectionName).isSelected());
        assertEquals(Arrays.asList("Styling", "Colour"), rows(categories, 2));
        assertEquals(Arrays.asList("Haircuts"), rows(services, 1));

        // Tapping the header expands it. Its two services follow, each row joining name, starting
        // price, duration and description.
        row(services, 0).performClick();
        assertEquals(Arrays.asList("Haircuts",
                "Women's Haircut From AED 150 45 MIN Consultation, wash, precision cut and finish.",
                "Blow Dry From AED 100 30 MIN Wash and blow dry, straight or with volume."), rows(services, 3));
        // Row 1 is the first service, "101". The selection sent on carries it together with center
        // "1".
        row(services, 1).performClick();
        Intent next = TestSupport.nextStarted(screen);
        assertEquals(TherapistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", selectionOf(next).getService().getServiceID());
        assertEquals("1", selectionOf(next).getCenter().getCenterID());

        // Tapping the second unit's name replaces both the category list and the service list.
        row(units, 1).findViewById(R.id.sectionName).performClick();
        assertEquals(Arrays.asList("Hands & Feet"), rows(categories, 1));
        assertEquals(Arrays.asList("Manicure", "Pedicure"), rows(services, 2));

        // The contact tab hides the services view and shows the hours and the phone number.
        screen.findViewById(R.id.contactTab).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.contactTabView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.serviceTabView).getVisibility());
        assertEquals("Sat - Thu\nFri", text(screen.findViewById(R.id.openingDays)));
        assertEquals("10:00 - 22:00\n14:00 - 22:00", text(screen.findViewById(R.id.openingTimes)));
        assertEquals("+97144500101", text(screen.findViewById(R.id.centerNumber)));
    }

    @Test
    public void addNewFromBookingsOpensVenuesThenCenter() {
        TestSupport.signUpGuest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bookingsTab).performClick();
        TestSupport.idleUntil(() -> main.findViewById(R.id.addNewButton) != null);
        main.findViewById(R.id.addNewButton).performClick();
        Intent venues = TestSupport.nextStarted(main);
        assertEquals(VenueSelectionActivity.class.getName(), venues.getComponent().getClassName());
        assertNull(selectionOf(venues).getService());

        VenueSelectionActivity screen = TestSupport.launch(venues);
        RecyclerView list = screen.findViewById(R.id.venuesRecyclerView);
        assertEquals(Arrays.asList(MARINA + " Marina Walk, Dubai Marina, Dubai",
                JUMEIRAH + " Jumeirah Beach Road, Jumeirah 1, Dubai",
                DEIRA + " Deira City Centre, Port Saeed, Dubai"), rows(list, 3));
        row(list, 1).performClick();
        Intent next = TestSupport.nextStarted(screen);
        assertEquals(LocationServicesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", selectionOf(next).getCenter().getCenterID());
    }

    @Test
    public void stylistWithPriceReplacesServicePrice() {
        // As the center's screen sends it: the center and the tapped service only
        ServiceSelection selection = selection("1", "101");
        // With details and duration cleared, the screen starts from the center and the service
        // alone, as the comment above says.
        selection.setServiceDetails(null);
        selection.setServiceDurationAndSpecialist(null);
        TherapistActivity screen = TestSupport.launch(new Intent(app, TherapistActivity.class)
                .putExtra("serviceSelection", selection));

        RecyclerView list = screen.findViewById(R.id.therapistRecyclerView);
        // No preference comes first, and each stylist row shows that stylist's price.
        assertEquals(Arrays.asList("No preference", "Aisha Rahman AED 150", "Maria Santos AED 180"), rows(list, 3));
        assertEquals(MARINA, text(screen.findViewById(R.id.footerCenterName)));
        assertEquals("Women's Haircut", text(screen.findViewById(R.id.footerServiceName)));

        // Row 2 is stylist "12", priced 180. That price replaces the service's in the details sent
        // on, and the duration line adds the name.
        row(list, 2).performClick();
        Intent next = TestSupport.nextStarted(screen);
        assertEquals(TimeSelectionActivity.class.getName(), next.getComponent().getClassName());
        ServiceSelection chosen = selectionOf(next);
        assertEquals("12", chosen.getStylist().getId());
        assertEquals("180", chosen.getServiceDetails().getPrice());
        assertEquals("45 MIN WITH Maria Santos", chosen.getServiceDurationAndSpecialist());

        // Back on this screen, no preference is charged the service's own price again.
        row(list, 0).performClick();
        chosen = selectionOf(TestSupport.nextStarted(screen));
        // No preference leaves the stylist null and sends 150 again, so the earlier 180 must not
        // stay in the screen's selection.
        assertNull(chosen.getStylist());
        assertEquals("150", chosen.getServiceDetails().getPrice());

        // After Maria, a stylist priced 0 is charged the service's own price too.
        row(list, 2).performClick();
        // The pending intent is taken off the queue only so the next check reads the right one.
        TestSupport.nextStarted(screen);
        // Built with Gson so the stylist carries price "0". The expected 150 shows that a 0 price
        // falls back to the service's price.
        screen.didSelectTherapist(new Gson().fromJson("{\"id\": \"11\", \"fullName\": \"Aisha Rahman\", \"price\": \"0\"}", Therapist.class));
        assertEquals("150", selectionOf(TestSupport.nextStarted(screen)).getServiceDetails().getPrice());
    }

    @Test
    public void arabicDeviceAsksForDatesInLatinDigits() {
        Locale locale = Locale.getDefault();
        // Only this test runs under an Arabic default locale, and finally restores the original
        // for the other tests.
        Locale.setDefault(new Locale("ar"));
        try {
            TimeSelectionActivity screen = TestSupport.launch(new Intent(app, TimeSelectionActivity.class)
                    .putExtra("serviceSelection", selection("1", "101")));
            LocalDate day = LocalDate.now().plusDays(4);
            // A Friday moves to Saturday, so the day is 4 or 5 days ahead.
            if (day.getDayOfWeek() == DayOfWeek.FRIDAY) day = day.plusDays(1);
            // The calendar's rows start at today, so a day's position is its distance in days from
            // today.
            RecyclerView slots = tapDay(screen, (int) ChronoUnit.DAYS.between(LocalDate.now(), day));
            row(slots, 0).performClick();
            // The date sent on must equal LocalDate's ISO yyyy-MM-dd form even under this locale.
            assertEquals(day.toString(), selectionOf(TestSupport.nextStarted(screen)).getSelectedDate());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void chosenDateShowsSlotsAndSlotOpensAddons() {
        TimeSelectionActivity screen = TestSupport.launch(new Intent(app, TimeSelectionActivity.class)
                .putExtra("serviceSelection", selection("1", "101")));
        RecyclerView calendar = screen.findViewById(R.id.calendarView);
        LocalDate today = LocalDate.now();
        // The calendar holds today through the same date next month inclusive. For example, 31
        // days between gives 32 rows.
        assertEquals(ChronoUnit.DAYS.between(today, today.plusMonths(1)) + 1, calendar.getAdapter().getItemCount());

        LocalDate day = today.plusDays(3);
        // A Friday moves to Saturday, where 10:00 and 10:30 are expected as the first two slots.
        if (day.getDayOfWeek() == DayOfWeek.FRIDAY) day = day.plusDays(1);
        RecyclerView slots = tapDay(screen, (int) ChronoUnit.DAYS.between(today, day));
        // Slots are shown in 12-hour form with AM/PM, but the selectedTime check below expects
        // 24-hour HH:mm.
        assertEquals("10:00 AM", text(row(slots, 0)));
        assertEquals("10:30 AM", text(row(slots, 1)));

        row(slots, 0).performClick();
        Intent next = TestSupport.nextStarted(screen);
        // The selection for service "101" has two add-ons and two Sts entries, and its slot leads
        // to the add-ons screen.
        assertEquals(AddonsActivity.class.getName(), next.getComponent().getClassName());
        ServiceSelection chosen = selectionOf(next);
        assertEquals(day.toString(), chosen.getSelectedDate());
        assertEquals("10:00", chosen.getSelectedTime());
        assertEquals(2, chosen.getServiceDetails().getAddons().size());
        assertEquals(2, chosen.getServiceDetails().getSts().size());
    }

    @Test
    public void closedDayOffersNextDateAndSlotGoesToConfirmation() {
        // Center "3" with service "103". The first Friday is expected to have no slots there.
        TimeSelectionActivity screen = TestSupport.launch(new Intent(app, TimeSelectionActivity.class)
                .putExtra("serviceSelection", selection("3", "103")));
        LocalDate today = LocalDate.now();
        // The search starts at tomorrow, so if today is a Friday the test uses next week's.
        LocalDate friday = today.plusDays(1);
        while (friday.getDayOfWeek() != DayOfWeek.FRIDAY) friday = friday.plusDays(1);
        RecyclerView slots = tapDay(screen, (int) ChronoUnit.DAYS.between(today, friday));
        // A day with no slots hides the slot list, shows the empty view and offers the next date.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noAvailableSlotsView).getVisibility());
        assertEquals(View.GONE, slots.getVisibility());
        View showNext = screen.findViewById(R.id.showNext);
        assertEquals(View.VISIBLE, showNext.getVisibility());

        // The list reappears once the next date's answer arrives, and its first slot is 10:00 AM.
        showNext.performClick();
        TestSupport.idleUntil(() -> slots.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.noAvailableSlotsView).getVisibility());
        assertEquals("10:00 AM", text(row(slots, 0)));

        row(slots, 0).performClick();
        Intent next = TestSupport.nextStarted(screen);
        assertEquals(OrderConfirmationActivity.class.getName(), next.getComponent().getClassName());
        // This slot leads to the confirmation screen instead of add-ons, dated the day after the
        // Friday.
        assertEquals(friday.plusDays(1).toString(), selectionOf(next).getSelectedDate());
        assertEquals("10:00", selectionOf(next).getSelectedTime());
    }

    /** Waits for the first day's answer, taps the day at that position and waits for its answer. */
    private static RecyclerView tapDay(Activity screen, int position) {
        RecyclerView calendar = screen.findViewById(R.id.calendarView);
        RecyclerView slots = screen.findViewById(R.id.timeSelectionRecyclerView);
        View none = screen.findViewById(R.id.noAvailableSlotsView);
        // The screen loads today's answer when it opens. Waiting for it first keeps that answer
        // from being taken for the tapped day's.
        TestSupport.idleUntil(() -> slots.getAdapter() != null || none.getVisibility() == View.VISIBLE);
        RecyclerView.Adapter<?> before = slots.getAdapter();
        row(calendar, position).performClick();
        // The tapped day's answer is marked by a new adapter instance or by the visible empty
        // view. This relies on each answer setting a fresh adapter.
        TestSupport.idleUntil(() -> slots.getAdapter() != before || none.getVisibility() == View.VISIBLE);
        return slots;
    }

    static ServiceSelection selectionOf(Intent intent) {
        return (ServiceSelection) intent.getSerializableExtra("serviceSelection");
    }

    static Center center(String centerID) {
        // Centers are fetched from the server on every call, and an ID that is not listed fails
        // with AssertionError.
        CentersResponse centers = TestSupport.await(cb -> GetCentersTask.getCenters(new HashMap<>(), cb));
        for (Center center : centers.getCenters()) {
            if (center.getCenterID().equals(centerID)) return center;
        }
        throw new AssertionError("no center " + centerID);
    }

    /** The selection as the stylist screen sends it on with no preference: center, service and its details. */
    static ServiceSelection selection(String centerID, String serviceID) {
        // The same two keys serve both the catalogue request and the details request.
        Map<String, String> params = new HashMap<>();
        params.put("centerID", centerID);
        params.put("serviceID", serviceID);
        ServiceSelection selection = new ServiceSelection();
        selection.setCenter(center(centerID));
        LocationServices catalogue = TestSupport.await(cb -> GetLocationServicesTask.getLocationServices(params, cb));
        // Searches every unit, category and subcategory. If the ID appears more than once, the
        // last match is kept.
        for (BusinessUnit unit : catalogue.getBusinessUnits())
            for (Category category : unit.getCategories())
                for (Subcategory sub : category.getSubcategories())
                    for (Service service : sub.getServices())
                        if (service.getServiceID().equals(serviceID)) selection.setService(service);
        // The title is copied from the name. If no service matched, getService is null and this
        // line throws.
        selection.getService().setTitle(selection.getService().getName());
        ServiceDetails details = TestSupport.await(cb -> GetServiceDetailsTask.getServiceDetails(params, cb));
        selection.setServiceDetails(details.getService());
        // The duration line as with no stylist, for example "45 MIN" for service "101".
        selection.setServiceDurationAndSpecialist(details.getService().getDuration() + " MIN");
        return selection;
    }

    /** The row at a list position, once the list has it (server answers arrive on the main looper). */
    static View row(RecyclerView list, int position) {
        // Waits until the adapter holds the position, scrolls so a holder is bound there, then
        // idles so layout runs before the lookup.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the list's rows, once it holds exactly that many. */
    static List<String> rows(RecyclerView list, int count) {
        // The count must match exactly, so a list that is still short or already longer keeps the
        // wait going.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) texts.add(text(row(list, i)));
        return texts;
    }

    /** The text of a view: of a TextView, or of the visible TextViews inside, joined by spaces. */
    static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> parts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                String part = text(child);
                // A child counts only if it is visible and has text, so hidden labels and empty
                // fields add no spaces.
                if (child.getVisibility() == View.VISIBLE && !part.isEmpty()) parts.add(part);
            }
        }
        return String.join(" ", parts);
    }
}
