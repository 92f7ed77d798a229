/*
 * A thumbnail's image source, readable only through its getter.
 */
package com.zenneto.ar.wikipedia.model;

public class Thumbnail {

    private String source;

    public String getSource() {
        return source;
    }
}
