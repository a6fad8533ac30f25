/*
 * Sign-up screen. onCreate reads the verified number, dial code and code from the intent extras,
 * then starts the presenter, whose start calls init to bind the fields. The button checks the
 * names and the email, then hands the fields plus the three extras to the presenter. On success
 * proceedToMainApplication opens the main screen as a fresh task.
 */
package com.sydetro.sistersbl.ui.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.sydetro.sistersbl.MainActivity;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.utilities.CommonUtility;

import java.util.Arrays;

/**
 * Creates an account for a verified phone number that has none; the number, dial code and code
 * arrive as extras from the code screen.
 */
public class SignUpActivity extends AppCompatActivity implements SignUpContract.View {

    EditText firstNameText, lastNameText, emailText;
    Button signUpButton;

    /**
     * These are filled from the extras "mobileNumber", "countryCode" and "otp", and are sent
     * unchanged with every sign-up attempt.
     */
    String mobileNumber, countryCode, otp;

    SignUpContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Read before start, so they are set before any click. A missing extra leaves its field
        // null.
        mobileNumber = getIntent().getStringExtra("mobileNumber");
        countryCode = getIntent().getStringExtra("countryCode");
        otp = getIntent().getStringExtra("otp");

        mPresenter = new SignUpPresenter(this, this);
        mPresenter.start();
    }

    @Override
    public void init() {
        getSupportActionBar().hide();

        firstNameText = findViewById(R.id.firstNameText);
        lastNameText = findViewById(R.id.lastNameText);
        emailText = findViewById(R.id.emailText);
        signUpButton = findViewById(R.id.signUpButton);

        // The two checks are joined by &&, so the email format is checked only once all three
        // fields are filled.
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first empty field shakes; a filled but malformed email shakes the email field.
                if (CommonUtility.validateEditText(Arrays.asList(firstNameText, lastNameText, emailText))
                        && CommonUtility.validateEmailFormat(emailText)) {
                    mPresenter.signUp(firstNameText.getText().toString(), lastNameText.getText().toString(),
                            emailText.getText().toString(), mobileNumber, countryCode, otp);
                }
            }
        });
    }

    @Override
    public void proceedToMainApplication() {
        // Hides the soft keyboard before the switch to the main screen.
        CommonUtility.hideKeyboard(this);

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so the login and sign-up screens are
        // gone from it. finishAffinity then also finishes this activity and its affinity siblings,
        // so Back from the main screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }
}
