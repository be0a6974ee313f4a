/*
 * Drives the partner invitation screen: it shows the user's invite code, lets them copy it, and
 * opens a share screen with an invitation link. On load it always posts a signed login request.
 * The reply refreshes the invite code and picks the share link, preferring tinyUrl over
 * domain_url. Both values are also written into the shared UserConfig for other screens. A second
 * request, made only when a uid is known, fills the promotional text. The share button works only
 * after the login reply has set shareUrl.
 */
package com.teldedex.youqisheng.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.tools.MD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FenX_Activity extends BaseActivity implements View.OnClickListener {
    private ImageView img_go_yaoq;
    private TextView copy_uid, main_title, back_btn, msg;
    private UserConfig config;
    /**
     * Stays null until getCode's reply supplies a usable link; go_yaoq checks it before leaving
     * the screen.
     */
    private String shareUrl;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fenx_lay);
        config = UserConfig.instance();
    }

    @Override
    public void loadData() {
        img_go_yaoq = (ImageView) findViewById(R.id.img_go_yaoq);
        img_go_yaoq.setOnClickListener(this);
        copy_uid = (TextView) findViewById(R.id.copy_uid);
        // Shows the cached code at once; getCode overwrites it when the server returns a non-empty
        // uid_encode.
        copy_uid.setText("我的邀请码 " + config.encode_uid);
        copy_uid.setOnClickListener(this);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText("合伙人赚钱");
        back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        msg = (TextView) findViewById(R.id.msg);
        // getCode is sent on every load, while the content request also needs a uid.
        getCode();
        if (!TextUtils.isEmpty(config.uid)) {
            getTextMsg();
        }
    }

    private void getTextMsg() {
        // Same signature scheme as the other endpoints, with "getAgentCon" as the action prefix.
        final String sign = MD5.toMD5("getAgentCon" + config.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post().url("http://203.0.113.10/api/User/getAgentCon")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .addParams("uid", config.uid)
                .build().execute(new StringCallback() {
            // Failures are ignored, so msg keeps its layout text.
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt and getJSONObject throw instead of returning defaults, so a missing
                    // code or data ends in the catch. The null check never fails.
                    if (object.getInt("code") == 1) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            // getString throws when "content" is absent; a JSON null comes back as
                            // the text "null" and is displayed.
                            String text = data.getString("content");
                            if (!TextUtils.isEmpty(text)) {
                                msg.setText(text);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getCode() {
        // Same signature scheme, with "userLogin" as the action prefix.
        final String sign = MD5.toMD5("userLogin" + config.phone + Configure.sign_key + Configure.agent_id);
        OkHttpUtils.post().url("http://203.0.113.10/api/User/userLogin")
                .addParams("phone", config.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The has checks let a reply omit any of these keys without throwing.
                    if (object.has("data")) {
                        JSONObject data = object.getJSONObject("data");
                        if (data.has("uid_encode")) {
                            String code = data.getString("uid_encode");
                            if (!TextUtils.isEmpty(code)) {
                                config.encode_uid = code;
                                copy_uid.setText("我的邀请码 " + config.encode_uid);
                            }
                        }
                        if (data.has("tinyUrl")) {
                            String tinyurl = data.getString("tinyUrl");
                            // org.json turns a JSON null into the string "null", so that literal
                            // counts as missing. Example: {"tinyUrl":null,"domain_url":"u"} sets
                            // shareUrl to "u".
                            if (!TextUtils.isEmpty(tinyurl) && !tinyurl.equals("null")) {
                                shareUrl = tinyurl;
                                // Also stored in the shared UserConfig so other screens can reuse
                                // the link.
                                config.contentString = shareUrl;
                            } else {
                                if (data.has("domain_url")) {
                                    String domain_url = data.getString("domain_url");
                                    if (!TextUtils.isEmpty(domain_url) && !domain_url.equals("null")) {
                                        shareUrl = domain_url;
                                        config.contentString = shareUrl;
                                    }
                                }
                            }
                        } else {
                            // Same domain_url fallback, used when the reply has no tinyUrl key at
                            // all.
                            if (data.has("domain_url")) {
                                String domain_url = data.getString("domain_url");
                                if (!TextUtils.isEmpty(domain_url) && !domain_url.equals("null")) {
                                    shareUrl = domain_url;
                                    config.contentString = shareUrl;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_go_yaoq:
                go_yaoq();
                break;
            case R.id.copy_uid:
                copy_code();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    private void copy_code() {
        ClipboardManager myClipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever encode_uid currently holds: the cached value, or the one getCode has
        // just written.
        myClipboard.setText(config.encode_uid);
        Toast.makeText(this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
    }

    private void go_yaoq() {
        // A click before the login reply arrives, or after it gave no link, only shows a retry
        // toast.
        if (!TextUtils.isEmpty(shareUrl)) {
            Intent intent = new Intent(this, New_Share_Activity.class);
            intent.putExtra("url", shareUrl);
            startActivity(intent);
        } else {
            Toast.makeText(this, "获取分享UID失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
