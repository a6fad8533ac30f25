/*
 * Lets the user type a four-digit code sent to their phone, using four one-character fields that
 * move focus forward as digits arrive and back on deletion. The phone number and dial code come
 * from the starting intent, and the presenter calls init to wire up the fields. When the last
 * field fills and all four hold a digit, the joined digits go to the presenter for checking. The
 * presenter answers through the view methods: open the main app, open sign-up with the code, or
 * clear the form and show an error.
 */
package com.sydetro.sistersbl.ui.login.verifyOTP;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sydetro.sistersbl.MainActivity;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.ui.signup.SignUpActivity;
import com.sydetro.sistersbl.utilities.CommonUtility;
import com.sydetro.sistersbl.utilities.UIUtilities;

public class VerifyMobileActivity extends AppCompatActivity implements VerifyMobileContract.View {
    EditText num1, num2, num3, num4;
    /**
     * The four fields in order; watchers and key listeners reach their own field and its
     * neighbours by index into this array.
     */
    private EditText[] editTexts;

    TextView selectedMobileNumber, errorText;
    Button sendAgainButton;

    VerifyMobileContract.Presenter mPresenter;

    /**
     * Read from the starting intent in onCreate, then reused for the on-screen label, resending,
     * verification and the sign-up hand-off.
     */
    String countryCode, phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verification);

        // Extras are read before start, because init shows them and the resend button sends them.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        countryCode = getIntent().getStringExtra("countryCode");

        mPresenter = new VerifyMobilePresenter(this,this);
        mPresenter.start();
    }

    @Override
    public void init() {
        getSupportActionBar().hide();

        errorText = findViewById(R.id.errorText);
        selectedMobileNumber = findViewById(R.id.selectedMobileNumber);

        sendAgainButton = findViewById(R.id.sendAgainButton);
        sendAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendOTP(countryCode,phoneNumber);
            }
        });

        // Shown as plus, dial code, dash, number; dial code 44 and number 12345 give +44-12345.
        selectedMobileNumber.setText("+" + countryCode + "-" + phoneNumber);

        num1 = findViewById(R.id.et1);
        num2 = findViewById(R.id.et2);
        num3 = findViewById(R.id.et3);
        num4 = findViewById(R.id.et4);

        // With no transformation method the digits show as typed and are not masked, whatever
        // input type the layout sets.
        num1.setTransformationMethod(null);
        num2.setTransformationMethod(null);
        num3.setTransformationMethod(null);
        num4.setTransformationMethod(null);

        // Must be built before the watchers below, because PinTextWatcher's constructor reads
        // editTexts.length to decide which index is last.
        editTexts = new EditText[]{num1, num2, num3, num4};

        //arrange input field
        num1.addTextChangedListener(new PinTextWatcher(0));
        num2.addTextChangedListener(new PinTextWatcher(1));
        num3.addTextChangedListener(new PinTextWatcher(2));
        num4.addTextChangedListener(new PinTextWatcher(3));

        //on key listener
        num1.setOnKeyListener(new PinOnKeyListener(0));
        num2.setOnKeyListener(new PinOnKeyListener(1));
        num3.setOnKeyListener(new PinOnKeyListener(2));
        num4.setOnKeyListener(new PinOnKeyListener(3));

        // Typing starts at index 0.
        num1.requestFocus();
    }

    @Override
    public void proceedToMainApplication() {
        CommonUtility.hideKeyboard(VerifyMobileActivity.this);

        Intent intent = new Intent(VerifyMobileActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK starts the main screen in a fresh task, so back cannot return
        // to login; finishAffinity then also finishes this activity and those below it in its
        // affinity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finishAffinity();
    }

    @Override
    public void proceedToSignUpPage() {
        Intent intent = new Intent(VerifyMobileActivity.this, SignUpActivity.class);
        intent.putExtra("mobileNumber",phoneNumber);
        intent.putExtra("countryCode",countryCode);
        // The code is rebuilt from the four fields, which still hold the digits because only the
        // error path clears them; fields 1, 2, 3, 4 give "1234".
        intent.putExtra("otp",num1.getText().toString() + num2.getText().toString() + num3.getText().toString() + num4.getText().toString());
        startActivity(intent);
    }

    @Override
    public void showErrorAndClearText(String errorMessage) {
        // Each setText("") fires that field's watcher, which moves focus back a step, so focus is
        // set to the first field again at the end.
        num1.setText("");
        num2.setText("");
        num3.setText("");
        num4.setText("");

        errorText.setText(errorMessage);
        new UIUtilities().animateAndFadeInTextView(errorText);

        num1.requestFocus();
    }

    /**
     * Moves focus back when Delete is pressed in a field that is already empty; the text does not
     * change there, so the watcher never runs.
     */
    public class PinOnKeyListener implements View.OnKeyListener {

        private int currentIndex;

        PinOnKeyListener(int currentIndex) {
            this.currentIndex = currentIndex;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (editTexts[currentIndex].getText().toString().isEmpty() && currentIndex != 0)
                    editTexts[currentIndex - 1].requestFocus();
            }
            // Returning false leaves the key event to the field's normal handling.
            return false;
        }
    }

    /**
     * Keeps each field at one character and moves focus: a new character replaces the old one and
     * advances, a deletion steps back, and filling the last field submits.
     */
    public class PinTextWatcher implements TextWatcher {

        private int currentIndex;
        /**
         * Set from the index: only 0 is first, and only editTexts.length - 1 is last.
         */
        private boolean isFirst = false, isLast = false;
        private String newTypedString = "";

        PinTextWatcher(int currentIndex) {
            this.currentIndex = currentIndex;

            if (currentIndex == 0)
                this.isFirst = true;
            else if (currentIndex == editTexts.length - 1)
                this.isLast = true;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps only the characters just inserted, trimmed: typing 7 into a field holding 3
            // gives start 1, count 1, so "7"; a deletion has count 0 and gives "".
            newTypedString = s.subSequence(start, start + count).toString().trim();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String text = newTypedString;

            /* Detect paste event and set first char */
            if (text.length() > 1)
                text = String.valueOf(text.charAt(0));

            // The listener is removed while the field is rewritten, so this setText does not
            // trigger afterTextChanged again; the cursor goes to the end before the listener is
            // added back.
            editTexts[currentIndex].removeTextChangedListener(this);
            editTexts[currentIndex].setText(text);
            editTexts[currentIndex].setSelection(text.length());
            editTexts[currentIndex].addTextChangedListener(this);

            if (text.length() == 1)
                moveToNext();
            else if (text.length() == 0)
                moveToPrevious();
        }

        /**
         * Focus moves on unless this is the last field. Submission happens only from the last
         * field and only when all four hold text, so fields filled out of order submit only once
         * the last one is typed into.
         */
        private void moveToNext() {
            if (!isLast)
                editTexts[currentIndex + 1].requestFocus();

            if (isAllEditTextsFilled() && isLast) {
                editTexts[currentIndex].clearFocus();
                hideKeyboard();

                // The digits are joined in field order to form the code sent for checking.
                mPresenter.verifyOTP(countryCode,phoneNumber,num1.getText().toString() + num2.getText().toString() + num3.getText().toString() + num4.getText().toString());
            }
        }

        private void moveToPrevious() {
            if (!isFirst)
                editTexts[currentIndex - 1].requestFocus();
        }

        /**
         * True only if no field is empty after trimming.
         */
        private boolean isAllEditTextsFilled() {
            for (EditText editText : editTexts)
                if (editText.getText().toString().trim().length() == 0)
                    return false;
            return true;
        }

        private void hideKeyboard() {
            // The window token is taken from the focused view, so nothing is hidden when no view
            // has focus.
            if (getCurrentFocus() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
}
