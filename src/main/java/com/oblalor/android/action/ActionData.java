/*
 * Turns a response's JSON text into an ActionData holding two lists of ActionItem, read from the
 * top and bottom arrays of its data object. Each array element goes to the ActionItem constructor
 * in order. ActionLoadCallback calls parse on both fresh and cached text.
 */
package com.oblalor.android.action;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionData {
    public Vector topItems;
    public Vector bottomItems;

    /**
     * Returns null only for null or empty input. Otherwise the instance exists before parsing, so
     * a response with no data object, or with neither array, gives a non-null ActionData whose
     * lists are both null.
     */
    public static ActionData parse(String json) {
        ActionData actionData = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                actionData = new ActionData();

                JSONObject jsonObjectAll = new JSONObject(json);
                JSONObject jsonObject = jsonObjectAll.optJSONObject("data");

                if (jsonObject != null) {
                    // 顶部位置组
                    JSONArray topArray = jsonObject.optJSONArray("top");
                    if (topArray != null) {
                        int size = topArray.length();
                        actionData.topItems = new Vector(size);
                        for (int i = 0; i < size; i++) {
                            // optJSONObject gives null for an element that is not an object, and
                            // that null is still passed to ActionItem.
                            JSONObject actionJSON = topArray.optJSONObject(i);
                            ActionItem actionItem = new ActionItem(actionJSON);
                            actionData.topItems.add(actionItem);
                        }
                    }
                    // 底部位置组
                    JSONArray bottomArray = jsonObject.optJSONArray("bottom");
                    if (bottomArray != null) {
                        int size = bottomArray.length();
                        actionData.bottomItems = new Vector(size);
                        for (int i = 0; i < size; i++) {
                            JSONObject actionJSON = bottomArray.optJSONObject(i);
                            ActionItem actionItem = new ActionItem(actionJSON);
                            actionData.bottomItems.add(actionItem);
                        }
                    }

                }
            } catch (Exception e) {
            }
        }
        return actionData;
    }

}
