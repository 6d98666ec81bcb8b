/*
 * Immutable id and name pair for one brand type or sub-type.
 */
package com.oblalor.android.publish.model;

/**
 * 品牌下的一个型号（或子型号）
 */
public class TypeItem {
	private final String id;
	private final String name;

	public TypeItem(String id, String name) {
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
