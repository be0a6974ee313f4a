/*
 * Compile-time constants shared by request code. All are strings, so vcode_time needs parsing
 * before it can be used as a number.
 */
package com.teldedex.youqisheng.entity;

/**
 * 接口配置
 */
public class Configure {
    public static final String agent_id = "1";                 //代理商编号
    public static final String sign_key = "yqs_sign_key_2017"; //签名密钥
    public static final String vcode_time = "120";             //验证码有效时间(秒)
    public static final String news_app_key = "yqs_news_key";  //新闻接口 key
}
