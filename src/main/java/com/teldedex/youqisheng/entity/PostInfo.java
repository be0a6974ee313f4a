package com.teldedex.youqisheng.entity;

/**
 * Answer of App/platformlist (retrofit_rxjava.RetrofitService); no field of it is read.
 */
public class PostInfo {
}
