/*
 * Opens a GET connection with a 10 s connect and 15 s read timeout and returns the body stream
 * only on HTTP 200; any other status or an IOException gives null.
 */
package com.teldedex.youqisheng.tools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载
 */
public class HttpUtilsaa {

    /**
     * 打开地址的输入流（在子线程调用），失败时返回 null
     */
    public static InputStream getStreamFromURL(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // The caller owns the returned stream and closes it; the connection stays open until
            // then.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return conn.getInputStream();
            }
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
