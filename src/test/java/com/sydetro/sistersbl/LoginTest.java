/*
 * Drives the phone login screens in Robolectric against the SalonServer started before each test,
 * and reads the codes that server issued through SalonServer.lastCodeFor. Each test goes through
 * sendCode, which types a number on SendOTPActivity and launches the VerifyMobileActivity that
 * screen starts. typeCode then fills the four digit boxes, and the next started activity or the
 * error text shows the outcome. The text, boxes and saved helpers read back the screen and the
 * stored login values.
 */
package com.sydetro.sistersbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydetro.sistersbl.ui.login.sendOTP.SendOTPActivity;
import com.sydetro.sistersbl.ui.login.verifyOTP.VerifyMobileActivity;
import com.sydetro.sistersbl.ui.signup.SignUpActivity;
import com.sydetro.sistersbl.utilities.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import salonserver.SalonServer;

/** Log in by phone, and the code-entry error paths. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The tests expect the server to know this number as guest G1, Layla Haddad; the other tests
     * use TestSupport.newMobile for numbers it does not know.
     */
    private static final String SEEDED_MOBILE = "501234567";

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void knownGuestLogsInWithResentCode() {
        VerifyMobileActivity verify = sendCode(SEEDED_MOBILE);
        // The code screen shows the number after the 971 country code, joined by a dash.
        assertEquals("+971-" + SEEDED_MOBILE, text(verify, R.id.selectedMobileNumber));

        // The first code runs out; "send again" brings a new one that works.
        SalonServer.expireCodes();
        // Read before the click so the wait below can tell when a new code has replaced it.
        String expired = SalonServer.lastCodeFor("971", SEEDED_MOBILE);
        verify.findViewById(R.id.sendAgainButton).performClick();
        long sent = System.currentTimeMillis();
        // Idles until the server's last code for the number changes, or gives up after 2000 ms so
        // the wait cannot hang; the digits typed are whatever the last code is by then.
        TestSupport.idleUntil(() -> !expired.equals(SalonServer.lastCodeFor("971", SEEDED_MOBILE))
                || System.currentTimeMillis() - sent > 2000);
        typeCode(verify, SalonServer.lastCodeFor("971", SEEDED_MOBILE));

        Intent next = TestSupport.nextStarted(verify);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A login stores the guest's id and names in preferences, read back through saved.
        assertEquals("G1", saved("guestID"));
        assertEquals("Layla", saved("firstName"));
        assertEquals("Haddad", saved("lastName"));
    }

    @Test
    public void unknownGuestGoesToSignUp() {
        String mobile = TestSupport.newMobile();
        VerifyMobileActivity verify = sendCode(mobile);
        String code = SalonServer.lastCodeFor("971", mobile);
        typeCode(verify, code);

        Intent next = TestSupport.nextStarted(verify);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, next.getStringExtra("mobileNumber"));
        assertEquals("971", next.getStringExtra("countryCode"));
        // The code passed on is the one already verified, so sign-up does not ask for it again.
        assertEquals(code, next.getStringExtra("otp"));
        // An unknown guest has nothing stored until sign-up.
        assertNull(saved("guestID"));
    }

    @Test
    public void codeEntryErrors() {
        // An empty number shakes the field and sends nothing.
        SendOTPActivity send = Robolectric.buildActivity(SendOTPActivity.class).setup().get();
        send.findViewById(R.id.sendCodeButton).performClick();
        // A running animation on the field is how the shake is seen.
        assertNotNull(send.findViewById(R.id.mobileNumberText).getAnimation());
        long clicked = System.currentTimeMillis();
        // Waits 300 ms so that a send started by the click would have time to open the next screen
        // before the test asserts that none opened.
        TestSupport.idleUntil(() -> System.currentTimeMillis() - clicked > 300);
        assertNull(shadowOf(send).getNextStartedActivity());

        String mobile = TestSupport.newMobile();
        VerifyMobileActivity verify = sendCode(mobile);
        String code = SalonServer.lastCodeFor("971", mobile);
        // Builds a four-digit code that differs from the real one: 0427 becomes 0428, and 9999
        // wraps through 10000 % 10000 to 0000.
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        typeCode(verify, wrong);
        TestSupport.idleUntil(() -> "Incorrect verification code".equals(text(verify, R.id.errorText)));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.errorText).getVisibility());
        // A rejected code empties all four boxes, so their joined text is empty.
        assertEquals("", boxes(verify));

        // After expiry even the correct code is refused with the expiry message, and no login is
        // stored.
        SalonServer.expireCodes();
        typeCode(verify, code);
        TestSupport.idleUntil(() -> "This verification code has expired".equals(text(verify, R.id.errorText)));
        assertEquals("", boxes(verify));
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertNull(saved("guestID"));
    }

    /** Types the number on the phone entry screen, sends it and opens the code screen it starts. */
    private static VerifyMobileActivity sendCode(String mobile) {
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers are ready.
        SendOTPActivity send = Robolectric.buildActivity(SendOTPActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.mobileNumberText)).setText(mobile);
        send.findViewById(R.id.sendCodeButton).performClick();
        Intent next = TestSupport.nextStarted(send);
        assertEquals(VerifyMobileActivity.class.getName(), next.getComponent().getClassName());
        // The server must have issued a code for the number before the code screen opens.
        assertNotNull(SalonServer.lastCodeFor("971", mobile));
        return TestSupport.launch(next);
    }

    /**
     * Puts one character of the code in each box, in order; the code needs at least four
     * characters or substring throws.
     */
    private static void typeCode(VerifyMobileActivity verify, String code) {
        int[] ids = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < 4; i++) {
            ((EditText) verify.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
    }

    /**
     * Joins the text of the four boxes, so an empty result means every box is blank.
     */
    private static String boxes(VerifyMobileActivity verify) {
        return text(verify, R.id.et1) + text(verify, R.id.et2) + text(verify, R.id.et3) + text(verify, R.id.et4);
    }

    private static String text(VerifyMobileActivity verify, int id) {
        return ((TextView) verify.findViewById(id)).getText().toString();
    }

    private static String saved(String key) {
        Context context = RuntimeEnvironment.getApplication();
        // Reads from the preferences file named by the package_name string resource; the tests
        // take null to mean nothing stored.
        return PreferencesHelper.getFromPreferences(context, context.getString(R.string.package_name), key);
    }
}
