/*
 * Links the time-selection screen and its presenter: start leads to init, getOpenSlots is answered
 * by displayOpenSlots or displayNoAvailableSlots, and getAddonsStsDetails by
 * checkAvailableAddonsAndSTS.
 */
package com.sydetro.sistersbl.ui.timeselection;

import com.sydetro.sistersbl.models.availabletimes.OpenSlot;
import com.sydetro.sistersbl.models.servicedetails.AddOnsSTSResponse;

import java.util.List;

public interface TimeSelectionContract {

    interface View {
        void init();
        void displayOpenSlots(List<OpenSlot> openSlotList);
        void displayNoAvailableSlots(String closestAvailableDate);
        void checkAvailableAddonsAndSTS(final AddOnsSTSResponse addOnsSTSResponse);
    }

    interface Presenter {
        void start();
        /**
         * therapistID may be empty, which stands for no stylist preference.
         */
        void getOpenSlots(String serviceID, String centerID, String therapistID, String centerDate);
        void getAddonsStsDetails(String serviceID, String centerID, String therapistID, String centerDate);
    }
}
