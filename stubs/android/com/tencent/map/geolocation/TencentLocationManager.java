/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves.
 * Hands on to Android's LocationManager for the position and to Android's Geocoder for the
 * administrative names; the listener is called on the main thread.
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
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each call makes a new manager with its own listener map, unlike the SDK's one shared
     * instance, so removeUpdates stops only listeners that were added through the same object.
     */
    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    /** 0 when updates are requested; 1 when no location provider is enabled or permitted. */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        List<String> providers = manager.getProviders(true);
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (providers.isEmpty()) {
            return 1;
        }
        LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(location, listener);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            // Every enabled provider is asked, so GPS and network fixes each reach the listener,
            // each after a cached fix when allowCache is set; the SDK sends one fix per interval.
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (request.allowCache && last != null) {
                    deliver(last, listener);
                }
                manager.requestLocationUpdates(provider, request.interval, 0, androidListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            return 1;
        }
        listeners.put(listener, androidListener);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener androidListener = listeners.remove(listener);
        if (androidListener != null) {
            manager.removeUpdates(androidListener);
        }
    }

    /** Looks the names up off the main thread, then reports the fix on it. */
    private void deliver(final Location location, final TencentLocationListener listener) {
        new Thread() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> found = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        address = found.get(0);
                    }
                } catch (Exception ignored) {
                }
                final Fix fix = new Fix(location, address);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners.containsKey(listener)) {
                            // Always ERROR_OK, even when the Geocoder found nothing and all names
                            // are empty; the SDK reports failures with nonzero codes.
                            listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "");
                        }
                    }
                });
            }
        }.start();
    }

    private static class Fix implements TencentLocation {
        private final Location location;
        private final Address address;

        Fix(Location location, Address address) {
            this.location = location;
            this.address = address;
        }

        private String name(String value) {
            return value == null ? "" : value;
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
            return address == null ? "" : name(address.getCountryName());
        }

        @Override
        public String getProvince() {
            return address == null ? "" : name(address.getAdminArea());
        }

        @Override
        public String getCity() {
            return address == null ? "" : name(address.getLocality());
        }

        @Override
        public String getDistrict() {
            return address == null ? "" : name(address.getSubLocality());
        }

        @Override
        public String getTown() {
            return address == null ? "" : name(address.getThoroughfare());
        }

        @Override
        public String getVillage() {
            return address == null ? "" : name(address.getSubThoroughfare());
        }
    }
}
