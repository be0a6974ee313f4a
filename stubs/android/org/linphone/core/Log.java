/* Stand-in for linphone's logger (org.linphone.core.Log): hands on to android.util.Log. */
package org.linphone.core;

public class Log {

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
