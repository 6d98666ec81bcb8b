package com.oblalor.android.data.status;

/**
 * 一个用户的在线状态
 */
public class UserStatusItem {
    public String userId;
    public int status;
}
