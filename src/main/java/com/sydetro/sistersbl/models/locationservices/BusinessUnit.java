/*
 * Gson model of a business unit with its categories, the top of a unit, category, subcategory
 * tree.
 */
package com.sydetro.sistersbl.models.locationservices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A business unit of a center; selected marks the highlighted chip.
 */
public class BusinessUnit {

    @SerializedName("businessUnitName")
    @Expose
    private String businessUnitName;
    @SerializedName("categories")
    @Expose
    private List<Category> categories = null;
    /**
     * Not mapped from JSON, so every parsed unit starts unselected until the screen sets it.
     */
    private boolean selected;

    public String getBusinessUnitName() {
        return businessUnitName;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
