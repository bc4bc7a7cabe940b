// Stand-in for the AMap search SDK (com.amap.api.services), whose searches need AMap's servers: only the members this app calls.
package com.amap.api.services.geocoder;

/** Forward geocoding is never asked for here: an empty result type. */
public class GeocodeResult {
}
