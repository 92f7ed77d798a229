/*
 * Gathers nearby points of interest for a location from Google Places and Wikipedia, then ranks
 * them and lays them out for display. searchPois runs the whole job on an AsyncTask. It queries
 * each active category of the saved filters, or falls back to one unfiltered Google Places query,
 * and merges the mapped results. It then passes them through filterAndSortPois and downloads
 * images to local files for the POIs that are kept. The finished list reaches the callback on the
 * main thread, and the public call builders supply the Retrofit calls that the task executes
 * synchronously.
 */
package com.zenneto.ar.poi.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;

import com.zenneto.ar.google.model.ResponseGoogleResults;
import com.zenneto.ar.google.service.GoogleClientService;
import com.zenneto.ar.manager.DiscardPoisManager;
import com.zenneto.ar.model.Filters;
import com.zenneto.ar.model.FiltersManager;
import com.zenneto.ar.model.PoiCategory;
import com.zenneto.ar.model.PoiSource;
import com.zenneto.ar.poi.dto.PoiDTO;
import com.zenneto.ar.poi.dto.PoiListDTO;
import com.zenneto.ar.utils.FileUtils;
import com.zenneto.ar.utils.GoogleDataMapper;
import com.zenneto.ar.utils.WikipediaDataMapper;
import com.zenneto.ar.utils.api.RestCallback;
import com.zenneto.ar.wikipedia.model.WikipediaResponse;
import com.zenneto.ar.wikipedia.service.WikipediaClientService;
import com.zenneto.ar.wikipedia.utils.WikipediaQueryMapBuilder;
import com.zenneto.ar.wikipedia.utils.WikipediaQueryParam;
import com.zenneto.loop.R;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public class PoiService {

    /**
     * Upper bound on POIs kept after sorting and discarding; when fewer remain, all of them are
     * kept.
     */
    private static final int MAX_RESULTS = 15;
    private Context context;
    /**
     * Shared by both image downloaders; memory and disk caching let a repeated URL be served
     * without downloading it again.
     */
    private DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public PoiService(Context context) {
        this.context = context;
    }

    /**
     * Must be called on the main thread, as AsyncTask.execute requires. This method returns at
     * once, and the list arrives only through callback.onResponse.
     */
    public void searchPois(final Location location, final RestCallback callback, final boolean offlineMode) {
        AsyncTask<Void, Void, PoiListDTO> task = new AsyncTask<Void, Void, PoiListDTO>() {
            @Override
            protected PoiListDTO doInBackground(Void... voids) {
                PoiListDTO poiListAll = new PoiListDTO();
                poiListAll.setPoiList(new ArrayList<PoiDTO>());
                GoogleDataMapper mapper = new GoogleDataMapper();
                WikipediaDataMapper wikiMapper = new WikipediaDataMapper();

                // Set only after a category's results have been merged. If every active category
                // throws, or none is active, the unfiltered fallback below still runs.
                boolean hasFilters = false;
                Call<ResponseGoogleResults> googleCall;
                Call<WikipediaResponse> wikipediaCall;
                PoiListDTO poiList;
                Filters filters = FiltersManager.getFilters(PoiService.this.context);
                for (PoiCategory category : filters.getCategories()) {
                    try {
                        if (category.isActive()) {
                            // Google categories get a Places query filtered by the category value;
                            // every other source gets the same Wikipedia geosearch, which takes no
                            // category.
                            if (category.getSource() == PoiSource.GOOGLE) {
                                googleCall = getGooglePlacesServiceCallFilterByType(location, category.getValue());
                                poiList = mapper.map(PoiService.this.context, PoiService.this.context.getString(R.string.google_server_api_key), category.getValue(), googleCall.execute().body());
                            } else {
                                wikipediaCall = getPoiServiceCall(location);
                                poiList = wikiMapper.map(wikipediaCall.execute().body());
                            }
                            poiListAll.getPoiList().addAll(poiList.getPoiList());
                            hasFilters = true;
                        }
                    } catch (Exception ex) {
                        // A failure in one category is logged and skipped so the rest are still
                        // queried. With a null location the builders return null and execute()
                        // throws here.
                        Crashlytics.logException(ex);
                    }
                }
                // Fallback: one Google Places query with no type, and an empty category value
                // passed to the mapper.
                if (!hasFilters) {
                    try {
                        googleCall = getGooglePlacesServiceCall(location);
                        poiList = mapper.map(PoiService.this.context, PoiService.this.context.getString(R.string.google_server_api_key), "", googleCall.execute().body());
                        poiListAll.getPoiList().addAll(poiList.getPoiList());
                    } catch (Exception ex) {
                        Crashlytics.logException(ex);
                    }
                }
                // Ranking and the size cap run before images are fetched, so downloads happen only
                // for the POIs that will be returned.
                filterAndSortPois(location, poiListAll);
                loadGooglePlacesImages(PoiService.this.context, poiListAll, callback);

                if (offlineMode) {
                    storeWikipediaImages(PoiService.this.context, poiListAll, callback);
                }

                return poiListAll;
            }

            @Override
            protected void onPostExecute(PoiListDTO poiListDTO) {
                super.onPostExecute(poiListDTO);
                // Runs on the main thread with the list returned by doInBackground.
                callback.onResponse(poiListDTO);
            }
        };

        task.execute();

    }

    /**
     * Works in three stages. It sets each POI's distance and angle from the user, sorts the POIs
     * by distance and drops the discarded ones, then keeps at most MAX_RESULTS. Finally it gives
     * each POI a display altitude that grows, and a scale that shrinks, with its distance beyond
     * the first entry.
     */
    private void filterAndSortPois(Location location, PoiListDTO poiList) {

        List<PoiDTO> poiListToShow = poiList.getPoiList();

        for (PoiDTO poi : poiList.getPoiList()) {
            Location locationA = new Location("");
            locationA.setLatitude(poi.getLatitude());
            locationA.setLongitude(poi.getLongitude());

            double distance = location.distanceTo(locationA);
            poi.setDistance(distance);
            poi.angleBetweenLocation(location);
        }

        // Ascending distance, so the cap below keeps the nearest.
        Collections.sort(poiListToShow, new Comparator<PoiDTO>() {
            @Override
            public int compare(PoiDTO poi1, PoiDTO poi2) {
                return Double.compare(poi1.getDistance(), poi2.getDistance());
            }
        });

        // Filtrar los pois descartados
        List<PoiDTO> poiFiltered = DiscardPoisManager.filterDiscardedPOIs(context, poiList.getPoiList());
        poiList.setPoiList(poiFiltered);
        poiListToShow = poiList.getPoiList();

        int realSize = MAX_RESULTS;
        if (poiListToShow.size() < MAX_RESULTS) {
            realSize = poiListToShow.size();
        }

        // subList is a view over the filtered list. For example, 22 remaining POIs give realSize
        // 15, while 9 give 9.
        List<PoiDTO> filterList = poiListToShow.subList(0, realSize);
        poiList.setPoiList(filterList);

        poiListToShow = poiList.getPoiList();

        if (location != null && poiListToShow != null && !poiListToShow.isEmpty()) {

            // a is the first entry's distance, and b is one twentieth of the spread between the
            // first and last entries. With 100 m and 2100 m, b = 2000 / 20 = 100, the step used
            // below to separate overlapping labels. A single POI gives b = 0.
            double a = poiListToShow.get(0).getDistance();

            double b = poiListToShow.get(poiListToShow.size() - 1).getDistance() - poiListToShow.get(0).getDistance();
            b /= 20;

            // A POI 500 m beyond the first gets altitude 500 * 0.35 * 0.85 = 148.75 and scale 1.3
            // - 500 * 0.00175 = 0.425, which is clamped to 0.7. The first entry gets altitude 0
            // and scale 1.3.
            double s = 0.35;
            double s2 = 0.00175;

            for (PoiDTO poi : poiListToShow) {
                double d = poi.getDistance() - a;
                d *= s;
                poi.setAltitude(d);

                d = poi.getAltitude();
                poi.setAltitude(0.85 * d);

                d = poi.getDistance() - a;
                d *= s2;
                d = 1.3 - d;
                poi.setScale(d);
                // The 0.7 floor is reached about 343 m beyond the first entry (0.6 / 0.00175).
                if (poi.getScale() > 1.3) {
                    poi.setScale(1.3);
                }
                if (poi.getScale() < 0.7) {
                    poi.setScale(0.7);
                }

            }

            // Lift and shrink the farther of two POIs that overlap in angle and altitude
            for (PoiDTO poiDTOA : poiListToShow) {
                // Each ordered pair is visited twice, as (A, B) and (B, A), and lifts apply in
                // place, so a pair raised once may no longer overlap on its second visit. POIs
                // with equal names are never compared, and when b is 0 no pair passes dal < b.
                for (PoiDTO poiDTOB : poiListToShow) {
                    if (!poiDTOA.getName().equals(poiDTOB.getName())) {
                        double dac = Math.abs(poiDTOA.getAngle() - poiDTOB.getAngle());
                        double dal = Math.abs(poiDTOA.getAltitude() - poiDTOB.getAltitude());

                        // The farther POI of the pair is raised by b and shrunk by 0.1. This runs
                        // after the clamp, so scale can end below 0.7; with equal distances, B is
                        // the one moved.
                        if (dac < 0.7 && dal < b) {
                            if (poiDTOA.getDistance() > poiDTOB.getDistance()) {
                                poiDTOA.setAltitude(poiDTOA.getAltitude() + b);
                                poiDTOA.setScale(poiDTOA.getScale() - 0.1);
                            } else {
                                poiDTOB.setAltitude(poiDTOB.getAltitude() + b);
                                poiDTOB.setScale(poiDTOB.getScale() - 0.1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null location. Otherwise it asks for a geosearch with radius argument
     * 10000.0, extracts, thumbnail size 150, the page URL and at most 20 results.
     */
    public Call<WikipediaResponse> getPoiServiceCall(final Location location) {
        Call<WikipediaResponse> call = null;
        if (location != null) {
            Map<String, String> queries =
                    new WikipediaQueryMapBuilder()
                            .geosearch(location.getLongitude(), location.getLatitude(), 10000.0)
                            .withExtract()
                            .withThumbnail(150)
                            .withPageInfo(WikipediaQueryParam.INFO_URL.getName())
                            .limit(20)
                            .build();
            call = WikipediaClientService.getWikipediaClientService(context).getResults(queries);
        }
        return call;
    }


    /**
     * Sends the location as "latitude,longitude", ranked by distance, in the device language, with
     * a null type; the filtered variant below passes a category type instead.
     */
    public Call<ResponseGoogleResults> getGooglePlacesServiceCall(final Location location) {
        Call<ResponseGoogleResults> call = null;
        if (location != null) {
            call = GoogleClientService.getGoogleClientService(context).getResults(context.getString(R.string.google_server_api_key), location.getLatitude() + "," + location.getLongitude(), "distance", null, Locale.getDefault().getLanguage(), 10);
        }
        return call;
    }

    public Call<ResponseGoogleResults> getGooglePlacesServiceCallFilterByType(final Location location, String type) {
        Call<ResponseGoogleResults> call = null;
        if (location != null) {
            call = GoogleClientService.getGoogleClientService(context).getResults(context.getString(R.string.google_server_api_key), location.getLatitude() + "," + location.getLongitude(), "distance", type, Locale.getDefault().getLanguage(), 10);
        }

        return call;
    }

    private void loadGooglePlacesImages(Context context, PoiListDTO result, final RestCallback callback) {
        String googleHost = context.getString(R.string.google_places_endpoint) + "maps/api/place/photo";
        String googlePlaceImageUrl = "%s?key=%s&photoreference=%s&maxheight=200";
        String googleApiKey = context.getString(R.string.google_server_api_key);

        for (PoiDTO poiDTO : result.getPoiList()) {
            if (poiDTO.getSource().equals("google") && poiDTO.getPhotoReference() != null) {
                String photoUrl = String.format(googlePlaceImageUrl, googleHost, googleApiKey, poiDTO.getPhotoReference());
                // loadImageSync blocks until the image arrives, which is why this runs only from
                // doInBackground.
                Bitmap b = ImageLoader.getInstance().loadImageSync(photoUrl, mDisplayImageOptions);
                if (b != null) {
                    // Guardamos la imagen en interna
                    FileUtils.saveBitmapToFile(context, b, poiDTO.getId() + ".jpeg");
                    // Guardamos la imagen en la externa
                    String uri = FileUtils.saveBitmapToFileExternal(context, b, poiDTO.getId() + ".jpeg");
                    poiDTO.setImage("./" + poiDTO.getId() + ".jpeg");
                    poiDTO.setImageUrl("file://" + uri);
                }
            }
        }
    }

    // Funciona en modo offline
    private void storeWikipediaImages(Context context, PoiListDTO result, final RestCallback callback) {
        // Offline counterpart for non-Google POIs: their remote imageUrl is downloaded, saved
        // under the same <id>.jpeg naming, and replaced by the local file URI.
        for (PoiDTO poiDTO : result.getPoiList()) {
            if (!poiDTO.getSource().equals("google") && poiDTO.getImageUrl() != null) {
                String photoUrl = poiDTO.getImageUrl();
                Bitmap b = ImageLoader.getInstance().loadImageSync(photoUrl, mDisplayImageOptions);
                if (b != null) {
                    // Guardamos la imagen en interna
                    FileUtils.saveBitmapToFile(context, b, poiDTO.getId() + ".jpeg");
                    // Guardamos la imagen en la externa
                    String uri = FileUtils.saveBitmapToFileExternal(context, b, poiDTO.getId() + ".jpeg");
                    poiDTO.setImage("./" + poiDTO.getId() + ".jpeg");
                    poiDTO.setImageUrl("file://" + uri);
                }
            }
        }
    }
}
