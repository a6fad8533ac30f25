/*
 * Holds one expandable header row of the location services list: a title, an image URL, the
 * services to list beneath it and whether it is open. getType always returns TYPE_HEADER, so a
 * list adapter can tell it from service rows by type alone.
 */
package com.sydetro.sistersbl.models.locationservices.ListItems;

import com.sydetro.sistersbl.models.Service;

import java.util.List;

/**
 * A subcategory header; when expanded, its child services are listed below it.
 */
public class HeaderItem extends ListItem {

    private String serviceTitle;
    private String imageURL;
    private List<Service> childServices;
    /**
     * Starts false, so a new header is collapsed until setExpanded(true) is called.
     */
    private boolean expanded;

    public String getServiceTitle() {
        return serviceTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public List<Service> getChildServices() {
        return childServices;
    }

    public void setChildServices(List<Service> childServices) {
        this.childServices = childServices;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
