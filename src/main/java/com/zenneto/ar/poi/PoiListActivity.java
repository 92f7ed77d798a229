/*
 * Shows the POIs kept in the JSON cache as a clickable list, and fills an empty cache from the POI
 * search service using the device location. initComponents reads the cache and builds the adapter;
 * when nothing is cached it calls pedirUbicacion, which connects a GoogleApiClient, checks
 * location settings in onConnected and then calls consultarPOIs. consultarPOIs asks for location
 * permission if neither fine nor coarse is held; otherwise it searches around the last known fix
 * and writes the reply to the cache before running initComponents again. The settings dialog and
 * the permission prompt each return through their own result callback, which re-enters
 * consultarPOIs.
 */
package com.zenneto.ar.poi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenneto.ar.BaseActivity;
import com.zenneto.ar.poi.adapter.PoiListAdapter;
import com.zenneto.ar.poi.dto.PoiDTO;
import com.zenneto.ar.poi.dto.PoiListDTO;
import com.zenneto.ar.poi.service.PoiService;
import com.zenneto.ar.poi.storage.PoiDataStorage;
import com.zenneto.ar.utils.JSONUtils;
import com.zenneto.ar.utils.api.RestCallback;
import com.zenneto.loop.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.List;

public class PoiListActivity extends BaseActivity {

    /**
     * Request code for the location settings dialog; onActivityResult matches it to resume the
     * search once the user accepts.
     */
    final int REQUEST_LOCATION_SETTINGS_UBICACION_LISTAPOI2 = 423;

    /**
     * Request code for the runtime permission prompt; onRequestPermissionsResult matches it to
     * retry consultarPOIs.
     */
    final int REQUEST_LOCATION_PERMISSION_UBICACION_LISTAPOI = 423;
    /**
     * Null until pedirUbicacion builds it. initComponents relies on that to start the lookup at
     * most once per activity, and onDestroy relies on it to decide whether to disconnect.
     */
    GoogleApiClient mGoogleApiClient;

    private ListView poiListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_list);

        initComponents();

    }

    /**
     * Called from onCreate and again after a successful search. Each call builds a new adapter
     * from whatever the cache holds, so a refresh always goes through the cache rather than
     * through the reply object.
     */
    private void initComponents() {
        poiListView = getPoiListView();
        poiListView.setClickable(true);
        PoiDataStorage poiDataCache = PoiDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
        // When the parse gives null, an empty list is used instead, so the adapter and the click
        // handler never see a null list.
        PoiListDTO poisDTO = JSONUtils.fromJSONString(poiDataCache.getPoiDataFromCache(), PoiListDTO.class);
        List<PoiDTO> poiList;
        if (poisDTO != null) {
            poiList = poisDTO.getPoiList();
        } else {
            poiList = new ArrayList<>();
        }
        // The location from getLastKnowLocation is only used for row distances; when it is null
        // the adapter leaves every distance blank.
        poiListView.setAdapter(new PoiListAdapter(getBaseContext(), poiList, getLastKnowLocation()));
        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
                // Positions outside the list are ignored instead of being looked up.
                if (position >= 0 && position < poiList.size()) {
                    loadPoiDetailsView(poiList.get(position).getId());
                }
            }
        });

        // While the list has no rows, the ListView shows this text view in their place.
        TextView emptyListView = (TextView) findViewById(R.id.poi_list_empty);
        poiListView.setEmptyView(emptyListView);

        // The location lookup starts only when the cache has no usable POIs, and only once, so an
        // empty search result is shown as is. A non-empty cache is shown with no network call.
        if ((poisDTO == null || poisDTO.getPoiList().size() == 0) && mGoogleApiClient == null) {
            pedirUbicacion();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The client exists only if pedirUbicacion ran, so a list served from the cache has
        // nothing to disconnect.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Hands only the POI id to the detail screen, under the PoiDetailActivity.POI_ID key.
     */
    private void loadPoiDetailsView(String poiId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PoiDetailActivity.POI_ID, poiId);
        redirectToActivity(PoiDetailActivity.class, bundle);
    }

    private ListView getPoiListView() {
        return (ListView) findViewById(R.id.poi_list_view);
    }

    /**
     * Builds and connects the client, and the settings check waits for onConnected because
     * checkLocationSettings uses this client. A suspended or failed connection is only logged, so
     * in that case the list stays as it was.
     */
    private void pedirUbicacion() {

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {

                            @Override
                            public void onConnected(@Nullable Bundle bundle) {
                                Log.d("GOOGLE API CLIENT", "onConnected");
                                //Una vez conectados al API de Google.
                                verificarSettingsUbicacion();
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                Log.d("GOOGLE API CLIENT", "onConnectionSuspended");
                            }
                        }
                )
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Log.d("GOOGLE API CLIENT", "onConnectionFailed");
                    }
                })
                .build();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }


    }

    /**
     * Asks Play services whether the device settings allow both a balanced-power and a
     * high-accuracy request; the outcome in onResult picks the next step.
     */
    private void verificarSettingsUbicacion() {

        //Esto permite obtener la ubicacion con alta presicion
        LocationRequest mLocationRequestHighAccuracy = new LocationRequest();
        // These timings only shape the settings check; nothing in this class subscribes to
        // location updates with this request.
        mLocationRequestHighAccuracy.setInterval(5000);
        mLocationRequestHighAccuracy.setFastestInterval(3000);
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        //Esto permite obtener la ubicacion con mediana prsicion.
        LocationRequest mLocationRequestBalancedPowerAccuracy = new LocationRequest();
        mLocationRequestBalancedPowerAccuracy.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        LocationSettingsRequest settingsRequest =
                new LocationSettingsRequest.Builder()
                        .addLocationRequest(mLocationRequestBalancedPowerAccuracy)
                        .addLocationRequest(mLocationRequestHighAccuracy).build();

        //Esto es crucial, sin esto todo se va a morir cuando el GPS esta OFF o
        // el usuario nunca habilito esta forma de obtener la ubicacion
        // en los settings del telefono.
        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, settingsRequest)
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {

                    @Override
                    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                        final Status status = locationSettingsResult.getStatus();
                        // Only two outcomes are handled. Any other status code, such as settings
                        // that cannot be changed, does nothing, so the list stays empty.
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                //LocationSettingsStatusCodes.SUCCESS significa que el telefono y el usuario
                                // tienen habilitado el uso del GPS para obtener su ubicacion.
                                consultarPOIs();

                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                //LocationSettingsStatusCodes.RESOLUTION_REQUIRED muestra el cartelito
                                //verde que da la opción de encender el GPS siempre y cuando
                                // tengamos privilegios para hacerlo.
                                try {

                                    // Show the dialog and check the result in onActivityResult().
                                    startIntentSenderForResult(status.getResolution().getIntentSender(),
                                            REQUEST_LOCATION_SETTINGS_UBICACION_LISTAPOI2, null, 0, 0, 0, null);

                                } catch (Exception e) {
                                    // If the dialog cannot be started, the error is only reported
                                    // and no search runs.
                                    Crashlytics.logException(e);
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_LOCATION_SETTINGS_UBICACION_LISTAPOI2) {
            // If the user declines the dialog, no search is made.
            if (resultCode == RESULT_OK) {
                consultarPOIs();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_LOCATION_PERMISSION_UBICACION_LISTAPOI) {
            // Goes on only when one of the permissions was granted, so a refusal is not asked again.
            if (permissions.length == grantResults.length) {
                // Empty result arrays, which Android returns when the prompt is cancelled, pass
                // the length check but have no entries, so nothing happens.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        consultarPOIs();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Every caller is reached from onConnected, so mGoogleApiClient has been connected. Holding
     * either fine or coarse permission is enough to go on. With neither, both are requested, and
     * onRequestPermissionsResult calls this method again once one is granted.
     */
    private void consultarPOIs() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION_UBICACION_LISTAPOI);
        } else {

            // Every branch below ends in hideLoading: directly when there is no fix, or in either
            // callback of the search.
            showLoading(getString(R.string.offline_download_toast_calling));

            // This can be null when the fused provider has no fix yet. Then the indicator is
            // hidden and nothing else happens, which leaves the list empty.
            Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (currentLocation != null) {
                RestCallback<PoiListDTO> callback = new RestCallback<PoiListDTO>() {

                    @Override
                    public void onResponse(PoiListDTO responseBody) {
                        // Logica cuando el servicio devuelve data.
                        String poiJsonData = JSONUtils.toJsonString(responseBody);
                        // The reply is stored before initComponents runs, because initComponents
                        // rebuilds the list from the cache, not from responseBody. Since
                        // mGoogleApiClient is now set, that rerun starts no new lookup, even if
                        // the reply is empty.
                        storePoiDataInCache(poiJsonData);
                        hideLoading();
                        initComponents();

                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // A failed search only hides the indicator; the cache and the list are
                        // left as they were.
                        hideLoading();
                    }
                };

                getPoiService().searchPois(currentLocation, callback, false);
            } else {
                hideLoading();
            }
        }
    }

    /**
     * Creates a new service on each call; no instance is kept between calls.
     */
    public PoiService getPoiService() {
        return new PoiService(getBaseContext());
    }

    /**
     * Writes to the same PoiDataStorage, obtained from the default shared preferences, that
     * initComponents reads from.
     */
    private void storePoiDataInCache(String poiJsonData) {
        PoiDataStorage poiDataCache = PoiDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
        poiDataCache.storePoiDataInCache(poiJsonData);
    }

    @Override
    public String getScreenName() {
        return getString(R.string.analytics_screen_pois_list);
    }
}
