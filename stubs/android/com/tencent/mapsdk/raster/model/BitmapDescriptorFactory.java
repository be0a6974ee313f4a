/* Stand-in for the Tencent map SDK's BitmapDescriptorFactory (see com.tencent.tencentmap.mapsdk.map.MapView). */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
