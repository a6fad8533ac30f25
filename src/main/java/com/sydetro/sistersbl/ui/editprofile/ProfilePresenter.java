/*
 * Sends edited profile values to the server through UserTask.updateGuest and caches the names
 * locally on success. start() only delegates to the view's init(). saveProfile() copies the form
 * strings into a parameter map and converts the location word into an isResident flag. When the
 * response reads "success", the first and last names are saved to preferences stored under the
 * package_name string resource. Any other response prints its message, and a failed call prints a
 * fixed word.
 */
package com.sydetro.sistersbl.ui.editprofile;

import android.content.Context;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.response.APIResponse;
import com.sydetro.sistersbl.tasks.UserTask;
import com.sydetro.sistersbl.utilities.PreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class ProfilePresenter implements ProfileContract.Presenter {

    private Context mContext;
    ProfileContract.View mView;

    public ProfilePresenter(Context context, ProfileContract.View mView) {
        this.mContext = context;
        this.mView = mView;
    }

    @Override
    public void start() {
        mView.init();
    }


    /**
     * location must not be null, since equals is called on it. country is the code from
     * ProfileActivity and may be null, which a HashMap accepts as a value.
     */
    public void saveProfile(String firstName, String lastName, String email, String dob, String location, String address1, String address2, String city, String postCode, String country) {
        Map<String, String> params = new HashMap<>();
        params.put("firstName", firstName);
        params.put("lastName", lastName);
        params.put("email", email);
        params.put("dateofBirth", dob);
        params.put("addressLine1", address1);
        params.put("addressLine2", address2);
        params.put("city", city);
        params.put("postCode", postCode);
        params.put("country", country);
        // Only the exact text "Resident" gives "1". "Tourist", or any other text such as an
        // unchanged layout default, gives "0".
        if (location.equals("Resident")) {
            params.put("isResident", "1");
        } else {
            params.put("isResident", "0");
        }

        UserTask.updateGuest(params, new CustomCallback<APIResponse>(mContext) {
            @Override
            public void returnResult(APIResponse apiResponse) {
                // The names saved are the ones sent in the request, captured from the method
                // parameters, not values returned by the server.
                if (apiResponse.getResponse().equals("success")) {
                    PreferencesHelper.saveToPreferences(mContext.getApplicationContext(), mContext.getResources().getString(R.string.package_name), "firstName", firstName);
                    PreferencesHelper.saveToPreferences(mContext.getApplicationContext(), mContext.getResources().getString(R.string.package_name), "lastName", lastName);
                } else {
                    System.out.println(apiResponse.getMessage());
                }
            }

            @Override
            public void returnError(String error) {
                // Prints a fixed word instead of the error text, and leaves the preferences
                // unchanged.
                System.out.println("Error");
            }
        });
    }
}
