/*
 * Wraps one Sts as a list row; getType returns TYPE_STS so it can be told apart from service and
 * add-on rows.
 */
package com.sydetro.sistersbl.models.servicedetails.listitems;

import com.sydetro.sistersbl.models.servicedetails.Sts;

/**
 * A same-time service row under its service.
 */
public class StsItem extends ListItem {

    private Sts sts;

    public Sts getSts() {
        return sts;
    }

    public void setSts(Sts sts) {
        this.sts = sts;
    }

    @Override
    public int getType() {
        return TYPE_STS;
    }
}
