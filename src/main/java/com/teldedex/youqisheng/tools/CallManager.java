/*
 * Starts a phone call for a contact by one of two routes, chosen by a stored preference. The
 * direct route opens the system dialer. The other route, when Api.Call_set is on, first gets one
 * location fix from the Tencent location SDK, then asks the server whether the user has bound
 * WeChat, and only then opens OutCallActivity. When that route stalls, a Call_Dialog is shown and
 * its choice comes back through call_set: it either retries the location step or starts WeChat
 * authorization. That authorization returns through a WX_LOGIN broadcast, whose openid is posted
 * to the server before the call finally goes ahead.
 */
package com.teldedex.youqisheng.tools;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.teldedex.youqisheng.activity.AppManager;
import com.teldedex.youqisheng.activity.OutCallActivity;
import com.teldedex.youqisheng.base.Call_Dialog;
import com.teldedex.youqisheng.base.Http_Request;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.Api;
import com.teldedex.youqisheng.wxapi.WechatConstants;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one Activity and is both the location listener and the dialog callback, so
 * all async results land back on the same fields.
 */
public class CallManager implements TencentLocationListener, Call_Dialog.Call_Set_Back {

    /**
     * These values are stored under the "callset" preference and are also passed to Call_Dialog as
     * its type, so DIAL_DIRE and DIAL_BACK each mean both a call mode and a dialog variant.
     */
    public static final int DIAL_DIRE = 1;
    public static final int DIAL_BACK = 2;
    public static final int DIAL_NET = 3;
    private Activity act;
    /**
     * The pending call's name, phone and flag are kept here because the location, server and
     * WeChat steps are asynchronous and boda_call runs only at the end of that chain.
     */
    private String call_name;
    private String call_phone;
    private boolean call_b;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * The handler is bound to the thread that constructs this object, and the delayed location
     * warning in getLocat is posted to it.
     */
    private Handler mhandler;
    private TencentLocationManager locationManager;
    private final UserConfig userConfig;
    private boolean is_bind_wx;
    /**
     * Registered once in the constructor and unregistered by boda_call, so only the first
     * completed call of an instance removes it.
     */
    private WX_LoginBrocast wxBrocast;

    public CallManager(Activity act) {
        this.act = act;
        // Settings live in the private "aicall_config" file, and the editor is reused for every
        // write.
        shared = act.getSharedPreferences("aicall_config", Context.MODE_PRIVATE);
        editor = shared.edit();
        if (mhandler == null) {
            mhandler = new Handler();
        }
        userConfig = UserConfig.instance();
        // The receiver has to be registered before any WeChat authorization starts, or the
        // WX_LOGIN result would be missed.
        regieBrocast();
    }

    public int getCallSet() {
        // When nothing has been saved the default is 2, which is DIAL_BACK, so a fresh install
        // takes the non-dialer route.
        return shared.getInt("callset", 2);
    }

    public void setCallSet(int type) {
        editor.putInt("callset", type);
        // commit writes synchronously, so a getCallSet right after this already sees the new
        // value.
        editor.commit();
    }

    /**
     * Only the DIAL_DIRE setting opens the dialer; with any other value the Api.Call_set flag
     * picks between the location-checked route and launching OutCallActivity at once.
     */
    public void DialBack(String name, String phone, boolean b) {
        this.call_name = name;
        this.call_phone = phone;
        this.call_b = b;
        if (getCallSet() == DIAL_DIRE) {
            act.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } else if (Api.Call_set) {
            // Coordinates are reset to zero because every later check treats non-positive values
            // as "no fix", so a fix left over from an earlier call cannot skip the location step.
            userConfig.new_lat = 0;
            userConfig.new_lnt = 0;
            requestLocat(Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            boda_call(call_name, call_phone, call_b);
        }
    }

    /**
     * Hands the call to OutCallActivity through a Bundle with the keys "name", "phone" and "isSJ".
     */
    private void boda_call(String call_name, String call_phone, boolean call_b) {
        Bundle bundle = new Bundle();
        bundle.putString("name", call_name);
        bundle.putString("phone", call_phone);
        bundle.putBoolean("isSJ", call_b);
        AppManager.getAppManager().startActivity(act, OutCallActivity.class, bundle);

        // The null check and reset make this safe to reach more than once; after the first pass no
        // WX_LOGIN broadcast is handled by this instance.
        if (wxBrocast != null) {
            act.unregisterReceiver(wxBrocast);
            wxBrocast = null;
        }
    }

    private void checkUserWx() {
        Http_Request.post_Data("Usertxb", "checkUserWx", new Http_Request.Callback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only code 1 with an is_bind field moves the flow on; any other code, a
                    // missing field, a parse error or onError leaves the call without a next step.
                    if (obj.getInt("code") == 1) {
                        //绑定微信
                        JSONObject data = obj.getJSONObject("data");
                        if (data.has("is_bind")) {
                            String bind = data.getString("is_bind");
                            // is_bind arrives as a string, so only the exact text "true" counts as
                            // bound.
                            if (!TextUtils.isEmpty(bind) && bind.equals("true")) {
                                //已绑定
                                is_bind_wx = true;
                                // Even when the account is bound, the call goes ahead only if both
                                // coordinates are positive; otherwise the user gets the DIAL_DIRE
                                // dialog.
                                if (userConfig.new_lat > 0 && userConfig.new_lnt > 0) {
                                    boda_call(call_name, call_phone, call_b);
                                } else {
                                    showCallDialog(DIAL_DIRE);
                                }
                            } else {
                                //未绑定
                                is_bind_wx = false;
                                // An unbound account gets the DIAL_BACK dialog, whose choice leads
                                // to wx_post in call_set.
                                showCallDialog(DIAL_BACK);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    private void regieBrocast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("WX_LOGIN");
        wxBrocast = new WX_LoginBrocast();
        // From API 33 (TIRAMISU) a runtime receiver must declare its export state;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from inside this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            act.registerReceiver(wxBrocast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            act.registerReceiver(wxBrocast, filter);
        }
    }

    private void wx_bind(String openid) {
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("openid", openid);
        Http_Request.post_Data("Usertxb", "userBindWx", postParams, new Http_Request.Callback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The server's msg is shown whether binding succeeded or not.
                    Toast.makeText(act, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (object.getInt("code") == 1) {
                        is_bind_wx = true;
                        // This repeats the location check from checkUserWx: with no positive fix
                        // the user is sent back to the DIAL_DIRE dialog rather than into the call.
                        if (!(userConfig.new_lat > 0 && userConfig.new_lnt > 0)) {
                            showCallDialog(DIAL_DIRE);
                        } else {
                            boda_call(call_name, call_phone, call_b);
                        }
                    } else {
                        is_bind_wx = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * 请求权限
     */
    private void requestLocat(String persion) {
        // Only ACCESS_COARSE_LOCATION leads anywhere; for any other permission both branches do
        // nothing after the request.
        if (!PermissionsUtil.hasPermission(act, persion)) {
            Toast.makeText(act, "请打开定位相关权限", Toast.LENGTH_SHORT).show();
            PermissionsUtil.requestPermission(act, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    if (persion.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        getLocat();
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permission) {

                }
            }, persion);
        } else {
            if (persion.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                getLocat();
            }
        }
    }

    /**
     * Asks for location updates with this object as the listener; the result arrives later in
     * onLocationChanged, not as a return value.
     */
    private void getLocat() {
        try {
            if (locationManager == null) {
                locationManager = TencentLocationManager.getInstance(act);
            }
            if (locationManager == null)
                return;
            try {
                TencentLocationRequest request = TencentLocationRequest.create();
                if (request == null)
                    return;
                // Level 3, cached fixes allowed and a 10000 ms interval; the interval hardly
                // matters because onLocationChanged removes the updates after the first callback.
                request.setRequestLevel(3);
                request.setAllowCache(true);
                request.setInterval(10000);
                request.setAllowDirection(true);
                int result = locationManager.requestLocationUpdates(request, this);
                // The SDK returns 0 when the request was accepted; any other value shows the
                // DIAL_DIRE dialog so the user can retry.
                if (result == 0) {
                    // Warn if no position has arrived shortly after the request
                    if (mhandler != null) {
                        // If neither coordinate is positive 500 ms after the request, a toast asks
                        // the user to turn on location; the request itself is not cancelled.
                        mhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (userConfig.new_lat <= 0 && userConfig.new_lnt <= 0) {
                                    Toast.makeText(act, "请打开手机位置定位相关设置", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 500);
                    }
                } else {
                    showCallDialog(DIAL_DIRE);
                }
            } catch (Exception e) {
                try {
                    if (null != locationManager)
                        locationManager.removeUpdates(this);
                } catch (Exception e1) {

                }
            }
        } catch (Exception e) {
            try {
                if (null != locationManager)
                    locationManager.removeUpdates(this);
            } catch (Exception e1) {

            }
        }
    }

    /**
     * Called by the Tencent SDK; error code 0 means a valid fix.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        if (i == 0) {
            if (tencentLocation != null) {
                try {
                    userConfig.new_lat = (float) tencentLocation.getLatitude();
                    userConfig.new_lnt = (float) tencentLocation.getLongitude();
                    // A fix such as 31.2 and 121.5 passes and starts checkUserWx; if either value
                    // is zero or negative, the fix is stored but the flow stops here.
                    if (userConfig.new_lat > 0 && userConfig.new_lnt > 0) {
                        checkUserWx();
                    }
                } catch (Exception e) {

                }
            }
            // Updates are removed after the first callback whatever its outcome, which makes each
            // getLocat a one-shot request.
            if (null != locationManager)
                locationManager.removeUpdates(this);
        } else {
            if (null != locationManager)
                locationManager.removeUpdates(this);
        }
    }

    public void showCallDialog(int type) {
        // setCanceledOnTouchOutside(false) keeps the user from dismissing the dialog by tapping
        // outside it, so they have to choose an option.
        Call_Dialog dialog = new Call_Dialog(act, type);
        dialog.setCallBack(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void call_set(int type) {
        switch (type) {
            case CallManager.DIAL_DIRE:
                requestLocat(Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case CallManager.DIAL_BACK:
                wx_post();
                break;
        }
    }

    private void wx_post() {
        // Builds the WeChat API with the app id and registers it before sending, since WeChat
        // needs the registration to accept the SendAuth request.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(act, WechatConstants.WX_APP_ID, true);
        if (wxapi != null) {
            wxapi.registerApp(WechatConstants.WX_APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks for user info authorization; the state is a fixed
            // string.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxapi.sendReq(req);
        }
    }

    /**
     * Receives the WX_LOGIN broadcast that carries the WeChat authorization result.
     */
    public class WX_LoginBrocast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("WX_LOGIN")) {
                // Only openid is used; the other extras are read and thrown away. An empty openid
                // is treated as a failed authorization.
                String openid = intent.getStringExtra("openid");
                intent.getStringExtra("unionid");
                intent.getStringExtra("nickname");
                intent.getStringExtra("headimgurl");
                if (!TextUtils.isEmpty(openid)) {
                    wx_bind(openid);
                } else {
                    Toast.makeText(act, "微信授权失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
