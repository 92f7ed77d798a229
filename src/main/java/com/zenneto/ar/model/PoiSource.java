/*
 * Names the two sources of points of interest, each with a lower-case string returned by getValue.
 */
package com.zenneto.ar.model;

public enum PoiSource {
    GOOGLE ("google"),
    WIKIPEDIA ("wikipedia");

    private String value;

    private PoiSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
