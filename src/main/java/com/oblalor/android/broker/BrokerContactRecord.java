/*
 * Extends a customer record with the contact's type, where 1 marks a key contact.
 */
package com.oblalor.android.broker;

import com.oblalor.android.broker.data.customer.CustomerRecord;

/**
 * 聊天对象的联系人记录：存进“我的客户”的客户，加上联系人类型（1 为重点联系人）。
 */
public class BrokerContactRecord extends CustomerRecord {
	public int contactType;
}
