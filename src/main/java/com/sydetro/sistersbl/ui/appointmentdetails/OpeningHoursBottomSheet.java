/*
 * A bottom sheet that lists a centre's opening hours in two text columns, days in one and times in
 * the other. Its content is inflated from the openinghours_bottomsheet layout, and showData finds
 * both text views by id inside the sheet each time it is called.
 */
package com.sydetro.sistersbl.ui.appointmentdetails;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.arthurivanets.bottomsheets.BaseBottomSheet;
import com.arthurivanets.bottomsheets.config.BaseConfig;
import com.arthurivanets.bottomsheets.config.Config;
import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.models.centers.OpeningHour;

import java.util.LinkedList;
import java.util.List;

public class OpeningHoursBottomSheet extends BaseBottomSheet {

    TextView openingDays;
    TextView openingTimes;

    List<OpeningHour> openingHours;

    /**
     * Uses a default config built from the activity.
     */
    public OpeningHoursBottomSheet(@NonNull final Activity activity) {
        this(activity, new Config.Builder(activity).build());
    }

    public OpeningHoursBottomSheet(@NonNull final Activity activity, @NonNull final BaseConfig config) {
        super(activity, config);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected View onCreateSheetContentView(final Context context) {
        return LayoutInflater.from(context).inflate(R.layout.openinghours_bottomsheet, this, false);
    }


    /**
     * Each entry adds one line to both columns, so line n of the days lines up with line n of the
     * times. For example, entries (Mon-Fri, 9-5) and (Sat, 10-2) give "Mon-Fri\nSat" and
     * "9-5\n10-2". An empty list sets both columns to empty text.
     */
    public void showData(List<OpeningHour> openingHours) {
        this.openingHours = openingHours;

        openingDays = findViewById(R.id.openingDays);
        openingTimes = findViewById(R.id.openingTimes);

        List<String> openingTime = new LinkedList<>();
        List<String> openingDay = new LinkedList<>();

        for (OpeningHour openingHour : openingHours) {
            openingTime.add(openingHour.getTime());
            openingDay.add(openingHour.getDays());
        }

        openingDays.setText(TextUtils.join("\n", openingDay));
        openingTimes.setText(TextUtils.join("\n", openingTime));
    }

}
