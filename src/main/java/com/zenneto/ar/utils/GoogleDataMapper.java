/*
 * Converts a Google places search response into a PoiListDTO, with one PoiDTO per result in
 * response order. Each PoiDTO takes the place id, name and coordinates, an icon file named after
 * the category extra, the source "google", a Maps search link built from the name and place id,
 * and the first photo's reference when photos exist. A null or empty result list yields a
 * PoiListDTO holding an empty list rather than null.
 */
package com.zenneto.ar.utils;

import android.content.Context;
import android.net.Uri;

import com.zenneto.ar.google.model.Location;
import com.zenneto.ar.google.model.Photo;
import com.zenneto.ar.google.model.ResponseGoogleResults;
import com.zenneto.ar.google.model.Result;
import com.zenneto.ar.poi.dto.PoiDTO;
import com.zenneto.ar.poi.dto.PoiListDTO;
import com.crashlytics.android.Crashlytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class GoogleDataMapper {
    /**
     * Map all {@link ResponseGoogleResults} data to  {@link PoiListDTO}.
     * @param responseGoogleResults
     * @return the poi list converted
     */
    public PoiListDTO map(Context context, String googleApiKey, String categoryExtra, ResponseGoogleResults responseGoogleResults) {
        List<PoiDTO> poiDTOList = new ArrayList<>();
        PoiListDTO poiList = new PoiListDTO();

        if (responseGoogleResults.getResults() != null && !responseGoogleResults.getResults().isEmpty()) {
            for (Result result : responseGoogleResults.getResults()) {
                poiDTOList.add(getPoiDTO(context, googleApiKey, result, categoryExtra));
            }
        }
        poiList.setPoiList(poiDTOList);

        return poiList;
    }


    /**
     * Each result needs a non-null geometry, since its location is read without a check.
     */
    private PoiDTO getPoiDTO(Context context, String googleApiKey, Result result, String categoryExtra) {
        PoiDTO poiDTO = new PoiDTO();

        poiDTO.setId(result.getPlaceId());
        poiDTO.setName(result.getName());

        poiDTO.setDescription("");
        // For categoryExtra "cafe" the icon is "cafe.png"; string concatenation turns a null
        // categoryExtra into "null.png".
        poiDTO.setIcon(categoryExtra + ".png");

        Location location = result.getGeometry().getLocation();
        poiDTO.setLatitude(location.getLat());
        poiDTO.setLongitude(location.getLng());

        poiDTO.setSource("google");
        // For example, name Cafe Tortoni and place id abc give ...query=Cafe%20Tortoni&query_place_id=abc.
        String link = String.format("https://www.google.com/maps/search/?api=1&query=%s&query_place_id=%s", Uri.encode(result.getName()), result.getPlaceId());
        poiDTO.setPageUrl(link);


        // Only the first photo is used. With no photos the image is set to an empty string and no
        // photo reference is set.
        if (result.getPhotos() != null && !result.getPhotos().isEmpty()) {
            Photo picture = result.getPhotos().get(0);

            poiDTO.setPhotoReference(picture.getPhotoReference());
        } else {
            poiDTO.setImage("");
        }

        return poiDTO;
    }

    private String decodeUrl(String url)
    {
        String decodedUrl = "";

        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Crashlytics.logException(e);
        }

        return decodedUrl;
    }
}
