/*
 * Holds the name, id, level and parent id that subclass constructors fill from JSON, the helper
 * they read fields with, and equality over id, level and name.
 */
package com.oblalor.android.secondhand.model;

import com.oblalor.android.lib.ui.FilterItem;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseItem implements Serializable {
	private static final long serialVersionUID = 525264727717083455L;
	protected String name;
	protected String id;
	protected String level;
	protected String parentId;

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * Gives "" for a missing key or a JSON null, otherwise the value as text: {"id": 12} yields
	 * "12".
	 */
	public static String optStringOrEmpty(JSONObject obj, String key) {
		return obj.isNull(key) ? "" : obj.optString(key);
	}
	
	 /**
	  * Compares this item's own fields with the other item's getters; true only when id, level and
	  * name are all non-null here and equal there.
	  */
	 public boolean equals(Object object) {
	        boolean result = false;
	        if (object instanceof BaseItem) {
	        	BaseItem baseItem = (BaseItem) object;
	            result = id != null && id.equals(baseItem.getId()) && level !=null &&level.equals(baseItem.getLevel())&& name !=null && name.equals(baseItem.getName());
	        }
	        return result;
	    }

	private FilterItem parent;

	public final void setParent(FilterItem parent) {
		this.parent = parent;
	}

	public FilterItem getParent() {
		return parent;
	}

	/**
	 * The picked item one level down, which pickers preselect; these items keep no pick, so none.
	 */
	public com.oblalor.android.lib.ui.FilterItem getSelectedChild() {
		return null;
	}
}
