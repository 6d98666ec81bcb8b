/*
 * Plain holder for one field of a display template, filled by TemplateLoader from a field
 * element's attributes.
 */
package com.oblalor.android.data.post;

import java.util.Vector;

/**
 * 显示模板中一个字段的描述
 */
public class FieldSpec {
    public String key;
    public String label;
    // 0 单字段，1 多字段(subFields)，其他为特定格式
    public int type;
    public int resultType;
    public String pattern;
    public String placeholder;
    public String replacement;
    public String separator;
    public Vector subFields;
}
