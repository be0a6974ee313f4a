/*
 * Settings screen that routes every row to one click handler, which opens sub-screens, dials the
 * hotline, clears the cache, logs out or starts an update. When data loads it reads the installed
 * version name, shows it and the current cache size, and asks the server whether a newer version
 * exists. A positive reply is written into the shared UserConfig singleton and shows a badge. The
 * update row later reads those same UserConfig fields, so what it does depends on whether a reply
 * has arrived in this or an earlier visit.
 */
package com.teldedex.youqisheng.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teldedex.youqisheng.R;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.net.AppActionImpl;
import com.teldedex.youqisheng.tools.CacheUtil;
import com.teldedex.youqisheng.tools.TUtils;
import com.teldedex.youqisheng.ui.UpdateManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Installed version name, or an empty string when the package lookup fails; it is shown on
     * screen and passed both to the update request and to UpdateManager.
     */
    private String versionName;
    /**
     * Shared UserConfig singleton; update state and the hotline are read from and written to it,
     * so its values outlast this screen instance.
     */
    private UserConfig config;
    private TextView back_btn;
    private RelativeLayout setting_recommend;
    private RelativeLayout setting_retake;
    private RelativeLayout setting_help;
    private RelativeLayout setting_update;
    private RelativeLayout setting_about;
    private RelativeLayout setting_exit;
    private RelativeLayout setting_callset;
    private TextView setting_up_info;

    private TextView tv_setting_exit;

    private TextView setting_version;
    private TextView tx_cache;

    private RelativeLayout setting_hotline;
    private RelativeLayout rel_quest_online;
    private RelativeLayout rel_user_msg;
    private TextView main_title;
    private RelativeLayout setting_cath;


    @Override
    public void initVariables() {
        super.initVariables();
        config = UserConfig.instance();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Set first so the view lookups below have a layout to search.
        setContentView(R.layout.setting);

        back_btn = getView(R.id.back_btn);
        main_title = getView(R.id.main_title);
        //　推荐
        setting_recommend = getView(R.id.setting_recommend);

        // 修改密码
        setting_retake = getView(R.id.setting_retake);

        // 帮助
        setting_help = getView(R.id.setting_help);

        // 更新
        setting_update = getView(R.id.setting_update);

        // 关于
        setting_about = getView(R.id.setting_about);

        // 注销登录
        setting_exit = getView(R.id.setting_exit);

        // 呼叫设置
        setting_callset = getView(R.id.setting_callset);

        tv_setting_exit = getView(R.id.tv_setting_exit);

        // 显示当前版本号
        setting_version = getView(R.id.setting_version);

        // 有新版本时显示的提示
        setting_up_info = getView(R.id.setting_up_info);

        // 客服热线
        setting_hotline = getView(R.id.setting_hotline);
        // 在线提交意见
        rel_quest_online = getView(R.id.rel_quest_online);

        // 个人信息
        rel_user_msg = getView(R.id.rel_user_msg);

        // 缓存
        tx_cache = getView(R.id.tx_cache);

        //清空缓存
        setting_cath = getView(R.id.setting_cath);

        // Every row shares this activity as its listener, and onClick tells them apart by view id;
        // setting_version, setting_up_info and tx_cache only display values and get no listener.
        rel_user_msg.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        setting_recommend.setOnClickListener(this);
        setting_retake.setOnClickListener(this);
        setting_help.setOnClickListener(this);
        setting_update.setOnClickListener(this);
        tv_setting_exit.setOnClickListener(this);
        setting_about.setOnClickListener(this);
        setting_exit.setOnClickListener(this);
        setting_callset.setOnClickListener(this);

        setting_hotline.setOnClickListener(this);
        rel_quest_online .setOnClickListener(this);
        setting_cath.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Uses views bound in initViews, so it must run after that method.
        main_title.setText("设置");

        try {

            versionName = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";//版本号未知
        }
        // An empty name is still displayed and still sent to getUpdateInfo, so the server is then
        // asked about an empty version.
        setting_version.setText(versionName);
        // Starts an asynchronous request and returns before any reply; the badge and the update
        // fields change later, in the callback.
        getUpdateInfo(versionName);
        getCache();
    }
    //获取缓存
    private void getCache() {
        try {
            // Any failure while measuring the cache is only logged, and the label keeps the
            // layout's text.
            String totalCacheSize = CacheUtil.getTotalCacheSize(this);
            tx_cache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.setting_recommend:// 推荐
                AppManager.getAppManager().startActivity(this,
                        RecommendActivity.class);
                break;

            case R.id.setting_retake:// 修改密码
                AppManager.getAppManager().startActivity(this,
                        RetakePwdActivity.class);
                break;

            case R.id.setting_help:// 帮助
                AppManager.getAppManager().startActivity(this,
                        HelpActivity.class);
                break;

            // Clears the login through UserConfig, then closes the main screen returned by
            // MainActivity.instance() and then this screen; tv_setting_exit below runs the same
            // three steps.
            case R.id.setting_exit:
                // 注销登录
                UserConfig.instance().exit(this);
                MainActivity.instance().finish();
                finish();
                break;

            case R.id.setting_callset:
                // 呼叫设置
                AppManager.getAppManager().startActivity(this,
                        CallSetActivity.class);
                break;

            case R.id.setting_about:// 关于
                AppManager.getAppManager().startActivity(this,
                        AboutActivity.class);
                break;

            case R.id.setting_update:
                // 检查更新
                 if(config.isupdate && config.update_url.length() > 0){
                     new UpdateManager(this, config.update_url, versionName).checkUpdate();
                 }else{
                     TUtils.showShort(this, "已经是最新版本！");
                 }
                break;
            //退出登录
            case R.id.tv_setting_exit:

                UserConfig.instance().exit(this);
                MainActivity.instance().finish();
                finish();
                break;
            //修改用户信息
            case R.id.rel_user_msg:
                // Request code 1 tags the result returned by SelectIconActivity.
                startActivityForResult(new Intent(SettingActivity.this, SelectIconActivity.class), 1);
                break;
            //在线提交意见
            case R.id.rel_quest_online:
                startActivity(new Intent(SettingActivity.this, YiJianActivity.class));
                break;
            case R.id.setting_hotline:
                //客服热线
                String hotline = config.hotline;
                // An empty hotline shows a toast instead. Otherwise ACTION_DIAL only fills the
                // number into the dialer and does not place the call.
                if (!hotline.equals("")) {
                    Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                            hotline));
                    startActivity(intent);
                } else {
                    Toast.makeText(SettingActivity.this, "暂无客服热线", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.setting_cath:
                //清理缓存
                CacheUtil.clearAllCache(this);
                Toast.makeText(this, "缓存已清理", Toast.LENGTH_SHORT).show();
                // The label is blanked rather than measured again, so it stays empty until
                // loadData runs again.
                tx_cache.setText("");
                break;
        }
    }

    /**
     * 获取服务器上的最新版本
     */
    private void getUpdateInfo(String versionName){

        // The success listener acts only on code 1 and reads data.path as the download URL. Any
        // other code leaves config untouched, a missing field is caught and logged, and network
        // errors reach an empty listener. Example: a reply with code 1 and data.path set marks
        // isupdate true and shows setting_up_info.
        new AppActionImpl(this).UpdateVersion(versionName, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if(code == 1){
                        JSONObject data = jsonObject.getJSONObject("data");
                        config.isupdate = true;
                        config.update_url = data.getString("path");
                        setting_up_info.setVisibility(View.VISIBLE);
                    }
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

}
