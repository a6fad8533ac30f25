/*
 * Declares the sign-up screen's view, which can move on to the main application, and a presenter
 * that submits names, email, number, dial code and code.
 */
package com.sydetro.sistersbl.ui.signup;

/**
 * Ties the sign-up screen to its presenter.
 */
public interface SignUpContract {
    interface View {
        void init();

        void proceedToMainApplication();
    }

    interface Presenter {
        void start();

        void signUp(String firstName, String lastName, String email, String mobile, String dialCode, String otp);
    }
}
