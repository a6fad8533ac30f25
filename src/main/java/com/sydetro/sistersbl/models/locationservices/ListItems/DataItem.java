/*
 * A service row of the location services list; getType() returns TYPE_ITEM so the list can tell it
 * apart from header rows.
 */
package com.sydetro.sistersbl.models.locationservices.ListItems;

import com.sydetro.sistersbl.models.Service;

/**
 * A service row under an expanded subcategory header.
 */
public class DataItem extends ListItem {

    private Service service;

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    @Override
    public int getType() {
        return TYPE_ITEM;
    }
}
