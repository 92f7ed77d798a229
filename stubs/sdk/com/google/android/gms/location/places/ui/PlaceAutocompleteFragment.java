/*
 * Stand-in for the Google Places UI (a picker backed by Google's servers): written for this app, only the members it calls.
 * A plain fragment with a text field; a run or test gives the place the user picks with pickPlace.
 */
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.location.places.Place;

public class PlaceAutocompleteFragment extends Fragment {

    private EditText searchInput;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchInput = new EditText(inflater.getContext());
        searchInput.setHint(android.R.string.search_go);
        return searchInput;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        searchInput.setText(text);
    }

    /**
     * Stand-in only: the user picks this place from the suggestions.
     */
    public void pickPlace(Place place) {
        searchInput.setText(place.getName());
        listener.onPlaceSelected(place);
    }
}
