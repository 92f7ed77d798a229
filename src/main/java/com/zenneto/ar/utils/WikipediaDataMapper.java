/*
 * Converts a Wikipedia query response into a PoiListDTO with one PoiDTO per page, in the iteration
 * order of the pages map. Each PoiDTO carries the source "wikipedia", the page index as id, the
 * title, the extract, the first coordinate, the URL-decoded page link and thumbnail, and a fixed
 * wikipedia icon. A null query yields an empty list rather than null.
 */
package com.zenneto.ar.utils;

import com.zenneto.ar.poi.dto.PoiDTO;
import com.zenneto.ar.poi.dto.PoiListDTO;
import com.zenneto.ar.wikipedia.model.Coordinate;
import com.zenneto.ar.wikipedia.model.Page;
import com.zenneto.ar.wikipedia.model.Query;
import com.zenneto.ar.wikipedia.model.WikipediaResponse;
import com.crashlytics.android.Crashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class WikipediaDataMapper {

    /**
     * Map all {@link WikipediaResponse} data to  {@link PoiListDTO}.
     * @param responseWikipedia
     * @return the poi list converted
     */
    public PoiListDTO map(WikipediaResponse responseWikipedia) {
        Query query = responseWikipedia.getQuery();

        PoiListDTO poiList = new PoiListDTO();
        List<PoiDTO> poiDTOList = new ArrayList<>();

        if(query!=null) {
            // A non-null query must also return a non-null pages map, or this loop throws
            // NullPointerException.
            for (Page page : query.getPages().values()) {
                poiDTOList.add(getPoiDTO(page));
            }
        }

        poiList.setPoiList(poiDTOList);
        return poiList;
    }

    /*
    Get the PoiDTO from Page's data container
     */
    private PoiDTO getPoiDTO(Page page){
        PoiDTO poiDTO = new PoiDTO();

        poiDTO.setSource("wikipedia");

        // The page index becomes the id as text, so index 3 gives "3".
        poiDTO.setId(String.valueOf(page.getIndex()));
        poiDTO.setName(page.getTitle());
        poiDTO.setDescription(page.getExtract());

        // Without a thumbnail, image and image URL stay unset; with one, both hold the same
        // decoded source.
        if (page.getThumbnail() != null) {

            poiDTO.setImage(decodeUrl(page.getThumbnail().getSource()));
            poiDTO.setImageUrl(poiDTO.getImage());
        }

        // Each page needs at least one coordinate, since an empty or null list throws here; only
        // the first entry is used.
        Coordinate coordinates = page.getCoordinates().get(0);
        poiDTO.setLatitude(coordinates.getLat());
        poiDTO.setLongitude(coordinates.getLon());

        poiDTO.setPageUrl(decodeUrl(page.getFullurl()));

        poiDTO.setIcon("wikipedia.png");

        return poiDTO;
    }

    /*
    Decodes a UTF-8 URL-encoded string, empty on failure
     */
    private String decodeUrl(String url)
    {
        String decodedUrl = "";

        try {
            // For example "Caf%C3%A9" decodes to "Café", and a "+" becomes a space.
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Crashlytics.logException(e);
        }

        return decodedUrl;
    }
}
