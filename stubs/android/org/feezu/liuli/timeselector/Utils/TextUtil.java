/* Stand-in for the timeselector library's TextUtil (org.feezu.liuli.timeselector), which no registry serves. */
package org.feezu.liuli.timeselector.Utils;

public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
