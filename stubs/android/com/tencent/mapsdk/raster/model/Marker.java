/* Stand-in for the Tencent map SDK's Marker (see com.tencent.tencentmap.mapsdk.map.MapView). */
package com.tencent.mapsdk.raster.model;

public class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * No popup here, unlike the SDK's info window.
     */
    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }
}
