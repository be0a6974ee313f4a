package com.teldedex.youqisheng.entity;

/**
 * 充值分享（User/getRechargeShara）的应答；调用方只判断是否解析成功
 */
public class ShareData {
}
