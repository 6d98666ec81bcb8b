/*
 * Represents a city and, after loadFromTree, the root of a city, area and item filter tree.
 * loadFromTree turns each CategoryGroup into an AreaNode and each CategoryOption into a ChildItem,
 * filling children and the itemsByKey map used by getByKey and findOption. getChildren serves the
 * areas as a cached list whose head follows AppConfig.allItemsEnabled at each call. Call
 * loadFromTree before the first getChildren, since the cache keeps the areas present when it was
 * built.
 */
package com.oblalor.android.data.city;

import com.oblalor.android.data.config.AppConfig;
import com.oblalor.android.data.model.CategoryGroup;
import com.oblalor.android.data.model.CategoryOption;
import com.oblalor.android.data.model.CategoryTree;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.FilterNode;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 城市节点，数据来自ganji.db中的city表
 */
public final class CityNode implements FilterItem {

	// 由城市编号计算的分组序号，用于排序
	public int groupIndex = 0;
	// city表第0列
	public String rowId = "";
	// 城市编号
	public String cityCode = "";
	// 城市名称
	public String name;
	// 城市类型
	public int type = 0;
	// 区域节点列表
	public Vector children;
	// getChildren返回的列表缓存
	private ArrayList cachedItems;
	public int id = 0;
	// 以区域唯一键值为key的区域节点映射
	private Hashtable itemsByKey = new Hashtable();
	// 子节点选择项
	public int selectedIndex = -1;
	// 子节点之前选择项
	public int lastSelectedIndex = -1;
	public int parentId = 0;
	public String parentCode = "";

	/**
	 * A null tree or null group list leaves children untouched; parentCode takes the tree's
	 * version, and itemsByKey is only ever added to.
	 */
	public void loadFromTree(CategoryTree tree) {
		if (tree != null) {
			parentCode = tree.version;
			Vector groups = tree.getGroups();
			if (groups != null) {
				children = new Vector(0);
				int areaSort = 0; // 区域列表排序
				int options = 0; // 子项列表排序
				for (Iterator it = groups.iterator(); it.hasNext();) {
					CategoryGroup group = (CategoryGroup) it.next();
					AreaNode areaNode = new AreaNode();
					// 绑定父对象
					areaNode.parent = this;
					// 唯一的键值，格式为"城市编号-区域编号"
					areaNode.id = group.getId();
					// Example: cityCode "12-3" and group id 5 give key "12-3-5", and option id 7
					// then gives code "12-3-5-7". Two groups with the same id share a key; the
					// later one wins in itemsByKey while both stay in children.
					areaNode.uniqueKey = cityCode + "-" + areaNode.id;
					areaNode.name = group.getName();
					areaNode.sortIndex = areaSort;
					areaSort++;
					Vector optionList = group.getOptions();
					if (optionList != null) {
						areaNode.children = new Vector(0);
						// The option counter restarts for each area, so sortIndex counts within
						// one area.
						options = 0;
						for (Iterator item = optionList.iterator(); item.hasNext();) {
							CategoryOption option = (CategoryOption) item.next();
							ChildItem childItem = new ChildItem();
							// 绑定父对象
							childItem.parent = areaNode;
							childItem.id = option.getId();
							// 唯一的键值，格式为"城市编号-区域编号-子项编号"
							childItem.code = areaNode.uniqueKey + "-" + childItem.id;
							// Concatenation turns a null option name into the text "null", so name
							// is never null.
							childItem.name = "" + option.getName();
							childItem.displayName = option.getDisplayName();
							childItem.sortIndex = options;
							areaNode.children.add(childItem);
							options++;
						}
						children.add(areaNode);
						itemsByKey.put(areaNode.uniqueKey, areaNode);
					} else {
						// An area without options keeps children null.
						children.add(areaNode);
						itemsByKey.put(areaNode.uniqueKey, areaNode);
					}
				}
			}
		}
	}

	/**
	 * @param code
	 *            区域唯一键值，由城市编号和区域编号组合而成
	 * @return 区域节点
	 */
	public AreaNode getByKey(String code) {
		return (AreaNode) itemsByKey.get(code);
	}

	/**
	 * 根据区域的名称，在子节点中一一进行匹配
	 * 
	 * @param name
	 *            区域名称
	 * @return AreaNode
	 */
	public AreaNode findByName(String name) {
		if (children != null) {
			for (Iterator it = children.iterator(); it.hasNext();) {
				AreaNode node = (AreaNode) it.next();
				if (node.name.equals(name)) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * 根据区域唯一键值和子项编号进行查找
	 * 
	 * @param areaKey
	 *            区域唯一键值
	 * @param optionId
	 *            子项编号
	 * @return ChildItem
	 */
	public ChildItem findOption(String areaKey, String optionId) {
		if (areaKey == null || areaKey.length() == 0 || optionId == null || optionId.length() == 0) {
			return null;
		}

		if (itemsByKey.containsKey(areaKey)) {
			AreaNode areaNode = (AreaNode) itemsByKey.get(areaKey);
			if (areaNode == null || areaNode.children == null) {
				return null;
			}
			for (Iterator it = areaNode.children.iterator(); it.hasNext();) {
				ChildItem item = (ChildItem) it.next();
				// Ids are compared as decimal text, so "7" matches id 7 but "07" does not.
				if (optionId.equals(String.valueOf(item.id))) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * @see com.oblalor.android.lib.ui.FilterItem#getText()
	 */
	@Override
	public String getText() {
	    return name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @see com.oblalor.android.lib.ui.FilterItem#getParent()
	 */
	@Override
	public FilterItem getParent() {
		return null;
	}

	/**
	 * @see com.oblalor.android.lib.ui.FilterItem#getChildren()
	 */
	@Override
	public ArrayList getChildren() {
		// The leading entry is a FilterNode labelled "全" plus the city name that holds one child
		// FilterNode with the same text. If children was null at the first build, the list stays
		// empty and no head is added later.
		if (AppConfig.allItemsEnabled) {
			if (cachedItems == null) {
				cachedItems = new ArrayList();
				if (children != null) {
					FilterNode allNode = new FilterNode("全" + name, null, null, this);
					FilterNode subNode = new FilterNode("全" + name, allNode, null, this);
					allNode.addChild(subNode);
					cachedItems.add(allNode);
					cachedItems.addAll(children);
				}
			} else {
				if (cachedItems.size() > 0) {
					FilterItem firstItem = (FilterItem) cachedItems.get(0);
					if (!firstItem.getText().equals("全" + name)) {
						FilterNode allNode = new FilterNode("全" + name, null, null, this);
						FilterNode subNode = new FilterNode("全" + name, allNode, null, this);
						allNode.addChild(subNode);
						cachedItems.add(0, allNode);
					}
				}
			}
		} else {
			// With the flag off, only a leftover "全" head is removed; the areas are not reloaded.
			if (cachedItems == null) {
				cachedItems = new ArrayList();
				if (children != null) {
					cachedItems.addAll(children);
				}
			} else {
				if (cachedItems.size() > 0) {
					FilterItem firstItem = (FilterItem) cachedItems.get(0);
					if (firstItem.getText().equals("全" + name)) {
						cachedItems.remove(0);
					}
				}
			}
		}
		return cachedItems;
	}

	/**
	 * 排序值，由分组序号和城市类型计算
	 * 
	 * @return int
	 */
	public int getSortKey() {
		// Example: groupIndex 12 and type 3 give 1203.
		return groupIndex * 100 + type;
	}

	/**
	 * 关联实例对象
	 * 
	 * @see com.oblalor.android.lib.ui.FilterItem#getData()
	 */
	@Override
	public Object getData() {
		return this;
	}

	/**
	 * 根据名称和类型进行比较
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Cities with the same name and type are equal even when their codes or ids differ.
		if (obj instanceof CityNode) {
			CityNode other = (CityNode) obj;
			if (name != null && name.equals(other.name)) {
				if (type == other.type) {
					return true;
				}
			}
		}
		return false;
	}
}
