/*
 * Stand-in for the Tencent place search SDK (com.tencent.lbssearch), which no registry serves.
 * Sends the query over HTTP to the map web service's path, as the SDK does, and hands the parsed
 * answer to the listener on the main thread.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class TencentSearch {

    private static final String SUGGESTION = "http://apis.map.qq.com/ws/place/v1/suggestion/";

    private final Handler main = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void suggestion(final SuggestionParam param, final HttpResponseListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Only the keyword and output format go into the request. This stub ignores
                    // its context and sends no key, while the SDK sends the app's key with every
                    // web service request.
                    HttpURLConnection conn = (HttpURLConnection) new URL(SUGGESTION + "?output=json&keyword="
                            + URLEncoder.encode(param.keyword, "UTF-8")).openConnection();
                    final SuggestionResultObject result = new Gson().fromJson(
                            new InputStreamReader(conn.getInputStream(), "UTF-8"), SuggestionResultObject.class);
                    conn.disconnect();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result.status == 0) {
                                listener.onSuccess(result.status, result);
                            } else {
                                listener.onFailure(result.status, result.message, null);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(-1, e.getMessage(), e);
                        }
                    });
                }
            }
        }.start();
    }
}
