package com.sydetro.sistersbl.callbacks;

import com.sydetro.sistersbl.models.Service;

/**
 * Taps on the location services screen; positions index the shown lists.
 */
public interface LocationServicesCallback {

    /**
     * Positions index the lists exactly as they are shown at tap time.
     */
    void didSelectBusinessUnit(int position);

    void didSelectCategory(int position);

    void didSelectService(Service selectedService);
}
