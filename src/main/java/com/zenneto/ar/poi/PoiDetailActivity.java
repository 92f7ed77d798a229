/*
 * Shows one point of interest, found by the id in the launching intent inside the cached list from
 * PoiDataStorage, with its name, distance from the last known location, description and image. The
 * map button opens directions or the POI's location in a browser. The details button opens the POI
 * page and is hidden for GOOGLE sources. A headphones button reads the name and description aloud.
 * onCreate starts the TextToSpeech engine before the views are set up, onInit later enables the
 * speech button, and onDestroy stops the engine and shuts it down.
 */
package com.zenneto.ar.poi;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneto.ar.BaseActivity;
import com.zenneto.ar.model.PoiSource;
import com.zenneto.ar.poi.dto.PoiDTO;
import com.zenneto.ar.poi.dto.PoiListDTO;
import com.zenneto.ar.poi.storage.PoiDataStorage;
import com.zenneto.ar.utils.JSONUtils;
import com.zenneto.ar.utils.location.GeoUtils;
import com.zenneto.loop.R;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PoiDetailActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    /**
     * The extra under this key holds the POI id that getPoi compares with each getId.
     */
    public static final String POI_ID = "pageIndex";
    private static final String ARG_TTS_POI_ID = "poiID";

    private PoiDTO poi;
    private TextView titleView;
    private TextView distanceView;
    private TextView descriptionView;
    private ImageView poiImageView;

    private Button mapButton;
    private Button detailsButton;

    private TextToSpeech tts;
    /**
     * True only after onInit reports success and the default locale is usable; when it is false,
     * ttsErrorMessage holds the text shown on a tap.
     */
    private boolean ttsInitialized;
    private String ttsErrorMessage;
    private AppCompatImageView btnTTS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_detail);

        // Engine setup finishes asynchronously and reports to onInit on this activity; the speech
        // button stays disabled until then.
        tts = new TextToSpeech(this, this);

        initComponents();
        loadData();
    }

    private void loadData() {
        // The launching intent must carry extras with a POI_ID string.
        String poiId =  getIntent().getExtras().getString(POI_ID);
        PoiDataStorage storage = PoiDataStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
        // The cached JSON is decoded as a PoiListDTO, and the POI is looked up in its list.
        PoiListDTO poiListDto = JSONUtils.fromJSONString(storage.getPoiDataFromCache(), PoiListDTO.class);

        poi = getPoi(poiListDto.getPoiList(),poiId);
        if(poi != null) {
            Location currentLocation = getLastKnowLocation();
            Location poiLocation = getPoiLocation(poi);

            titleView.setText(poi.getName());
            // Formats with grouping and two decimals, e.g. 1234.567 shows as "1,234.57 km" in an
            // English locale; without a last known location the field stays empty.
            distanceView.setText(currentLocation != null ? String.format("%,.2f km",GeoUtils.getDistance(currentLocation,poiLocation)) : "");

            descriptionView.setText(poi.getDescription());
            loadImageView(poi);

            // The current location passed here is not what the click uses; the listener reads the
            // last known location again when tapped.
            mapButton.setOnClickListener(getTakeMeThereListener(currentLocation, poiLocation));

            if (poi.getSource().equals(PoiSource.GOOGLE.getValue())) {
                detailsButton.setVisibility(View.GONE);
            } else {
                detailsButton.setVisibility(View.VISIBLE);
            }
            detailsButton.setOnClickListener(getMoreDetailsListener(poi));

        } else {
            // When no POI matches the id, an error toast is shown and the screen is left.
            Toast.makeText(this, getString(R.string.error_poi_detail),Toast.LENGTH_LONG).show();
            onBackPressed();
        }
    }

    /**
     * POIs without an image URL show the launcher icon; otherwise the image loader fetches the URL
     * with the cached display options below.
     */
    private void loadImageView(PoiDTO poi) {
        if (poi.getImageUrl() != null) {
            ImageLoader.getInstance().displayImage(poi.getImageUrl(), poiImageView, mDisplayImageOptions);
        } else {
            poiImageView.setImageResource(R.mipmap.ic_launcher);
        }
    }

    /**
     * A null POI yields a location at latitude 0 and longitude 0, the defaults of a new Location.
     */
    private Location getPoiLocation(final PoiDTO poi){
        Location poiLocation = new Location("");
        if(poi != null) {
            poiLocation.setLatitude(poi.getLatitude());
            poiLocation.setLongitude(poi.getLongitude());
        }
        poiLocation.setProvider(LocationManager.GPS_PROVIDER);
        return poiLocation;
    }

    private void initComponents() {
        titleView = (TextView) findViewById(R.id.poi_title);
        distanceView = (TextView) findViewById(R.id.poi_distance);
        poiImageView = (ImageView) findViewById(R.id.poi_image);
        descriptionView = (TextView) findViewById(R.id.poi_description);
        mapButton = (Button) findViewById(R.id.poi_map);
        detailsButton = (Button) findViewById(R.id.poi_view_details);
        btnTTS = (AppCompatImageView) findViewById(R.id.poi_btn_tts);
        btnTTS.setOnClickListener(onClickOnTextToSpeech);

        // Tints the speech icon black while enabled and gray while disabled; the button starts
        // disabled and only onInit enables it.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled}, // disabled
        };

        int[] colors = new int[] {
                Color.BLACK,
                Color.GRAY
        };

        btnTTS.setSupportImageTintList(new ColorStateList(states, colors));
        btnTTS.setEnabled(false);
    }

    /**
     * Linear search in which the first POI with an equal id wins, and null comes back when none
     * matches.
     */
    private PoiDTO getPoi( List<PoiDTO> poiList, String poiId ) {
        for ( PoiDTO poi : poiList ) {
            if ( poi.getId().equals(poiId ) ) {
                return poi;
            }
        }
        return null;
    }

    private View.OnClickListener getTakeMeThereListener( final Location currentLocation, final Location poiLocation) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The location is read at tap time: directions from it when known, otherwise a URL
                // for the POI's location alone.
                Location location = getLastKnowLocation();
                String url = location != null ? GeoUtils.getDirectionsUrl(location, poiLocation) : GeoUtils.getPoiUrl(poiLocation);
                startBrowserActivity(url);
            }
        };
    }

    public View.OnClickListener getMoreDetailsListener(final PoiDTO poi) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBrowserActivity(poi.getPageUrl());
            }
        };
    }

    /**
     * A tap stops speech and shows the headphones icon while speaking, or else starts reading and
     * shows the pause icon; if the engine is unusable it shows ttsErrorMessage.
     */
    View.OnClickListener onClickOnTextToSpeech = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ttsInitialized && tts != null && poi != null) {
                if (tts.isSpeaking()) {
                    btnTTS.setImageResource(R.drawable.ic_headphones);
                    tts.stop();
                } else {
                    btnTTS.setImageResource(R.drawable.ic_pause);
                    HashMap<String, String> map = new HashMap<>();
                    // The package name serves as utterance id, and onDone resets the icon only for
                    // that id.
                    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, getPackageName());


                    // The id goes only on the last queued text, the name when there is no
                    // description and otherwise the description, so the icon resets once after the
                    // whole reading; QUEUE_FLUSH drops earlier speech and QUEUE_ADD appends the
                    // description.
                    if (poi.getName() != null) {
                        tts.speak(poi.getName(), TextToSpeech.QUEUE_FLUSH,
                                poi.getDescription() == null || poi.getDescription().isEmpty() ? map : null);
                    }

                    if (poi.getDescription() != null && !poi.getDescription().isEmpty()) {
                        tts.speak(poi.getDescription(), TextToSpeech.QUEUE_ADD, map);
                    }

                }
            } else {
                Toast.makeText(PoiDetailActivity.this, ttsErrorMessage, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public String getScreenName() {
        return getString(R.string.analytics_screen_poi_detail);
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                int result = tts.setLanguage(Locale.getDefault());
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    ttsInitialized = false;
                    ttsErrorMessage = getString(R.string.tts_error_language);
                } else {
                    ttsInitialized = true;
                    tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String s) {
                        }

                        @Override
                        public void onDone(final String id) {
                            // onDone is called off the UI thread, so the icon change is posted to
                            // it and skipped once the activity is finishing.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (!isFinishing() && id.equals(getPackageName())) {
                                            if (btnTTS != null) {
                                                btnTTS.setImageResource(R.drawable.ic_headphones);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Crashlytics.logException(e);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String s) {
                        }
                    });
                }
            } else {
                ttsInitialized = false;
                ttsErrorMessage = getString(R.string.tts_error_not_initialized);
            }
            btnTTS.setEnabled(true);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        // Stops any speech before shutdown releases the engine bound in onCreate.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Built when the activity is constructed, before onCreate, so loadImageView can use it; images
     * are cached both in memory and on disk.
     */
    private DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

}
