/*
 * Turns each PoiDTO into a list row that shows its name, description, distance from a fixed
 * location and a thumbnail. getView inflates a row, points the three shared TextView fields at it
 * through initComponents, fills them, then hands the image to the shared ImageLoader. The location
 * is set once in the constructor; when it is null, every distance is shown as an empty string.
 */
package com.zenneto.ar.poi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenneto.ar.poi.dto.PoiDTO;
import com.zenneto.ar.utils.location.GeoUtils;
import com.zenneto.loop.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class PoiListAdapter extends ArrayAdapter<PoiDTO> {

    /**
     * Shared by all rows, so each image URL is cached in memory and on disk after its first load.
     */
    private DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * These fields are rewritten by initComponents on every getView call and refer only to the row
     * being built during that call.
     */
    private TextView titleTextView;
    private TextView descriptionTextView;
    private TextView distanceTextView;
    private Location location;

    public PoiListAdapter(Context context, List<PoiDTO> poiDTOList, Location location) {
        super(context, R.layout.poi_item_layout, poiDTOList);
        this.location = location;
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Each call inflates a fresh row and ignores the recycled view, so no values carry over
        // from another POI.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.poi_item_layout, parent, false);

        PoiDTO poiDTO = getItem(position);

        initComponents(convertView);

        titleTextView.setText(poiDTO.getName());
        descriptionTextView.setText(poiDTO.getDescription());
        // For example, a distance of 1234.567 from GeoUtils prints as "1,234.57 km" in an English
        // locale; the format follows the default locale.
        distanceTextView.setText(location != null ? String.format("%,.2f km", GeoUtils.getDistance(location, getPoiLocation(poiDTO))) : "");
        loadImage(convertView, poiDTO);
        
        return convertView;
    }

    private void loadImage(View convertView, PoiDTO poiDTO) {
        ImageView poiThumbnail = (ImageView) convertView.findViewById(R.id.poi_image);
        // POIs without an image URL get the launcher icon; the loading listener only logs.
        if (poiDTO.getImageUrl() != null) {

            ImageLoader.getInstance().displayImage(poiDTO.getImageUrl(), poiThumbnail, mDisplayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Log.i("Loop", "onLoadingFailed");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.i("Loop", "onLoadingComplete");
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    Log.i("Loop", "onLoadingCancelled");
                }


            });
        } else {
            poiThumbnail.setImageResource(R.mipmap.ic_launcher);
        }
    }

    /**
     * Builds a Location that carries only the POI coordinates, so GeoUtils can measure the
     * distance from the adapter's location.
     */
    private Location getPoiLocation(PoiDTO poiDTO) {
        Location poiLocation = new Location("");
        poiLocation.setLatitude(poiDTO.getLatitude());
        poiLocation.setLongitude(poiDTO.getLongitude());
        poiLocation.setProvider(LocationManager.GPS_PROVIDER);
        return poiLocation;
    }

    private void initComponents(View convertView) {
        titleTextView = (TextView) convertView.findViewById(R.id.poi_title);
        descriptionTextView = (TextView) convertView.findViewById(R.id.poi_description);
        distanceTextView = (TextView) convertView.findViewById(R.id.poi_distance);
    }

}
