/*
 * Immutable id and name pair for one spinner option.
 */
package com.oblalor.android.publish.model;

/**
 * 下拉框中的一项：id 为提交的值，name 为显示的名称
 */
public class ValueItem {
	private final String id;
	private final String name;

	public ValueItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
