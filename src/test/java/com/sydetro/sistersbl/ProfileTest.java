/*
 * Checks profile editing end to end: a guest is signed up and set resident on the server, and
 * MainActivity's profile button starts ProfileActivity with that guest's Profile. The test then
 * edits date of birth, residence, country and names through the screen's dialogs and sheet. The
 * save is checked both in the stored preferences and on the server through UserTask.getGuest. The
 * dialog helper finds the date and country pickers as fragments by tag, which also lets the test
 * find the picker again after the activity is recreated.
 */
package com.sydetro.sistersbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sydetro.sistersbl.models.response.APIResponse;
import com.sydetro.sistersbl.models.user.CheckUserResponse;
import com.sydetro.sistersbl.models.user.Profile;
import com.sydetro.sistersbl.tasks.UserTask;
import com.sydetro.sistersbl.ui.editprofile.ProfileActivity;
import com.sydetro.sistersbl.utilities.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** Edit the profile opened from the main screen and save it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void editAndSaveProfile() {
        String guestID = TestSupport.signUpGuest();
        // Marked resident on the server first, so the screen opens as Resident and the switch to
        // Tourist is a real change, checked as false after saving.
        Map<String, String> resident = new HashMap<>();
        resident.put("isResident", "1");
        TestSupport.<APIResponse>await(cb -> UserTask.updateGuest(resident, cb));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.profileButton).performClick();
        Intent next = TestSupport.nextStarted(main);
        // The profile intent carries the signed-up guest as a Profile extra.
        assertEquals(guestID, ((Profile) next.getSerializableExtra("profile")).getGuestID());
        ProfileActivity profile = TestSupport.launch(next);
        // The guest from signUpGuest has the first name Test.
        assertEquals("Test", text(profile, R.id.firstNameText));
        assertEquals("Resident", text(profile, R.id.guestlocationtext));

        // Date of birth: the picker's chosen date lands in the field.
        profile.findViewById(R.id.dateofbirth).performClick();
        // The picker is shown as a DialogFragment tagged datePicker, which appears only after the
        // looper runs.
        TestSupport.idleUntil(() -> dialog(profile, "datePicker") != null);
        DatePickerDialog picker = (DatePickerDialog) dialog(profile, "datePicker").getDialog();
        // Months count from 0, so 4 is May and the field shows May 09, 1990.
        picker.updateDate(1990, 4, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> "May 09, 1990".equals(text(profile, R.id.dateofbirth)));

        // Resident / tourist sheet.
        profile.findViewById(R.id.guestLocation).performClick();
        // Choosing tourist sets the field and closes the sheet, so its tourist view is gone.
        profile.findViewById(R.id.tourist).performClick();
        assertEquals("Tourist", text(profile, R.id.guestlocationtext));
        assertNull(profile.findViewById(R.id.tourist));

        // Country dialog: the tapped row's country fills the field.
        profile.findViewById(R.id.country).performClick();
        TestSupport.idleUntil(() -> dialog(profile, "countries") != null);
        ListView countries = dialog(profile, "countries").getView().findViewById(R.id.countriesList);
        // Row 1 is taken as a child view, and the click passes its position and id as a real tap
        // would.
        TextView row = (TextView) countries.getChildAt(1);
        assertEquals("Saudi Arabia (+966)", row.getText().toString());
        countries.performItemClick(row, 1, countries.getItemIdAtPosition(1));
        TestSupport.idleUntil(() -> dialog(profile, "countries") == null);
        // The field keeps only the country name, without the dial code shown in the row.
        assertEquals("Saudi Arabia", text(profile, R.id.country));

        ((EditText) profile.findViewById(R.id.firstNameText)).setText("Mona");
        ((EditText) profile.findViewById(R.id.lastNameText)).setText("Aziz");
        profile.findViewById(R.id.saveprofile).performClick();
        // The save finishes asynchronously, so the test waits until the new first name is in
        // preferences.
        TestSupport.idleUntil(() -> "Mona".equals(saved("firstName")));
        assertEquals("Aziz", saved("lastName"));

        Profile stored = TestSupport.<CheckUserResponse>await(cb -> UserTask.getGuest(new HashMap<>(), cb)).getProfile();
        assertEquals("Mona", stored.getFirstName());
        assertEquals("Aziz", stored.getLastName());
        // The date of birth is stored in the same text form the field shows.
        assertEquals("May 09, 1990", stored.getDateofBirth());
        assertFalse(stored.getIsResident());

        // Opened again, the profile shows the picked country by its name.
        main.findViewById(R.id.profileButton).performClick();
        // A fresh profile intent from the main screen carries the saved country.
        assertEquals("Saudi Arabia", text(TestSupport.launch(TestSupport.nextStarted(main)), R.id.country));

        // Recreated with the picker open, as on rotation, the picked date still lands in the field.
        ActivityController<ProfileActivity> rotated = Robolectric.buildActivity(ProfileActivity.class, next).setup();
        // Built from the first profile intent and brought to resumed by setup, so its date field
        // can be tapped.
        rotated.get().findViewById(R.id.dateofbirth).performClick();
        TestSupport.idleUntil(() -> dialog(rotated.get(), "datePicker") != null);
        // After recreate, get() returns the new activity, and the picker is found again by its tag
        // among the restored fragments.
        rotated.recreate();
        DatePickerDialog restored = (DatePickerDialog) dialog(rotated.get(), "datePicker").getDialog();
        // Month 0 is January, so the field shows January 02, 1991.
        restored.updateDate(1991, 0, 2);
        restored.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> "January 02, 1991".equals(text(rotated.get(), R.id.dateofbirth)));
    }

    private static DialogFragment dialog(ProfileActivity profile, String tag) {
        // Returns null when no fragment has the tag, which the waits use to tell when a dialog has
        // opened or closed.
        return (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static String saved(String key) {
        Context context = RuntimeEnvironment.getApplication();
        return PreferencesHelper.getFromPreferences(context, context.getString(R.string.package_name), key);
    }
}
