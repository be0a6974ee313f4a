/*
 * Holds a reply of code, message and a list of record entries. Each entry is a flat set of seven
 * strings with getters and setters and no logic.
 */
package com.teldedex.youqisheng.entity;

import java.util.List;

public class TiXianhistory_bean {

    private int code;
    private String msg;
    /**
     * Null when the reply has no data key, so callers should check before looping. An empty list
     * means the key was present but had no entries.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries are created without an outer reply object.
     */
    public static class DataBean {

        private String audit_remark;
        private String describe;
        private String bill;
        private String to_type;
        private String to_account;
        private String to_realname;
        /**
         * Kept as free text rather than an enum or number, so status checks are string comparisons
         * against the server's values. An unknown value passes through unchanged.
         */
        private String status;

        public String getAudit_remark() {
            return audit_remark;
        }

        public void setAudit_remark(String audit_remark) {
            this.audit_remark = audit_remark;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getBill() {
            return bill;
        }

        public void setBill(String bill) {
            this.bill = bill;
        }

        public String getTo_type() {
            return to_type;
        }

        public void setTo_type(String to_type) {
            this.to_type = to_type;
        }

        public String getTo_account() {
            return to_account;
        }

        public void setTo_account(String to_account) {
            this.to_account = to_account;
        }

        public String getTo_realname() {
            return to_realname;
        }

        public void setTo_realname(String to_realname) {
            this.to_realname = to_realname;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
