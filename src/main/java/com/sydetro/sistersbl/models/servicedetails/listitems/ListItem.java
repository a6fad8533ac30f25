package com.sydetro.sistersbl.models.servicedetails.listitems;

/**
 * A row of the order list: a service, one of its same-time services or one of its add-ons.
 */
public abstract class ListItem {

    /**
     * These codes reuse 0 and 1 with different meanings from the location list's row types.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_STS = 1;
    public static final int TYPE_ADDON = 2;

    public abstract int getType();
}
