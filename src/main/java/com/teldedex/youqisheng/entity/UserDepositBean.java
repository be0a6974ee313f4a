/*
 * Carries a deposit reply of code, message and one DepositData object. DepositData holds amounts
 * and account details as strings plus one integer field, with no logic beyond getters and setters.
 */
package com.teldedex.youqisheng.entity;

public class UserDepositBean {

    private int code;
    private String msg;
    private DepositData data;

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

    public DepositData getData() {
        return data;
    }

    public void setData(DepositData data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so new DepositData() only works inside UserDepositBean or as
     * outer.new DepositData(). Every instance holds a reference to its enclosing reply.
     */
    public class DepositData {

        private String deposit;
        /**
         * The interest figures are strings, so summing or comparing them needs a parse that
         * handles empty or null text.
         */
        private String all_interest;
        private String k_interest;
        private String y_interest;
        private String z_interest;
        private String a_account;
        private String a_user;
        private String a_type;
        /**
         * The only int in this class. A missing key leaves 0, so 0 cannot be told apart from an
         * absent value, unlike the string fields, which stay null.
         */
        private int account;

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getAll_interest() {
            return all_interest;
        }

        public void setAll_interest(String all_interest) {
            this.all_interest = all_interest;
        }

        public String getK_interest() {
            return k_interest;
        }

        public void setK_interest(String k_interest) {
            this.k_interest = k_interest;
        }

        public String getY_interest() {
            return y_interest;
        }

        public void setY_interest(String y_interest) {
            this.y_interest = y_interest;
        }

        public String getZ_interest() {
            return z_interest;
        }

        public void setZ_interest(String z_interest) {
            this.z_interest = z_interest;
        }

        public String getA_account() {
            return a_account;
        }

        public void setA_account(String a_account) {
            this.a_account = a_account;
        }

        public String getA_user() {
            return a_user;
        }

        public void setA_user(String a_user) {
            this.a_user = a_user;
        }

        public String getA_type() {
            return a_type;
        }

        public void setA_type(String a_type) {
            this.a_type = a_type;
        }

        public int getAccount() {
            return account;
        }

        public void setAccount(int account) {
            this.account = account;
        }
    }
}
