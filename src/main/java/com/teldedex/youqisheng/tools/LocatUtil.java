/*
 * Two location helpers with no shared state. One is a pure-math conversion of a point between two
 * map coordinate systems. The other is a blocking HTTP lookup that turns an address into
 * coordinates through the map web service.
 */
package com.teldedex.youqisheng.tools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 位置工具: coordinates of an address, and Tencent (GCJ-02) coordinates in Baidu's (BD-09) system.
 */
public class LocatUtil {

    private static final String GEOCODER = "http://apis.map.qq.com/ws/geocoder/v1/";
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** "lat,lng" in Baidu's system for a Tencent map point. */
    public static String map_tx2bd(double lat, double lon) {
        // Works in polar form: the point's radius z and angle theta get small sine and cosine
        // corrections, then fixed offsets are added after converting back. Latitude comes first in
        // the result string.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return (z * Math.sin(theta) + 0.006) + "," + (z * Math.cos(theta) + 0.0065);
    }

    /**
     * Geocodes an address through the map web service; blocks, so call it off the main thread.
     *
     * @return {longitude, latitude} as strings, or null when the address is not found
     */
    public static Object[] getCoordinate(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(GEOCODER + "?output=json&address="
                + URLEncoder.encode(address, "UTF-8")).openConnection();
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; the whole body is buffered
            // before parsing.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            // A missing status counts as -1, so only an explicit 0 means success.
            if (answer.optInt("status", -1) != 0) {
                return null;
            }
            JSONObject location = answer.getJSONObject("result").getJSONObject("location");
            // Longitude comes first here, the reverse of the order map_tx2bd uses.
            return new Object[]{location.getString("lng"), location.getString("lat")};
        } catch (JSONException e) {
            return null;
        } finally {
            conn.disconnect();
        }
    }
}
