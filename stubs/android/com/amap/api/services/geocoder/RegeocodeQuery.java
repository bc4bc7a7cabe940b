// Stand-in for the AMap search SDK (com.amap.api.services), whose searches need AMap's servers: only the members this app calls.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;

    /** The radius and coordinate type are kept by AMap's servers only; the device's geocoder takes the point. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
