/*
 * Plain data holder read by SectionListener: label feeds the index bar and title the pinned
 * header.
 */
package com.oblalor.android.pinned;

/**
 * 分组列表中的一组：标题、索引条上的字、拼音，以及组内第一项的位置和项数
 */
public class SectionEntity {

	public String title;
	public String label;
	public String spell;
	public int position;
	public int count;
}
