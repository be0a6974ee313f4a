/*
 * Sends form POSTs to api/controller/action and passes the string result or the error to the
 * caller's Callback. Each request carries the caller's params plus phone, agent_id and a sign, so
 * every request is tied to the action name and the current phone.
 */
package com.teldedex.youqisheng.base;

import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Posts api/<controller>/<action> with the signed phone, agent_id and sign (MD5 of action, phone,
 * sign key and agent id) besides the given params; the answer arrives on the main thread.
 */
public class Http_Request {

    public interface Callback {
        void onResponse(String response);

        void onError(Call call, Exception e);
    }

    public static void post_Data(String controller, String action, Callback callback) {
        // Shortcut for requests that have no extra params. It passes an empty map to the full
        // overload.
        post_Data(controller, action, new HashMap<String, String>(), callback);
    }

    public static void post_Data(String controller, String action, HashMap<String, String> params, final Callback callback) {
        // Read from UserConfig at call time, so a request uses whoever is logged in at that
        // moment.
        String phone = UserConfig.instance().phone;
        // The parts are joined in the order action, phone, sign_key, agent_id, and the server has
        // to hash the same string to match. A null phone becomes the text "null" in the
        // concatenation.
        String sign = MD5.toMD5(action + phone + Configure.sign_key + Configure.agent_id);
        // callback must not be null, because both the error path and the success path call it
        // directly.
        OkHttpUtils.post()
                .url("http://203.0.113.10/api/" + controller + "/" + action)
                .params(params)
                .addParams("phone", phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        callback.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        callback.onResponse(response);
                    }
                });
    }
}
