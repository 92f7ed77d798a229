/*
 * Exercises the offline-cities screen under Robolectric: picking a place in the autocomplete
 * fragment and confirming downloads the city's points of interest, then stores and lists it. Other
 * tests cover removing, updating, the five-city limit, and the AR screen loading a saved city from
 * its file. Helpers seed state directly rather than through the UI. A city counts as saved when
 * both its PlaceStorage entry and its "<id>.json" file exist. pick and confirm end by idling the
 * main looper so that posted work has run before the assertions.
 */
package com.zenneto.loop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivo.architect.ArchitectView;
import com.evvivo.cam.CamActivity;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zenneto.ar.offline.OfflineActivity;
import com.zenneto.ar.offline.dto.PlaceDTO;
import com.zenneto.ar.offline.storage.PlaceStorage;
import com.zenneto.ar.poi.storage.PoiDataStorage;
import com.zenneto.ar.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class OfflineCitiesTest extends AppHarness {

    /**
     * Fetches the singleton backed by the default shared preferences, which is the same store the
     * activity writes. Assertions therefore see its changes.
     */
    private PlaceStorage places() {
        return PlaceStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(app));
    }

    /**
     * Seeds a downloaded city without any network: a storage entry plus a file holding an empty
     * poiList. It must run before start so that the activity finds the city when it is created.
     */
    private void savedCity(String id) throws Exception {
        places().addPlace(new PlaceDTO(id, "City " + id, "Address " + id, -34.6037, -58.3816));
        FileUtils.writeToFile(app, id + ".json", "{\"poiList\":[]}");
    }

    /**
     * Every place shares one name, address and set of coordinates, and only the id varies. The id
     * becomes both the storage id and the "<id>.json" file name.
     */
    private static Place place(String id) {
        return new Place() {
            public String getId() { return id; }
            public CharSequence getName() { return "Buenos Aires"; }
            public CharSequence getAddress() { return "Buenos Aires, Argentina"; }
            public LatLng getLatLng() { return new LatLng(-34.6037, -58.3816); }
        };
    }

    /**
     * Hands the place to the autocomplete fragment as a user choice, then idles so that the
     * confirmation dialog or limit dialog is shown.
     */
    private static void pick(OfflineActivity offline, Place place) {
        ((PlaceAutocompleteFragment) offline.getFragmentManager().findFragmentById(R.id.placeAutocompleteMapsFragment)).pickPlace(place);
        idle();
    }

    /**
     * Acts on whichever dialog was shown last, so it must be called straight after the dialog it
     * means to confirm appears.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Gets the row through the adapter with a null convertView, so a fresh view is bound for that
     * position and its buttons call the activity's handlers.
     */
    private static View row(OfflineActivity offline, int position) {
        ListView list = offline.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void pickedAndConfirmedCityIsDownloadedStoredAndListed() throws Exception {
        returningUserOnArDevice();
        OfflineActivity offline = start(OfflineActivity.class, null);
        ListView list = offline.findViewById(R.id.listview);
        // With storage empty, the screen starts by showing the no-cities message.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_cities_message).getVisibility());

        pick(offline, place("ChIJBuenosAires"));
        confirm();

        // The download completes asynchronously, so the test waits for the adapter to hold exactly
        // one row.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // The row shows the place's address, not its name.
        assertEquals("Buenos Aires, Argentina", ((TextView) row(offline, 0).findViewById(R.id.place_name)).getText().toString());
        assertEquals("ChIJBuenosAires", places().getOfflinePlaces().get(0).getId());
        String saved = FileUtils.readFile(app, "ChIJBuenosAires.json");
        JSONObject obelisco = new JSONObject(saved).getJSONArray("poiList").getJSONObject(0);
        assertEquals("Obelisco de Buenos Aires", obelisco.getString("name"));
        assertEquals("./1.jpeg", obelisco.getString("image"));
        assertTrue(new File(FileUtils.getEvvivoFolder(app), "1.jpeg").isFile());
        assertTrue(new File(obelisco.getString("imageUrl").substring("file://".length())).isFile());
    }

    @Test
    public void removedCityLosesItsFileAndEntry() throws Exception {
        savedCity("a");
        OfflineActivity offline = start(OfflineActivity.class, null);

        // Removing a city and confirming must delete its file, its storage entry and its list row
        // together.
        row(offline, 0).findViewById(R.id.remove_place_button).performClick();
        confirm();

        assertFalse(new File(app.getFilesDir(), "a.json").exists());
        assertTrue(places().getOfflinePlaces().isEmpty());
        assertEquals(0, ((ListView) offline.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void updatedCityIsDownloadedAgainOnceAndOfflineOnlyWarns() throws Exception {
        returningUserOnArDevice();
        savedCity("a");
        OfflineActivity offline = start(OfflineActivity.class, null);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, update only shows the offline toast and opens no dialog. The
        // original NetworkInfo is kept so it can be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row(offline, 0).findViewById(R.id.update_place_button).performClick();
        assertEquals(app.getString(R.string.offline_warning), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        row(offline, 0).findViewById(R.id.update_place_button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs only the OK handler, so the old file, entry and row are checked before any download
        // answer is processed. Update must not delete anything before the new data arrives.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the OK button's handler, before any answer
        // Until the new points of interest are written, the saved city stays whole.
        assertTrue(new File(app.getFilesDir(), "a.json").exists());
        assertEquals(1, places().getOfflinePlaces().size());
        assertEquals(1, ((ListView) offline.findViewById(R.id.listview)).getAdapter().getCount());

        // The seeded file is 14 bytes long, so a length over 100 shows it was rewritten with
        // downloaded POIs. The list and storage still holding one city proves the update replaced
        // the entry instead of adding a duplicate.
        idleUntil(() -> ((ListView) offline.findViewById(R.id.listview)).getAdapter().getCount() == 1
                && new File(app.getFilesDir(), "a.json").length() > 100);
        assertEquals(1, places().getOfflinePlaces().size());
    }

    @Test
    public void theSixthCityShowsTheLimit() throws Exception {
        // Five saved cities reach the limit. The sixth pick shows the limit dialog instead of a
        // confirmation, and after its neutral button nothing is stored or requested.
        for (String id : new String[]{"a", "b", "c", "d", "e"}) {
            savedCity(id);
        }
        OfflineActivity offline = start(OfflineActivity.class, null);

        pick(offline, place("f"));

        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.offline_limit_reached_title), shadowOf(limit).getTitle());
        limit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(5, places().getOfflinePlaces().size());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void arScreenLoadsASavedCityFromItsFileOnly() throws Exception {
        returningUserOnArDevice();
        savedCity("a");
        // Replaces the empty seed with one POI, so that loading from the file can be told apart
        // from any search.
        FileUtils.writeToFile(app, "a.json", "{\"poiList\":[{\"id\":\"9\",\"name\":\"Saved\"}]}");
        CamActivity cam = startCam();
        ArchitectView world = cam.findViewById(R.id.architectView);
        // The world's first JavaScript call passes the saved-places string as its last argument.
        assertTrue(world.getJavaScriptCalls().get(0).endsWith("," + places().getOfflinePlacesString() + ")"));

        world.receiveFromWorld(new JSONObject("{\"functionName\":\"loadPoiFile\",\"placeId\":\"a\"}"));
        // A placeId containing "../" must not load anything. After idling, exactly one load call
        // exists: the one for "a". It carries the file's exact text with both flags false, and
        // that text also becomes the POI cache.
        world.receiveFromWorld(new JSONObject("{\"functionName\":\"loadPoiFile\",\"placeId\":\"../a\"}"));
        idle();

        String saved = FileUtils.readFile(app, "a.json");
        assertEquals(1, world.getJavaScriptCalls().stream().filter(call -> call.startsWith("World.loadPoisFromJsonData(")).count());
        assertTrue(world.getJavaScriptCalls().contains("World.loadPoisFromJsonData(" + saved + ",false,false)"));
        assertEquals(saved, PoiDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(app)).getPoiDataFromCache());
    }
}
