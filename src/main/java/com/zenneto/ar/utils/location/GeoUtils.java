package com.zenneto.ar.utils.location;

import android.location.Location;

public class GeoUtils {

	private static final double KILOMETER_FACTOR = 1000d;
	private static final double MILE_FACTOR = 1609.34d;
	/**
	 * Placeholders take start latitude, start longitude, end latitude, end longitude, in that
	 * order.
	 */
	private static final String DIRECTIONS_URL = "http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s";
    /**
     * Fixed zoom level 15, centred on the given coordinates.
     */
    private static final String POI_URL = "https://www.google.com/maps/@%s,%s,15z";

    /**
	 * Gets the google maps url between a location "A" and a location "B"
	 * @param from location A
	 * @param to location B
	 * @return location A to location B Google maps url
	 */
	public static String getDirectionsUrl(Location from, Location to){
		return String.format(DIRECTIONS_URL,
                from.getLatitude(), from.getLongitude(),
                to.getLatitude(), to.getLongitude());
	}

    public static String getPoiUrl(Location to){
        // %s formats each double with Double.toString, so the decimal separator is always a dot.
        return String.format(POI_URL, to.getLatitude(), to.getLongitude());
    }
	
	/**
	 * Gets the distance in kilometers between location "A" and location "B"
	 * @param from location A
	 * @param to location B
	 * @return distance in kilometers between location A to location B
	 */
	public static Double getDistance(Location from, Location to){
		return getDistance(from, to, DistanceUnit.KILOMETERS);
	}
	
	/**
	 * Gets the distance between a location "A" and location "B" in a specific unit
	 * @param from location A
	 * @param to location B
	 * @param unit distance unit (KILOMETERS, MILES)
	 * @return distance between location A and location B
	 */
	public static Double getDistance(Location from, Location to, DistanceUnit unit){
		// distanceTo gives metres as a float; e.g. 3218.68 m becomes 3.22 km or 2.0 miles.
		Double d = (double) from.distanceTo(to);
		if(unit.equals(DistanceUnit.KILOMETERS)){
			return (d / KILOMETER_FACTOR);
		} else {
			return (d / MILE_FACTOR);
		}
	}
	
	enum DistanceUnit {
		KILOMETERS, MILES
	}

}
