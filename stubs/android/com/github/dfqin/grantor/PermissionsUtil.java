/*
 * Stand-in for the grantor permission library (com.github.dfqin.grantor): hands on to Android's
 * permission check, and asks for missing permissions through PermissionActivity, which hands the
 * user's answer to the listener.
 */
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class PermissionsUtil {

    static final Map<String, PermissionListener> listeners = new HashMap<>();

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        String key = String.valueOf(System.nanoTime());
        listeners.put(key, listener);
        context.startActivity(new Intent(context, PermissionActivity.class)
                .putExtra("permission", permissions).putExtra("key", key)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
