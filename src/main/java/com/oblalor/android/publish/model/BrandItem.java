/*
 * Holds one brand's id and name plus two TypeItem lists, types and subTypes, which
 * BrandTypeData.parse fills. The getters return the lists themselves, so callers share and can
 * change them.
 */
package com.oblalor.android.publish.model;

import java.util.ArrayList;

/**
 * 二手物品的一个品牌及其型号；有子型号(subTypes)时按子型号选
 */
public class BrandItem {
	private final String id;
	private final String name;
	private final ArrayList types = new ArrayList();
	private final ArrayList subTypes = new ArrayList();

	public BrandItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList getTypes() {
		return types;
	}

	public ArrayList getSubTypes() {
		return subTypes;
	}

	public boolean hasSubTypes() {
		return !subTypes.isEmpty();
	}
}
