/*
 * Holds one category's CategoryItem list, starting empty.
 */
package com.oblalor.android.publish.entity;

import java.util.Vector;

/**
 * 一个类目的职位类别列表（CategoryItem，可含下级），由ResumePositionDialog展示
 */
public class ResumePositionConfig {
    public Vector categories = new Vector();
}
