/*
 * Pairs a phone number with a name for sending, and has no getters.
 */
package com.teldedex.youqisheng.entity;

/**
 * 亲情号码一项，以 JSON 数组发给 Usertxb/addUserFriend 的 friend_phone: {phone, name}。
 */
public class Phone_Bean {

    private String phone;
    private String name;

    public Phone_Bean(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }
}
