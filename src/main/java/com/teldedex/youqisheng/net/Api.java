/*
 * Holds the app's server base addresses as constants, plus a few mutable static settings. The
 * service path constants are built by appending to HEAD when the class loads.
 */
package com.teldedex.youqisheng.net;

public class Api {

    public static final String HEAD = "http://203.0.113.10/";
    public static final String HEAD1 = "http://host-one.example/";
    /**
     * BIZ and the paths below it all derive from HEAD, so changing HEAD moves every one of them.
     * HEAD1, DOWNLOAD, HEAD_url and SHARE_URL stand alone.
     */
    public static final String BIZ = HEAD + "api/";
    public static final String JD = BIZ + "Jdk/";
    public static final String PDD = BIZ + "Pinduoduo/";
    public static final String SJDL = BIZ + "Trader/";     //商家
    public static final String SJDL_daili = BIZ + "Agent/";//商家代理
    public static final String DOWNLOAD = "http://download-host.example/app/";
    public static final String URL_Link = HEAD + "help";   //帮助中心


    public static final String HEAD_url = "http://goods-host.example:8001/";

    public static final String SHARE_URL = "http://share-host.example/";


    /**
     * These fields are public and not final, so any code can change them at runtime.
     */
    public static boolean Call_set = true;
    public static boolean Call_set_button = true;      //拨打电话按钮


    public static String appid = "";
    public static String apps = "";
    public static String allow_num = "3";
}
