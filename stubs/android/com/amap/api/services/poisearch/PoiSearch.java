// Stand-in for the AMap search SDK (com.amap.api.services), whose searches need AMap's servers: only the members this app calls.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A keyword search by the device's geocoder (by name; the type and city narrow AMap's servers
 * only): its places, code 1000, or no result and 1902 when it fails.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {

        final String keyword;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }
    }

    private final Context context;
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Geocoder(context).getFromLocationName(query.keyword, 20, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> found) {
                ArrayList<PoiItem> pois = new ArrayList<>();
                for (Address address : found) pois.add(PoiItem.of(address, new LatLonPoint(0, 0)));
                answer(new PoiResult(pois), 1000);
            }

            @Override
            public void onError(String message) {
                answer(null, 1902);
            }
        });
    }

    private void answer(PoiResult result, int code) {
        handler.post(() -> {
            if (listener != null) listener.onPoiSearched(result, code);
        });
    }
}
