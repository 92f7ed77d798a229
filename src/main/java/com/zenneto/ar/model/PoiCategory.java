package com.zenneto.ar.model;

/**
 * A POI filter: its source, the value sent to that source (a Places type for Google), the name of
 * its string resource, and whether it is active. FiltersManager saves it as JSON.
 */
public class PoiCategory {

    private PoiSource source;
    private String value;
    private String nameStringId;
    private boolean active;

    public PoiCategory(PoiSource source, String value, String nameStringId, boolean active) {
        this.source = source;
        this.value = value;
        this.nameStringId = nameStringId;
        this.active = active;
    }

    public PoiSource getSource() {
        return source;
    }

    public String getValue() {
        return value;
    }

    public String getNameStringId() {
        return nameStringId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
