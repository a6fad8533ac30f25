/*
 * Gson model of one category of a business unit, holding its subcategories, the middle level of
 * the services tree.
 */
package com.sydetro.sistersbl.models.locationservices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A category of a business unit; selected marks the highlighted chip.
 */
public class Category {

    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("subcategories")
    @Expose
    private List<Subcategory> subcategories = null;
    /**
     * Not mapped from JSON, so every parsed category starts unselected until the screen sets it.
     */
    private boolean selected;

    public String getCategoryName() {
        return categoryName;
    }

    public List<Subcategory> getSubcategories() {
        return subcategories;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
