/*
 * Wraps one Addon as a list row; getType returns TYPE_ADDON so an adapter can tell it from service
 * and same-time rows.
 */
package com.sydetro.sistersbl.models.servicedetails.listitems;

import com.sydetro.sistersbl.models.servicedetails.Addon;

/**
 * An add-on row under its service.
 */
public class AddonItem extends ListItem {

    private Addon addon;

    public Addon getAddon() {
        return addon;
    }

    public void setAddon(Addon addon) {
        this.addon = addon;
    }

    @Override
    public int getType() {
        return TYPE_ADDON;
    }
}
