package com.sydetro.sistersbl.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sydetro.sistersbl.R;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.utilities.DateHelper;

/**
 * Sums up the selection so far in the footer of the booking screens (layout view_footer): the
 * center, the service, the duration with the stylist and, once chosen, the date and time.
 */
public class FooterView {
    private View footer;
    private ServiceSelection serviceSelection;
    private Activity activity;

    public FooterView(View footer, ServiceSelection serviceSelection, Activity activity) {
        this.footer = footer;
        this.serviceSelection = serviceSelection;
        this.activity = activity;
    }

    /**
     * Only ever makes views visible and never hides them; parts not yet chosen keep the layout's
     * own visibility.
     */
    public void populateFooterView() {
        TextView centerName = footer.findViewById(R.id.footerCenterName);
        TextView serviceName = footer.findViewById(R.id.footerServiceName);
        TextView durationAndSpecialist = footer.findViewById(R.id.footerDurationAndSpecialist);
        TextView dateTime = footer.findViewById(R.id.footerDateTime);

        // The center must already be set, or this throws.
        centerName.setText(serviceSelection.getCenter().getName());
        // The stylist screen has only the service picked from the list; its details come later.
        if (serviceSelection.getServiceDetails() != null) {
            serviceName.setText(serviceSelection.getServiceDetails().getName());
        } else {
            serviceName.setText(serviceSelection.getService().getName());
        }

        // No text means the line keeps the visibility set in the layout.
        if (serviceSelection.getServiceDurationAndSpecialist() != null) {
            durationAndSpecialist.setText(serviceSelection.getServiceDurationAndSpecialist());
            durationAndSpecialist.setVisibility(View.VISIBLE);
        }

        // getSelectedDate must not be null; an empty string means no date is chosen yet, so date
        // and time stay as laid out.
        if (!serviceSelection.getSelectedDate().isEmpty()) {
            dateTime.setText(activity.getString(R.string.footer_date_time,
                    DateHelper.changeDateFormat(serviceSelection.getSelectedDate()), serviceSelection.getSelectedTime()));
            dateTime.setVisibility(View.VISIBLE);
        }
    }
}
