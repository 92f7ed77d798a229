/*
 * Runs the augmented-reality camera screen. It hosts an ArchitectView whose JavaScript world sends
 * JSON messages, which this activity dispatches to native actions, and it sends POI data,
 * translated labels and connectivity changes back into that world through callJavaScript. POI data
 * comes either from the network through PoiService (on location updates, reloads and category
 * changes) or from a local JSON file per place. Both paths write the payload into the
 * shared-preferences cache that removePoi later reads to find the POI being discarded. Network and
 * GPS broadcast receivers are registered only after the world is initialized in onPostCreate, and
 * they feed the NetworkListener and GPSStatusListener callbacks. A first-run tutorial overlay
 * advances one hint per tap, and the user's location is reported to the API at most once per
 * resume.
 */
package com.evvivo.cam;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenneto.ar.analytics.AnalyticsManager;
import com.zenneto.ar.manager.DiscardPoisManager;
import com.zenneto.ar.model.RequestTrackLog;
import com.zenneto.ar.model.ResponseRegister;
import com.zenneto.ar.offline.OfflineActivity;
import com.zenneto.ar.offline.storage.PlaceStorage;
import com.zenneto.ar.poi.PoiDetailActivity;
import com.zenneto.ar.poi.PoiListActivity;
import com.zenneto.ar.poi.dto.PoiDTO;
import com.zenneto.ar.poi.dto.PoiListDTO;
import com.zenneto.ar.poi.service.PoiService;
import com.zenneto.ar.poi.storage.PoiDataStorage;
import com.zenneto.ar.services.ApiClient;
import com.zenneto.ar.user.storage.UserDataStorage;
import com.zenneto.ar.utils.Callback;
import com.zenneto.ar.utils.Constants;
import com.zenneto.ar.utils.FileUtils;
import com.zenneto.ar.utils.JSONUtils;
import com.zenneto.ar.utils.PreferencesUtils;
import com.zenneto.ar.utils.api.RestCallback;
import com.zenneto.ar.utils.location.GPSStatusListener;
import com.zenneto.ar.utils.location.GPSStatusReceiver;
import com.zenneto.ar.utils.location.LocationUtils;
import com.zenneto.ar.utils.network.NetworkListener;
import com.zenneto.ar.utils.network.NetworkStateReceiver;
import com.zenneto.ar.utils.network.NetworkUtils;
import com.zenneto.loop.R;
import com.zenneto.loop.dialog.CategoriesDialog;
import com.crashlytics.android.Crashlytics;
import com.evvivo.architect.ArchitectJavaScriptInterfaceListener;
import com.evvivo.architect.ArchitectView;
import com.evvivo.common.camera.CameraSettings;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetworkListener and GPSStatusListener so the two receivers created here can call back
 * into it. callJavaScript, locationProvider, showLoading, hideLoading, share and the redirect
 * helpers are not declared in this class, so they are inherited.
 */
public class CamActivity extends AbstractArchitectCamActivity implements NetworkListener, GPSStatusListener {

    /**
     * Intent extra keys read by getARchitectWorldPath, hasIR and hasGeo. Whoever starts this
     * activity puts the world URL and the two flags into the launch extras under these names.
     */
    public static final String EXTRAS_KEY_ACTIVITY_ARCHITECT_WORLD_URL = "activityArchitectWorldUrl";
    public static final String EXTRAS_KEY_ACTIVITY_IR = "activityIr";
    public static final String EXTRAS_KEY_ACTIVITY_GEO = "activityGeo";

    // Architect world
    private static final int REQUEST_IMAGE_CAPTURE = 1500;
    /**
     * Each value is compared, ignoring case, with the functionName field of JSON messages from the
     * world in getUrlListener. Renaming one only works if the world sends the new string.
     */
    private static final String POI_LIST_ARCHITECH_HOST = "poiList";
    private static final String LOGOUT_ARCHITECT_HOST = "logout";
    private static final String POI_LOAD_FILE_ARCHITECT_HOST = "loadPoiFile";
    private static final String POI_DETAIL_ARCHITECT_HOST = "markerSelected";
    private static final String RELOAD_POIS_ARCHITECT_HOST = "reloadPoisList";
    private static final String TAKE_ME_THERE_ARCHITECT_HOST = "takeMeThere";
    private static final String OPEN_CAMERA_ARCHITECT_HOST = "openCamera";
    private static final String SHOW_OFFLINE_SETTINGS_ARCHITECT_HOST = "showOfflineSettings";
    private static final String CATEGORIES_ARCHITECT_HOST = "categories";
    private static final String RESTORE_POIS = "restorePois";
    private static final String REMOVE_POI = "removePoi";
    private static final String ASK_REMOVE_POI = "askRemovePoi";
    private static final String ON_OPEN_SETTINGS_ARCHITECT_HOST = "on_open_settings";
    private static final String ON_CLOSE_SETTINGS_ARCHITECT_HOST = "on_close_settings";
    /**
     * Initialised when the activity is created, so the first low-accuracy toast can only appear
     * once more than five seconds have passed since creation.
     */
    private long lastCalibrationToastShownTimeMillis = System.currentTimeMillis();
    /**
     * MediaStore row created by loadCamera as the capture target. onActivityResult shares it after
     * a successful capture and deletes it otherwise. It stays null when the insert returns null.
     */
    private Uri tempImageUri;

    /**
     * Created lazily by getPoiService and then reused for every search.
     */
    private PoiService poiService;
    /**
     * Each receiver field is non-null exactly while that receiver is registered. The register and
     * unregister methods rely on this null check to avoid registering twice or unregistering an
     * unregistered receiver.
     */
    private GPSStatusReceiver gpsReceiver;
    private NetworkStateReceiver networkStateReceiver;

    private boolean trackLog = false; // track the user's location only once after each resume
    /**
     * True while a delayed hint reveal is pending; onClickOnTutorialContainer ignores taps while
     * it is set.
     */
    private boolean mIsLoading = false;

    /**
     * Assigned by ButterKnife.bind in onCreate through CamActivity_ViewBinding, which throws if
     * any of these ids is missing from the layout.
     */
    @BindView(R.id.tutorial_hint_container) View mTutorialContainer;
    @BindView(R.id.tutorial_hint_settings) View mHintSettings;
    @BindView(R.id.tutorial_hint_marker) View mHintMarker;
    @BindView(R.id.tutorial_hint_pois_list) View mHintPoisList;
    @BindView(R.id.tutorial_hint_marker_name) View mHintMarkerName;
    @BindView(R.id.tutorial_hint_marker_time) View mHintMarkerTime;
    @BindView(R.id.tutorial_hint_distance) View mHintMarkerDistance;
    @BindView(R.id.tutorial_hint_marker_discard) View mHintMarkerDiscard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before loadTutorial, which reads the bound hint views.
        ButterKnife.bind(this);

        loadTutorial();
    }

    /**
     * Shows the tutorial only once. The preference defaults to true and is set to false the moment
     * it is read, so every later launch hides the whole container. The first step shows only the
     * POI-list hint.
     */
    private void loadTutorial() {
        if (PreferencesUtils.getBooleanPrefrences(this, Constants.PREF_KEY_SHOW_TUTORIAL_HINTS, true, Constants.PREFS_FILE_NAME)) {
            PreferencesUtils.setBooleanPrefrences(this, Constants.PREF_KEY_SHOW_TUTORIAL_HINTS, false, Constants.PREFS_FILE_NAME);
            mHintPoisList.setVisibility(View.VISIBLE);
            mHintSettings.setVisibility(View.INVISIBLE);
            mHintMarker.setVisibility(View.INVISIBLE);
        } else {
            mTutorialContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Advances the tutorial one step per tap. The list hint leads to the settings hint. The
     * settings hint leads to the marker hint, whose four sub-hints appear with a delay. Any other
     * state hides the container. Taps are ignored while mIsLoading is set, that is, while a hint
     * reveal is still scheduled.
     */
    @OnClick(R.id.tutorial_hint_container)
    public void onClickOnTutorialContainer() {
        if (!mIsLoading) {
            if (mHintPoisList.getVisibility() == View.VISIBLE) {
                mHintPoisList.setVisibility(View.INVISIBLE);
                mHintSettings.setVisibility(View.VISIBLE);
                mHintMarker.setVisibility(View.INVISIBLE);
            } else if (mHintSettings.getVisibility() == View.VISIBLE) {
                mHintPoisList.setVisibility(View.INVISIBLE);
                mHintSettings.setVisibility(View.INVISIBLE);
                mHintMarker.setVisibility(View.VISIBLE);

                // Delays of 300, 600, 900 and 1200 ms reveal the name, distance, time and discard
                // hints in that order, 300 ms apart.
                showHintWithDelay(mHintMarkerName, 300);
                showHintWithDelay(mHintMarkerDistance, 600);
                showHintWithDelay(mHintMarkerTime, 900);
                showHintWithDelay(mHintMarkerDiscard, 1200);
            } else {
                mTutorialContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms trackUser, so the next location update after coming back to this screen sends
        // one location report.
        trackLog = true;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.poi_title);
    }

    @Override
    public int getContentViewId() {
        return R.layout.cam;
    }

    @Override
    public int getArchitectViewId() {
        return R.id.architectView;
    }

    @Override
    public String getEvvivoSDKLicenseKey() {
        return getResources().getString(R.string.evvivo_key);
    }

    @Override
    public String getARchitectWorldPath() {
        // The world URL comes only from the launch extras; nothing here supplies a default.
        return getIntent().getExtras().getString(EXTRAS_KEY_ACTIVITY_ARCHITECT_WORLD_URL);
    }

    @Override
    public ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener() {
        return new ArchitectView.SensorAccuracyChangeListener() {
            // The toast appears only when accuracy is below MEDIUM, the activity is not finishing,
            // and more than 5000 ms have passed since the last toast. For example, low readings 3
            // s and 6 s after a toast produce a single new toast, at 6 s.
            @Override public void onCompassAccuracyChanged( int accuracy ) {
            /* UNRELIABLE = 0, LOW = 1, MEDIUM = 2, HIGH = 3 */
                if ( accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM && !CamActivity.this.isFinishing() && System.currentTimeMillis() - CamActivity.this.lastCalibrationToastShownTimeMillis > 5 * 1000) {
                    Toast.makeText( CamActivity.this, R.string.compass_accuracy_low, Toast.LENGTH_LONG ).show();
                    // Resetting the timestamp starts the next five-second quiet period.
                    CamActivity.this.lastCalibrationToastShownTimeMillis = System.currentTimeMillis();
                }
            }
        };
    }

    @Override
    public ArchitectJavaScriptInterfaceListener getUrlListener() {
        return new ArchitectJavaScriptInterfaceListener() {
            @Override
            public void onJSONObjectReceived(final JSONObject jsonObject) {
                // Dispatch is posted to the UI thread because the handlers start activities, show
                // dialogs and toasts, and change views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Messages without functionName are ignored. If a field a branch
                            // needs, such as id, placeId or indicationsUrl, is missing, getString
                            // throws JSONException. Crashlytics logs it and the message is
                            // dropped.
                            if (jsonObject.has("functionName")) {
                                String action = jsonObject.getString("functionName");

                                // Each branch reads only the fields its own action needs. An
                                // unrecognised functionName matches no branch and is only logged.
                                if (POI_DETAIL_ARCHITECT_HOST.equalsIgnoreCase(action)) {
                                    loadPoiDetailActivity(jsonObject.getString("id"));

                                } else if (POI_LIST_ARCHITECH_HOST.equalsIgnoreCase(action)) {
                                    redirectToActivity(PoiListActivity.class);

                                } else if (POI_LOAD_FILE_ARCHITECT_HOST.equalsIgnoreCase(action)) {
                                    String placeId = jsonObject.getString("placeId");
                                    loadPoisFromFile(placeId);

                                } else if (SHOW_OFFLINE_SETTINGS_ARCHITECT_HOST.equalsIgnoreCase(action)) {
                                    redirectToActivity(OfflineActivity.class);

                                } else if (RELOAD_POIS_ARCHITECT_HOST.equalsIgnoreCase(action)) {
                                    // A forced reload at the last known location shows the loading
                                    // dialog. updatePoiData handles a null location by showing the
                                    // location warning.
                                    Location location = getLastKnowLocation();
                                    updatePoiData(location, true);

                                } else if (TAKE_ME_THERE_ARCHITECT_HOST.equalsIgnoreCase(action)) {
                                    String url = jsonObject.getString("indicationsUrl");
                                    startBrowserActivity(url);

                                } else if (OPEN_CAMERA_ARCHITECT_HOST.equalsIgnoreCase(action)) {
                                    loadCamera();

                                } else if (LOGOUT_ARCHITECT_HOST.equalsIgnoreCase(action)) {
                                    logoutWithConfirm();

                                } else if (CATEGORIES_ARCHITECT_HOST.equalsIgnoreCase(action)) {
                                    selectCategories();

                                } else if (ON_OPEN_SETTINGS_ARCHITECT_HOST.equalsIgnoreCase(action)) {
                                    onOpenSettings();

                                } else if (ON_CLOSE_SETTINGS_ARCHITECT_HOST.equalsIgnoreCase(action)) {
                                    onCloseSettings();

                                } else if (ASK_REMOVE_POI.equalsIgnoreCase(action)) {
                                    String placeId = jsonObject.getString("placeId");
                                    askToRemovePoi(placeId);

                                } else if (REMOVE_POI.equalsIgnoreCase(action)) {
                                    String placeId = jsonObject.getString("placeId");
                                    removePoi(placeId, false);

                                } else if (RESTORE_POIS.equalsIgnoreCase(action)) {
                                    // The discard list is reset first, and then a fresh POI list
                                    // is requested with the loading dialog shown.
                                    restorePOIs();
                                    updatePoiData(getLastKnowLocation(), true);

                                }

                                Log.i("Loop", "onJSONObjectReceived");
                            }

                        } catch (JSONException e) {
                            Crashlytics.logException(e);
                        }
                    }
                });
            }
        };
    }

    private void restorePOIs() {
        DiscardPoisManager.resetDiscardedPOIs(this);
        Toast.makeText(this, getString(R.string.discard_pois_restored), Toast.LENGTH_SHORT).show();
    }

    private void onCloseSettings() {
        AnalyticsManager.getInstance(this).trackScreen(getString(R.string.analytics_screen_camera_ar));
    }

    private void onOpenSettings() {
        AnalyticsManager.getInstance(this).trackScreen(getString(R.string.analytics_screen_settings));
    }

    /**
     * Creates an empty JPEG row in external MediaStore so the camera app can write the picture
     * there. The grant flags give that app read and write access to the URI. If the insert fails,
     * the intent still launches, but without EXTRA_OUTPUT.
     */
    private void loadCamera() {
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        tempImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        if (tempImageUri != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        }

        // Nothing is started when no installed app handles image capture, and the empty row goes.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        } else if (tempImageUri != null) {
            getContentResolver().delete(tempImageUri, null, null);
        }
    }

    /**
     * Load nearby POIs from a local json data file using the placeId as the file name
     *
     * @param placeId file name containing the POIs data (from the Loop api)
     */
    private void loadPoisFromFile(String placeId) {
        // The place id becomes the file name; for example, "abc" gives "abc.json".
        String filename = String.format("%s.json", placeId);

        // Rejects any id that contains a path separator. For "../x", getName() returns "x.json",
        // which differs from "../x.json", so nothing is read and the method returns.
        if (!filename.equals(new File(filename).getName())) {
            Log.e(getClass().getName(), String.format("Invalid file name: %s", filename));
            return;
        }

        try {
            String data = FileUtils.readFile(getBaseContext(), filename);
            // The payload is cached before it is handed to the world, so removePoi looks up the
            // same list that is being displayed.
            storePoiDataInCache(data);
            // Passes "false" as the second argument, where updatePoiData passes "true". The third
            // argument is "false" on API 26 (O) and above and "true" below.
            callJavaScript("World.loadPoisFromJsonData", new String[]{data, "false", (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? "false" : "true"});

        } catch(IOException ex) {
            Crashlytics.logException(ex);
            Log.e(getClass().getName(), String.format("Error reading file: %s", filename));
        }
    }

    /**
     * Store the POI data from the Loop API call to the cache
     * preferences for future use.
     *
     * @param json Loop POI data
     */
    private void storePoiDataInCache(String json) {
        // removePoi reads back this same cache through PoiDataStorage on the default shared
        // preferences.
        PoiDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getBaseContext()))
                .storePoiDataInCache(json);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);

        I18n i18n = new I18n(this);
        // Sends the translated labels as a JSON string, a literal "false", and the current offline
        // places string. Receivers are registered after this call, so any callback they fire right
        // away calls Connectivity functions on a world that is already initialized.
        callJavaScript("World.initialize", new String[]{i18n.produceI18nJson().toString(), Boolean.toString(false), getOfflinePlacesString()});

        registerReceivers();
    }

    /**
     * Register network connection and GPS status receivers
     */
    @Override
    protected void registerReceivers() {
        // Both registrations check their field for null first, so calling this again while the
        // receivers are registered does nothing.
        registerNetworkReceiver();
        registerGPSStatusReceiver();
    }

    /**
     * Unregister receivers
     */
    @Override
    protected void unregisterReceivers() {
        // Each field is nulled after unregistering, so a second call does nothing and the next
        // registerReceivers creates fresh receivers.
        if (gpsReceiver != null) {
            unregisterReceiver(gpsReceiver);
            gpsReceiver = null;
        }

        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
            networkStateReceiver = null;
        }
    }

    /**
     * Register the GPS receiver
     */
    private void registerGPSStatusReceiver() {
        if (gpsReceiver == null) {
            // Listens for location provider changes; the receiver gets this activity as its
            // GPSStatusListener.
            IntentFilter filter = new IntentFilter("android.location.PROVIDERS_CHANGED");
            gpsReceiver = new GPSStatusReceiver(this);
            registerReceiver(gpsReceiver, filter);
        }
    }

    /**
     * Register the network status receiver
     */
    private void registerNetworkReceiver() {
        if (networkStateReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver gets this activity as its NetworkListener, which leads to
            // onNetworkConnected and onNetworkDisconnected.
            networkStateReceiver = new NetworkStateReceiver(this);
            registerReceiver(networkStateReceiver, filter);
        }
    }

    /**
     * Load the POI detail component
     *
     * @param poiId POI identifier
     */
    private void loadPoiDetailActivity(String poiId) {
        Bundle bundle = new Bundle();
        // PoiDetailActivity reads the id the world sent under its POI_ID key.
        bundle.putString(PoiDetailActivity.POI_ID, poiId);

        redirectToActivity(PoiDetailActivity.class, bundle);
    }

    @Override
    public ArchitectViewHolderInterface.ILocationProvider getLocationProvider(final LocationListener locationListener) {
        return new LocationProvider(this, locationListener);
    }

    @Override
    public float getInitialCullingDistanceMeters() {
        // 50,000 metres, that is, 50 km.
        return 50000;
    }

    @Override
    protected boolean hasGeo() {
        // Bundle.getBoolean returns false when the extra is absent; the same holds for hasIR.
        return getIntent().getExtras().getBoolean(EXTRAS_KEY_ACTIVITY_GEO);
    }

    @Override
    protected boolean hasIR() {
        return getIntent().getExtras().getBoolean(EXTRAS_KEY_ACTIVITY_IR);
    }

    @Override
    protected CameraSettings.CameraPosition getCameraPosition() {
        return CameraSettings.CameraPosition.DEFAULT;
    }

    @Override
    protected void updatePoiData(Location location) {
        // On the location-update path, POIs are fetched without the loading dialog. trackUser runs
        // afterwards whether or not the fetch returned early for a missing location or no network.
        updatePoiData(location, false);

        trackUser(location);
    }

    /**
     * Update the POI list centered by the given location point
     *
     * @param location current GPS location
     * @param updateJsFilter true to show the loading dialog while the POIs are requested, false otherwise
     */
    protected void updatePoiData(final Location location, final boolean updateJsFilter) {
        // location cant be null
        if (location == null || !LocationUtils.isLocationServicesEnabled(getBaseContext())) {
            // Returns before any network call when there is no location fix or location services
            // are off.
            showLocationWarning();
            return;
        }

        if (!NetworkUtils.isOnline(getBaseContext())) {
            // Wrapped in runOnUiThread so the toast is shown on the UI thread, whichever thread
            // called this method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CamActivity.this, R.string.offline_warning, Toast.LENGTH_LONG).show();
                }
            });

            return;
        }

        // Only callers that pass true show the loading dialog. Both response callbacks still call
        // hideLoading, even when no dialog was shown.
        if (updateJsFilter) {
            showLoading(R.string.loading);
        }

        getPoiService().searchPois(location, new RestCallback<PoiListDTO>() {
                    @Override
                    public void onResponse(PoiListDTO poiListDTO) {
                        // The DTO is turned back into a JSON string so that the cache and the
                        // world receive the same text.
                        String jsonResponse = JSONUtils.toJsonString(poiListDTO);
                        // Store response in cache
                        storePoiDataInCache(jsonResponse);

                        callJavaScript("World.loadPoisFromJsonData", new String[]{jsonResponse, "true", (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? "false" : "true"});
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // A failed request only dismisses the loading dialog. Nothing is cached
                        // and the world is not called.
                        hideLoading();
                    }
                }, false);
    }

    /**
     * NetworkReceiver callback. This method is executed in case of network connnection
     */
    @Override
    public void onNetworkConnected() {
        Log.i(getClass().getName(), "Network Connected");
        callJavaScript("Connectivity.onConnect", new String[]{});
    }

    /**
     * NetworkReceiver callback. This method is executed in case of network disconnnection
     */
    @Override
    public void onNetworkDisconnected() {
        Log.i(getClass().getName(), "Network Disconnected");
        // Passes the current offline places string, from the same source as the one sent to
        // World.initialize.
        callJavaScript("Connectivity.onDisconnect", new String[]{getOfflinePlacesString()});
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tells the world after the base class has handled the configuration change.
        callJavaScript("World.onScreenRotation", new String[]{});
    }

    /**
     * GPS broadcast receiver callback.
     */
    @Override
    public void onGPSEnabled() {
        // Resumes location updates when GPS comes back. The null check covers the case where
        // locationProvider has not been set.
        if (locationProvider != null)
            locationProvider.onResume();
    }

    /**
     * GPS broadcast receiver callback
     */
    @Override
    public void onGPSDisabled() {
        // Pauses location updates while GPS is off, with the same null check.
        if (locationProvider != null)
            locationProvider.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful capture shares the picture written to tempImageUri. Any other result for
        // this request code deletes the row that loadCamera created.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            share(tempImageUri);
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && tempImageUri != null) {
            // A cancelled capture leaves no empty row in the gallery.
            getContentResolver().delete(tempImageUri, null, null);
        }
    }

    /**
     * Get the offline places identifiers string
     *
     * @return offlinePlacesIds
     */
    public String getOfflinePlacesString() {
        // Also used when initializing the world and when reporting a disconnection.
        return PlaceStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getBaseContext()))
                .getOfflinePlacesString();
    }

    /**
     * Created on first use from the base context and kept for the activity's lifetime.
     */
    public PoiService getPoiService() {
        if (poiService == null) {
            poiService = new PoiService(this.getBaseContext());
        }

        return poiService;
    }

    @Override
    protected boolean isBackEnabled() {
        // Back presses do not go to a previous screen; onBackPressed exits the application
        // instead.
        return false;
    }

    @Override
    public void onBackPressed() {
        exitApplication();
    }

    /**
     * Display the categories dialog
     */
    public void selectCategories() {
        // Only a successful result from the dialog reloads POIs; onFailure does nothing.
        new CategoriesDialog(this, new Callback() {
            @Override
            public void onSuccess() {
                reloadPois();
            }

            @Override
            public void onFailure() {}

        }).show();
    }

    /**
     * Reload the pois
     */
    private void reloadPois() {
        // Same behaviour as the reloadPoisList message: last known location, loading dialog shown.
        Location location = getLastKnowLocation();
        updatePoiData(location, true);
    }

    @Override
    public String getScreenName() {
        return getString(R.string.analytics_screen_camera_ar);
    }

    /**
     * Track the user location via the API
     *
     * @param location current GPS location
     */
    private void trackUser(Location location) {
        // The flag is cleared before the profile check. Even with no cached profile, no report is
        // sent until the next onResume sets it again.
        if(trackLog) {
            trackLog = false;
            UserDataStorage dsUser = UserDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(this));
            if(dsUser.getUserProfileFromCache() != null) {
                // The response body is ignored and failures are only logged to Crashlytics. The
                // analytics event below is recorded without waiting for this request.
                ApiClient.getServiceClient(this).trackLog(
                        RequestTrackLog.generate(this, dsUser.getUserProfileFromCache().getId(), location)).enqueue(new retrofit2.Callback<ResponseRegister>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseRegister> call, retrofit2.Response<ResponseRegister> response) {
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseRegister> call, Throwable t) {
                        Crashlytics.logException(t);
                    }
                });

                // The analytics label is the email of the cached user profile.
                AnalyticsManager.getInstance(this).trackEvent(getString(R.string.analytics_category_user), getString(R.string.analytics_action_tracklog), dsUser.getUserProfileFromCache().getEmail());
            }
        }
    }

    /**
     * Each call sets mIsLoading, and each scheduled runnable clears it when it runs, so taps are
     * accepted again as soon as the earliest pending hint appears. The no-argument Handler posts
     * to the calling thread's looper, here the UI thread.
     */
    private void showHintWithDelay(final View view, long delay) {
        mIsLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsLoading = false;
                // Skips the reveal if the activity is finishing by the time the delay ends.
                if (!isFinishing() && view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }, delay);
    }

    /**
     * Confirming calls removePoi with callJS set to true, so World.confirmedDiscardPOI is called.
     * The removePoi message from the world passes false instead. Cancel only dismisses the dialog.
     */
    private void askToRemovePoi(final String placeId) {
        new AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_name))
            .setMessage(getString(R.string.discard_poi_message))
            .setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removePoi(placeId, true);
                }
            })
            .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .show();
    }

    /**
     * Parses the cached POI list, finds the entry whose id equals placeId, and hands it to
     * DiscardPoisManager. An id that is not in the cache does nothing. Any exception while
     * reading, parsing or searching is logged and shown as the discard-error toast.
     */
    private void removePoi(String placeId, boolean callJS) {
        try {
            PoiDataStorage ds = PoiDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
            PoiListDTO poiListDTO = JSONUtils.fromJSONString(ds.getPoiDataFromCache(), PoiListDTO.class);

            PoiDTO poiDTO = null;
            for (PoiDTO poi : poiListDTO.getPoiList()) {
                // The first match wins; the loop stops there.
                if (poi.getId().equals(placeId)) {
                    poiDTO = poi;
                    break;
                }
            }

            if (poiDTO != null) {
                DiscardPoisManager.discardPOI(this, poiDTO);

                if (callJS) {
                    callJavaScript("World.confirmedDiscardPOI", new String[]{});
                }
            }

        } catch(Exception e) {
            Crashlytics.logException(e);
            Toast.makeText(this, getString(R.string.discard_poi_error), Toast.LENGTH_SHORT).show();
        }
    }

}
