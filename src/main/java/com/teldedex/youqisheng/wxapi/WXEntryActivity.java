/*
 * Receives WeChat's reply through handleIntent. For a successful SendAuth login it chains two
 * GETs: the code is swapped for an access token and openid, and those fetch the user's profile.
 * Each step goes through get, which turns both network errors and an errcode in the JSON into
 * failed. So every path ends in finish, with either a WX_LOGIN broadcast or a toast.
 */
package com.teldedex.youqisheng.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.teldedex.youqisheng.App;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信回调：授权登录得到的 code 换取 openid、unionid、昵称和头像，以广播 WX_LOGIN 交给等待的界面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String WX_API = "http://api.weixin.qq.com/sns/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent is not a WeChat callback. The activity then
        // closes at once, since no onReq or onResp will follow.
        if (!WXAPIFactory.createWXAPI(this, WechatConstants.WX_APP_ID, false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A nonzero errCode covers a user who cancels or denies. Any response type other than
        // SendAuth is also reported as a failed login.
        if (resp.errCode != 0 || !(resp instanceof SendAuth.Resp)) {
            failed();
            return;
        }
        get(WX_API + "oauth2/access_token?appid=" + WechatConstants.WX_APP_ID + "&secret=" + WechatConstants.WX_APP_SECRET
                + "&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject token) {
                get(WX_API + "userinfo?access_token=" + token.optString("access_token")
                        + "&openid=" + token.optString("openid"), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject user) {
                        // setPackage keeps the broadcast inside this app. The extras come from
                        // optString, so a missing field arrives as an empty string.
                        sendBroadcast(new Intent("WX_LOGIN").setPackage(getPackageName())
                                .putExtra("openid", user.optString("openid"))
                                .putExtra("unionid", user.optString("unionid"))
                                .putExtra("nickname", user.optString("nickname"))
                                .putExtra("headimgurl", user.optString("headimgurl")));
                        // The activity, which has no layout, stays open until the chain ends,
                        // since finish runs only here or in failed.
                        finish();
                    }
                });
            }
        });
    }

    /** 微信接口：出错时回答里带 errcode */
    private void get(String url, final Response.Listener<JSONObject> next) {
        App.getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optInt returns 0 when errcode is absent, so a normal answer without the
                        // field passes through to next.
                        if (response.optInt("errcode") != 0) {
                            failed();
                        } else {
                            next.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        failed();
                    }
                }));
    }

    private void failed() {
        Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
        finish();
    }
}
