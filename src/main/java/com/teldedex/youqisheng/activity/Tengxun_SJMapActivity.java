/*
 * Shows a shop's position on a Tencent map next to the device's own position, and hands route
 * planning to an installed navigation app or a web route page. initViews reads the shop
 * coordinates and label from the launching Intent and creates the MapView. loadData then
 * configures the map, starts a location request and places the shop marker. The first location fix
 * is stored in la/lo and in the shared UserConfig, marks the current position and triggers a
 * place-suggestion query for the city and district. All dialog entries go through onClick, which
 * passes the shop coordinates sjlat/sjlnt to each target and also the current fix to two of them.
 */
package com.teldedex.youqisheng.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.LocatUtil;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tengxun_SJMapActivity extends BaseActivity implements View.OnClickListener, TencentLocationListener, HttpResponseListener {
    private MapView mapview;
    private TencentMap tencentMap;
    private Marker marker;
    private TencentLocationManager locationManager;
    private RelativeLayout rel_daohang;
    /**
     * Guards showView so the current-position marker and the suggestion query happen once, even if
     * more location callbacks arrive.
     */
    private boolean isFirst = true;
    /**
     * Latitude and longitude of the last successful fix. Both stay 0 until onLocationChanged
     * succeeds; center() treats 0,0 as no fix, while the Baidu and browser routes pass the values
     * on as they are.
     */
    private double la;
    private double lo;
    private TextView tx_center;
    private UserConfig userConfig;
    private Tengxun_SJMapActivity instance;
    /**
     * Shop coordinates from the "lat" and "lnt" extras. They are 0 when an extra is missing, which
     * suppresses the shop marker in loadData.
     */
    private float sjlat;
    private float sjlnt;
    private String locatMsg;
    private TextView tx_locat;
    private String trader_sjid;
    private String login_name;
    private ImageView img_back;
    /**
     * Navigation-choice dialog, created once in showMyDialog and reused; onClick dismisses it
     * after any map entry is picked.
     */
    private Dialog dialog;

    /**
     * Reads all launch extras and creates the map view; mapview.onCreate must receive the saved
     * state here so that loadData can call getMap and the lifecycle forwards below act on a
     * created view.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        userConfig = UserConfig.instance();
        setContentView(R.layout.tengxun_locatmap);
        sjlnt = getIntent().getFloatExtra("lnt", 0);
        sjlat = getIntent().getFloatExtra("lat", 0);
        locatMsg = getIntent().getStringExtra("locat");
        login_name = getIntent().getStringExtra("login_name");
        trader_sjid = getIntent().getStringExtra("trader_sjid");

        mapview = (MapView) findViewById(R.id.mapview);
        mapview.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        tencentMap = mapview.getMap();
        tencentMap.setSatelliteEnabled(false);
        tencentMap.setTrafficEnabled(false);
        tencentMap.setZoom(11);
        // Tapping a marker opens its info window, and tapping the window closes it again.
        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                return false;
            }
        });
        tencentMap.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                marker.hideInfoWindow();
            }
        });
        // 设置定位请求配置，如定位模式、间隔
        TencentLocationRequest request = TencentLocationRequest.create();
        // Only one fix is used: onLocationChanged removes this listener after the first callback,
        // so the 10 s interval set below does not produce repeated updates once a result arrives.
        request.setRequestLevel(3);
        request.setAllowCache(true);
        // 定位时间间隔，单位是毫秒
        request.setInterval(10000);
        request.setAllowDirection(true);
        request.setQQ("");
        // 获取定位管理器
        locationManager = TencentLocationManager.getInstance(this);
        // 发起定位
        locationManager.requestLocationUpdates(request, this);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        tx_center = (TextView) findViewById(R.id.tx_center);
        tx_center.setOnClickListener(this);

        rel_daohang = (RelativeLayout) findViewById(R.id.rel_daohang);
        rel_daohang.setOnClickListener(this);
        tx_locat = (TextView) findViewById(R.id.tx_locat);
        tx_locat.setText(locatMsg);

        // The shop marker is added only when both coordinates are positive; otherwise the map
        // keeps its default centre until the first location fix.
        if (sjlnt > 0 && sjlat > 0) {
            showSjLocat(sjlat, sjlnt);
        }
    }

    /**
     * Places a titled marker at a search result and centres the map on it. The previous marker
     * only has its info window hidden and stays on the map, while the field now points to the new
     * one.
     */
    private void showPOI(Location location, String value) {
        if (marker != null) {
            marker.hideInfoWindow();
        }
        LatLng latLng = new LatLng(location.lat, location.lng);
        marker = tencentMap.addMarker(new MarkerOptions().position(latLng).title(value).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker()).draggable(true));
        marker.showInfoWindow();
        tencentMap.setCenter(latLng);
    }

    /**
     * Sends a keyword suggestion request; its answer is delivered to this activity's onSuccess or
     * onFailure.
     */
    private void getPOI(String location) {
        TencentSearch tencentSearch = new TencentSearch(instance);
        SuggestionParam suggestionParam = new SuggestionParam()
                .keyword(location);
        tencentSearch.suggestion(suggestionParam, this);
    }

    /**
     * Adds the "商家位置" marker for the shop and centres the map there; the marker is not kept in a
     * field, so later code cannot remove it.
     */
    private void showSjLocat(float la, float lo) {
        LatLng latLng = new LatLng(la, lo);
        Marker markersj = tencentMap.addMarker(new MarkerOptions().position(latLng).title("商家位置").anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker()).draggable(true));
        markersj.showInfoWindow();
        tencentMap.setCenter(latLng);
    }

    /**
     * Uploads the chosen position with the login name and trader id, narrowing the doubles to
     * float. A reply with code 1 closes the screen and returns province, city and district joined
     * without separators, e.g. "A"+"B"+"C" gives "ABC". The server's msg is toasted for any code,
     * but a reply missing "msg" or "code" throws JSONException before the toast, so nothing is
     * shown.
     */
    private void postLocat(double la, double lo, final String loc_sheng, final String loc_shi, final String loc_xian) {
        new AppActionImpl(instance).uploadTrader(login_name, trader_sjid, loc_sheng, loc_shi, loc_xian, (float) la, (float) lo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        String locat = loc_sheng + loc_shi + loc_xian;
                        close_view(locat);
                    }
                    Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    /**
     * Re-centres on the last fix. With la and lo both 0 (no fix yet) it does nothing, and it
     * accepts a fix where either value is positive.
     */
    private void center() {
        if (la > 0 || lo > 0) {
            LatLng latLng = new LatLng(la, lo);
            if (tencentMap != null) {
                tencentMap.setCenter(latLng);
            }
        }
    }


    /**
     * Handles the first location result. On success it saves province, city, district and town
     * into the shared UserConfig before calling showView, because showView reads shi and xian from
     * there to build the suggestion keyword. Both branches remove the listener, so a failure is
     * reported once by a toast with the SDK's reason and is not retried.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (error == TencentLocation.ERROR_OK) {
            userConfig.sheng = tencentLocation.getProvince();
            userConfig.shi = tencentLocation.getCity();
            userConfig.xian = tencentLocation.getDistrict();
            userConfig.zhen = tencentLocation.getTown();
            tencentLocation.getVillage();

            la = tencentLocation.getLatitude();
            lo = tencentLocation.getLongitude();

            showView(la, lo);
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        } else {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
            Toast.makeText(instance, reason, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the "当前位置" marker and centres on it only the first time. The suggestion keyword is the
     * city followed by the district, read from UserConfig as just filled in.
     */
    private void showView(double lat, double lng) {
        if (isFirst) {
            LatLng latLng = new LatLng(lat, lng);
            Marker markersj = tencentMap.addMarker(new MarkerOptions().position(latLng).title("当前位置").anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker()).draggable(true));
            markersj.showInfoWindow();
            tencentMap.setCenter(latLng);
            isFirst = false;
            String mapmsg = userConfig.shi + userConfig.xian;
            getPOI(mapmsg);
        }
    }

    /**
     * These lifecycle forwards keep the MapView in step with the activity so that the map pauses,
     * resumes and releases along with it.
     */
    @Override
    protected void onDestroy() {
        mapview.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mapview.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapview.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mapview.onStop();
        super.onStop();
    }

    @Override
    public void onFailure(int arg0, String arg1, Throwable arg2) {
    }

    @Override
    public void onSuccess(int arg0, BaseObject arg1) {
    }

    @Override
    public void onStatusUpdate(String arg0, int arg1, String arg2) {
    }

    /**
     * Handles both the activity's own views and the dialog entries, since showMyDialog registers
     * this listener on each entry. Every map entry uses the shop as its destination; Baidu and the
     * web route also receive the current fix la/lo, which is 0,0 if no fix has arrived.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_daohang:
                showMyDialog();
                break;
            case R.id.tengxun_map:
                openTencentMap(sjlat, sjlnt);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.gaode_map:
                startNaviGao(sjlat, sjlnt);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.baidu_map:
                startBaiDu(la, lo, sjlat, sjlnt);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.google_map:
                startNaviGoogle(sjlat, sjlnt);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.ling_map:
                openBrowserToGuide(la, lo, sjlat, sjlnt);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.tx_center:
                center();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }


    /**
     * Opens a drive route page in whatever app handles the http link. Example: a start of
     * 30.5,114.3 and an end of 31.2f,121.4f give fromcoord=30.5,114.3 and tocoord=31.2,121.4, with
     * the float end printed in Java's float formatting. Any exception, such as no app being able
     * to open the link, is ignored without a message.
     */
    private void openBrowserToGuide(double startlat, double startlong, float endlat, float endlong) {
        try {
            //起点文字,终点文字,起点坐标,终点坐标
            StringBuilder builder = new StringBuilder();
            builder.append("http://apis.map.qq.com/uri/v1/routeplan")
                    .append("?type=drive&from=")
                    .append("&fromcoord=")
                    .append(startlat).append(",").append(startlong)
                    .append("&to=").append(" ")
                    .append("&tocoord=")
                    .append(endlat).append(",").append(endlong)
                    .append("&policy=0&referer=myapp");
            String url = builder.toString();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Waits 600 ms on the base activity's handler, then returns RESULT_OK with the region text as
     * the "locat" extra and finishes this screen.
     */
    private void close_view(final String locat) {
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("locat", locat);
                setResult(RESULT_OK, intent);
                instance.finish();
            }
        }, 600);
    }

    /**
     * Inflates a fresh layout on every call but reuses one dialog. The content view is set after
     * show() because an AlertDialog installs its own layout when first shown, which would replace
     * an earlier setContentView. Listeners are attached to the newly inflated views each time.
     */
    protected void showMyDialog() {
        RelativeLayout dialog_layout = (RelativeLayout) LayoutInflater.from(instance).inflate(R.layout.map_dialog, null);
        if (dialog == null) {
            dialog = new AlertDialog.Builder(instance).create();
        }
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);// 外部点击取消
        //set中可以自定义要显示的view样式
        dialog.getWindow().setContentView(dialog_layout);
        TextView tencent = (TextView) dialog_layout.findViewById(R.id.tengxun_map);
        TextView gaode = (TextView) dialog_layout.findViewById(R.id.gaode_map);
        TextView baidu = (TextView) dialog_layout.findViewById(R.id.baidu_map);
        TextView google = (TextView) dialog_layout.findViewById(R.id.google_map);
        TextView ling = (TextView) dialog_layout.findViewById(R.id.ling_map);
        tencent.setOnClickListener(this);
        gaode.setOnClickListener(this);
        baidu.setOnClickListener(this);
        google.setOnClickListener(this);
        ling.setOnClickListener(this);
    }

    /**
     * 启动腾讯地图
     *
     * @param lat
     * @param ln
     */
    public void openTencentMap(float lat, float ln) {
        String clon;
        String clat;
        //判断是否安装了腾讯地图客户端
        if (isAvilible(instance, "com.tencent.map")) {
            try {
                clon = ln + "";
                clat = lat + "";
                // 移动APP调起腾讯地图（驾车）
                String uri = "qqmap://map/routeplan?type=drive&to=&tocoord=" + clat + "," + clon + "&policy=2&referer=myapp";
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(it);
            } catch (Exception e) {
            }
        } else {
            //没有安装提示
            Toast.makeText(instance, "您尚未安装腾讯地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动百度地图
     *
     * @param to_lat
     * @param to_lon
     */
    void startBaiDu(double startLat, double startLon, float to_lat, float to_lon) {
        //判断是否安装了百度地图客户端
        if (isAvilible(instance, "com.baidu.BaiduMap")) {
            //火星转百度经纬度
            String s = ((float) to_lat) + "";
            // The defaults are the raw coordinates; here the local la holds the longitude and
            // hides the field la. The LocatUtil.map_tx2bd result replaces them only when it is
            // non-empty, contains a comma and splits into at least two parts. For example,
            // "31.2,121.4" gives s=31.2 and la=121.4; any other result keeps the raw values.
            String la = ((float) to_lon) + "";
            String msg2 = LocatUtil.map_tx2bd(to_lat, to_lon);
            if (!TextUtils.isEmpty(msg2) && msg2.contains(",")) {
                String[] arr = msg2.split(",");
                if (arr.length > 1) {
                    s = arr[0];
                    la = arr[1];
                }
            }
            Intent intent = new Intent();
            // The destination is given as latlng:s,la with an empty name.
            intent.setData(Uri.parse("baidumap://map/direction?destination=name:|latlng:" + s + "," + la + "&mode=transit&sy=3&index=0&target=1"));
            startActivity(intent);
        } else {
            //没有安装提示
            Toast.makeText(instance, "您尚未安装百度地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动高德app进行导航
     *
     * @param lat 纬度
     * @param lon 经度
     */
    public void startNaviGao(float lat, float lon) {
        //判断是否安装了高德地图客户端
        if (isAvilible(instance, "com.autonavi.minimap")) {
            String xlat = (float) lat + "";
            String xlon = (float) lon + "";
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + "" + "&poiname=" + "" + "&lat=" + xlat + "&lon=" + xlon + "&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            //没有安装提示
            Toast.makeText(instance, "您尚未安装高德地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动Google地图
     *
     * @param lat
     * @param lon
     */
    public void startNaviGoogle(float lat, float lon) {
        // setPackage limits the navigation intent to the Google Maps app, so the installed check
        // above is what keeps startActivity from being called when it is absent.
        if (isAvilible(instance, "com.google.android.apps.maps")) {
            String xlat = (float) lat + "";
            String xlon = (float) lon + "";
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + xlat + "," + xlon);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } else {
            //没有安装提示
            Toast.makeText(instance, "您尚未安装谷歌地图或地图版本过低", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断应用是否安装
     *
     * @param context
     * @param packageName //应用包名
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Collects every installed package name and checks for an exact match. The list is rebuilt
        // on each call, and a null result from the package manager counts as not installed.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }
}
