/*
 * Stand-in for Tencent's location SDK (com.tencent.map.geolocation): hands location requests on to
 * Android's LocationManager (network provider, else GPS) and the area names on to Android's Geocoder.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TencentLocationManager {

    private final Context context;
    private final LocationManager manager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    /** 0 when the request is registered; 1 when the device has no usable location source or permission. */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        String provider = manager == null ? null : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            return 1;
        }
        final LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (listeners.get(listener) == this) {
                    listener.onLocationChanged(new Fix(location, request.level >= 3), TencentLocation.ERROR_OK, "OK");
                }
            }

            @Override
            public void onStatusChanged(String name, int status, Bundle extras) {
                listener.onStatusUpdate(name, status, "");
            }

            @Override
            public void onProviderEnabled(String name) {
            }

            @Override
            public void onProviderDisabled(String name) {
            }
        };
        try {
            manager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
            listeners.put(listener, forward);
            final Location last = request.allowCache ? manager.getLastKnownLocation(provider) : null;
            if (last != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        forward.onLocationChanged(last);
                    }
                });
            }
            return 0;
        } catch (SecurityException e) {
            return 1;
        }
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager.removeUpdates(forward);
        }
    }

    private class Fix implements TencentLocation {
        private final Location location;
        private Address address;

        Fix(Location location, boolean withArea) {
            this.location = location;
            if (withArea && Geocoder.isPresent()) {
                try {
                    List<Address> found = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    address = found == null || found.isEmpty() ? null : found.get(0);
                } catch (Exception ignored) {
                }
            }
        }

        private String area(String name) {
            return name == null ? "" : name;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public String getNation() {
            return address == null ? "" : area(address.getCountryName());
        }

        @Override
        public String getProvince() {
            return address == null ? "" : area(address.getAdminArea());
        }

        @Override
        public String getCity() {
            return address == null ? "" : area(address.getLocality());
        }

        @Override
        public String getDistrict() {
            return address == null ? "" : area(address.getSubLocality());
        }
    }
}
