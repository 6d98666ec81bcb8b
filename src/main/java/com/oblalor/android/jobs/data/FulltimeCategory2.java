/*
 * Holds one chosen full-time tag together with its parent category, serializable so it can be put
 * into intents or bundles.
 */
package com.oblalor.android.jobs.data;

import java.io.Serializable;

/**
 * 选中的全职职位：所属类别(majorCategoryId/majorCategoryName)与职位(tagId/name)
 */
public class FulltimeCategory2 implements Serializable {
    private static final long serialVersionUID = 1L;

    public int majorCategoryId;
    public String majorCategoryName;
    public int tagId;
    public String name;
    /** 1：发布这个类别的职位须先绑定手机 */
    public int phoneCheck;
}
