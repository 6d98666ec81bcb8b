/*
 * Ordered list of a template's top-level FieldSpecs, filled by TemplateLoader.
 */
package com.oblalor.android.data.post;

import java.util.Vector;

/**
 * 帖子显示模板：按顺序排列的字段描述
 */
public class Section {
    public Vector fieldSpecs = new Vector();

    public FieldSpec findField(String key) {
        for (int i = 0; i < fieldSpecs.size(); i++) {
            FieldSpec fs = (FieldSpec) fieldSpecs.get(i);
            // Returns the first spec with that key in template order, or null if none matches; key
            // itself must not be null.
            if (key.equals(fs.key)) {
                return fs;
            }
        }
        return null;
    }
}
