/*
 * Carries a settings reply of code, message and one SettingData object whose five values are all
 * kept as strings, with no parsing or defaults.
 */
package com.teldedex.youqisheng.entity;

public class SystemSetBean {

    private int code;
    private String msg;
    private SettingData data;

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

    public SettingData getData() {
        return data;
    }

    public void setData(SettingData data) {
        this.data = data;
    }

    /**
     * An inner, non-static class. Creating one with new requires an existing SystemSetBean, as in
     * outer.new SettingData(), and each instance keeps a reference to that outer object.
     */
    public class SettingData {

        private String is_open;
        private String s_fx;
        private String fx_bl;
        /**
         * Held as text, so a caller needing a number must parse it and handle empty or null
         * values.
         */
        private String interest_rates;
        private String tx_set;

        public String getIs_open() {
            return is_open;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public String getS_fx() {
            return s_fx;
        }

        public void setS_fx(String s_fx) {
            this.s_fx = s_fx;
        }

        public String getFx_bl() {
            return fx_bl;
        }

        public void setFx_bl(String fx_bl) {
            this.fx_bl = fx_bl;
        }

        public String getInterest_rates() {
            return interest_rates;
        }

        public void setInterest_rates(String interest_rates) {
            this.interest_rates = interest_rates;
        }

        public String getTx_set() {
            return tx_set;
        }

        public void setTx_set(String tx_set) {
            this.tx_set = tx_set;
        }
    }
}
