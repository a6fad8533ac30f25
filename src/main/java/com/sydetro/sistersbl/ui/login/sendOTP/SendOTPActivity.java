/*
 * Phone entry screen wired to SendOTPPresenter. onCreate builds the presenter, whose start calls
 * back into init to find the views and attach listeners. Tapping the dial code opens
 * CountriesDialog, and its choice comes back through didSelectCountry, replacing the dial code
 * text. Sending passes the dial code text and the number to the presenter. proceedToVerification
 * opens the code screen with both values, but only after the request succeeds.
 */
package com.sydetro.sistersbl.ui.login.sendOTP;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.CountrySelectionCallback;
import com.sydetro.sistersbl.ui.login.verifyOTP.VerifyMobileActivity;
import com.sydetro.sistersbl.utilities.CommonUtility;

import java.util.Arrays;

/**
 * Phone entry screen: a dial code picked from the countries dialog and a mobile number, to which
 * a verification code is sent.
 */
public class SendOTPActivity extends AppCompatActivity implements SendOTPContract.View, CountrySelectionCallback {

    TextView dialCodeText;
    EditText mobileNumberText;
    Button sendCodeButton;

    SendOTPContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_otp);

        // The activity serves as both the context and the view, and also as the dialog's
        // CountrySelectionCallback.
        mPresenter = new SendOTPPresenter(this, this);
        // start calls init, so the views are looked up only after setContentView has inflated
        // them.
        mPresenter.start();
    }

    @Override
    public void init() {
        getSupportActionBar().hide();

        dialCodeText = findViewById(R.id.dialCodeText);
        mobileNumberText = findViewById(R.id.mobileNumberText);
        sendCodeButton = findViewById(R.id.sendCodeButton);

        // A new dialog is built on each tap, and it reaches this activity as its callback through
        // getActivity.
        dialCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CountriesDialog().display(getSupportFragmentManager());
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number shakes the field and sends nothing.
                if (CommonUtility.validateEditText(Arrays.asList(mobileNumberText)))
                    mPresenter.sendOTP(dialCodeText.getText().toString(), mobileNumberText.getText().toString());
            }
        });
    }

    @Override
    public void proceedToVerification(String countryCode, String phoneNumber) {
        // Runs only from the presenter's success callback, so the code screen opens after the send
        // request succeeds.
        Intent intent = new Intent(this, VerifyMobileActivity.class);
        // The number and dial code travel under the keys "phoneNumber" and "countryCode".
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("countryCode", countryCode);
        startActivity(intent);
    }

    @Override
    public void didSelectCountry(String countryImage, String countryCode, String countryName) {
        // Only the dial code is kept, and the image and name are dropped. This text is what the
        // send button passes on as the country code.
        dialCodeText.setText(countryCode);
    }
}
