/*
 * Sets up process-wide singletons when the application starts: a Volley queue, a bitmap cache, the
 * Universal Image Loader and the saved user login. It then starts the contact sync service. The
 * static getters return null until onCreate has run.
 */
package com.teldedex.youqisheng;

import android.app.Application;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.teldedex.youqisheng.entity.UserConfig;
import com.teldedex.youqisheng.service.ContacterSyncService;
import com.teldedex.youqisheng.tools.ImageLruCache;

/**
 * 应用入口：恢复登录信息，持有全局请求队列和广告信息
 */
public class App extends Application {

    /**
     * These start empty, and this class never assigns them.
     */
    public static String imgAdUrl = "";   //拨号广告图
    public static String imgAdlink = "";  //拨号广告链接
    public static String title = "";      //公告
    public static String jingdong = "";   //京东入口 "0" 关闭
    public static String pinduoduo = "";  //拼多多入口 "0" 关闭

    private static RequestQueue requestQueue;
    private static ImageLruCache lruCache;

    @Override
    public void onCreate() {
        super.onCreate();
        requestQueue = Volley.newRequestQueue(this);
        // The cache size is an eighth of the heap limit in kilobytes; a 256 MB limit gives
        // 268435456 / 1024 / 8 = 32768.
        lruCache = new ImageLruCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Loads the saved login into the UserConfig singleton, whose fields such as isLogin are
        // read by other screens.
        UserConfig.instance().getUserConfig(this);
        // 载入通讯录、通话记录，拉取服务器公告
        startService(new Intent(this, ContacterSyncService.class));
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static ImageLruCache getLruCache() {
        return lruCache;
    }
}
