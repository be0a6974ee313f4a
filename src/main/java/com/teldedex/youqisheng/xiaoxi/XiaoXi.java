/*
 * Plain holder for one stored message. Its fields are public, and dbutil reads and writes them
 * directly. Being Serializable lets it be passed as an Intent extra.
 */
package com.teldedex.youqisheng.xiaoxi;

import java.io.Serializable;

/**
 * 一条推送消息：标题、内容、时间（10 位秒或毫秒）
 */
public class XiaoXi implements Serializable {

    public String title;
    public String msg2;
    public String time;

    public XiaoXi(String title, String msg2, String time) {
        this.title = title;
        this.msg2 = msg2;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }
}
