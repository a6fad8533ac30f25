/*
 * Bottom sheet shown after a successful booking. It inflates the successful-booking layout and
 * passes taps on its add-to-calendar button to the OrderConfirmationCallback given through
 * presentData.
 */
package com.sydetro.sistersbl.ui.orderconfirmation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.arthurivanets.bottomsheets.BaseBottomSheet;
import com.arthurivanets.bottomsheets.config.BaseConfig;
import com.arthurivanets.bottomsheets.config.Config;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.OrderConfirmationCallback;

public class OrderConfirmationBottomSheet extends BaseBottomSheet {

    Button addtocalendar;
    OrderConfirmationCallback orderConfirmationCallback;

    public OrderConfirmationBottomSheet(Activity activity) {
        // Uses a default config built from the activity.
        this(activity, new Config.Builder(activity).build());
    }

    public OrderConfirmationBottomSheet(Activity activity, BaseConfig config) {
        super(activity, config);
    }

    @Override
    protected View onCreateSheetContentView(Context context) {
        // Inflated without attaching; the returned view becomes the sheet's content.
        return LayoutInflater.from(context)
                .inflate(R.layout.bottomsheet_successfulbooking, this, false);
    }

    /**
     * Finds the button among the sheet's own views and replaces both the stored callback and the
     * click listener on each call.
     */
    public void presentData(final OrderConfirmationCallback orderConfirmationCallback) {
        this.orderConfirmationCallback = orderConfirmationCallback;
        addtocalendar = findViewById(R.id.addtocalendar);
        addtocalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderConfirmationCallback.didChooseToAddToCalendar();
            }
        });
    }
}
