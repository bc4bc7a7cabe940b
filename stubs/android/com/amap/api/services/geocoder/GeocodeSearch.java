// Stand-in for the AMap search SDK (com.amap.api.services), whose searches need AMap's servers: only the members this app calls.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocoding by the device's geocoder: the places it gives for the point, in its order,
 * with the first one's address line as the formatted address; code 1000, or 1902 when it fails.
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Geocoder(context).getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 10, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> found) {
                List<PoiItem> pois = new ArrayList<>();
                for (Address address : found) pois.add(PoiItem.of(address, query.point));
                String line = found.isEmpty() ? null : found.get(0).getAddressLine(0);
                answer(new RegeocodeResult(new RegeocodeAddress(line, pois)), 1000);
            }

            @Override
            public void onError(String message) {
                answer(null, 1902);
            }
        });
    }

    private void answer(RegeocodeResult result, int code) {
        handler.post(() -> {
            if (listener != null) listener.onRegeocodeSearched(result, code);
        });
    }
}
