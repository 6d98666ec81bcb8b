/*
 * Turns the supplementary-info reply into a list with one FieldData per object in "fields". Each
 * holds a type, key, label, value and an ordered option map. Fields are set only by parseList.
 */
package com.oblalor.android.publish.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 补充信息的一个字段（SecondmarketSupplementInfo）：类型 DropDownList/RadioBox/CheckBox、提交用的key、
 * 显示的label、已有的值和选项（显示文字 -> 值，保持顺序）。
 * 应答形如 {"fields":[{"type":"DropDownList","key":"brand","label":"品牌","value":"",
 * "options":[{"name":"..","value":".."}]}]}
 */
public class FieldData {
	private String type;
	private String key;
	private String label;
	private String value;
	private LinkedHashMap options = new LinkedHashMap();

	public String getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public LinkedHashMap getOptions() {
		return options;
	}

	public static ArrayList parseList(JSONObject json) {
		ArrayList fields = new ArrayList();
		// A null json or a missing "fields" array returns an empty list.
		JSONArray array = json == null ? null : json.optJSONArray("fields");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject f = array.optJSONObject(i);
			if (f == null) {
				continue;
			}
			FieldData field = new FieldData();
			field.type = f.optString("type");
			field.key = f.optString("key");
			field.label = f.optString("label");
			// A missing value becomes "", and optString does the same for a missing type, key or
			// label.
			field.value = f.optString("value", "");
			JSONArray options = f.optJSONArray("options");
			for (int j = 0; options != null && j < options.length(); j++) {
				JSONObject o = options.optJSONObject(j);
				if (o != null) {
					// Options keep reply order. A repeated name keeps its first position but takes
					// the later value: names A, B, A give A with its second value, then B.
					field.options.put(o.optString("name"), o.optString("value"));
				}
			}
			fields.add(field);
		}
		return fields;
	}
}
