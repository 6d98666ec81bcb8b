/*
 * Holds the id and name of one minor category in a service shop's quote.
 */
package com.oblalor.android.api;

/**
 * 服务店铺报价的一个小类
 */
public class MinorCategory {
	public String id;
	public String name;
}
