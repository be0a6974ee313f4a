/*
 * App id and secret used to register with the WeChat SDK and in the token request's query.
 */
package com.teldedex.youqisheng.wxapi;

public class WechatConstants {
    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String WX_APP_SECRET = "0000000000000000000000000000wxyq";
}
