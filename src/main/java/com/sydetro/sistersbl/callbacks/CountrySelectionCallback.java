package com.sydetro.sistersbl.callbacks;

/**
 * Reports the country picked in the countries list.
 */
public interface CountrySelectionCallback {

    /**
     * All three values belong to the same picked country.
     */
    void didSelectCountry(String countryImage, String countryCode, String countryName);
}
