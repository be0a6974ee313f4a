/*
 * Stand-in for the Tencent map SDK's MapView (com.tencent.tencentmap.mapsdk.map), which no
 * registry serves. The SDK is a map renderer; this is a plain View whose TencentMap keeps the
 * markers and the centre the app sets.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final TencentMap map = new TencentMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return map;
    }

    /**
     * Empty here; the SDK's map needs these calls to start and free itself.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
