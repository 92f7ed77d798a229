/*
 * Tests the POI list and detail screens. The list is filled by a search around the device when the
 * cache is empty; other tests cover asking for location settings, a refused permission, and an
 * empty result that is not searched again. detail(id) seeds the cache with one wikipedia POI and
 * one google POI plus a network fix, then opens the detail screen with the id as the "pageIndex"
 * extra. The detail screen therefore reads from the cache. Further tests cover texts, the details
 * button, directions, the missing-POI toast and text-to-speech.
 */
package com.zenneto.loop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenneto.ar.model.Filters;
import com.zenneto.ar.model.FiltersManager;
import com.zenneto.ar.model.PoiCategory;
import com.zenneto.ar.poi.PoiDetailActivity;
import com.zenneto.ar.poi.PoiListActivity;
import com.zenneto.ar.poi.storage.PoiDataStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

public class PoiListAndDetailTest extends AppHarness {

    /**
     * Teatro Colon (id "1") is a wikipedia POI with a page URL. El Cuartito (id "ChIJ1") is a
     * google POI with an empty description, which lets tests tell the two sources apart.
     */
    private static final String CACHE = "{\"poiList\":["
            + "{\"id\":\"1\",\"name\":\"Teatro Colon\",\"description\":\"An opera house.\",\"source\":\"wikipedia\","
            + "\"pageUrl\":\"https://en.wikipedia.org/wiki/Teatro_Colon\",\"latitude\":-34.6011,\"longitude\":-58.3832},"
            + "{\"id\":\"ChIJ1\",\"name\":\"El Cuartito\",\"description\":\"\",\"source\":\"google\","
            + "\"pageUrl\":\"https://maps.example/cuartito\",\"latitude\":-34.5990,\"longitude\":-58.3860}]}";

    private PoiDetailActivity detail(String id) {
        returningUserOnArDevice();
        // This fix is the origin for the detail's distance and for the saddr of the directions
        // link.
        shadowOf(locationManager()).simulateLocation(location(LocationManager.NETWORK_PROVIDER));
        PoiDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(app)).storePoiDataInCache(CACHE);
        // The cache must be stored before start because the detail screen looks the id up while it
        // is created.
        return start(PoiDetailActivity.class, new Intent(app, PoiDetailActivity.class).putExtra("pageIndex", id));
    }

    @Test
    public void listFromAnEmptyCacheSearchesAroundTheDeviceAndOpensTheDetail() throws Exception {
        returningUserOnArDevice();
        // The first row's distance of "0.00 km" shows it is measured from a fix at the Obelisco
        // itself.
        shadowOf(locationManager()).simulateLocation(obelisco());
        shadowOf(locationManager()).simulateLocation(location(LocationManager.NETWORK_PROVIDER));
        PoiListActivity list = start(PoiListActivity.class, null);
        ListView view = list.findViewById(R.id.poi_list_view);

        // The cache starts empty, so the list waits for its own search to finish and for the
        // search to fill the cache.
        idleUntil(() -> view.getAdapter().getCount() > 0);
        assertTrue(PoiDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(app)).getPoiDataFromCache().contains("Obelisco"));
        View first = view.getAdapter().getView(0, null, view);
        assertEquals("Obelisco de Buenos Aires", ((TextView) first.findViewById(R.id.poi_title)).getText().toString());
        assertEquals("0.00 km", ((TextView) first.findViewById(R.id.poi_distance)).getText().toString());

        // Tapping a row opens the detail screen, passing the POI's id ("1") as pageIndex.
        view.performItemClick(first, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("pageIndex"));
    }

    @Test
    public void locationOffAsksForTheSettingsFirst() throws Exception {
        returningUserOnArDevice();
        // With GPS disabled, the list first starts the location-settings screen for a result and
        // sends no search request.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        PoiListActivity list = start(PoiListActivity.class, null);

        idle();
        Intent settings = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void refusedLocationIsNotAskedAgain() {
        returningUserOnArDevice();
        shadowOf((Application) app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PoiListActivity list = start(PoiListActivity.class, null);
        idle();

        // Answers the screen's own permission request with two denials. The last request staying
        // the same object proves it did not ask again, and no search is made.
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(list).getLastRequestedPermission());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void anEmptySearchResultIsListedWithoutSearchingAgain() throws Exception {
        returningUserOnArDevice();
        shadowOf(locationManager()).simulateLocation(obelisco());
        Filters filters = FiltersManager.getFilters(app);
        // Leaves only the airport category active, so the search around the Obelisco returns
        // nothing.
        for (PoiCategory category : filters.getCategories()) {
            category.setActive(category.getValue().equals("airport"));
        }
        FiltersManager.saveFilters(app, filters);
        PoiListActivity list = start(PoiListActivity.class, null);

        // An empty result still writes a non-null cache. The ten rounds of 50 ms give any repeated
        // search time to start, yet exactly one request must be recorded and the empty view must
        // be shown.
        idleUntil(() -> PoiDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(app)).getPoiDataFromCache() != null);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, server.requests().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.poi_list_empty).getVisibility());
    }

    @Test
    public void detailTakesTheGpsFixOnlyWithLocationAllowedAndDirectionsFromTheFixAtTheTap() {
        returningUserOnArDevice();
        shadowOf((Application) app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).simulateLocation(obelisco());
        PoiDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(app)).storePoiDataInCache(CACHE);
        // With location denied, the distance stays empty even though a GPS fix exists.
        PoiDetailActivity detail = start(PoiDetailActivity.class, new Intent(app, PoiDetailActivity.class).putExtra("pageIndex", "1"));
        assertEquals("", text(detail, R.id.poi_distance));

        // After permissions are granted, tapping the map builds the directions from the fix at the
        // moment of the tap, the Obelisco coordinates, to the POI.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        detail.findViewById(R.id.poi_map).performClick();
        assertEquals("http://maps.google.com/maps?saddr=-34.6037,-58.3816&daddr=-34.6011,-58.3832",
                shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailOfAWikipediaPoiShowsItsTextsDetailsAndDirections() {
        PoiDetailActivity detail = detail("1");

        assertEquals("Teatro Colon", text(detail, R.id.poi_title));
        assertEquals("An opera house.", text(detail, R.id.poi_description));
        // The POI is under a kilometre from the seeded fix, and the distance is shown with two
        // decimals.
        assertTrue(text(detail, R.id.poi_distance).matches("0\\.\\d\\d km"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.poi_view_details).getVisibility());
        // For a wikipedia POI, view-details is visible and opens its page URL. The map button
        // opens a link from the fix to the POI's coordinates.
        detail.findViewById(R.id.poi_view_details).performClick();
        assertEquals("https://en.wikipedia.org/wiki/Teatro_Colon", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.poi_map).performClick();
        assertEquals("http://maps.google.com/maps?saddr=-34.6037,-58.3816&daddr=-34.6011,-58.3832",
                shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailOfAGooglePoiHidesTheDetailsButton() {
        PoiDetailActivity detail = detail("ChIJ1");

        assertEquals("El Cuartito", text(detail, R.id.poi_title));
        // A google POI hides the view-details button completely (GONE, not INVISIBLE).
        assertEquals(View.GONE, detail.findViewById(R.id.poi_view_details).getVisibility());
    }

    @Test
    public void unknownPoiLeavesWithTheErrorToast() {
        // An id not present in the cache shows the error toast and finishes the screen.
        PoiDetailActivity detail = detail("missing");

        assertEquals(app.getString(R.string.error_poi_detail), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void readAloudSpeaksNameAndDescriptionOnceTheEngineIsReady() {
        PoiDetailActivity detail = detail("1");
        View listen = detail.findViewById(R.id.poi_btn_tts);
        // The listen button stays disabled until the engine reports SUCCESS. It speaks only when
        // the default locale is available, with the name and the description as two separate
        // utterances.
        assertFalse(listen.isEnabled());

        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        detail.onInit(TextToSpeech.SUCCESS);
        assertTrue(listen.isEnabled());
        listen.performClick();

        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(List.of("Teatro Colon", "An opera house."), tts.getSpokenTextList());
    }

    @Test
    public void readAloudInAnUnsupportedLanguageShowsWhy() {
        PoiDetailActivity detail = detail("1");

        // Without declaring the default locale available, a tap shows the language error toast and
        // nothing is spoken.
        detail.onInit(TextToSpeech.SUCCESS);
        detail.findViewById(R.id.poi_btn_tts).performClick();

        assertEquals(app.getString(R.string.tts_error_language), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().isEmpty());
    }
}
