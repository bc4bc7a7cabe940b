// Stand-in for the AMap location SDK (com.amap.api.location), whose positioning needs AMap's servers: only the members this app calls.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Hands the listener the device's last known fix (GPS, else network) with the geocoder's address
 * for it, once or every interval while started; error 12 when the device has none.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(this::locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void startAssistantLocation() {
    }

    public void stopAssistantLocation() {
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        if (!started || listener == null) return;
        listener.onLocationChanged(current());
        if (option.once) {
            started = false;
        } else {
            handler.postDelayed(this::locate, option.interval);
        }
    }

    /**
     * Unlike AMap's client, which computes a fresh fix and reports distinct error codes, this
     * reads only the device's last known fix (GPS, then network) and answers 12 for no fix or any
     * exception, a geocoder failure included.
     */
    private AMapLocation current() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (fix == null) return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return new AMapLocation(fix, found == null || found.isEmpty() ? null : found.get(0));
        } catch (Exception e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
    }
}
