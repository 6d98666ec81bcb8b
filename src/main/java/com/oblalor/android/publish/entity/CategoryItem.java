/*
 * A picker entry for a job category that holds the major category id and tag id given at
 * construction. The constructor leaves tagName, name and children null.
 */
package com.oblalor.android.publish.entity;

import com.oblalor.android.publish.picker.PickerItem;

import java.util.Vector;

/**
 * 职位类别：二级类目id(majorCategoryId)与三级类别id(tagId)；有children时为可展开的分组
 */
public class CategoryItem implements PickerItem {
    public String majorCategoryId;
    public String tagId;
    public String tagName;
    public String name;
    public Vector children;

    public CategoryItem(String majorCategoryId, String tagId) {
        this.majorCategoryId = majorCategoryId;
        this.tagId = tagId;
    }
}
