package com.oblalor.android.broker.model;

/**
 * 一个用户的在线状态（op=getuserstatuss 的回复中的一项）：status 为 1 时在线。
 */
public class UserStatusInfo {
	public long userId;

	public int status;

	public String clientType;
}
