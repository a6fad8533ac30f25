package com.sydetro.sistersbl.callbacks;

/**
 * Reports the guest location picked, "Resident" or "Tourist".
 */
public interface GuestLocationCallback {

    /**
     * location is one of those two strings, not coordinates.
     */
    void didSelectGuestLocation(String location);
}
