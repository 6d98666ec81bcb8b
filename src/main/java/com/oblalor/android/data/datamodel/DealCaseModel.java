package com.oblalor.android.data.datamodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A local deal-case form template: {"cid","msi","v","fs":[{"n" name,"t" title,"c" control,
 * "v" checks, "r" choices [{"Text","Value"}]}]}. A template that does not parse leaves no fields.
 */
public final class DealCaseModel {
    public int categoryId;
    public int majorCategoryId;
    public String version;
    /** One entry per form field, in template order. */
    public ArrayList<Field> fields = new ArrayList<Field>();

    public static final class Field {
        public String name;
        public String title;
        public String control;
        /** Choices of a DropDownList, text and value. */
        public ArrayList<KeyValue> options = new ArrayList<KeyValue>();
    }

    public DealCaseModel(String json) {
        try {
            JSONObject o = new JSONObject(json);
            categoryId = o.optInt("cid");
            majorCategoryId = o.optInt("msi", -1);
            version = o.optString("v");
            JSONArray fs = o.optJSONArray("fs");
            for (int i = 0; fs != null && i < fs.length(); i++) {
                JSONObject f = fs.getJSONObject(i);
                Field field = new Field();
                field.name = f.optString("n");
                field.title = f.optString("t");
                field.control = f.optString("c");
                JSONArray r = f.optJSONArray("r");
                for (int j = 0; r != null && j < r.length(); j++) {
                    field.options.add(new KeyValue(r.getJSONObject(j)));
                }
                fields.add(field);
            }
        } catch (Exception e) {
            fields.clear();
        }
    }
}
