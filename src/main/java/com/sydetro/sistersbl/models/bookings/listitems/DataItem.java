/*
 * Wraps a ServiceSelection as a list entry whose getType always returns TYPE_BOOKING. The
 * selection stays null until setServiceSelection is called, so readers must handle a null
 * selection.
 */
package com.sydetro.sistersbl.models.bookings.listitems;

import com.sydetro.sistersbl.models.ServiceSelection;

public class DataItem extends ListItem {

    private ServiceSelection serviceSelection;

    public DataItem() {
    }

    public void setServiceSelection(ServiceSelection selection) {
        serviceSelection = selection;
    }

    public ServiceSelection getServiceSelection() {
        return serviceSelection;
    }

    @Override
    public int getType() {
        return TYPE_BOOKING;
    }
}
