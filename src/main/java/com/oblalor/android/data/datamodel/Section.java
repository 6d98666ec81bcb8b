/*
 * Parses a named, typed section whose "r" array becomes a vector of KeyValue rows.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Section - a named, typed list of rows.
 */
public final class Section {
	private String name;
	private String type;
	private Vector items;
	
	public Section(JSONObject jsonObject) {
		if (jsonObject != null){
			this.name = jsonObject.optString("n");
			this.type = jsonObject.optString("t");
			
			JSONArray rows = jsonObject.optJSONArray("r");
			// items is created only when there is at least one row, so getItems returns null for a
			// missing or empty array. A row that is not an object still adds a KeyValue with null
			// text and value.
			if (rows != null && rows.length() > 0){
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.optJSONObject(i);
					KeyValue pair = new KeyValue(row);
					if (this.items == null){
						this.items = new Vector();
					}
					this.items.addElement(pair);
				}
			}
		}
	}

	public final String getName(){
		return this.name;
	}
	
	public final Vector getItems(){
		return this.items;
	}
}
