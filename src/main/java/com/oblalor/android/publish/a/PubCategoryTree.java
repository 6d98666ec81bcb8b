/*
 * parse builds a three-level tree of CategoryNode from the tags reply. The top level is kept both
 * as an ordered list and as an id map. The lower levels are turned into fresh id maps on each
 * lookup. parse returns null when the reply has no tags.
 */
package com.oblalor.android.publish.a;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 二手发布的标签树（GetPubTags）：分类 -> 类别 -> 物品，各层按id查找。
 * 应答形如 {"versions":"..","tags":[{"id":"1","name":"手机","children":[...]}]}；
 * 带versions请求时，没有更新则不带tags。
 */
public class PubCategoryTree {
	private final ArrayList rootList = new ArrayList();
	private final LinkedHashMap rootMap = new LinkedHashMap();
	/**
	 * Stays empty until parse sets it, and is empty again when the reply lacks versions.
	 */
	private String versions = "";

	public ArrayList getRootList() {
		return rootList;
	}

	public LinkedHashMap getRootMap() {
		return rootMap;
	}

	public String getVersions() {
		return versions;
	}

	/** 分类下的类别，没有下级时为null */
	public ArrayList getChildList(String categoryId) {
		CategoryNode node = (CategoryNode) rootMap.get(categoryId);
		// An unknown id and a category without children both give null rather than an empty list.
		return node == null || node.children.isEmpty() ? null : node.children;
	}

	public LinkedHashMap getChildMap(String categoryId) {
		// Builds a new map on every call.
		return toMap(getChildList(categoryId));
	}

	/** 类别下的物品，没有下级时为null */
	public ArrayList getGrandchildList(String categoryId, String typeId) {
		// Walks category id, then type id; a miss at either level gives null.
		LinkedHashMap types = getChildMap(categoryId);
		CategoryNode node = types == null ? null : (CategoryNode) types.get(typeId);
		return node == null || node.children.isEmpty() ? null : node.children;
	}

	public LinkedHashMap getGrandchildMap(String categoryId, String typeId) {
		return toMap(getGrandchildList(categoryId, typeId));
	}

	private static LinkedHashMap toMap(ArrayList list) {
		if (list == null) {
			return null;
		}
		LinkedHashMap map = new LinkedHashMap();
		for (Object o : list) {
			// With duplicate ids, the map keeps the last node while the list keeps all of them;
			// LinkedHashMap keeps the key at its first insertion position.
			map.put(((CategoryNode) o).getId(), o);
		}
		return map;
	}

	/** 应答中没有tags时返回null */
	public static PubCategoryTree parse(JSONObject json) {
		JSONArray tags = json == null ? null : json.optJSONArray("tags");
		if (tags == null) {
			return null;
		}
		PubCategoryTree tree = new PubCategoryTree();
		// versions is only read when tags are present.
		tree.versions = json.optString("versions", "");
		readNodes(tags, tree.rootList);
		for (Object o : tree.rootList) {
			tree.rootMap.put(((CategoryNode) o).getId(), o);
		}
		return tree;
	}

	private static void readNodes(JSONArray array, ArrayList into) {
		for (int i = 0; i < array.length(); i++) {
			// Non-object entries are skipped, and a missing id or name becomes an empty string.
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				CategoryNode node = new CategoryNode(o.optString("id"), o.optString("name"));
				JSONArray children = o.optJSONArray("children");
				if (children != null) {
					// The recursion reads any depth, while the lookups only reach three levels.
					readNodes(children, node.children);
				}
				into.add(node);
			}
		}
	}
}
