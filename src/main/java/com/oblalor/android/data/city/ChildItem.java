/*
 * Leaf of the filter tree under an AreaNode: getChildren always returns null, and both the text
 * and the name come from name.
 */
package com.oblalor.android.data.city;

import com.oblalor.android.lib.ui.FilterItem;

import java.util.ArrayList;

/**
 * 区域下的子项，其父节点为 AreaNode
 */
public final class ChildItem implements FilterItem {

    // 所属的区域节点
    public AreaNode parent;
    // 子项名称
    public String name;
    // 显示内容
    public String displayName;
    // 唯一键值，格式为"城市编号-区域编号-子项编号"
    public String code;
    // 子项编号
    public int id;
    // 排序序号
    public int sortIndex;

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
        return null;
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
        // Equal when names are non-null and equal, ids match and the parents are equal by
        // AreaNode.equals, which in turn compares their cities; code, displayName and sortIndex
        // are ignored.
        if (obj instanceof ChildItem) {
            ChildItem other = (ChildItem) obj;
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
