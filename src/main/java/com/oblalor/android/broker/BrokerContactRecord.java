package com.oblalor.android.broker;

/**
 * 聊天对象的联系人记录：联系人类型（1 为重点联系人）。
 */
public class BrokerContactRecord {
	public int contactType;
}
