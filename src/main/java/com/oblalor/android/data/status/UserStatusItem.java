/*
 * Holds one user's ids and status code, where 1 means online.
 */
package com.oblalor.android.data.status;

/**
 * 一个用户的在线状态
 */
public class UserStatusItem {
    public String userId;
    public String loginId;
    // 状态码，1为在线
    public int status;
}
