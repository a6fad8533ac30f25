/*
 * Lets the bag screen ask its listener to drop a whole selection, one add-on or one Sts, or to go
 * back and add another service.
 */
package com.sydetro.sistersbl.callbacks;

import com.sydetro.sistersbl.models.ServiceSelection;
import com.sydetro.sistersbl.models.servicedetails.Addon;
import com.sydetro.sistersbl.models.servicedetails.Sts;

/**
 * Changes to the bag of services being booked.
 */
public interface ServiceBagCallback {

    void deleteService(ServiceSelection serviceSelection);

    void deleteAddon(Addon addon);

    void deleteSts(Sts sts);

    void addAnotherService();
}
