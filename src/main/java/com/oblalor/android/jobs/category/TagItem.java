/*
 * Reads a tag's id and name from JSON and marks every parsed item with kind "tag". weight is
 * public and not set here, so it starts at 0.
 */
package com.oblalor.android.jobs.category;

import java.io.Serializable;

import org.json.JSONObject;

public final class TagItem implements Serializable{
	
	private static final long serialVersionUID = 576035183007487955L;

	private String tagId;

	    private String tagName;
	   
	    private String kind;

	    public String getTagId() {
	        return tagId;
	    }

	    public String getTagName() {
	        return tagName;
	    }

	    public String getKind() {
	        return kind;
	    }
	    
	    public int weight;

	    public TagItem(JSONObject object) {
	        if (null != object) {
	        	tagId = readString(object, "tag_id");
	        	tagName = readString(object, "tag_name");
	            kind="tag";
	        }
	    }

	    /**
	     * Missing keys and JSON null become "", never null.
	     */
	    private static String readString(JSONObject object, String id) {
	        return !object.isNull(id) ? object.optString(id) : "";
	    }

}
