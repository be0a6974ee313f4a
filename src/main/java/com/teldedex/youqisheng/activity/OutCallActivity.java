/*
 * Places an outgoing call through a server request rather than the phone dialer, then closes
 * itself after fixed delays. loadData shows the caller's name and number, loads an ad image (from
 * App.imgAdUrl or the account's pic3 list) and sends OutGoingCall; the reply text goes into
 * call_state, and a local sound file may play in in-call audio mode. A dialog-driven side path
 * uses Call_Dialog codes 1–3 to get a location fix, start WeChat authorization, bind the returned
 * openid on the server, and call again. The callbacks share the lat/lnt, is_bind_wx, player and
 * wxBrocast fields and the base class's mhandler.
 */
package com.teldedex.youqisheng.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.teldedex.youqisheng.App;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.base.Call_Dialog;
import com.teldedex.youqisheng.base.Http_Request;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppAction;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.AsyncBitmapLoader;
import com.teldedex.youqisheng.tools.IcallUtils;
import com.teldedex.youqisheng.wxapi.WechatConstants;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拨号界面
 */
public class OutCallActivity extends BaseActivity implements TencentLocationListener, Call_Dialog.Call_Set_Back {
    /**
     * Shared user settings; outCall reads new_lat, new_lnt and sound from it.
     */
    private UserConfig config;
    private TextView call_state, call_name, call_num;
    private ImageView outcall_hangup, img_url;
    /**
     * When true, the number row is hidden and only the name is shown.
     */
    private boolean isSJ;
    private long start;
    /**
     * Non-null only between creation in outCall and stopMusic, which releases it and sets it back
     * to null.
     */
    private MediaPlayer player;
    private AudioManager audio;
    private AppAction app;
    private TencentLocationManager locationManager;
    private AsyncBitmapLoader loader;
    /**
     * Region fields start as empty strings so they are non-null before any location fix;
     * onLocationChanged fills them.
     */
    private String name, phone, sheng = "", shi = "", xian = "", nation = "";
    /**
     * Both stay 0 until a fix arrives, and callers treat "both greater than 0" as having a
     * location: a fix at 30.5, 114.3 leads to dialog 3, while the initial 0, 0 leads to dialog 1
     * or a new location request.
     */
    private float lat, lnt;
    private boolean is_bind_wx;
    /**
     * Created lazily by wx_post; onDestroy unregisters it only if it was ever created.
     */
    private WX_LoginBrocast wxBrocast;

    @Override
    public void initVariables() {
        // Base setup runs first, before this screen reads its intent extras.
        super.initVariables();
        config = UserConfig.instance();
        mAllowFullScreen = false;
        isSJ = getIntent().getBooleanExtra("isSJ", false);
        name = getIntent().getStringExtra("name");
        // Needs a non-null "phone" extra; dashes and spaces are stripped, so "138-0013 8000"
        // becomes "13800138000".
        phone = getIntent().getStringExtra("phone").replace("-", "").replace(" ", "").trim();
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Listens for the "WX_LOGIN" action. On API 33 and later the receiver is registered as not
     * exported, so only broadcasts from this app reach it.
     */
    private void regieBrocast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("WX_LOGIN");
        wxBrocast = new WX_LoginBrocast();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxBrocast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxBrocast, filter);
        }
    }

    /**
     * Of the extras it reads, only openid affects the result: an empty openid shows an
     * authorization failure toast, and any other value goes to wx_bind.
     */
    public class WX_LoginBrocast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("WX_LOGIN")) {
                String openid = intent.getStringExtra("openid");
                String unionid = intent.getStringExtra("unionid");
                String nickname = intent.getStringExtra("nickname");
                String headimgurl = intent.getStringExtra("headimgurl");
                if (TextUtils.isEmpty(openid)) {
                    Toast.makeText(OutCallActivity.this, "微信授权失败", Toast.LENGTH_SHORT).show();
                } else wx_bind(openid);
            }
        }
    }

    /**
     * Posts the openid to Usertxb/userBindWx and always toasts the server's msg. On code 1 the
     * user counts as bound and the next dialog depends on whether a location is already known. A
     * network error is ignored, so the screen stays as it was.
     */
    private void wx_bind(String openid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("openid", openid);
        Http_Request.post_Data("Usertxb", "userBindWx", map, new Http_Request.Callback() {
            @Override
            public void onResponse(String reponse) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(reponse);
                    Toast.makeText(OutCallActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (obj.getInt("code") == 1) {
                        is_bind_wx = true;
                        // Same choice as in checkUserWx and call_set: with a fix, go straight to
                        // the call dialog (3); without one, ask for location (1).
                        if (lat > 0 && lnt > 0) {
                            showCallDialog(3);
                        } else {
                            showCallDialog(1);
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
     * Only ACCESS_COARSE_LOCATION starts a fix; other permissions are granted or checked with no
     * further effect. If the permission is already held, getLocat runs at once; otherwise it runs
     * from the grant callback. A denial does nothing, so lat and lnt stay 0.
     */
    private void requestLocat(final String persion) {
        if (PermissionsUtil.hasPermission(this, persion)) {
            if (persion.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                getLocat();
            }
        } else {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    if (persion.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        getLocat();
                    }
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {

                }
            }, persion);
        }
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.outcall);
        call_name = getView(R.id.call_name);
        call_num = getView(R.id.call_num);
        call_state = getView(R.id.call_state);
        outcall_hangup = getView(R.id.outcall_hangup);
        img_url = getView(R.id.img_url);
        // Sizes the image before any bitmap arrives, so the layout does not jump when the ad
        // loads.
        setParams(img_url);
        outcall_hangup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopMusic();
                finish();
            }
        });
        // Time the screen was built, in milliseconds.
        start = System.currentTimeMillis();
    }

    /**
     * Sets the image height to 70% of the default display width; on a 1080-pixel-wide screen that
     * is (int)(1080 * 0.7) = 756.
     */
    private void setParams(ImageView img_url) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = img_url.getLayoutParams();
        params.height = (int) (width * 0.7);
        img_url.setLayoutParams(params);
    }

    @Override
    public void loadData() {
        // app and loader are created here, so showImg, getDateFromServer and outCall must not run
        // before loadData.
        app = new AppActionImpl(this);
        loader = new AsyncBitmapLoader();
        call_name.setText(name);
        if (!isSJ) {
            call_num.setVisibility(View.VISIBLE);
            call_num.setText(phone);
        } else call_num.setVisibility(View.GONE);
        // A cached ad URL is used when present; otherwise the URL is fetched from the account
        // info.
        if (!TextUtils.isEmpty(App.imgAdUrl) && App.imgAdUrl != "")
            showImg(App.imgAdUrl);
        else
            getDateFromServer();
        // The call request goes out at once. The 18-second timer below closes the screen whatever
        // the reply, and the outCall callbacks add shorter timers (8 s on a reply, 5 s on an
        // error), so the first timer to fire ends the screen.
        outCall();
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 18000);
    }

    /**
     * Only a code 1 reply whose data contains is_bind is handled. Any value other than the string
     * "true" counts as unbound and opens dialog 2, which leads to wx_post through call_set. A
     * bound user gets dialog 3 or 1 after 600 ms. Other codes, a missing is_bind and network
     * errors do nothing.
     */
    private void checkUserWx() {
        Http_Request.post_Data("Usertxb", "checkUserWx", new Http_Request.Callback() {
            @Override
            public void onResponse(String reponse) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(reponse);
                    switch (obj.getInt("code")) {
                        case 1:
                            JSONObject data = obj.getJSONObject("data");
                            if (data.has("is_bind")) {
                                String is_bind = data.getString("is_bind");
                                if (TextUtils.isEmpty(is_bind) || !is_bind.equals("true")) {
                                       /*
                                未绑定，弹出提示
                                */
                                    is_bind_wx = false;
                                    showCallDialog(2);
                                } else {
                                /*
                                该用户已经绑定
                                */
                                    is_bind_wx = true;
                                    if (mhandler != null)
                                        mhandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (lat > 0 && lnt > 0) {
                                                    showCallDialog(3);
                                                } else showCallDialog(1);
                                            }
                                        }, 600);
                                }
                            }
                            break;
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
     * Takes the first entry of data.pic3 as the image URL. An empty array makes getString(0)
     * throw, and the catch below absorbs it, so no image is shown.
     */
    private void getDateFromServer() {
        app.AccountInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONObject data = response.getJSONObject("data");
                        if (data.has("pic3")) {
                            JSONArray pic3 = data.getJSONArray("pic3");
                            String url = pic3.getString(0);
                            if (url != null)
                                showImg(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Loads the bitmap asynchronously into img_url. A null bitmap leaves the view unchanged;
     * otherwise the image is center-cropped to fill the 70%-height box.
     */
    protected void showImg(String s) {
        loader.loadBitmap("", this, img_url, s, new AsyncBitmapLoader.ImageCallBack() {

            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Base teardown runs first; the sound is then stopped and the audio mode restored.
        super.onDestroy();
        stopMusic();
        // unregisterReceiver fails for a receiver that was never registered, so the null check
        // guards the path where wx_post never ran.
        if (wxBrocast != null) {
            unregisterReceiver(wxBrocast);
        }
    }

    /**
     * Stops and resets the player only while it is playing, but releases it whenever it exists,
     * then nulls it. It can run again afterwards. It always puts the audio mode back to
     * MODE_NORMAL, undoing the MODE_IN_CALL set in outCall even when no player was made.
     */
    public void stopMusic() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                player.reset();
            }
            player.release();
            player = null;
        }
        if (audio == null)
            audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audio.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Sends the cleaned phone number with the coordinates stored in config, not the lat/lnt fields
     * this screen collects.
     */
    private void outCall() {
        app.OutGoingCall(phone, config.new_lat, config.new_lnt, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String error = "呼叫失败\n";
                try {
                    int code = response.getInt("code");
                    String msg = response.getString("msg");
                    // Code 1 with msg "ok" shows "ok"; code 0 with msg "busy" shows "呼叫失败\nbusy";
                    // a parse failure leaves only the "呼叫失败\n" prefix.
                    error = code == 1 ? msg : error + msg;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                call_state.setText(error);
                // Closes the screen 8 seconds after a reply, which comes before the 18-second
                // fallback set in loadData.
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 8000);
                // Sound handling is skipped unless IcallUtils.isNull rejects config.sound. The
                // audio mode switches before the file checks, so it may change even when nothing
                // ends up playing.
                if (!IcallUtils.isNull(config.sound)) {
                    audio.setMode(AudioManager.MODE_IN_CALL);
                    audio.setSpeakerphoneOn(false);
                    // Sound files are looked up in a data folder on external storage; mkdir
                    // creates only this last folder level.
                    String dataPath = Environment.getExternalStorageDirectory() + "/data/";
                    File music_path = new File(dataPath);
                    if (!music_path.exists()) {
                        music_path.mkdir();
                    }
                    // The value "123", and any value without a slash, never plays. Otherwise only
                    // the part after the last slash is used: a sound of "x/y/ring.mp3" looks for
                    // dataPath + "ring.mp3". The file is not downloaded here, so it plays only if
                    // it already exists.
                    if (!config.sound.equals("123") && config.sound.indexOf("/") > -1) {
                        String path = dataPath + config.sound.substring(config.sound.lastIndexOf("/") + 1);
                        File musicPath = new File(path);
                        if (musicPath.exists()) {
                            // Each prepare failure goes through stopMusic, which releases the
                            // player and nulls it, so the check below skips playback.
                            player = new MediaPlayer();
                            try {
                                player.setDataSource(path);
                                player.prepare();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                stopMusic();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                                stopMusic();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                stopMusic();
                            } catch (IOException e) {
                                e.printStackTrace();
                                stopMusic();
                            }
                        }
                    }
                    // no local sound file was found, or it could not be prepared: nothing to play
                    if (player != null) {
                        // Plays once; the completion listener releases the player and restores
                        // normal audio mode as soon as playback ends.
                        player.setLooping(false);
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                stopMusic();
                            }
                        });
                        player.start();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows the error text and closes the screen after 5 seconds.
                call_state.setText("呼叫错误,请检查网络!");
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 5000);
            }
        });
    }

    /**
     * Reuses one location manager and registers this activity for updates: request level 3, cache
     * allowed, 10-second interval, direction included. Any exception while building or sending the
     * request removes the updates, leaving lat and lnt as they were.
     */
    private void getLocat() {
        try {
            if (locationManager == null) {
                locationManager = TencentLocationManager.getInstance(this);
            }
            if (locationManager == null) {
                return;
            }
            try {
                TencentLocationRequest request = TencentLocationRequest.create();
                if (request == null) {
                    return;
                }
                request.setRequestLevel(3);
                request.setAllowCache(true); // 是否允许使用缓存
                request.setInterval(10000); // 设置10s定位一次
                // 允许获取方向信息
                request.setAllowDirection(true);
                locationManager.requestLocationUpdates(request, this);
            } catch (Exception e) {
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                }
            }
        } catch (Exception e) {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }
    }


    @Override
    public void onLocationChanged(TencentLocation location, int error, String arg2) {
        // On success the place names and coordinates are copied into the fields, and an exception
        // partway through keeps whatever was already copied. Updates are removed on both success
        // and error, so one callback ends the listening and the 10-second interval never repeats.
        if (error == TencentLocation.ERROR_OK) {
            if (location != null) {
                try {
                    nation = location.getNation();
                    sheng = location.getProvince();
                    shi = location.getCity();
                    xian = location.getDistrict();
                    lat = (float) location.getLatitude();
                    lnt = (float) location.getLongitude();
                } catch (Exception ex) {
                }
            }
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        } else {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        }
    }

    @Override
    public void onStatusUpdate(String arg0, int arg1, String arg2) {

    }

    /**
     * Each call builds a new dialog whose button result comes back through call_set; touching
     * outside it does not dismiss it.
     */
    public void showCallDialog(int code) {
        Call_Dialog dialog = new Call_Dialog(this, code);
        dialog.setCallBack(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void call_set(int code) {
        // Code 1 gets a location, code 2 starts WeChat authorization, and code 3 places the call
        // again; any other code does nothing.
        switch (code) {
            case 1:
                if (lat > 0 && lnt > 0) {
                    showCallDialog(3);
                } else {
                    // The location request is asynchronous, and the result is checked only 500 ms
                    // later; if no fix has arrived by then, the user sees a toast and the screen
                    // closes.
                    requestLocat(Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (mhandler != null)
                        mhandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (lat > 0 && lnt > 0) {
                                    showCallDialog(3);
                                    return;
                                }
                                Toast.makeText(OutCallActivity.this, "定位失败，请重新尝试...", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, 500);
                }
                break;
            case 2:
                wx_post();
                break;
            case 3:
                // Calls again and schedules another 18-second close on top of any timers still
                // pending.
                outCall();
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 18000);
                break;
        }
    }

    /**
     * The receiver is registered before the request goes out, so the "WX_LOGIN" reply has a
     * listener. The request asks for the snsapi_userinfo scope, and a reply carrying a non-empty
     * openid continues in wx_bind.
     */
    private void wx_post() {
        if (wxBrocast == null) {
            regieBrocast();
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, WechatConstants.WX_APP_ID, true);
        if (api != null) {
            api.registerApp(WechatConstants.WX_APP_ID);
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

}
