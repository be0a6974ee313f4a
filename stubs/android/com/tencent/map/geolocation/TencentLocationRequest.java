/* Stand-in for the Tencent location SDK's TencentLocationRequest (see TencentLocationManager). */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    long interval = 5000;
    boolean allowCache;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    /**
     * Ignored: names always come back, though the SDK's geo level gives coordinates alone.
     */
    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        return this;
    }

    public TencentLocationRequest setQQ(String qq) {
        return this;
    }
}
