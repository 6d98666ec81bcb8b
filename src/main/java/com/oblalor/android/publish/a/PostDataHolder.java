/*
 * Serializable wrapper that carries a HashMap as one Intent extra. The map is kept and returned as
 * the same reference, and its keys and values must themselves be serializable for the extra to be
 * written.
 */
package com.oblalor.android.publish.a;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 把上一步收集的发帖参数放进Intent（extra_postdata_map）交给下一步
 */
public class PostDataHolder implements Serializable {
	private static final long serialVersionUID = 1L;

	private final HashMap map;

	public PostDataHolder(HashMap map) {
		this.map = map;
	}

	public HashMap getMap() {
		return map;
	}
}
