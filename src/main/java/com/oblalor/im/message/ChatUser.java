package com.oblalor.im.message;

/**
 * 最近聊天项目对应的user对象
 *
 */
public final class ChatUser {

	/*
	 * 用户名
	 */
	public String name;

}
