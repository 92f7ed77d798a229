/*
 * Wraps the list of point-of-interest categories that FiltersManager saves and loads as one JSON
 * object.
 */
package com.zenneto.ar.model;

import java.util.List;

public class Filters {

    private List<PoiCategory> categories;

    public List<PoiCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<PoiCategory> categories) {
        this.categories = categories;
    }
}
