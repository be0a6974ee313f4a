package com.teldedex.youqisheng.entity;

/**
 * 代理资料 (Agent/getAgent), the same answer as DLInfo_Bean.
 */
public class DLInfo extends DLInfo_Bean {
}
