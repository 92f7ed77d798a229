/*
 * Wraps the POI list that PoiListActivity parses from the cache and stores back into it as JSON;
 * the list is null until set.
 */
package com.zenneto.ar.poi.dto;

import java.io.Serializable;
import java.util.List;

public class PoiListDTO implements Serializable {
    private List<PoiDTO> poiList;

    public List<PoiDTO> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<PoiDTO> poiList) {
        this.poiList = poiList;
    }
}
