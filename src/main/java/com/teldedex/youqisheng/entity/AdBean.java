package com.teldedex.youqisheng.entity;

import java.io.Serializable;

/**
 * 广告/链接项：title 标题，content 图片地址（帮助里为正文），link 点击打开的链接。
 * 可序列化，拨号页的轮播图缓存到存储卡。
 */
public class AdBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String title;
    public String content;
    public String link;
}
