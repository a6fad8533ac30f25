package com.sydetro.sistersbl.ui.login.sendOTP;

/**
 * Ties the phone entry screen to its presenter.
 */
public interface SendOTPContract {
    interface View {
        void init();

        /**
         * Called only after the server accepts the request, with the values exactly as they were
         * sent.
         */
        void proceedToVerification(String countryCode, String phoneNumber);
    }

    interface Presenter {
        void start();

        void sendOTP(String countryCode, String mobile);
    }
}
