/*
 * Maps each MediaWiki query parameter or prop module name used by WikipediaQueryMapBuilder to the
 * string sent on the wire, read through getName.
 */
package com.zenneto.ar.wikipedia.utils;

public enum WikipediaQueryParam {
    ACTION("action"),
    FORMAT("format"),
    PROP("prop"),
    PROP_PI_PROP("piprop"),
    PROP_PI_THUMBSIZE("pithumbsize"),
    PROP_PI_LIMIT("pilimit"),
    GENERATOR("generator"),
    GEO_GGSRADIUS("ggsradius"),
    GEO_GGSCOORD("ggscoord"),
    GEO_LIMIT("ggslimit"),
    EXTRACT_PLAINTEXT("explaintext"),
    EXTRACT_INTRO("exintro"),
    EXTRACT_LIMIT("exlimit"),

    /**
     * These four are values joined into prop, not parameter keys.
     */
    PROP_COORDINATES("coordinates"),
    PROP_EXTRACTS("extracts"),
    PROP_PAGEIMAGES("pageimages"),
    PROP_INFO("info"),

    COORDINATES_LIMIT("colimit"),
    INFO_PROPERTY("inprop"),
    /**
     * This is a value for inprop, not a key.
     */
    INFO_URL("url");

    private String name;

    WikipediaQueryParam(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
