/*
 * Holds one process-wide grouped call log list behind a singleton; setCallsLogs replaces the
 * static list, and getCallsLogs returns it, putting an empty list in its place if it was set to
 * null.
 */
package com.teldedex.youqisheng.tools;

import java.util.LinkedList;

public class CallsLogUtils {

    private CallsLogUtils() {
    }

    static CallsLogUtils logs = new CallsLogUtils();

    public static synchronized CallsLogUtils instance() {

        return logs;
    }

    private static LinkedList<ContactBean> list = new LinkedList<ContactBean>();

    public void setCallsLogs(LinkedList<ContactBean> list) {

        CallsLogUtils.list = list;
    }

    public LinkedList<ContactBean> getCallsLogs() {
        if (list == null) {
            list = new LinkedList<ContactBean>();
        }
        return list;
    }

}
