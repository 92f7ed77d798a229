/*
 * Calls PoiService.searchPois directly and checks the combined result. search() switches on only
 * the given category values in the saved filters, searches from a location (the Obelisco by
 * default) and waits for the callback. The tests check the merging of google and wikipedia
 * results, discarded POIs being dropped, nearest-first order, the fifteen-POI cap, and the
 * altitude and scale given to overlapping POIs.
 */
package com.zenneto.loop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.zenneto.ar.manager.DiscardPoisManager;
import com.zenneto.ar.model.Filters;
import com.zenneto.ar.model.FiltersManager;
import com.zenneto.ar.model.PoiCategory;
import com.zenneto.ar.poi.dto.PoiDTO;
import com.zenneto.ar.poi.dto.PoiListDTO;
import com.zenneto.ar.poi.service.PoiService;
import com.zenneto.ar.utils.api.RestCallback;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class PoiServiceTest extends AppHarness {

    private List<PoiDTO> search(String... activeCategories) throws Exception {
        return search(obelisco(), activeCategories);
    }

    private List<PoiDTO> search(Location at, String... activeCategories) throws Exception {
        Filters filters = FiltersManager.getFilters(app);
        for (PoiCategory category : filters.getCategories()) {
            // Every category not named is switched off, so an empty argument list leaves none
            // active.
            category.setActive(Arrays.asList(activeCategories).contains(category.getValue()));
        }
        FiltersManager.saveFilters(app, filters);
        // A one-element array lets the anonymous callback hand back its result. onFailure records
        // nothing, so only a successful response ends the wait.
        PoiListDTO[] result = new PoiListDTO[1];
        new PoiService(app).searchPois(at, new RestCallback<PoiListDTO>() {
            @Override
            public void onResponse(PoiListDTO poiList) {
                result[0] = poiList;
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        }, false);
        idleUntil(() -> result[0] != null);
        return result[0].getPoiList();
    }

    private static List<String> sources(List<PoiDTO> pois) {
        // Collects each distinct source once, sorted, so the comparison ignores how many POIs each
        // source gave.
        return pois.stream().map(PoiDTO::getSource).distinct().sorted().collect(Collectors.toList());
    }

    private static void assertNearestFirst(List<PoiDTO> pois) {
        for (int i = 1; i < pois.size(); i++) {
            assertTrue(pois.get(i - 1).getDistance() <= pois.get(i).getDistance());
        }
    }

    /** Each POI sits at its distance's altitude and scale, lifted by b and shrunk by 0.1 per overlap. */
    private static int assertAltitudeAndScale(List<PoiDTO> pois) {
        // Rebuilds each POI's base layout from its distance beyond the nearest: altitude is that
        // distance times 0.2975, and scale is 1.3 minus 0.00175 per metre, clamped to [0.7, 1.3].
        // The lift step b is the distance span divided by 20, and the number of lifts is recovered
        // by rounding. For example, with a 400 m span, b is 20. A POI 200 m out has a base of 59.5
        // and 0.95; lifted once, it must be at 79.5 with scale 0.85. The method returns the total
        // number of lifts.
        double nearest = pois.get(0).getDistance();
        double b = (pois.get(pois.size() - 1).getDistance() - nearest) / 20;
        int lifts = 0;
        for (PoiDTO poi : pois) {
            double altitude = (poi.getDistance() - nearest) * 0.35 * 0.85;
            double scale = Math.max(0.7, Math.min(1.3, 1.3 - (poi.getDistance() - nearest) * 0.00175));
            long lifted = Math.round((poi.getAltitude() - altitude) / b);
            assertEquals(altitude + lifted * b, poi.getAltitude(), 1e-6);
            assertEquals(scale - lifted * 0.1, poi.getScale(), 1e-6);
            lifts += lifted;
        }
        return lifts;
    }

    @Test
    public void searchMergesGoogleAndWikipediaNearestFirstWithoutDiscardedPois() throws Exception {
        PoiDTO discarded = new PoiDTO();
        // A discarded id must not appear in the results even when a source returns it.
        discarded.setId("ChIJstubBA05CafeTortoni");
        DiscardPoisManager.discardPOI(app, discarded);

        List<PoiDTO> pois = search("wikipedia", "restaurant");

        // After the first two requests, the only remaining one fetches El Cuartito's photo with a
        // maxheight of 200.
        assertEquals(List.of("/maps/api/place/photo?key=&photoreference=stub-photo-cuartito&maxheight=200"),
                server.requests().subList(2, server.requests().size()));
        assertTrue(server.requests().stream().anyMatch(request -> request.contains("types=restaurant")));
        assertEquals(List.of("google", "wikipedia"), sources(pois));
        // Ten POIs are found and the discarded one is removed, leaving nine.
        assertEquals(6 + 4 - 1, pois.size());
        assertFalse(pois.stream().anyMatch(poi -> poi.getId().equals("ChIJstubBA05CafeTortoni")));
        assertNearestFirst(pois);
        // The nearest POI always sits at altitude 0 with the full scale of 1.3.
        assertEquals(0, pois.get(0).getAltitude(), 0);
        assertEquals(1.3, pois.get(0).getScale(), 0);
        assertAltitudeAndScale(pois);
        PoiDTO obelisco = pois.stream().filter(poi -> poi.getName().startsWith("Obelisco")).findFirst().get();
        assertEquals("https://en.wikipedia.org/wiki/Obelisco_de_Buenos_Aires", obelisco.getPageUrl());
        PoiDTO cuartito = pois.stream().filter(poi -> poi.getId().equals("ChIJstubBA03ElCuartito")).findFirst().get();
        // The photo is saved under the POI id. image refers to it relatively, and imageUrl points
        // to the file. The page URL is built from the percent-encoded name and the place id.
        assertEquals("./ChIJstubBA03ElCuartito.jpeg", cuartito.getImage());
        assertTrue(cuartito.getImageUrl().startsWith("file://"));
        assertTrue(new File(cuartito.getImageUrl().substring("file://".length())).exists());
        assertEquals("https://www.google.com/maps/search/?api=1&query=El%20Cuartito&query_place_id=ChIJstubBA03ElCuartito",
                cuartito.getPageUrl());
    }

    @Test
    public void noActiveCategoryFallsBackToOneNearbySearch() throws Exception {
        List<PoiDTO> pois = search();

        // With no category active, exactly one nearbysearch without a types= filter is made,
        // giving ten google POIs.
        assertEquals(1, server.requests().stream().filter(request -> request.contains("nearbysearch")).count());
        assertFalse(server.requests().get(0).contains("types="));
        assertEquals(List.of("google"), sources(pois));
        assertEquals(10, pois.size());
        assertNearestFirst(pois);
    }

    @Test
    public void poisLessThanAMetreApartStayNearestFirst() throws Exception {
        // Half a metre nearer the 9 de Julio station (Google) than the Obelisco (Wikipedia, found first).
        List<PoiDTO> pois = search(location(-34.60395136, -58.38119782), "wikipedia", "subway_station");

        // Ordering uses the exact distance, so a difference of half a metre still puts the station
        // first.
        assertEquals("9 de Julio", pois.get(0).getName());
        assertNearestFirst(pois);
    }

    @Test
    public void onlyTheNearestFifteenAreKept() throws Exception {
        List<PoiDTO> pois = search("wikipedia", "lodging", "restaurant", "museum", "bar", "atm",
                "shopping_mall", "art_gallery", "subway_station");

        // Nine active categories find more than fifteen POIs, and only the nearest fifteen are
        // kept, in order.
        assertEquals(15, pois.size());
        assertNearestFirst(pois);
    }

    @Test
    public void overlappingPoisAreLiftedAndShrunk() throws Exception {
        List<PoiDTO> pois = search("wikipedia", "restaurant", "museum");

        // These categories give at least one overlap, so the lift branch of the layout check is
        // exercised.
        assertTrue(assertAltitudeAndScale(pois) > 0);
    }
}
