/*
 * Presenter for sign-up. signUp sends the names, email, number, dial code and code through
 * UserTask. On success it stores the returned profile's guest ID, first name and last name in the
 * preferences file named by the package_name string. It then logs a sign_up conversion event and
 * tells the view to open the main application.
 */
package com.sydetro.sistersbl.ui.signup;

import android.content.Context;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.user.CheckUserResponse;
import com.sydetro.sistersbl.tasks.UserTask;
import com.sydetro.sistersbl.utilities.FIRAnalyticsUtils;
import com.sydetro.sistersbl.utilities.PreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class SignUpPresenter implements SignUpContract.Presenter {

    private Context mContext;
    SignUpContract.View mView;

    public SignUpPresenter(Context context, SignUpContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        mView.init();
    }

    /**
     * Creates the guest with the verified code, then saves it like a login does.
     */
    @Override
    public void signUp(String firstName, String lastName, String email, String mobile, String dialCode, String otp) {
        // dialCode and otp are the values the activity received as extras from the code screen,
        // not values typed here.
        Map<String, String> map = new HashMap<>();
        map.put("firstName", firstName);
        map.put("lastName", lastName);
        map.put("email", email);
        map.put("mobile", mobile);
        map.put("dialCode", dialCode);
        map.put("otp", otp);

        UserTask.signUp(map, new CustomCallback<CheckUserResponse>(mContext) {
            @Override
            public void returnResult(CheckUserResponse apiResponse) {
                // The stored values come from the server's profile, not from the typed fields. The
                // file name is the package_name resource, which is the file any reader of guestID
                // has to open.
                PreferencesHelper.saveToPreferences(mContext.getApplicationContext(), mContext.getResources().getString(R.string.package_name), "guestID", apiResponse.getProfile().getGuestID());
                PreferencesHelper.saveToPreferences(mContext.getApplicationContext(), mContext.getResources().getString(R.string.package_name), "firstName", apiResponse.getProfile().getFirstName());
                PreferencesHelper.saveToPreferences(mContext.getApplicationContext(), mContext.getResources().getString(R.string.package_name), "lastName", apiResponse.getProfile().getLastName());

                // The event is logged after all three values are saved and before the view
                // navigates away.
                FIRAnalyticsUtils.logEventConversion("sign_up");
                mView.proceedToMainApplication();
            }

            @Override
            public void returnError(String errorMessage) {
                // Failures are only printed, and the view is not told, so the sign-up screen stays
                // open.
                System.out.println(errorMessage);
            }
        });
    }
}
