/*
 * Checks an entered code with the server and sends the user on based on the result. verifyOTP
 * posts the mobile number, dial code and code; on a success response, checkGuest posts the same
 * three values to learn whether the number has an account. It then either stores profile fields in
 * preferences and opens the main app, or opens sign-up. Failures at either step end in
 * showErrorAndClearText, and sendOTP asks the server for a fresh code.
 */
package com.sydetro.sistersbl.ui.login.verifyOTP;

import android.content.Context;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.response.APIResponse;
import com.sydetro.sistersbl.models.user.CheckUserResponse;
import com.sydetro.sistersbl.tasks.SendOTPTask;
import com.sydetro.sistersbl.tasks.UserTask;
import com.sydetro.sistersbl.tasks.VerifyOTPTask;
import com.sydetro.sistersbl.utilities.PreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class VerifyMobilePresenter implements VerifyMobileContract.Presenter {

    private Context mContext;
    VerifyMobileContract.View mView;

    /**
     * The context is kept for the callbacks and for reading the preferences name and the
     * application context.
     */
    public VerifyMobilePresenter(Context context, VerifyMobileContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        mView.init();
    }

    @Override
    public void verifyOTP(final String countryCode, final String phoneNumber, final String OTP) {
        // The request uses the keys mobile, dialCode and otp.
        Map<String, String> map = new HashMap<>();
        map.put("mobile",phoneNumber);
        map.put("dialCode",countryCode);
        map.put("otp",OTP);

        VerifyOTPTask.verifyOTP(map, new CustomCallback<APIResponse>(mContext) {
            @Override
            public void returnResult(APIResponse apiResponse) {
                System.out.println("Success");

                // Only the exact strings error and success are acted on; any other response leaves
                // the screen as it is.
                if (apiResponse.getResponse().equals("error"))
                    mView.showErrorAndClearText("This verification code has expired");
                if (apiResponse.getResponse().equals("success"))
                    checkGuest(countryCode,phoneNumber,OTP);
            }

            @Override
            public void returnError(String errorMessage) {
                // Any call failure is shown as a wrong code, and the fields are cleared for
                // another try.
                mView.showErrorAndClearText("Incorrect verification code");
            }
        });
    }

    /**
     * Runs only after the code is accepted, sending the same three values so the server can say
     * whether this number already has an account.
     */
    private void checkGuest(String countryCode, String phoneNumber, String OTP){
        Map<String, String> map = new HashMap<>();
        map.put("mobile",phoneNumber);
        map.put("dialCode",countryCode);
        map.put("otp",OTP);

        UserTask.checkUser(map, new CustomCallback<CheckUserResponse>(mContext) {
            @Override
            public void returnResult(CheckUserResponse apiResponse) {
                // With an account, the guest ID and names are stored in the preferences file named
                // by the package_name string before the main app opens; without one, the activity
                // passes the code on to sign-up.
                if (apiResponse.getHasSystemAccount()) {
                    //Save in preferences
                    PreferencesHelper.saveToPreferences(mContext.getApplicationContext(), mContext.getResources().getString(R.string.package_name), "guestID", apiResponse.getProfile().getGuestID());
                    PreferencesHelper.saveToPreferences(mContext.getApplicationContext(), mContext.getResources().getString(R.string.package_name), "firstName", apiResponse.getProfile().getFirstName());
                    PreferencesHelper.saveToPreferences(mContext.getApplicationContext(), mContext.getResources().getString(R.string.package_name), "lastName", apiResponse.getProfile().getLastName());

                    mView.proceedToMainApplication();
                } else {
                    mView.proceedToSignUpPage();
                }
            }

            @Override
            public void returnError(String errorMessage) {
                // The server's own message is shown here, unlike the fixed texts in verifyOTP.
                mView.showErrorAndClearText(errorMessage);
            }
        });
    }

    @Override
    public void sendOTP(String countryCode, String phoneNumber) {
        // Only mobile and dialCode are sent; both callbacks are empty, so a resend changes nothing
        // on screen whatever the result.
        Map<String, String> map = new HashMap<>();
        map.put("mobile",phoneNumber);
        map.put("dialCode",countryCode);

        SendOTPTask.sendOTP(map, new CustomCallback<APIResponse>(mContext) {
            @Override
            public void returnResult(APIResponse apiResponse) {

            }

            @Override
            public void returnError(String errorMessage) {

            }
        });
    }
}
