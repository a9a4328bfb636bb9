package com.telvenor.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * Turns coordinates into the place names the app keeps (province and city), with the device's
 * geocoder. Call off the main thread.
 */
public class LocationUtil {

    private static final String TAG = LogUtil.tagOf(LocationUtil.class);

    /**
     * "province,city,adcode,citycode" of the place at latitude/longitude (the codes are the
     * postal code, or "0" when there is none); null when the place can't be found.
     */
    public static String reverseGeocode(Context context, double latitude, double longitude) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            String province = address.getAdminArea();
            String city = !TextUtils.isEmpty(address.getLocality()) ? address.getLocality() : address.getSubAdminArea();
            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                return null;
            }
            String code = TextUtils.isEmpty(address.getPostalCode()) ? "0" : address.getPostalCode();
            return province + "," + city + "," + code + "," + code;
        } catch (Exception e) {
            LogUtil.error(TAG, "geocoding failed", e);
            return null;
        }
    }
}
