// Stand-in for the AMap search SDK (com.amap.api.services), whose searches need AMap's servers: only the members this app calls.
package com.amap.api.services.core;

import android.location.Address;

/** A place the device's geocoder knows: its name (what a list shows) and its point. */
public class PoiItem {

    private final LatLonPoint point;
    private final String title;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
    }

    /** The geocoder's address as a place: its feature name (else first line) at its point (else the given one). */
    public static PoiItem of(Address address, LatLonPoint near) {
        String title = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
        LatLonPoint point = address.hasLatitude() && address.hasLongitude()
                ? new LatLonPoint(address.getLatitude(), address.getLongitude()) : near;
        return new PoiItem("", point, title, address.getAddressLine(0));
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    @Override
    public String toString() {
        return title;
    }
}
