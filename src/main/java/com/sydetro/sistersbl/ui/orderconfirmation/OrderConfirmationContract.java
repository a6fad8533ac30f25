/*
 * Splits the order confirmation screen into a view and a presenter. OrderConfirmationActivity
 * calls start, then after each change to the bag calls calculatePrice and arrangeServices to
 * refresh totals and list items. The presenter answers through the view's footer, error,
 * success-sheet and navigation methods.
 */
package com.sydetro.sistersbl.ui.orderconfirmation;

import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.TGCOrderPrice;
import com.sydetro.sistersbl.models.servicedetails.Addon;
import com.sydetro.sistersbl.models.servicedetails.Sts;
import com.sydetro.sistersbl.models.servicedetails.listitems.ListItem;

import java.util.List;

public class OrderConfirmationContract {
    interface View {
        void populateFooter(TGCOrderPrice price);

        void showError(String errorMessage);

        void redirectToHome();

        void showOrderConfirmationBottomSheet(ServiceSelection serviceSelection);

        void init();
    }

    interface Presenter {
        void calculatePrice();

        void start();

        void saveBooking();

        void deleteAddon(Addon addon);

        void deleteSts(Sts sts);

        void cleanUpAddOnsAndSameTimeServicesArrays();

        List<ListItem> arrangeServices();
    }
}
