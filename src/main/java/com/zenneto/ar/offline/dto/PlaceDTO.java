package com.zenneto.ar.offline.dto;

import java.util.Objects;

/**
 * A place saved for offline use. Two DTOs of the same place are equal, so a DTO read back from
 * JSON can be removed from a stored list.
 */
public class PlaceDTO {

    private String id;
    private String name;
    private String address;
    private double latitude;
    private double longitude;

    public PlaceDTO(String id, String name, String address, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaceDTO)) return false;
        PlaceDTO other = (PlaceDTO) o;
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0
                && Objects.equals(id, other.id)
                && Objects.equals(name, other.name)
                && Objects.equals(address, other.address);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, address, latitude, longitude);
    }
}
