/*
 * Pairs the code-entry screen with its presenter: start leads to the view's init, and outcomes
 * return through the view's navigation and error methods.
 */
package com.sydetro.sistersbl.ui.login.verifyOTP;

public interface VerifyMobileContract {
    interface View {
        void init();

        void proceedToMainApplication();

        void proceedToSignUpPage();

        void showErrorAndClearText(String errorMessage);
    }

    interface Presenter {
        void start();

        void sendOTP(String countryCode, String mobile);

        void verifyOTP(String countryCode, String mobile, String OTP);
    }
}
