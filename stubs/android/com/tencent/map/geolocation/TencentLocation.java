/* Stand-in for Tencent's location SDK (com.tencent.map.geolocation): one position fix. */
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();
}
