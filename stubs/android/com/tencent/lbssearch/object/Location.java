/* Stand-in for the Tencent place search SDK's Location (see com.tencent.lbssearch.TencentSearch). */
package com.tencent.lbssearch.object;

public class Location {
    public float lat;
    public float lng;
}
