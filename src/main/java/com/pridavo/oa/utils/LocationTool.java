/*
 * Provides a single process-wide helper that asks for fine and coarse location permission, then
 * reports the most accurate cached fix from the enabled providers to a registered listener.
 * Creating the instance sets up the location manager and, if GPS is off, opens the system location
 * settings. Callers chain getInstance, setListener and startLocation. The result always arrives
 * later through the listener, never from startLocation itself.
 */
package com.pridavo.oa.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 轨迹定位请求类
 */
public class LocationTool {
    private static final String TAG = "GPS-Info";

    /**
     * Replaced on every getInstance call, so it holds whichever context called last. startLocation
     * uses it for the permission request.
     */
    private Context context;
    private LocationListener listener;
    private LocationManager locationManager;
    /**
     * Marked volatile so that the double-checked creation in getInstance makes a fully built
     * object visible to other threads.
     */
    private static volatile LocationTool instance;

    public LocationTool setListener(LocationListener listener) {
        this.listener = listener;
        return this;

    }

    /**
     * Each call's context replaces the previous one and is kept until the next call. The
     * location manager is set up once, with the application context.
     */
    public static LocationTool getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationTool.class) {
                // Checked again inside the lock, because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new LocationTool(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    private LocationTool(Context context) {
        // The location manager, kept as long as the instance, holds the application, not the
        // first caller's screen.
        this.context = context.getApplicationContext();

        // Runs only from the constructor, so the settings screen is offered at most once per
        // process, however often startLocation is called.
        initLocationManager();
    }

    private void initLocationManager() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS 未开启时跳转到系统定位设置
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Needed because the context here is the application context, which has no task of its
            // own to start an activity in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    public LocationTool startLocation() {
        String[] permission = {Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION};
        XXPermissions.with(context).permission(permission).request(new OnPermissionCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                Log.e(TAG, "startLocation: ");
                // The location is read only when both permissions are granted; with coarse access
                // alone, nothing is reported.
                if (all) {
                    getLastKnownLocation();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // The listener is told only on permanent denial. An ordinary denial produces no
                // callback, so callers must not wait for one.
                if (never) {
                    if (listener != null) {
                        listener.noPermissions(true);
                    }
                }
            }
        });

        // Returns before the permission result arrives, so the location comes later through the
        // listener.
        return this;
    }

    // 取所有可用定位源中精度最高的最后已知位置
    private Location getLastKnownLocation() {
        Location bestLocation = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // A smaller accuracy value means a tighter radius in metres, so it wins. For example,
            // a 12 m fix replaces a 40 m one.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        // No callback is made when no enabled provider has a cached fix.
        if (listener != null && bestLocation != null) {
            listener.getLocation(bestLocation.getLatitude(), bestLocation.getLongitude());
        }
        return bestLocation;
    }

    public interface LocationListener {
        void getLocation(double lat, double lon);

        void noPermissions(boolean isNever);
    }
}
