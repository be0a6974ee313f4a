/* Stand-in for Tencent's location SDK (com.tencent.map.geolocation): what a location request asks for. */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    int level;
    boolean allowCache;
    long interval = 5000;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** 3: the fix comes with its administrative area (nation, province, city, district). */
    public TencentLocationRequest setRequestLevel(int level) {
        this.level = level;
        return this;
    }

    /** Whether the device's last known position may answer at once. */
    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        return this;
    }
}
