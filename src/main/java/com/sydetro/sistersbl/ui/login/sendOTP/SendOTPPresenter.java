/*
 * Presenter for the phone entry screen. sendOTP posts the number and dial code through
 * SendOTPTask. On any successful answer it tells the view to move on to verification with the same
 * two values.
 */
package com.sydetro.sistersbl.ui.login.sendOTP;

import android.content.Context;

import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.response.APIResponse;
import com.sydetro.sistersbl.tasks.SendOTPTask;

import java.util.HashMap;
import java.util.Map;

public class SendOTPPresenter implements SendOTPContract.Presenter {

    private Context mContext;
    SendOTPContract.View mView;

    public SendOTPPresenter(Context context, SendOTPContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        mView.init();
    }

    @Override
    public void sendOTP(final String countryCode, final String phoneNumber) {
        // Same keys as the code screen's "send again".
        Map<String, String> map = new HashMap<>();
        // The map uses the keys "mobile" and "dialCode", while the view passes its values in as
        // countryCode and phoneNumber.
        map.put("mobile", phoneNumber);
        map.put("dialCode", countryCode);

        SendOTPTask.sendOTP(map, new CustomCallback<APIResponse>(mContext) {
            @Override
            public void returnResult(APIResponse apiResponse) {
                // The APIResponse body is not inspected, so reaching returnResult is enough to
                // proceed.
                mView.proceedToVerification(countryCode, phoneNumber);
            }

            @Override
            public void returnError(String errorMessage) {
                // Failures are only printed, and the screen stays as it is.
                System.out.println(errorMessage);
            }
        });
    }
}
