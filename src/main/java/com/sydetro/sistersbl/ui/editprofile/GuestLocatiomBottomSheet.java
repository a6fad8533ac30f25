/*
 * Bottom sheet offering two choices, "Resident" and "Tourist", and reporting the tapped word to a
 * GuestLocationCallback. The one-argument constructor builds a default Config from the activity.
 * presentData() looks up the two text views and attaches their listeners. The shown caller calls
 * show() first and then presentData(), so the content view exists before the lookup. Tapping a
 * choice does not close the sheet; the callback owner dismisses it.
 */
package com.sydetro.sistersbl.ui.editprofile;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.arthurivanets.bottomsheets.BaseBottomSheet;
import com.arthurivanets.bottomsheets.config.BaseConfig;
import com.arthurivanets.bottomsheets.config.Config;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.callbacks.GuestLocationCallback;

public class GuestLocatiomBottomSheet extends BaseBottomSheet {

    GuestLocationCallback guestLocationCallback;
    TextView resident;
    TextView tourist;

    public GuestLocatiomBottomSheet(final Activity activity) {
        this(activity, new Config.Builder(activity).build());
    }

    public GuestLocatiomBottomSheet(final Activity activity, final BaseConfig config) {
        super(activity, config);
    }

    @Override
    protected View onCreateSheetContentView(final Context context) {
        // The third argument, false, inflates the layout with the sheet as parent for layout
        // parameters without attaching it, leaving the base class to place the returned view.
        return LayoutInflater.from(context).inflate(R.layout.bottomsheet_guest_location, this, false);
    }

    /**
     * Each call replaces the stored callback and the two listeners. A second call on the same
     * sheet only changes which receiver gets the choice.
     */
    public void presentData(GuestLocationCallback guestLocationCallback) {

        this.guestLocationCallback = guestLocationCallback;
        resident = findViewById(R.id.resident);
        tourist = findViewById(R.id.tourist);

        resident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exact words "Resident" and "Tourist" matter downstream: ProfilePresenter
                // turns only "Resident" into an isResident of "1".
                guestLocationCallback.didSelectGuestLocation("Resident");
            }
        });

        tourist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guestLocationCallback.didSelectGuestLocation("Tourist");
            }
        });
    }
}
