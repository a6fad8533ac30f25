package com.sydetro.sistersbl.utilities;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public class UIUtilities {

    /**
     * Shows the text view and fades it in from transparent.
     */
    public void animateAndFadeInTextView(TextView textView) {
        // The view is made visible first because an animation on an invisible view shows nothing.
        textView.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        // Takes 500 ms, going from alpha 0 (transparent) to 1 (opaque).
        fadeIn.setDuration(500);
        textView.startAnimation(fadeIn);
    }
}
