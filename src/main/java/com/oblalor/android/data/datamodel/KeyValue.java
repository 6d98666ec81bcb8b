/*
 * Holds one text and value pair read from a JSON object. Both stay null for null input.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONObject;

public final class KeyValue {
	public String text;
	public String value;

	public KeyValue(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.text = jsonObject.optString("Text");
			this.value = jsonObject.optString("Value");
		}
	}
}
