/*
 * Shows each offline place as a row with remove and update buttons, and keeps three records of a
 * place in step: the adapter's rows, the list in PlaceStorage and a JSON file named from the place
 * id. Adding and updating both go through storePois. It asks PoiService for points of interest
 * around the place's coordinates, writes the response to the file, and only then records the place
 * in storage and in the list. Removal drops the row, the stored entry and the file together. Both
 * row actions first ask for confirmation in an AlertDialog, and one ProgressDialog field tracks
 * the download.
 */
package com.zenneto.ar.offline.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneto.ar.offline.dto.PlaceDTO;
import com.zenneto.ar.offline.storage.PlaceStorage;
import com.zenneto.ar.poi.dto.PoiListDTO;
import com.zenneto.ar.poi.service.PoiService;
import com.zenneto.ar.utils.FileUtils;
import com.zenneto.ar.utils.JSONUtils;
import com.zenneto.ar.utils.api.RestCallback;
import com.zenneto.ar.utils.network.NetworkUtils;
import com.zenneto.loop.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.location.places.Place;

import java.io.IOException;
import java.util.List;

public class PlaceAdapter extends ArrayAdapter<PlaceDTO> {

    private Context mContext;
    private PoiService poiService;
    /**
     * Kept so that hideLoading can dismiss the dialog showLoading opened; the showLoading checks
     * keep it to one dialog at a time.
     */
    private ProgressDialog progressDialog;

    public PlaceAdapter(Context context, List<PlaceDTO> places) {
        super(context, R.layout.place_list_item, places);
        mContext = context;
        poiService = new PoiService(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final PlaceDTO place = getItem(position);
        View rowView = inflater.inflate(R.layout.place_list_item, parent, false);
        // The row's root context is captured with the place so the click handlers can build their
        // confirmation dialogs on it.
        final Context activityContext = rowView.getRootView().getContext();
        TextView placeTextView = (TextView) rowView.findViewById(R.id.place_name);
        placeTextView.setText(place.getAddress());
        ImageButton removeButton = (ImageButton) rowView.findViewById(R.id.remove_place_button);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePlace(place, activityContext);
            }
        });

        ImageButton updateButton = (ImageButton) rowView.findViewById(R.id.update_place_button);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An update needs the network; when offline the user only gets a toast, and
                // storage, list and file stay unchanged.
                if (NetworkUtils.isOnline(getContext())) {
                    updatePlace(place, activityContext);
                } else {
                    Toast.makeText(getContext(), R.string.offline_warning, Toast.LENGTH_LONG).show();
                }
            }
        });

        return rowView;
    }

    /**
     * On OK the one-argument overload below does the removal and a success toast follows; Cancel
     * has a null listener, so the dialog just closes.
     */
    private void removePlace(final PlaceDTO place, final Context context) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.offline_delete_info_title)
                .setMessage(getContext().getResources().getString(R.string.offline_delete_info_message,place.getName()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        removePlace(place);
                        Toast.makeText(getContext(),R.string.offline_delete_info_success,Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Drops the place from the list, from the stored place list and from disk.
     */
    private void removePlace(PlaceDTO place) {
        remove(place);

        PlaceStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getContext())).removePlace(place);
        FileUtils.deleteFile(getContext(), getFileName(place));

        notifyDataSetChanged();
    }

    /**
     * The file name comes from the place id, e.g. id "abc" gives "abc.json"; storePois writes and
     * removePlace deletes under this same name, so both always address the same file.
     */
    private String getFileName(PlaceDTO place) {
        return String.format("%s.json", place.getId());
    }

    /**
     * Same confirmation flow as removal; on OK storePois downloads fresh points of interest for
     * the same place and coordinates.
     */
    private void updatePlace(final PlaceDTO place, final Context context) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.offline_update_info_title)
                .setMessage(getContext().getResources().getString(R.string.offline_update_info_message,place.getName()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // The old entry and file stay until the new points of interest are written.
                    public void onClick(DialogInterface dialog, int which) {
                        storePois(place);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Builds a PlaceDTO from the selected place's id, name, address and coordinates; nothing
     * reaches the list or storage until the download in storePois succeeds.
     */
    public void addPlace(Place place) {
        PlaceDTO placeDto = new PlaceDTO(place.getId(), place.getName().toString(), place.getAddress().toString(),
                place.getLatLng().latitude, place.getLatLng().longitude);
        storePois(placeDto);
    }

    private void storePois(final PlaceDTO place) {
        // The location has an empty provider name and only carries the place's coordinates into
        // the search.
        Location location = new Location("");
        location.setLatitude(place.getLatitude());
        location.setLongitude(place.getLongitude());

        // The dialog opens before the request and is closed in both onResponse and onFailure.
        showLoading(R.string.offline_download_toast_calling);
        poiService.searchPois(location, new RestCallback<PoiListDTO>() {
            @Override
            public void onResponse(PoiListDTO result) {
                // The whole point-of-interest result is serialized to JSON and becomes the file's
                // content.
                String fileContent = JSONUtils.toJsonString(result);
                try {
                    // A new PlaceDTO copied from the old one's fields is what gets stored and
                    // added to the list.
                    PlaceDTO placeDTO = new PlaceDTO(place.getId(), place.getName(), place.getAddress(), place.getLatitude(), place.getLongitude());
                    FileUtils.writeToFile(getContext(), getFileName(placeDTO), fileContent);
                    // An update replaces the entry it started from, so the place is kept once.
                    if (getPosition(place) >= 0) {
                        remove(place);
                        PlaceStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getContext())).removePlace(place);
                        Toast.makeText(getContext(),R.string.offline_update_info_success,Toast.LENGTH_LONG).show();
                    }
                    // Runs on both paths, after any old entry was removed, so storage and the list
                    // gain the new entry together.
                    PlaceStorage.getInstance(PreferenceManager.getDefaultSharedPreferences(getContext())).addPlace(placeDTO);
                    add(placeDTO);
                } catch (IOException e) {
                    Crashlytics.logException(e);
                }
                hideLoading();
            }

            @Override
            public void onFailure(String error) {
                // On failure storage, list and file keep their previous state; only the place name
                // is logged.
                hideLoading();
                Log.e(getClass().getName(), String.format("Error getting poi details for place: %s", place.getName()));
            }
        }, true);
    }

    /**
     * Opens a dialog only when none is showing, so a call during a download keeps the first dialog
     * and its message.
     */
    protected void showLoading(String message) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.loading), message);
        }
    }

    /**
     * Same single-dialog rule with a string resource as message; any exception while showing the
     * dialog is logged instead of thrown.
     */
    protected void showLoading(int resourceId) {
        try {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.loading), mContext.getString(resourceId));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Dismisses only a showing dialog; the field keeps the old reference, which the next
     * showLoading replaces because it no longer shows.
     */
    protected void hideLoading() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
