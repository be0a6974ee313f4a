package com.teldedex.youqisheng.entity;

/**
 * 代理名下的用户列表 (Agent/getUser), the same answer as single_user_manager.
 */
public class User_List_Bean extends single_user_manager {
}
