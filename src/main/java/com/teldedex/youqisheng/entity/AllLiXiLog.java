/*
 * Serializable list of interest rows whose interest and time both stay strings, so any sum or date
 * formatting parses them first. The row class is Serializable too, so the whole list can be
 * written out.
 */
package com.teldedex.youqisheng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 存款利息记录: {code, msg, data:[{interest, time}]}，最新在前，data[0] 为今日利息
 */
public class AllLiXiLog implements Serializable {

    private List<LiXitLog> data;

    public List<LiXitLog> getData() {
        return data;
    }

    public static class LiXitLog implements Serializable {
        private String interest;
        private String time;// 秒或毫秒时间戳

        public String getInterest() {
            return interest;
        }

        public String getTime() {
            return time;
        }
    }
}
