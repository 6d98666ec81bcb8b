/*
 * Keeps step-form drafts in the "pub_step_draft" preferences as JSON strings, one per step,
 * category and subcategory key, such as "2_14_3". It also keeps one "common" entry holding the
 * latest non-null person and phone from any saved draft. save writes both entries in a single
 * commit; load returns a map of strings, empty when the key is absent.
 */
package com.oblalor.android.publish.control;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 分步发布的草稿：按步骤、类目和子类目各存一份；联系人与电话另存为各表单共用的内容
 */
final class PublishDraftStore {
    private static final String[] COMMON = {"person", "phone"};
    private final Context context;

    PublishDraftStore(Context context) {
        this.context = context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pub_step_draft", Context.MODE_PRIVATE);
    }

    /** save为false时删掉这份草稿 */
    void save(int step, int categoryId, int minorCategoryId, HashMap data, boolean save) {
        String key = step + "_" + categoryId + "_" + minorCategoryId;
        SharedPreferences.Editor editor = prefs(context).edit();
        if (!save) {
            // Removing a draft leaves the common entry unchanged.
            editor.remove(key).commit();
            return;
        }
        // Existing common values are kept unless this draft supplies a non-null replacement.
        HashMap common = load(context, "common");
        for (String name : COMMON) {
            if (data.get(name) != null) {
                common.put(name, String.valueOf(data.get(name)));
            }
        }
        editor.putString(key, new JSONObject(data).toString()).putString("common", new JSONObject(common).toString()).commit();
    }

    HashMap load(int step, int categoryId, int minorCategoryId) {
        return load(context, step + "_" + categoryId + "_" + minorCategoryId);
    }

    static HashMap loadCommon(Context context) {
        return load(context, "common");
    }

    private static HashMap load(Context context, String key) {
        HashMap values = new HashMap();
        try {
            // The "{}" default turns a missing key into an empty map; on a parse error, the
            // entries read before it are returned.
            JSONObject json = new JSONObject(prefs(context).getString(key, "{}"));
            for (Iterator it = json.keys(); it.hasNext();) {
                String name = (String) it.next();
                values.put(name, json.getString(name));
            }
        } catch (Exception e) {
        }
        return values;
    }
}
