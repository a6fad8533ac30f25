/*
 * Edit-profile screen that fills a form from a Profile passed in the intent and sends the edited
 * values to the presenter on save. onCreate creates the presenter, and its start() calls back into
 * init(), which finds the views, fills them and wires the listeners. Date of birth, guest location
 * and country are chosen through a date picker, a bottom sheet and a countries dialog. Their
 * results come back through onDateSet, didSelectGuestLocation and didSelectCountry. Two fields
 * carry state between these steps: bottomSheet, kept so the sheet can be dismissed, and
 * selectedCountryID, the country code sent on save.
 */
package com.sydetro.sistersbl.ui.editprofile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.CountrySelectionCallback;
import com.sydetro.sistersbl.callbacks.GuestLocationCallback;
import com.sydetro.sistersbl.models.user.Profile;
import com.sydetro.sistersbl.ui.login.sendOTP.CountriesDialog;
import com.sydetro.sistersbl.utilities.DateHelper;
import com.sydetro.sistersbl.utilities.FIRAnalyticsUtils;

import java.util.Calendar;

public class ProfileActivity extends AppCompatActivity implements ProfileContract.View, GuestLocationCallback, CountrySelectionCallback {

    EditText firstNameText;
    EditText lastNameText;
    EditText emailText;
    EditText dateofbirth;
    LinearLayout guestLocation;
    TextView guestlocationtext;
    EditText address1;
    EditText address2;
    EditText city;
    EditText postcode;
    EditText country;
    Button backButton;
    Button saveprofile;

    Profile profile;

    ProfileContract.Presenter mPresenter;
    /**
     * Joins the date parts built in onDateSet. Year Y, month 3 and day 7 give "Y-3-7", with no
     * zero padding.
     */
    public static final String YEAR_SEPARATOR = "-";

    /**
     * Stays null until a country is picked in the dialog. The save click passes this code, not the
     * text in the country field.
     */
    String selectedCountryID;

    /**
     * Replaced on each tap of the guest location row, and read by didSelectGuestLocation to close
     * the sheet.
     */
    GuestLocatiomBottomSheet bottomSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);


        // Runs after setContentView because start() calls init() synchronously, and init() looks
        // up views in this layout.
        mPresenter = new ProfilePresenter(this, this);
        mPresenter.start();
    }

    private Profile getProfileFromExtras() {
        Bundle extras = getIntent().getExtras();
        // Reads the "profile" extra. If the key is absent the result is null, which init() handles
        // by leaving the fields empty.
        return (Profile) extras.getSerializable("profile");
    }

    @Override
    public void init() {

        getSupportActionBar().hide();

        profile = getProfileFromExtras();

        FIRAnalyticsUtils.logScreen("Edit Account Page", this);

        firstNameText = findViewById(R.id.firstNameText);
        lastNameText = findViewById(R.id.lastNameText);
        emailText = findViewById(R.id.emailText);
        dateofbirth = findViewById(R.id.dateofbirth);
        guestLocation = findViewById(R.id.guestLocation);
        guestlocationtext = findViewById(R.id.guestlocationtext);
        address1 = findViewById(R.id.address1);
        address2 = findViewById(R.id.address2);
        city = findViewById(R.id.city);
        postcode = findViewById(R.id.postcode);
        country = findViewById(R.id.country);

        backButton = findViewById(R.id.backButton);
        saveprofile = findViewById(R.id.saveprofile);


        // Without a profile, every field keeps its layout default.
        if (profile != null) {
            firstNameText.setText(profile.getFirstName());
            lastNameText.setText(profile.getLastName());
            emailText.setText(profile.getEmail());
            dateofbirth.setText(profile.getDateofBirth());
            // Shows the same two words the bottom sheet returns, so the presenter can map the
            // displayed text back to the resident flag.
            guestlocationtext.setText(profile.getIsResident() ? "Resident" : "Tourist");
            address1.setText(profile.getAddressLine1());
            address2.setText(profile.getAddressLine2());
            city.setText(profile.getCity());
            postcode.setText(profile.getPostCode());
            country.setText(profile.getCountry());
        }


        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All values are read at click time. Guest location is sent as its displayed word,
                // and country as selectedCountryID.
                mPresenter.saveProfile(firstNameText.getText().toString(), lastNameText.getText().toString(),
                        emailText.getText().toString(), dateofbirth.getText().toString(), guestlocationtext.getText().toString(),
                        address1.getText().toString(), address2.getText().toString(), city.getText().toString(),
                        postcode.getText().toString(), selectedCountryID);
            }
        });


        dateofbirth.setOnClickListener(getDateOfBirthClickListener());


        guestLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new sheet is made on each tap. show() comes before presentData() so the
                // sheet's views exist when presentData looks them up.
                bottomSheet = new GuestLocatiomBottomSheet(ProfileActivity.this);
                bottomSheet.show();
                bottomSheet.presentData(ProfileActivity.this);
            }
        });
    }


    private void openDialog() {
        CountriesDialog countriesDialog = new CountriesDialog();
        countriesDialog.display(getSupportFragmentManager());
    }


    public View.OnClickListener getDateOfBirthClickListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is handed to the fragment directly. After the framework recreates the
                // fragment, the no-argument constructor is used instead, and onDateSet looks the
                // field up again.
                DialogFragment newFragment = new DatePickerFragment(dateofbirth);
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        };
    }


    @Override
    public void didSelectGuestLocation(String location) {
        // bottomSheet is always set here, because the sheet calling back is the one the click
        // listener stored.
        bottomSheet.dismiss();
        guestlocationtext.setText(location);
    }


    @Override
    public void didSelectCountry(String countryImage, String countryCode, String countryName) {
        // Keeps the code for the save request and shows the name; the image argument is unused.
        selectedCountryID = countryCode;
        country.setText(countryName);
    }


    /**
     * Date picker dialog that writes the chosen date, reformatted by DateHelper, into the
     * date-of-birth field.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        TextView textView;

        /**
         * Empty constructor required for the framework to recreate the fragment; after that
         * textView is looked up again when a date is set.
         */
        public DatePickerFragment() {

        }

        public DatePickerFragment(TextView editText) {
            this.textView = editText;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            // Opens the picker 18 years before today: if today is day D of month M in year Y, it
            // starts at D, M, Y-18. The month stays zero-based, as DatePickerDialog expects.
            int year = c.get(Calendar.YEAR) - 18;
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar, this, year, month, day);
            // Clears the dialog window's default background, leaving only the themed picker drawn.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }


        public void onDateSet(DatePicker view, int year, int month, int day) {
            String yearString = String.valueOf(year);
            String dayString = String.valueOf(day);
            // DatePicker months are zero-based, so 2 becomes "3". Year Y, month 2 and day 7
            // produce "Y-3-7" before DateHelper reformats it.
            String monthString = String.valueOf(month + 1);
            String formattedDate = yearString + YEAR_SEPARATOR + monthString + YEAR_SEPARATOR + dayString;
            String dateString = DateHelper.changeDateFormat(formattedDate);
            // textView is null after the framework recreates the fragment through the empty
            // constructor, so the field is found again in the host activity.
            if (textView == null)
                textView = getActivity().findViewById(R.id.dateofbirth);
            textView.setText(dateString);
        }
    }
}
