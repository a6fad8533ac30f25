/*
 * Tests SignUpActivity opened as the code screen would open it, after a new number has been sent a
 * code and verified on the server. setUp keeps the number, the request map and the launched screen
 * in fields, so each test types into that screen and can ask the server about the same number. One
 * test signs up and checks both the preferences and the guest the server made. The other gives a
 * bad email and checks that nothing was created.
 */
package com.sydetro.sistersbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.sydetro.sistersbl.models.response.APIResponse;
import com.sydetro.sistersbl.models.user.CheckUserResponse;
import com.sydetro.sistersbl.models.user.Profile;
import com.sydetro.sistersbl.tasks.SendOTPTask;
import com.sydetro.sistersbl.tasks.UserTask;
import com.sydetro.sistersbl.tasks.VerifyOTPTask;
import com.sydetro.sistersbl.ui.signup.SignUpActivity;
import com.sydetro.sistersbl.utilities.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import salonserver.SalonServer;

/** Sign up with the verified number the code screen passes on. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * A new number for each test, so guests from earlier tests cannot match it.
     */
    private String mobile;
    /**
     * Request parameters reused for sending and verifying the code and, later, for checkUser.
     */
    private final Map<String, String> phone = new HashMap<>();
    private SignUpActivity signUp;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // Verified as the code screen leaves it, then opened with that screen's extras.
        mobile = TestSupport.newMobile();
        phone.put("mobile", mobile);
        phone.put("dialCode", "971");
        TestSupport.<APIResponse>await(cb -> SendOTPTask.sendOTP(phone, cb));
        // The code is read from the server and added to the map before verifying.
        phone.put("otp", SalonServer.lastCodeFor("971", mobile));
        TestSupport.<APIResponse>await(cb -> VerifyOTPTask.verifyOTP(phone, cb));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class);
        intent.putExtra("mobileNumber", mobile);
        intent.putExtra("countryCode", "971");
        intent.putExtra("otp", phone.get("otp"));
        // These extras match the ones LoginTest sees the code screen pass to sign-up.
        signUp = TestSupport.launch(intent);
    }

    @Test
    public void signUpCreatesGuestAndOpensMain() {
        // The email contains the number, so it differs between tests.
        type("Noor", "Saleh", "noor" + mobile + "@example.com");
        signUp.findViewById(R.id.signUpButton).performClick();

        Intent next = TestSupport.nextStarted(signUp);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(saved("guestID"));
        assertEquals("Noor", saved("firstName"));
        assertEquals("Saleh", saved("lastName"));
        // The saved guestID names the guest the server created.
        Profile profile = TestSupport.<CheckUserResponse>await(cb -> UserTask.getGuest(new HashMap<>(), cb)).getProfile();
        // The guest that getGuest returns carries the id saved after sign-up and the typed email.
        assertEquals(saved("guestID"), profile.getGuestID());
        assertEquals("noor" + mobile + "@example.com", profile.getEmail());
    }

    @Test
    public void invalidEmailSendsNothing() {
        type("Noor", "Saleh", "noor.example.com");
        signUp.findViewById(R.id.signUpButton).performClick();
        // The field's running animation shows the bad email was caught on the screen.
        assertNotNull(signUp.findViewById(R.id.emailText).getAnimation());

        long clicked = System.currentTimeMillis();
        // Waits 500 ms so that a request or screen start caused by the tap would have shown up.
        TestSupport.idleUntil(() -> System.currentTimeMillis() - clicked > 500);
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertNull(saved("guestID"));
        // checkUser for the same number shows that the server made no account.
        assertFalse(TestSupport.<CheckUserResponse>await(cb -> UserTask.checkUser(phone, cb)).getHasSystemAccount());
    }

    private void type(String firstName, String lastName, String email) {
        ((EditText) signUp.findViewById(R.id.firstNameText)).setText(firstName);
        ((EditText) signUp.findViewById(R.id.lastNameText)).setText(lastName);
        ((EditText) signUp.findViewById(R.id.emailText)).setText(email);
    }

    private static String saved(String key) {
        Context context = RuntimeEnvironment.getApplication();
        return PreferencesHelper.getFromPreferences(context, context.getString(R.string.package_name), key);
    }
}
