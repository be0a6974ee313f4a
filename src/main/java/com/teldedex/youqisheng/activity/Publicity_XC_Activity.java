/*
 * Shows a paged list of promotion materials from the server and shares the locally saved images
 * for one item in a single send. loadData wires up the list and requests page 1. Each later page
 * is requested when LoadListView calls onLoad, and every page received is appended to the adapter.
 * If UserConfig.contentString holds no promotion link yet, a login request fills it. Tapping an
 * item's share control collects the images in DCIM/LXT whose names carry that item's position and
 * hands them to one app's image-share screen as content URIs. Both requests sign with the MD5 of
 * an action name, the phone, Configure.sign_key and Configure.agent_id, and onDestroy deletes the
 * image directory.
 */
package com.teldedex.youqisheng.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.adapter.XCAdapter;
import com.teldedex.youqisheng.entity.Configure;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.entity.Xcsc_Bean;
import com.teldedex.youqisheng.tools.FileUtil;
import com.teldedex.youqisheng.tools.MD5;
import com.teldedex.youqisheng.tools.Share_Tool;
import com.teldedex.youqisheng.ui.LoadListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//宣传页
public class Publicity_XC_Activity extends BaseActivity implements View.OnClickListener, LoadListView.ILoadListener, XCAdapter.MyClickListener {

    /**
     * The paging list calls back into onLoad through setInterface when it needs another page.
     */
    private LoadListView load_listview;
    /**
     * Kept as the Context for toasts, the adapter and FileProvider inside anonymous callbacks,
     * where "this" would mean the callback.
     */
    private Publicity_XC_Activity instance;
    private XCAdapter xcAdapter;
    private UserConfig userConfig;
    /**
     * Sent as pageSize on every list request, so each page asks for up to 10 items.
     */
    private int pageSize=10;
    /**
     * One-based page number. It starts at 1 for the first request and onLoad advances it before
     * each later one, whatever the previous response was.
     */
    private int p=1;
    /**
     * Holds every non-empty page received so far, appended in arrival order.
     */
    private List<Xcsc_Bean.DataBean> AllData = new ArrayList<>();
    /**
     * Rebuilt on each share click and then read by the background thread started in new_shareImg.
     */
    private List<File> fileList = new ArrayList<>();



    @Override
    public void initViews(Bundle savedInstanceState) {
        instance = this;
        userConfig = UserConfig.instance();
        setContentView(R.layout.xuanc_xc_lay);
    }

    @Override
    public void loadData() {
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        load_listview = (LoadListView) findViewById(R.id.load_listview);
        load_listview.setInterface(this);
        xcAdapter = new XCAdapter(instance);
        load_listview.setAdapter(xcAdapter);
        // Requests page 1 with p still at 1.
        loadDate();
        //如果推广域名为空，就请求一次推广域名
        if (TextUtils.isEmpty(userConfig.contentString)||userConfig.contentString.equals("null")){
            initData();
        }
    }

    /**
     * Stores a promotion link in the shared UserConfig. The sign is MD5("userLogin" + phone +
     * sign_key + agent_id). From the response it prefers data.tinyUrl, and falls back to
     * data.domain_url when tinyUrl is absent, empty or the literal "null". If neither key exists,
     * contentString keeps its old value, and malformed JSON is only printed.
     */
    private void initData() {
        String new_sing = "userLogin" +
                userConfig.phone +
                Configure.sign_key +
                Configure.agent_id;

        //进行MD5加密
        new_sing = MD5.toMD5(new_sing);
        OkHttpUtils.post().url("http://203.0.113.10/api/User/userLogin")
                .addParams("phone",userConfig.phone)
                .addParams("agent_id",Configure.agent_id)
                .addParams("sign",new_sing).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("data")){
                        JSONObject object1 = object.getJSONObject("data");
                        if (object1.has("tinyUrl")){
                            String contentStr = object1.getString("tinyUrl");
                            // Example: tinyUrl "null" and domain_url present gives contentString =
                            // domain_url; if domain_url is also missing, nothing is stored.
                            if (TextUtils.isEmpty(contentStr)|| contentStr.equals("null")){
                                if (object1.has("domain_url")){
                                    contentStr = object1.getString("domain_url");
                                    userConfig.contentString = contentStr;
                                }
                            }else {
                                userConfig.contentString = contentStr;
                            }
                        }else {
                            if (object1.has("domain_url")){
                                String contentStr = object1.getString("domain_url");
                                userConfig.contentString = contentStr;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests page p of pageSize materials, signed as MD5("getMaters" + phone + sign_key +
     * agent_id). Gson maps the whole body to Xcsc_Bean. Code 1 with a non-empty list appends the
     * page, and any other code shows the server's msg. Exceptions in parsing or handling are
     * ignored, so the list stays as it was.
     */
    private void loadDate() {
        //获取营销素材列表  /Material/getMaters
        String new_sing = "getMaters" +
                userConfig.phone +
                Configure.sign_key +
                Configure.agent_id;

        //进行MD5加密
        new_sing = MD5.toMD5(new_sing);
        OkHttpUtils.post().url("http://203.0.113.10/api/Material/getMaters")
                .addParams("phone", userConfig.phone)
                .addParams("agent_id", Configure.agent_id)
                .addParams("pageSize", pageSize + "")
                .addParams("p", p + "")
                .addParams("sign", new_sing)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Xcsc_Bean xcsz_bean = gson.fromJson(response, Xcsc_Bean.class);
                    if (xcsz_bean.getCode() == 1) {
                        //加载数据
                        List<Xcsc_Bean.DataBean> data = xcsz_bean.getData();
                        // An empty page adds nothing. A null data list throws here and is
                        // swallowed by the catch.
                        if (data.size()>0){
                            AllData.addAll(data);
                            initListView(data);
                        }
                    }else {
                        Toast.makeText(instance,xcsz_bean.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // Runs as soon as the request is queued; the response is handled later in onResponse.
        load_listview.loadComplete();
    }

    /**
     * Passes only the new page to the adapter, with this activity as its click listener, then
     * redraws the list.
     */
    private void initListView(List<Xcsc_Bean.DataBean> data) {
        xcAdapter.addData(data,this);
        xcAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        //返回
        if (view.getId()==R.id.back){
            finish();
        }
    }

    /**
     * Called by LoadListView when the user reaches the end; e.g. the second call requests p = 3.
     */
    @Override
    public void onLoad() {
        p++;
        loadDate();
    }

    /**
     * 页面销毁时删除本地存储的素材图片
     */
    @Override
    protected void onDestroy() {
        // Removes the same DCIM/LXT directory that clickListener scans for images to share.
        FileUtil.deleteDir(Environment.getExternalStorageDirectory() + "/DCIM/LXT");
        super.onDestroy();
    }



    /**
     * The clicked view's tag must hold the item position as an Integer. Every file in DCIM/LXT
     * whose full name matches "position_N" with no digit right after N is collected. For position
     * 1, "a_position_1.jpg" and "a_position_1" match, but "a_position_12.jpg" does not, because
     * the character after "position_1" is a digit. Each returned name is turned straight into a
     * File, so those strings act as the paths to share.
     */
    @Override
    public void clickListener(View type) {
        fileList.clear();
        int positioned = (int) type.getTag();
        String conteinsStr = "position_" + positioned;
        List<String> picName_list = FileUtil.getFilesAllName(Environment.getExternalStorageDirectory() + "/DCIM/LXT");
        if (picName_list != null && picName_list.size() > 0) {
            for (String photoName : picName_list) {
                if (photoName.matches(".*" + conteinsStr + "(\\D.*)?")) {
                    fileList.add(new File(photoName));
                }
            }
            // Separates "directory has files but none for this item" from "directory empty or
            // unreadable" in the toast shown.
            if (fileList.size() > 0) {
                //通知微信进行分享
                new_shareImg();
            } else {
                Toast.makeText(instance, "获取素材失败，请点击重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(instance, "分享素材获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns with a toast when the package checked by Share_Tool.checkPackage is not installed.
     * Otherwise, on a new thread, it builds a SEND_MULTIPLE image intent aimed explicitly at that
     * app's share component. Every file in fileList becomes a FileProvider content URI. Any
     * exception is printed and nothing is sent.
     */
    private void new_shareImg() {
        //已安装微信时直接跳转微信的分享组件
        String weixin = "com.tencent.mm";
        if (Share_Tool.checkPackage(instance,weixin)){
        }else {
            Toast.makeText(instance, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.setComponent(comp);
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.setType("image/*");//此处可发送多种文件
                    ArrayList<Uri> imageUris = new ArrayList<>();
                    for (File photoPath : fileList) {
                        // The authority is the app package plus ".fileprovider" and must match a
                        // provider the app declares. getUriForFile throws IllegalArgumentException
                        // for a file outside that provider's configured paths.
                        imageUris.add(FileProvider.getUriForFile(instance, getPackageName() + ".fileprovider", photoPath));
                    }
                    // Lets the receiving app read the content URIs without holding storage
                    // permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
