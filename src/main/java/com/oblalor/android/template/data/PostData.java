/*
 * Wraps a raw HashMap of post parameters together with a promote URL.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.HashMap;

/**
 * 发帖提交的参数表
 */
public class PostData implements ReleasableItem {
	private HashMap postData = new HashMap();
	/** 发布后自助推广页的地址（服务类模板给出） */
	public String promoteUrl;

	public void put(CharSequence key, String value) {
		// Keys are stored as Strings, so a String lookup finds entries put with any CharSequence.
		postData.put(key.toString(), value);
	}

	public String getPromoteUrl() {
		return promoteUrl;
	}

	/**
	 * Returns the live map, so changes made by callers show up here.
	 */
	public HashMap getPostData() {
		return postData;
	}

	@Override
	public void release() {
		postData.clear();
	}
}
