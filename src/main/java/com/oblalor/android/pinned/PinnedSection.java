/*
 * Plain data holder for one section: key, title, text, start index and item count.
 */
package com.oblalor.android.pinned;

/**
 * 按区县分组的小区列表中的一组
 */
public class PinnedSection {

	public String key;
	public String title;
	public String text;
	public int startIndex;
	public int itemCount;
}
