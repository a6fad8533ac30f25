/*
 * Prices, trims, deletes from and submits the bag of service selections held on TGCApplication,
 * and reports each result to the view. calculatePrice walks every selection, adds its base price,
 * its selected add-ons and its selected same-time services, stores that subtotal on the selection,
 * and sends the overall total and its tax share to the view. saveBooking first strips unselected
 * extras, then posts the bag as JSON and replaces it with an empty list on success.
 */
package com.sydetro.sistersbl.ui.orderconfirmation;

import android.content.Context;

import com.google.gson.Gson;
import com.sydetro.sistersbl.TGCApplication;
import com.sydetro.sistersbl.callbacks.CustomCallback;
import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.TGCOrderPrice;
import com.sydetro.sistersbl.models.response.APIResponse;
import com.sydetro.sistersbl.models.servicedetails.Addon;
import com.sydetro.sistersbl.models.servicedetails.Sts;
import com.sydetro.sistersbl.models.servicedetails.listitems.ListItem;
import com.sydetro.sistersbl.models.servicedetails.listitems.ServiceItem;
import com.sydetro.sistersbl.tasks.SaveBookingTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OrderConfirmationPresenter implements OrderConfirmationContract.Presenter {

    private Context mContext;
    OrderConfirmationContract.View mView;

    /**
     * The context is used only to build the CustomCallback in saveBooking; the view receives every
     * result.
     */
    public OrderConfirmationPresenter(Context context, OrderConfirmationContract.View orderConfirmationViewActivity) {
        mContext = context;
        mView = orderConfirmationViewActivity;
    }

    @Override
    public void start() {
        mView.init();
    }

    @Override
    public void calculatePrice() {
        // Prices arrive as strings and are parsed with Double.valueOf, so a price that isn't a
        // number throws NumberFormatException and stops the whole calculation. Example: base 100,
        // one selected add-on at 20 and a selected same-time service whose chosen stylist costs 30
        // give a subtotal of 150, stored as "150.0".
        double totalPrice = 0.0;
        for(ServiceSelection serviceSelection : TGCApplication.servicesBag) {
            double serviceSelectionPrice = Double.valueOf(serviceSelection.getServiceDetails().getPrice());
            totalPrice += serviceSelectionPrice;
            for(Addon addon : serviceSelection.getServiceDetails().getAddons()) {
                if(addon.isSelected()) {
                    double addonPrice = Double.valueOf(addon.getPrice());
                    totalPrice += addonPrice;
                    serviceSelectionPrice += addonPrice;
                }
            }

            for(Sts sts : serviceSelection.getServiceDetails().getSts()) {
                if(sts.isSelected()) {
                    double stsPrice;
                    // A chosen stylist's price replaces the same-time service's own price rather
                    // than adding to it.
                    if(sts.getSelectedStylist() == null) {
                        stsPrice = Double.valueOf(sts.getPrice());
                    } else {
                        stsPrice = Double.valueOf(sts.getSelectedStylist().getPrice());
                    }
                    totalPrice += stsPrice;
                    serviceSelectionPrice += stsPrice;
                }

            }
            serviceSelection.setTotalAmount(String.valueOf(serviceSelectionPrice));
        }


        // Treats the total as already including a 5% tax and takes out that share: a total of 210
        // gives 210 − 210/1.05 = 10, and a total of 100 gives 4.7619…, which the next line rounds
        // to one decimal as 4.8.
        double totalGST = totalPrice - totalPrice/(Double.valueOf(5)/100 + 1);
        totalGST = Math.round(totalGST * 10.0) / 10.0;
        mView.populateFooter(new TGCOrderPrice(totalGST, totalPrice));

    }

    @Override
    public void cleanUpAddOnsAndSameTimeServicesArrays() {
        // Removes unselected entries through each list's own iterator, which avoids the
        // ConcurrentModificationException a remove inside a for-each loop would throw;
        // calculatePrice gives the same total before and after, since it already skips unselected
        // entries.
        for(ServiceSelection ss : TGCApplication.getServicesBag()) {
            if(ss.getServiceDetails().getSts().size() > 0) {
                Iterator<Sts> iterator = ss.getServiceDetails().getSts().iterator();
                while (iterator.hasNext()) {
                    Sts sts = iterator.next();
                    if(!sts.isSelected()) {
                        iterator.remove();
                    }
                }
            }

            if(ss.getServiceDetails().getAddons().size() > 0) {
                Iterator<Addon> iterator = ss.getServiceDetails().getAddons().iterator();
                while (iterator.hasNext()) {
                    Addon addon = iterator.next();
                    if(!addon.isSelected()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void deleteAddon(Addon addon) {
        // Matches by reference with ==, so only that exact Addon object is removed, from whichever
        // selection holds it; an equal copy is left in place.
        for(ServiceSelection ss : TGCApplication.getServicesBag()) {
            if(ss.getServiceDetails().getAddons().size() > 0) {
                Iterator<Addon> iterator = ss.getServiceDetails().getAddons().iterator();
                while (iterator.hasNext()) {
                    Addon addonItem = iterator.next();
                    if(addonItem == addon) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void deleteSts(Sts sts) {
        // Same reference match as deleteAddon, applied to the same-time service lists.
        for(ServiceSelection ss : TGCApplication.getServicesBag()) {
            if(ss.getServiceDetails().getSts().size() > 0) {
                Iterator<Sts> iterator = ss.getServiceDetails().getSts().iterator();
                while (iterator.hasNext()) {
                    Sts stsItem = iterator.next();
                    if(stsItem == sts) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void saveBooking() {


        Map<String, String> params = new HashMap<>();
        // Cleanup runs before serialising so the request carries only selected extras; it happens
        // before the call is sent, so the trimming stays even when the save fails.
        cleanUpAddOnsAndSameTimeServicesArrays();
        params.put("booking", new Gson().toJson(TGCApplication.getServicesBag()));
        SaveBookingTask.saveBooking(params, new CustomCallback<APIResponse>(mContext) {
            @Override
            public void returnResult(APIResponse response) {
                if(response.getResponse().equals("success")) {
                    // The first selection is read before the bag is replaced with an empty list;
                    // swapping these two steps would make get(0) throw.
                    mView.showOrderConfirmationBottomSheet(TGCApplication.getServicesBag().get(0));
                    TGCApplication.servicesBag = new LinkedList<>();
                } else {
                    mView.showError(response.getMessage());
                }
            }

            @Override
            public void returnError(String error) {
                mView.showError(error);

            }
        });

    }

    @Override
    public List<ListItem> arrangeServices() {
        // Builds one ServiceItem per selection, in bag order, holding the lists returned by the
        // selection's getters as its add-on and same-time children for the display adapter to
        // flatten.
        List<ServiceSelection> servicesBag = TGCApplication.getServicesBag();
        List<ListItem> mItems = new LinkedList<>();
        for(ServiceSelection ss: servicesBag) {
            ServiceItem serviceItem = new ServiceItem();
            serviceItem.setServiceSelection(ss);
            serviceItem.setAddonChildren(ss.getServiceDetails().getAddons());
            serviceItem.setStsChildren(ss.getServiceDetails().getSts());
            mItems.add(serviceItem);
        }

        return mItems;
    }


    /**
     * Shows the confirmation sheet for the given selection only once the bag has no selections
     * left.
     */
    private void checkIfShouldRedirectToHome(ServiceSelection serviceSelection) {
        if(TGCApplication.getServicesBag().size() == 0) {
            mView.showOrderConfirmationBottomSheet(serviceSelection);
        }
    }
        
}
