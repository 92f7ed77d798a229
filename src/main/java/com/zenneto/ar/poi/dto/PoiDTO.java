/*
 * Carries one POI between the loaders, the cache, the screens and the world. Most fields are plain
 * data set through setters. angle alone has no setter: angleBetweenLocation derives it from the
 * POI's own coordinates, so latitude and longitude must be set before calling it, and it must be
 * called again once the user has moved. distance, unlike angle, is never computed here; it holds
 * whatever the caller set.
 */
package com.zenneto.ar.poi.dto;

import android.location.Location;

import java.io.Serializable;

/**
 * A point of interest as the world, the cache and the screens get it (serialised with Gson).
 * distance is in metres from the user; angle is the bearing from the user to the POI in radians.
 */
public class PoiDTO implements Serializable {

    private String id;
    private String name;
    private String description;
    private String source;
    private String icon;
    private String image;
    private String imageUrl;
    private String pageUrl;
    private String photoReference;
    private double latitude;
    private double longitude;
    private double distance;
    private double angle;
    private double altitude;
    private double scale;

    /**
     * Sets the angle to the bearing from the given location to this POI, in radians.
     */
    public void angleBetweenLocation(Location location) {
        // The provider name plays no part; this Location only carries the POI's coordinates for
        // bearingTo.
        Location poiLocation = new Location("");
        poiLocation.setLatitude(latitude);
        poiLocation.setLongitude(longitude);
        // bearingTo gives degrees east of true north, between -180 and 180: a POI due east gives
        // 90 degrees, stored as about 1.571 radians, and one due west gives -90, stored as about
        // -1.571.
        angle = Math.toRadians(location.bearingTo(poiLocation));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * icon has no getter here, so it reaches other code only through serialisation.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPhotoReference() {
        return photoReference;
    }

    public void setPhotoReference(String photoReference) {
        this.photoReference = photoReference;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getAngle() {
        return angle;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }
}
