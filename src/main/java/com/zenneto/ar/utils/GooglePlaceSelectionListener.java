/*
 * Handles a place picked in an autocomplete search by adding it to the offline places adapter once
 * the user confirms in a dialog. When the adapter already holds five or more places, a limit
 * dialog is shown instead and nothing is added. Every button in either dialog clears the
 * autocomplete field, so the next search starts empty. Picker errors are only logged.
 */
package com.zenneto.ar.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.zenneto.ar.offline.adapter.PlaceAdapter;
import com.zenneto.loop.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;

/**
 * Handles places selected for offline use
 */
public class GooglePlaceSelectionListener implements PlaceSelectionListener {
    private Context context = null;
    private PlaceAdapter placesAdapter;
    private PlaceAutocompleteFragment autocomplete;
    /**
     * With 4 places held, one more selection is allowed; with 5, the next selection shows the
     * limit dialog.
     */
    private static final int OFFLINE_PLACES_LIMIT = 5;

    /**
     * Initialize the place selection handler
     *
     * @param context           context in which the dialogs are shown
     * @param placeAdapter      adapter holding the offline places
     * @param autocompleteView  place search autocomplete view
     */
    public GooglePlaceSelectionListener(Context context, PlaceAdapter placeAdapter, PlaceAutocompleteFragment autocompleteView) {
        super();
        this.context = context;
        this.placesAdapter = placeAdapter;
        this.autocomplete = autocompleteView;
    }

    @Override
    public void onPlaceSelected(Place place) {
        // The count is read when a place is picked, before the confirmation dialog opens.
        if(placesAdapter.getCount() >= OFFLINE_PLACES_LIMIT) {
            showLimitAlertDialog();
        } else {
            addPlace(place);
        }
    }

    /**
     * Displays an alert message to indicate the added places limit is reached.
     */
    private void showLimitAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.offline_limit_reached_title)
                .setMessage(R.string.offline_limit_reached_message)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearAutocomplete();
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Asks for confirmation and adds the place to the list.
     */
    private void addPlace(final Place place) {
        // The place name fills the format argument of the message string resource.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.offline_download_info_title)
                .setMessage(context.getResources().getString(R.string.offline_download_info_message, place.getName()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The place is added only on the positive button, followed by the toast
                        // and then clearing the field; AlertDialog buttons close the dialog
                        // themselves.
                        placesAdapter.addPlace(place);
                        Toast.makeText(context, R.string.offline_download_info_success, Toast.LENGTH_LONG).show();
                        clearAutocomplete();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearAutocomplete();
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Clears the autocomplete search field.
     */
    public void clearAutocomplete() {
        autocomplete.setText("");
    }

    @Override
    public void onError(Status status) {
        // Only logs the status at info level with the class name as tag; the user sees no message.
        Log.i(getClass().getName(), "An error occurred: " + status);
    }
}
