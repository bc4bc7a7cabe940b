// Stand-in for the AMap location SDK (com.amap.api.location), whose positioning needs AMap's servers: only the members this app calls.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

/**
 * A device fix with the address the device's geocoder gives for it (else the fix's "address" extra);
 * error code 0 for a fix, 12 for none.
 */
public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private final String address;

    public AMapLocation(Location location, Address address) {
        super(location);
        this.address = address != null ? address.getAddressLine(0)
                : location.getExtras() == null ? "" : location.getExtras().getString("address", "");
    }

    public AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
        this.address = "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorCode == LOCATION_SUCCESS ? "success" : "no location";
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }
}
