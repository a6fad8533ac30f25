/*
 * Robolectric tests of MainActivity's launch routing, run against the in-JVM server; each test
 * builds the activity and checks either the intent it starts or the fragment in R.id.container.
 */
package com.sydetro.sistersbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sydetro.sistersbl.ui.locations.LocationsFragment;
import com.sydetro.sistersbl.ui.login.sendOTP.SendOTPActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher opens the phone login without a saved guest, else the Locations tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Also empties the services bag and clears the current location, so one test's state can't
        // leak into the next.
        TestSupport.startServer();
    }

    @Test
    public void withoutGuestOpensPhoneLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = TestSupport.nextStarted(main);
        assertEquals(SendOTPActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withGuestOpensLocationsTab() {
        // Saves the new guestID to preferences before the activity is built.
        TestSupport.signUpGuest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LocationsFragment);
    }
}
