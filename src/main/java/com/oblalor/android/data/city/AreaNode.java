/*
 * Represents one area under a city in a filter tree, holding ChildItem leaves in children and
 * exposing them through the FilterItem methods. CityNode.loadFromTree fills the fields and links
 * parent and children. getChildren builds a cached list once and, on each later call, adjusts only
 * its head entry to match the AppConfig flags read at that moment, so switching flags between
 * calls swaps the leading "全" or "不限" entry without a rebuild.
 */
package com.oblalor.android.data.city;

import com.oblalor.android.data.config.AppConfig;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.FilterNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * 区域节点，其父节点为 {@link CityNode}
 */
public final class AreaNode implements FilterItem {

    // 区域唯一键值，格式为"城市编号-区域编号"
    public String uniqueKey;
     // 所属的父节点，为城市节点
    public CityNode parent;
    // 区域名称
    public String name;
    // 区域子节点列表
    public Vector children;
    // getChildren返回的列表缓存
    private ArrayList cachedItems;
    // 区域编号
    public int id;
    // 在所属城市中的排序序号
    public int sortIndex;

    /**
     * Returns the first child whose name equals the argument; a null argument or null children
     * gives null.
     */
    public final ChildItem findChild(String name) {
        if (children != null) {
            for (Iterator it = children.iterator(); it.hasNext();) {
                ChildItem node = (ChildItem) it.next();
                if (node.name.equals(name)) {
                    return node;
                }
            }
        }
        return null;
    }

    @Override
    public final String getText() {
        return name;
    }

    public final String getName() {
        return name;
    }

    @Override
    public final FilterItem getParent() {
        return parent;
    }

    @Override
    public final ArrayList getChildren() {
        // allItemsEnabled is checked first, so it wins when both flags are set. Every branch
        // returns the same cachedItems list object, so one caller's changes are seen by the next.
        if (AppConfig.allItemsEnabled) {
            // The first build copies children as they are then; later edits to children do not
            // reach the cache.
            if (cachedItems == null) {
                cachedItems = new ArrayList();
                if (children != null) {
                    // The head is a FilterNode labelled "全" plus the area name, with this area as
                    // its second and last argument. When children is null the list stays empty,
                    // and later calls in this mode leave an empty list empty.
                    FilterNode allNode = new FilterNode("全" + name, this, null, this);
                    cachedItems.add(allNode);
                    cachedItems.addAll(children);
                }
            } else {
            	if (cachedItems.size() > 0){
            		FilterItem item = (FilterItem) cachedItems.get(0);
            		// A cache built while unlimitedEnabled was in force starts with "不限"; it is
            		// dropped before the "全" head is ensured, so the two never appear together.
            		if (item.getText().equals("不限")){
            			cachedItems.remove(0);
					}
					if (cachedItems.isEmpty()
							|| !((FilterItem) cachedItems.get(0)).getText().equals("全" + name)){
                        FilterNode allNode = new FilterNode("全" + name, this,
                                null, this);
                        cachedItems.add(0, allNode);
					}
            	}
            }
        } else if (AppConfig.unlimitedEnabled) {
            if (cachedItems == null) {
                cachedItems = new ArrayList();
                ChildItem unlimitedChildItem = new ChildItem();
                unlimitedChildItem.id = -1;
                unlimitedChildItem.name = "不限";
                unlimitedChildItem.parent = this;
                // The placeholder is a ChildItem with id -1 named "不限". With real children it is
                // wrapped in a FilterNode ahead of them; with none, children itself becomes a
                // Vector holding only the placeholder, so findChild("不限") then finds it.
                if (children != null) {
                    FilterNode unlimitedNode = new FilterNode("不限", this, null,
                            unlimitedChildItem);
                    cachedItems.add(unlimitedNode);
                    cachedItems.addAll(children);
                } else {
                    children = new Vector();
                    children.add(unlimitedChildItem);
                    cachedItems.addAll(children);
                }
            } else {
                ChildItem unlimitedChildItem = new ChildItem();
                unlimitedChildItem.id = -1;
                unlimitedChildItem.name = "不限";
                unlimitedChildItem.parent = this;
                // An empty cache, for example one built in all-items mode from null children, is
                // refilled from a new children Vector holding only the placeholder; its head
                // already reads "不限", so the insert below is skipped.
                if (cachedItems.size() == 0) {
                    children = new Vector();
                    children.add(unlimitedChildItem);
                    cachedItems.addAll(children);
                }
                if (cachedItems.size() > 0) {
                    FilterItem item = (FilterItem) cachedItems.get(0);
                    // Removes a head left from all-items mode.
                    if (item.getText().equals("全" + name)) {
                        cachedItems.remove(0);
                    }
                    if (cachedItems.isEmpty()
                            || !((FilterItem) cachedItems.get(0)).getText().equals("不限")) {
                        FilterNode unlimitedNode = new FilterNode("不限", this, null,
                                unlimitedChildItem);
                        cachedItems.add(0, unlimitedNode);
                    }
                }
            }
        } else {
            // With neither flag, the list is the plain children, or a lone "不限" placeholder with
            // id -1 when there are none.
            if (cachedItems == null) {
                cachedItems = new ArrayList();
                if (children != null) {
                    cachedItems.addAll(children);
                } else {
                    children = new Vector();
                    ChildItem unlimitedChildItem = new ChildItem();
                    unlimitedChildItem.id = -1;
                    unlimitedChildItem.name = "不限";
                    unlimitedChildItem.parent = this;
                    children.add(unlimitedChildItem);
                    cachedItems.addAll(children);
                }
            } else {
            	if (cachedItems.size() > 0){
            		FilterItem item = (FilterItem) cachedItems.get(0);
            		// Drops a head left from either other mode. Trace: a cache holding only the
            		// placeholder loses it here, becomes empty, and is rebuilt below with a fresh
            		// placeholder that also replaces children.
            		if (item.getText().equals("全" + name) || item.getText().equals("不限")){
            			cachedItems.remove(0);
            		}
            	}
                if (cachedItems.size() == 0) {
                    children = new Vector();
                    ChildItem unlimitedChildItem = new ChildItem();
                    unlimitedChildItem.id = -1;
                    unlimitedChildItem.name = "不限";
                    unlimitedChildItem.parent = this;
                    children.add(unlimitedChildItem);
                    cachedItems.addAll(children);
                }
            }
        }
        return cachedItems;
    }

    @Override
    public final Object getData() {
        return this;
    }

    /**
     * 根据名称、编号和父节点进行比较
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object obj) {
        // Equal only when both names are non-null and equal, ids match and this parent is non-null
        // and equal by CityNode.equals; uniqueKey, sortIndex and children are ignored.
        if (obj instanceof AreaNode) {
            AreaNode other = (AreaNode) obj;
            if (name != null && name.equals(other.name)) {
                if (id == other.id) {
                    if (parent != null && parent.equals(other.parent)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
