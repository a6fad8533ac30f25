package com.sydetro.sistersbl.callbacks;

import com.sydetro.sistersbl.models.availabletimes.OpenSlot;

/**
 * Reports the time slot picked.
 */
public interface TimeSelectionCallback {

    /**
     * The slot's times are strings in the pattern that OpenSlot gives.
     */
    void didSelectTime(OpenSlot openSlot);
}
