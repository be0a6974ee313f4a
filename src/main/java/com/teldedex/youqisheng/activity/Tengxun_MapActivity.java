/*
 * Shows a map screen that gets one location fix from the device and then works in one of two modes
 * picked by the isSj extra. In the default mode, text typed in the search box and the first fix's
 * city and district become keyword suggestion queries; the replies fill dataList, which the list
 * adapter shares. Tapping a row marks that place and stores it, and the save button uploads either
 * it or the device fix. In isSj mode, a target coordinate from the extras is marked instead, and a
 * dialog hands it to an external navigation app or a browser. initViews must run before loadData,
 * because loadData uses the map view created there.
 */
package com.teldedex.youqisheng.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.tencent.lbssearch.object.result.SuggestionResultObject;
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

/**
 * The activity itself is the location listener, the click handler for every button and dialog
 * entry, and the final receiver of suggestion replies, which getPOI forwards after its sequence
 * check.
 */
public class Tengxun_MapActivity extends BaseActivity implements View.OnClickListener, TencentLocationListener, HttpResponseListener {
    /**
     * Same object as this; used as the Context inside the anonymous listeners below.
     */
    private Tengxun_MapActivity instance;
    private UserConfig userConfig;
    private RelativeLayout rel_edit;
    private MapView mapview;
    private TencentMap tencentMap;
    private TencentLocationManager locationManager;
    /**
     * la and lo hold the device fix and stay 0 until the first fix arrives; la_num and lo_num hold
     * the coordinates of the last tapped suggestion.
     */
    private double la,lo,la_num,lo_num;
    /**
     * sheng, shi and xian stay null until a suggestion is tapped; the save button checks them to
     * choose between the tapped place and the device fix.
     */
    private String sheng,shi,xian,zhen;
    /**
     * Lets showView place the current-position marker and start the initial search only once.
     */
    private boolean isFirst=true;
    private boolean isSj=false;
    private Marker marker;
    private ImageView img_back,img_daohang;
    private TextView tx_center,tx_save_locat;
    private EditText edit;
    private ListView listView;
    private MyListAdapter adapter;
    /**
     * Activity and adapter share this one list after onSuccess calls addList, so clearing it here
     * also empties what the ListView shows.
     */
    private List<SuggestionResultObject.SuggestionData> dataList=new ArrayList<>();
    private Dialog dialog;
    /**
     * Target coordinates from the extras; 0 when the extra is missing.
     */
    private float sjlnt,sjlat;
    private String trader_sjid,login_name;
    private String search_code="";
    /**
     * Counts queries sent by getPOI; only the reply whose captured number equals this latest value
     * reaches onSuccess.
     */
    private int search_seq=0;


    @Override
    public void initViews(Bundle bundle) {
        instance=this;
        userConfig=UserConfig.instance();
        setContentView(R.layout.tengxun_map);
        // A missing extra yields 0, which loadData reads as having no target location to mark.
        sjlnt=getIntent().getFloatExtra("lnt",0);
        sjlat=getIntent().getFloatExtra("lat",0);
        isSj=getIntent().getBooleanExtra("isSj",false);
        //获取商家编辑标志
        login_name=getIntent().getStringExtra("login_name");
        trader_sjid=getIntent().getStringExtra("trader_sjid");
        edit=(EditText)findViewById(R.id.edit);
        rel_edit= (RelativeLayout) findViewById(R.id.rel_edit);
        mapview=(MapView)findViewById(R.id.mapview);
        // Forwards the activity's Bundle to the MapView; the onPause, onResume, onStop and
        // onDestroy overrides below continue this lifecycle forwarding.
        mapview.onCreate(bundle);
        listView= (ListView) findViewById(R.id.listView);
        // The adapter is only created in the default mode, so the search list and its item clicks
        // exist only there.
        if (isSj){
            listView.setVisibility(View.GONE);
            rel_edit.setVisibility(View.GONE);
        }else {
            rel_edit.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            adapter=new MyListAdapter(instance);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes dataList directly, which works because the adapter
                    // displays that same list instance.
                    SuggestionResultObject.SuggestionData data= dataList.get(position);
                    Location location=data.location;
                    showPOI(location, data.title);
                    la_num=location.lat;
                    lo_num=location.lng;
                    sheng=data.province;
                    shi=data.city;
                    // District and address are joined into one string, e.g. district "A" and
                    // address "B" give "AB", which is later uploaded as the third region field.
                    xian=data.district+data.address;
                }
            });
        }
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text starts no query and clears nothing, so the previous results stay
                // visible when the box is emptied.
                if (!TextUtils.isEmpty(s)){
                    if (!search_code.equals(s)){
                        search_code=s.toString();
                        if (dataList!=null){
                            // Clearing before the new query matters because onSuccess appends to
                            // dataList rather than replacing it.
                            dataList.clear();
                        }
                        if (adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                        getPOI(search_code);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void loadData() {
        //获取地图相关属性实例
        tencentMap = mapview.getMap();
        //是否显示实时交通信息
        tencentMap.setSatelliteEnabled(false);
        // Satellite and traffic layers are both turned off and the starting zoom is 11, before any
        // marker is placed.
        tencentMap.setTrafficEnabled(false);
        //设置地图缩放等级
        tencentMap.setZoom(11);
        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // 自定义点击事件
                marker.showInfoWindow();
                return false;
            }
        });
        // 自定义某个信息窗关闭事件
       tencentMap.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Tapping an open info window closes it again; tapping the marker reopens it
                // through the listener above.
                marker.hideInfoWindow();
            }
        });
        //创建定位请求对象
        TencentLocationRequest request=TencentLocationRequest.create();
        //定位请求的服务级别（覆盖级别）
        request.setRequestLevel(3);
        //是否允许使用缓存定位
        request.setAllowCache(true);
        //定位周期
        request.setInterval(10000);
        //是否后台返回位置方向
        request.setAllowDirection(true);
        //请求qq号码，不是必须的，当需要15米及以内的室内定位时，请填写真实的qq号码
        request.setQQ("");
        //创建定位管理器
        locationManager=TencentLocationManager.getInstance(this);
        //请求单次定位
        locationManager.requestLocationUpdates(request,this);
        // Every control here sends clicks to this activity's onClick, which dispatches on the view
        // id.
        img_back= (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        tx_center= (TextView) findViewById(R.id.tx_center);
        tx_center.setOnClickListener(this);
        tx_save_locat= (TextView) findViewById(R.id.tx_save_locat);
        tx_save_locat.setOnClickListener(this);
        img_daohang= (ImageView) findViewById(R.id.img_daohang);
        img_daohang.setOnClickListener(this);
        if (isSj){
            // The target is only marked when both values are positive, so the 0 default for a
            // missing extra never puts a marker at 0,0.
            if (sjlnt>0&&sjlat>0){
                showSjLocat(sjlat,sjlnt);
            }
            // isSj mode shows the navigation button and hides saving; the default mode does the
            // reverse.
            img_daohang.setVisibility(View.VISIBLE);
            tx_save_locat.setVisibility(View.GONE);

        }else {
            img_daohang.setVisibility(View.GONE);
            tx_save_locat.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示地理信息标记，并让地图保持显示标记
     * @param poi
     * @param title
     */
    private void showPOI(Location poi, String title){
        // Only the previous marker's info window is closed; the marker itself stays on the map and
        // the field then points at the new one.
        if (marker != null){
            marker.hideInfoWindow();
        }
        // The new marker gets the suggestion's title, and the map is recentred on it.
        LatLng latLng = new LatLng(poi.lat, poi.lng);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .title(title)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker())
                .draggable(true);
        marker = tencentMap.addMarker(markerOptions);
        marker.showInfoWindow();
        tencentMap.setCenter(latLng);

    }

    /**
     * 腾讯搜索
     * @param address
     */
    private void getPOI(String address){
        //创建查询参数。
        SuggestionParam param = new SuggestionParam().keyword(address);
        //创建查询对象。
        TencentSearch search = new TencentSearch(instance);
        // Each call captures its own number. For example, typing "ab" then "abc" sends queries 1
        // and 2, and a late reply for 1 is dropped because 1 no longer equals search_seq, which is
        // 2.
        final int seq=++search_seq;
        //执行查询请求。
        search.suggestion(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                if (seq==search_seq){
                    Tengxun_MapActivity.this.onSuccess(i, baseObject);
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // Failures are forwarded without the sequence check; the activity's onFailure does
                // nothing with them.
                Tengxun_MapActivity.this.onFailure(i, s, throwable);
            }
        });
    }
    //显示商家位置
    private void showSjLocat(float lat,float lng){
        // This marker is kept only in a local variable, so showPOI never closes its info window.
        LatLng latLng = new LatLng(lat, lng);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .title("商家位置")
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker())
                .draggable(true);
        Marker marker = tencentMap.addMarker(markerOptions);
        marker.showInfoWindow();
        tencentMap.setCenter(latLng);

    }
    @Override
    public void onStatusUpdate(String s, int i, String s2) {

    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String s) {
        // A successful fix writes the region names into the shared UserConfig instance; onClick
        // later reads them as the fallback address for saving.
        if (error==TencentLocation.ERROR_OK){
            ///获取地址信息。包括省市区，地址描述，当前定位点周边的兴趣点。详情参见接口文档。
            userConfig.sheng=tencentLocation.getProvince();
            userConfig.shi=tencentLocation.getCity();
            userConfig.xian=tencentLocation.getDistrict();
            userConfig.zhen=tencentLocation.getTown();
            String cun=tencentLocation.getVillage();
            la=tencentLocation.getLatitude();
            lo=tencentLocation.getLongitude();
            // Updates are removed right after the first good fix, so only that fix is used even
            // though the request asked for repeated updates.
            showView(la,lo);
            if (locationManager!=null){
                locationManager.removeUpdates(this);
            }
        }else{
            //定位失败
            if (locationManager!=null){
                // On error, updates are also stopped and the SDK's message is shown as a toast; no
                // retry is attempted.
                locationManager.removeUpdates(this);
            }
            Toast.makeText(instance,s,Toast.LENGTH_SHORT).show();
        }

    }
    private void showView(double la,double lo){
        // The isFirst flag means only the first call adds the "current position" marker and
        // recentres the map.
        if (isFirst){
            LatLng latLng = new LatLng(la, lo);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .title("当前位置")
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker())
                    .draggable(true);
            Marker marker = tencentMap.addMarker(markerOptions);
            marker.showInfoWindow();
            tencentMap.setCenter(latLng);
            isFirst=false;
            if (!isSj){
                // The first query is the fix's city followed by its district, e.g. "X" and "Y"
                // give "XY", so the list is filled before anything is typed; search_code is not
                // updated by this call.
                getPOI(userConfig.shi+userConfig.xian);
            }
        }
    }

    @Override
    protected void onDestroy() {
        //退出程序时，需要调用此方法销毁地图视图，确保资源被释放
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
    public void onSuccess(int i, BaseObject baseObject) {
        // Results are appended, not replaced. This relies on the text watcher clearing dataList
        // before each new query; replies to older queries are dropped in getPOI before they
        // reach this method.
        SuggestionResultObject resultObject = (SuggestionResultObject) baseObject;
        // A reply with no data adds nothing, and the adapter is only updated when the list holds
        // at least one entry.
        if (resultObject.data != null){
            for (SuggestionResultObject.SuggestionData suggestion : resultObject.data) {
                dataList.add(suggestion);
            }
        }
        if (dataList.size()>0){
            // This passes the activity's own list by reference, so later clears and appends to
            // dataList change the adapter's contents directly.
            adapter.addList(dataList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFailure(int i, String s, Throwable throwable) {

    }

    @Override
    public void onClick(View v) {
        // One switch serves both the screen buttons and the entries of the navigation dialog,
        // because showMyDialog registers this activity as their listener.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_center:
                center();
                break;
            case R.id.tx_save_locat:
                // If no suggestion has been tapped, sheng and shi are still empty, so the device
                // fix and UserConfig's region are uploaded; otherwise the tapped place's values
                // are uploaded.
                if (TextUtils.isEmpty(sheng)&&TextUtils.isEmpty(shi)){
                    postLocat(la,lo,userConfig.sheng,userConfig.shi,userConfig.xian);
                }else{
                    postLocat(la_num,lo_num,sheng,shi,xian);
                }
                break;
            case R.id.img_daohang:
                showMyDialog();
                break;
            // Each dialog entry launches a route to the target coordinates and then closes the
            // dialog if it exists.
            case R.id.tengxun_map:
                //腾讯地图
                openTencentMap(sjlat,sjlnt);
                if (dialog != null){
                    dialog.dismiss();
                }
                break;
            case R.id.gaode_map:
                //高德地图
                startNaviGao(sjlat,sjlnt);
                if (dialog != null){
                    dialog.dismiss();
                }
                break;
            case R.id.baidu_map:
                //百度地图
                startBaiDu(la,lo,sjlat,sjlnt);
                if (dialog != null){
                    dialog.dismiss();
                }
                break;
            case R.id.google_map:
                // 谷歌地图
                startNaviGoogle(sjlat,sjlnt);
                if (dialog != null){
                    dialog.dismiss();
                }
                break;
            case R.id.ling_map:
                // The browser route uses the device fix as its origin and the target as its
                // destination.
                openBrowserToGuide(la,lo,sjlat,sjlnt);
                if (dialog != null){
                    dialog.dismiss();
                }
                break;
        }
    }
    /**
     * 打开浏览器到腾讯地图导航
     */
    private void openBrowserToGuide( double fLati, final double fLong,float toLati, final float toLong) {
        // Any exception from building the URI or starting the activity is swallowed, so the screen
        // shows no feedback in that case.
        try {
            Uri uri = Uri.parse("http://apis.map.qq.com/uri/v1/routeplan?type=drive&from=&fromcoord="+fLati+","+fLong+"&to=" +" &tocoord="+toLati+","+toLong+"&policy=0&referer=myapp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }
    private void center(){
        // Recentres only once a fix has stored a positive latitude or longitude; before the first
        // fix, nothing happens.
        if (la>0||lo>0){
            LatLng latLng = new LatLng(la, lo);
            if (tencentMap!=null){
                tencentMap.setCenter(latLng);
            }
        }
    }

    /**
     * 提交地址
     */
    private void postLocat(final double la, final double lo, final String loc_sheng, final String loc_shi, final String loc_xian){
        // The upload sends the login_name and trader_sjid extras with the chosen region, and the
        // coordinates are narrowed from double to float.
        AppActionImpl appAction = new AppActionImpl(instance);
        appAction.uploadTrader(login_name,trader_sjid,loc_sheng,loc_shi,loc_xian,(float)la,(float)lo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String msg = response.getString("msg");
                    int code = response.getInt("code");
                    // A code of 1 schedules closing with the joined address, and the server's msg
                    // is toasted for any code; a reply missing either key only prints a stack
                    // trace.
                    if (code==1){
                         close_view(loc_sheng+loc_shi+loc_xian);
                    }
                    Toast.makeText(instance,msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) ;
    }
    /**
     * 准备关闭页面
     */
    private void close_view(final String locat) {
        // After 600 ms the activity returns RESULT_OK with the address in the "locat" extra, e.g.
        // "A" + "B" + "C" gives "ABC", and then finishes.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("locat", locat);
                setResult(Activity.RESULT_OK, intent);
                instance.finish();
            }
        }, 600);
    }

    protected void showMyDialog() {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(
                instance).inflate(R.layout.map_dialog, null);
        // The dialog object is created once and reused, but the layout is inflated again on every
        // call and set as the window content after show(), so listeners are attached to the fresh
        // views each time.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(instance).create();
        }
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); // 如果为true,当点击非Dialog之外的区域时,触发Cancel事件
        dialog.getWindow().setContentView(root);
        TextView tengxun = (TextView) root.findViewById(R.id.tengxun_map);
        TextView gaode = (TextView) root.findViewById(R.id.gaode_map);
        TextView baidu = (TextView) root.findViewById(R.id.baidu_map);
        TextView google = (TextView) root.findViewById(R.id.google_map);
        TextView ling = (TextView) root.findViewById(R.id.ling_map);
        tengxun.setOnClickListener(this);
        gaode.setOnClickListener(this);
        baidu.setOnClickListener(this);
        google.setOnClickListener(this);
        ling.setOnClickListener(this);
    }
    /**
     * 打开腾讯地图
     */
    public void openTencentMap(float lat,float lng) {
        // Launches only when the package list contains the app's package; otherwise a toast is
        // shown.
        if (isAvilible(instance, "com.tencent.map")) {
            // 传入指定应用包名
            try {
                String url = "qqmap://map/routeplan?type=drive&to=&tocoord="+lat + ","+lng + "&policy=2&referer=myapp";
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(instance,"您尚未安装腾讯地图或地图版本过低",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开百度地图
     */
    void startBaiDu(double la, double lo,float lat, float lnt) {
        String latline=lat+"";
        String lnline=lnt+"";
        // The converted string replaces the raw values only if it contains a comma and splits into
        // at least two parts, e.g. "1.5,2.5" gives "1.5" and "2.5"; otherwise the float strings
        // are used as they are.
        String lat_lo=LocatUtil.map_tx2bd(lat,lnt);
        if (!TextUtils.isEmpty(lat_lo)&&lat_lo.contains(",")){
            String[] strings=lat_lo.split(",");
            if (strings!=null&&strings.length>1){
                latline=strings[0];
                lnline=strings[1];
            }
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?destination=name:|"+"latlng:"+
                latline+","+lnline+"&mode=transit&sy=3&index=0&target=1"));
        startActivity(intent);
    }

    /**
     * 打开高德地图
     */
    public void startNaviGao(float lat, float lnt) {
        if (isAvilible(instance, "com.autonavi.minimap")) {
            // 传入指定应用包名
            try {
                // Intent.getIntent parses the URI string into an Intent; a URISyntaxException only
                // prints a stack trace.
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + "" + "&poiname="+""+"&lat=" + lat
                        + "&lon=" + lnt + "&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(instance,"您尚未安装高德地图或地图版本过低",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开谷歌地图
     */
    public void startNaviGoogle(float lat, float lnt) {
        if (isAvilible(instance, "com.google.android.apps.maps")) {
            // 传入指定应用包名
            Uri mGmmIntentUri = Uri.parse("google.navigation:q="+lat+","+lnt);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mGmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } else {
            Toast.makeText(instance,"您尚未安装谷歌地图或地图版本过低",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 检查手机上是否安装了指定的软件
     * @param context
     * @param packageName：应用包名
     * @return
     */
    public static boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if(packageInfos != null){
            // Collects every installed package name and then tests membership; if
            // getInstalledPackages returns null, the list stays empty and the result is false.
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    public class MyListAdapter extends BaseAdapter{
        /**
         * Starts empty, so getCount is 0 until addList supplies the activity's list.
         */
        private List<SuggestionResultObject.SuggestionData> dataList=new ArrayList<>();
        private Context context;
        public MyListAdapter(Context context){
            this.context=context;
        }
        public void addList(List<SuggestionResultObject.SuggestionData> dataList){
            // Stores the given list itself, not a copy, so later changes by the caller show up
            // after notifyDataSetChanged.
            this.dataList=dataList;
        }
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder=null;
            // A new row view and holder are created only when no recycled view is offered;
            // otherwise the holder is taken from the view's tag.
            if (convertView==null){
                holder=new Holder();
                convertView= LayoutInflater.from(context).inflate(R.layout.map_list_item,null);
                holder.title= (TextView) convertView.findViewById(R.id.title);
                holder.locat_info= (TextView) convertView.findViewById(R.id.locat_info);
                convertView.setTag(holder);
            }else{
                holder= (Holder) convertView.getTag();
            }
            SuggestionResultObject.SuggestionData suggestions=dataList.get(position);
            // A null entry leaves the recycled row's previous texts in place.
            if (suggestions!=null){
                holder.locat_info.setText(suggestions.province+suggestions.city+suggestions.district+suggestions.address);
                holder.title.setText(suggestions.title);
            }
            return convertView;
        }
    }
    /**
     * Caches the two text views of a row so getView avoids repeated findViewById calls.
     */
    public class Holder{
        public TextView locat_info;
        public TextView title;
    }
}
