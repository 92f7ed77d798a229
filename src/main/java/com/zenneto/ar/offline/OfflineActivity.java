/*
 * Lists the places saved for offline use and lets the user add more through a place autocomplete
 * fragment. onCreate reads the stored place list from the default shared preferences and wraps it
 * in a PlaceAdapter. That one adapter goes both to the list view and to the autocomplete selection
 * listener, so a picked place can reach the rows the user sees. While the adapter holds no rows,
 * the list shows a no-cities message in their place.
 */
package com.zenneto.ar.offline;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenneto.ar.BaseActivity;
import com.zenneto.ar.offline.adapter.PlaceAdapter;
import com.zenneto.ar.offline.dto.PlaceDTO;
import com.zenneto.ar.offline.storage.PlaceStorage;
import com.zenneto.ar.utils.GooglePlaceSelectionListener;
import com.zenneto.loop.R;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;

import java.util.ArrayList;
import java.util.List;

public class OfflineActivity extends BaseActivity {

    private ListView listView;
    private TextView noCitiesMessage;
    private PlaceAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);

        // getOfflinePlaces returns null when nothing has been stored yet, so a new empty list is
        // used then; the adapter needs a non-null list that later additions can go into.
        List<PlaceDTO> places = PlaceStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getBaseContext())).getOfflinePlaces();
        listViewAdapter = new PlaceAdapter(this, places == null ? new ArrayList<PlaceDTO>() : places);

        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.placeAutocompleteMapsFragment);
        // The selection listener receives the same adapter the list view shows, so whatever it
        // adds appears in this screen's list.
        autocompleteFragment.setOnPlaceSelectedListener(new GooglePlaceSelectionListener(this, listViewAdapter, autocompleteFragment));
        listView = (ListView) findViewById(R.id.listview);
        noCitiesMessage = (TextView) findViewById(R.id.no_cities_message);
        // With the empty view set, the list switches to the message by itself whenever the
        // adapter's count drops to zero, for example after the last place is removed.
        listView.setEmptyView(noCitiesMessage);
        listView.setAdapter(listViewAdapter);
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.offline_title);
    }

    @Override
    public String getScreenName() {
        return getString(R.string.analytics_screen_offline);
    }

}
