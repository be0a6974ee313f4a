/* Stand-in for the Tencent map SDK's BitmapDescriptor (see com.tencent.tencentmap.mapsdk.map.MapView). */
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
