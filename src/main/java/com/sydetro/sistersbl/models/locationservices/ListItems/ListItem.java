package com.sydetro.sistersbl.models.locationservices.ListItems;

/**
 * A row of the services list: a subcategory header or one of its services.
 */
public abstract class ListItem {

    /**
     * Row type codes; each subclass returns exactly one of them from getType.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public abstract int getType();
}
