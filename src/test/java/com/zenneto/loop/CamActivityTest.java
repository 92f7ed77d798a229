/*
 * Robolectric tests of the AR camera screen. Each test prepares the device with
 * returningUserOnArDevice and starts CamActivity through the harness. It then drives the screen
 * from the world side with send, or from the system side with simulated fixes, broadcasts and
 * dialog taps. Results are read from the JavaScript calls the world view recorded, the intents the
 * screen started, toasts, the POI and user caches, and the requests the stub server recorded.
 */
package com.zenneto.loop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import com.evvivo.architect.ArchitectView;
import com.evvivo.cam.Application;
import com.evvivo.cam.CamActivity;
import com.evvivo.cam.LoginActivity;
import com.zenneto.ar.manager.DiscardPoisManager;
import com.zenneto.ar.model.Customer;
import com.zenneto.ar.offline.OfflineActivity;
import com.zenneto.ar.poi.PoiDetailActivity;
import com.zenneto.ar.poi.PoiListActivity;
import com.zenneto.ar.poi.storage.PoiDataStorage;
import com.zenneto.ar.user.storage.UserDataStorage;
import com.zenneto.ar.utils.network.NetworkStateReceiver;
import com.zenneto.ar.utils.location.GPSStatusReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CamActivityTest extends AppHarness {

    /**
     * The AR view of the screen; its recorded JavaScript calls and its receiveFromWorld entry
     * point are how these tests talk to the world.
     */
    private static ArchitectView world(Activity cam) {
        return cam.findViewById(R.id.architectView);
    }

    private static List<String> calls(Activity cam) {
        return world(cam).getJavaScriptCalls();
    }

    private static long callsTo(Activity cam, String function) {
        // Matching the name plus "(" keeps a function from counting calls to another function
        // whose name starts the same.
        return calls(cam).stream().filter(call -> call.startsWith(function + "(")).count();
    }

    /**
     * Delivers the JSON as if the world had sent it, then idles so whatever the screen posts to
     * the main looper has run before the caller asserts.
     */
    private static void send(Activity cam, String json) throws Exception {
        world(cam).receiveFromWorld(new JSONObject(json));
        idle();
    }

    /**
     * The id given here is the one the track log and analytics hits later carry, as IdCustomer and
     * as client id.
     */
    private void loggedIn(long id) {
        Customer customer = new Customer("Ana", "Diaz", "ana@example.com");
        customer.setId(BigInteger.valueOf(id));
        UserDataStorage users = UserDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(app));
        users.storeUserProfileInCache(customer);
        users.setActiveSessionCache();
    }

    /**
     * Stores a one-POI list under the given id; discarding a POI needs it in the cache, as
     * removingAPoiMissingFromTheCacheShowsTheError shows.
     */
    private void cachePoi(String id) {
        PoiDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(app))
                .storePoiDataInCache("{\"poiList\":[{\"id\":\"" + id + "\",\"name\":\"Cabildo\",\"source\":\"wikipedia\"}]}");
    }

    @Test
    public void startInitializesTheWorldAndStepsTheHintsOnTheFirstLaunchOnly() throws Exception {
        returningUserOnArDevice();
        CamActivity cam = startCam();

        ArchitectView world = world(cam);
        assertEquals("", world.getConfiguration().getLicenseKey());
        assertEquals(cam.getIntent().getStringExtra("activityArchitectWorldUrl"), world.getWorldUrl());
        assertEquals(50000f, world.getCullingDistance(), 0f);
        // The first recorded call must be the initialization.
        String init = calls(cam).get(0);
        assertTrue(init, init.startsWith("World.initialize({") && init.endsWith("},false,null)"));
        // Cutting "World.initialize(" from the front and ",false,null)" from the back leaves only
        // the JSON object of strings, which must hold 18 keys.
        JSONObject i18n = new JSONObject(init.substring("World.initialize(".length(), init.length() - ",false,null)".length()));
        assertEquals(18, i18n.length());
        assertEquals(app.getString(R.string.button_logout), i18n.getString("button_logout"));
        assertTrue(shadowOf((android.app.Application) app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof GPSStatusReceiver));

        View container = cam.findViewById(R.id.tutorial_hint_container);
        assertEquals(View.VISIBLE, cam.findViewById(R.id.tutorial_hint_pois_list).getVisibility());
        // Each tap on the container moves to the next hint: list, then settings, then the marker
        // hint together with its discard hint.
        container.performClick();
        idle();
        assertEquals(View.VISIBLE, cam.findViewById(R.id.tutorial_hint_settings).getVisibility());
        container.performClick();
        // The marker hints appear only after a delay, so the looper clock is moved 1300 ms rather
        // than just idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(View.VISIBLE, cam.findViewById(R.id.tutorial_hint_marker).getVisibility());
        assertEquals(View.VISIBLE, cam.findViewById(R.id.tutorial_hint_marker_discard).getVisibility());
        container.performClick();
        assertEquals(View.GONE, container.getVisibility());

        // A second screen in the same test starts with the container hidden, so the hints run on
        // the first launch only.
        assertEquals(View.GONE, startCam().findViewById(R.id.tutorial_hint_container).getVisibility());
    }

    @Test
    public void locationUpdatesLoadNearbyPoisAndSendOneTrackLogPerResume() throws Exception {
        returningUserOnArDevice();
        shadowOf((android.app.Application) app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        loggedIn(7);
        ActivityController<CamActivity> controller = camController();
        CamActivity cam = controller.get();

        ShadowActivity.PermissionsRequest asked = shadowOf(cam).getLastRequestedPermission();
        // The screen must request coarse, fine and camera permissions in exactly this order.
        assertEquals(List.of(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA), List.of(asked.requestedPermissions));
        controller.pause(); // the permission dialog pauses the screen until it is answered
        shadowOf((android.app.Application) app).grantPermissions(asked.requestedPermissions);
        // Robolectric shows no permission dialog, so the grant and the callback are delivered by
        // hand, in that order.
        cam.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(locationManager()).simulateLocation(obelisco());
        // Loading and the track log finish off the main thread, so the test waits with idleUntil
        // rather than a single idle.
        idleUntil(() -> callsTo(cam, "World.loadPoisFromJsonData") == 1 && server.trackLogs().size() == 1);
        String load = calls(cam).stream().filter(call -> call.startsWith("World.loadPoisFromJsonData(")).findFirst().get();
        String cached = PoiDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(app)).getPoiDataFromCache();
        // The world gets exactly the JSON that was cached, followed by the flags true and false.
        assertEquals("World.loadPoisFromJsonData(" + cached + ",true,false)", load);
        assertTrue(cached.contains("Obelisco"));
        assertEquals(-34.6037, world(cam).getLocation().getLatitude(), 1e-9);
        // The track log carries the logged-in id 7 and the fix's latitude as text.
        assertEquals(7, server.trackLogs().get(0).get("IdCustomer").getAsInt());
        assertEquals("-34.6037", server.trackLogs().get(0).get("Latitude").getAsString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(locationManager()).simulateLocation(location(-34.6040, -58.3820));
        idleUntil(() -> callsTo(cam, "World.loadPoisFromJsonData") == 2);
        // A second fix within the same resume reloads the POIs but sends no second track log.
        assertEquals(1, server.trackLogs().size());
        // The count of track logs reaches 2 only after this resume.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(locationManager()).simulateLocation(obelisco());
        idleUntil(() -> callsTo(cam, "World.loadPoisFromJsonData") == 3 && server.trackLogs().size() == 2);
    }

    @Test
    public void locationOffWarnsAndOfflineKeepsThePois() throws Exception {
        returningUserOnArDevice();
        CamActivity cam = startCam();

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        send(cam, "{\"functionName\":\"reloadPoisList\"}");
        assertEquals(app.getString(R.string.gps_disabled_message), ShadowToast.getTextOfLatestToast());

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        idle();
        shadowOf(locationManager()).simulateLocation(obelisco());
        idle();
        assertEquals(app.getString(R.string.offline_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(0, callsTo(cam, "World.loadPoisFromJsonData"));
        // server.requests() stays empty, so nothing at all reached the server in this test.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void worldMessagesOpenTheirScreens() throws Exception {
        returningUserOnArDevice();
        CamActivity cam = startCam();

        send(cam, "{\"functionName\":\"markerSelected\",\"id\":\"42\"}");
        // getNextStartedActivity removes the intent it returns, so each check sees only what the
        // last message started.
        Intent detail = shadowOf(cam).getNextStartedActivity();
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("42", detail.getStringExtra("pageIndex"));
        send(cam, "{\"functionName\":\"POILIST\"}");
        assertEquals(PoiListActivity.class.getName(), shadowOf(cam).getNextStartedActivity().getComponent().getClassName());
        send(cam, "{\"functionName\":\"showOfflineSettings\"}");
        assertEquals(OfflineActivity.class.getName(), shadowOf(cam).getNextStartedActivity().getComponent().getClassName());
        send(cam, "{\"functionName\":\"takeMeThere\",\"indicationsUrl\":\"https://maps.example/route\"}");
        assertEquals("https://maps.example/route", shadowOf(cam).getNextStartedActivity().getDataString());

        // A markerSelected message without an id and an id without a functionName both start
        // nothing.
        send(cam, "{\"functionName\":\"markerSelected\"}");
        send(cam, "{\"id\":\"42\"}");
        assertNull(shadowOf(cam).getNextStartedActivity());
    }

    @Test
    public void openCameraCapturesThenSharesThePicture() throws Exception {
        returningUserOnArDevice();
        CamActivity cam = startCam();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Capture";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        send(cam, "{\"functionName\":\"openCamera\"}");
        Intent capture = shadowOf(cam).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The result intent is empty, so the shared URI must come from the EXTRA_OUTPUT the
        // capture intent carried.
        shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, new Intent());

        Intent chooser = shadowOf(cam).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Object picture = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(picture != null && picture.equals(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        send(cam, "{\"functionName\":\"openCamera\"}");
        Intent cancelled = shadowOf(cam).getNextStartedActivity();
        shadowOf(cam).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        // Only the cancelled capture's output URI has been deleted so far.
        assertEquals(List.of(cancelled.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                shadowOf(app.getContentResolver()).getDeletedUris());
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        send(cam, "{\"functionName\":\"openCamera\"}");
        // This second deletion happens without any capture result, since no app can take the
        // intent.
        assertEquals(2, shadowOf(app.getContentResolver()).getDeletedUris().size());
    }

    @Test
    public void askRemovePoiDiscardsAfterYesAndRestorePoisBringsThemBack() throws Exception {
        returningUserOnArDevice();
        CamActivity cam = startCam();
        cachePoi("42");

        // The discard question is a platform AlertDialog, and its positive button confirms.
        send(cam, "{\"functionName\":\"askRemovePoi\",\"placeId\":\"42\"}");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("42", DiscardPoisManager.getDiscardedPOIs(app).getPoiList().get(0).getId());
        assertEquals(1, callsTo(cam, "World.confirmedDiscardPOI"));

        send(cam, "{\"functionName\":\"removePoi\",\"placeId\":\"42\"}");
        assertEquals(2, DiscardPoisManager.getDiscardedPOIs(app).getPoiList().size());
        assertEquals(1, callsTo(cam, "World.confirmedDiscardPOI"));

        send(cam, "{\"functionName\":\"restorePois\"}");
        assertTrue(DiscardPoisManager.getDiscardedPOIs(app).getPoiList().isEmpty());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.discard_pois_restored)));
    }

    @Test
    public void removingAPoiMissingFromTheCacheShowsTheError() throws Exception {
        returningUserOnArDevice();
        CamActivity cam = startCam();

        send(cam, "{\"functionName\":\"removePoi\",\"placeId\":\"42\"}");

        assertEquals(app.getString(R.string.discard_poi_error), ShadowToast.getTextOfLatestToast());
        assertNull(DiscardPoisManager.getDiscardedPOIs(app));
    }

    @Test
    public void logoutAfterConfirmReturnsToLoginWithoutTheUser() throws Exception {
        returningUserOnArDevice();
        loggedIn(7);
        CamActivity cam = startCam();

        // The logout question is a support-library AlertDialog, unlike the discard one, so the
        // cast differs.
        send(cam, "{\"functionName\":\"logout\"}");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent login = shadowOf(cam).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(UserDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(app)).isUerInCache());
        assertTrue(cam.isFinishing());
    }

    @Test
    public void networkAndGpsBroadcastsReachTheWorldAndTheLocationProvider() throws Exception {
        returningUserOnArDevice();
        CamActivity cam = startCam();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(1, callsTo(cam, "Connectivity.onConnect"));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // With no active network, the disconnect call gets null as its argument.
        assertTrue(calls(cam).contains("Connectivity.onDisconnect(null)"));

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        idle();
        shadowOf(locationManager()).simulateLocation(obelisco());
        idle();
        // With GPS off after the broadcast, the fix does not reach the world, whose location stays
        // null.
        assertNull(world(cam).getLocation());
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        idle();
        shadowOf(locationManager()).simulateLocation(obelisco());
        idle();
        assertEquals(-34.6037, world(cam).getLocation().getLatitude(), 1e-9);
    }

    @Test
    public void lowCompassAccuracyRotationAndBack() throws Exception {
        returningUserOnArDevice();
        ActivityController<CamActivity> controller = camController();
        CamActivity cam = controller.get();

        // The first low-accuracy report right after start shows no toast.
        world(cam).reportCompassAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        assertNull(ShadowToast.getLatestToast());
        // The private field is read by name, so renaming it breaks this test. Moving it 6000 ms
        // back makes the last warning look old enough. A high report still shows nothing, and only
        // the next low report shows the warning.
        Field shownAt = CamActivity.class.getDeclaredField("lastCalibrationToastShownTimeMillis");
        shownAt.setAccessible(true);
        shownAt.setLong(cam, shownAt.getLong(cam) - 6000);
        world(cam).reportCompassAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        assertNull(ShadowToast.getLatestToast());
        world(cam).reportCompassAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        assertEquals(app.getString(R.string.compass_accuracy_low), ShadowToast.getTextOfLatestToast());

        Configuration landscape = new Configuration(cam.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A change to landscape must reach the world as one World.onScreenRotation call.
        controller.configurationChange(landscape);
        assertEquals(1, callsTo(cam, "World.onScreenRotation"));

        // Back asks first, and the screen finishes only after the positive button of the
        // support-library dialog is pressed.
        cam.onBackPressed();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(cam.isFinishing());
    }

    @Test
    public void screensAndEventsReachTheTrackerUnderTheUserId() throws Exception {
        returningUserOnArDevice();
        loggedIn(7);
        CamActivity cam = startCam();

        send(cam, "{\"functionName\":\"on_open_settings\"}");
        send(cam, "{\"functionName\":\"on_close_settings\"}");
        shadowOf(locationManager()).simulateLocation(obelisco());
        // Opening and closing settings and then a fix must log the screens Camera AR, Settings and
        // Camera AR in that order. They must also log one Track Log event labelled with the user's
        // email, all under client id 7.
        idleUntil(() -> server.trackLogs().size() == 1 && callsTo(cam, "World.loadPoisFromJsonData") == 1);

        List<Map<String, String>> hits = Application.getInstance().getDefaultTracker(app).getHits();
        assertEquals(List.of("Camera AR", "Settings", "Camera AR"), hits.stream()
                .filter(hit -> "screenview".equals(hit.get("&t"))).map(hit -> hit.get("&cd")).collect(Collectors.toList()));
        Map<String, String> event = hits.stream().filter(hit -> "event".equals(hit.get("&t"))).findFirst().get();
        assertEquals("Track Log", event.get("&ea"));
        assertEquals("ana@example.com", event.get("&el"));
        assertTrue(hits.stream().allMatch(hit -> "7".equals(hit.get("&cid"))));
    }
}
