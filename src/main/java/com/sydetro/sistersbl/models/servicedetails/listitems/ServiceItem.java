/*
 * Wraps one ServiceSelection as a parent row of the order list, with the add-ons and same-time
 * services to show as its children.
 */
package com.sydetro.sistersbl.models.servicedetails.listitems;

import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.servicedetails.Addon;
import com.sydetro.sistersbl.models.servicedetails.Sts;

import java.util.List;

/**
 * A service of the bag, holding the add-ons and same-time services listed under it.
 */
public class ServiceItem extends ListItem {

    private ServiceSelection serviceSelection;
    /**
     * Both child lists are null until their setters are called, and the setters keep the given
     * list, not a copy.
     */
    private List<Addon> addonChildren;
    private List<Sts> stsChildren;

    public ServiceSelection getServiceSelection() {
        return serviceSelection;
    }

    public void setServiceSelection(ServiceSelection serviceSelection) {
        this.serviceSelection = serviceSelection;
    }

    public List<Addon> getAddonChildren() {
        return addonChildren;
    }

    public void setAddonChildren(List<Addon> addonChildren) {
        this.addonChildren = addonChildren;
    }

    public List<Sts> getStsChildren() {
        return stsChildren;
    }

    public void setStsChildren(List<Sts> stsChildren) {
        this.stsChildren = stsChildren;
    }

    /**
     * TYPE_ITEM is 0 in this package's ListItem, unlike the locationservices ListItem, where
     * TYPE_ITEM is 1.
     */
    @Override
    public int getType() {
        return TYPE_ITEM;
    }
}
