/*
 * A read-only page record from a Wikipedia query: text, position, image and location data come
 * only through getters, and any field that nothing fills keeps its Java default of null or 0.
 */
package com.zenneto.ar.wikipedia.model;

import java.util.List;

public class Page {

    private int index;
    private String title;
    private String extract;
    private Thumbnail thumbnail;
    private List<Coordinate> coordinates;
    private String fullurl;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getExtract() {
        return extract;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public List<Coordinate> getCoordinates() {
        return coordinates;
    }

    public String getFullurl() {
        return fullurl;
    }
}
