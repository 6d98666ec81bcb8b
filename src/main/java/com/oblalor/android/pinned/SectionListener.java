/*
 * Answers SectionIndexer queries from a list of SectionEntity by scanning it. A position maps to
 * the last section in list order that starts at or before it, which is correct when the sections
 * are sorted by position.
 */
package com.oblalor.android.pinned;

import android.widget.SectionIndexer;

import java.util.List;

/**
 * 由分组（SectionEntity）算出某一位置属于哪组、某组从哪个位置开始
 */
public class SectionListener implements SectionIndexer {

	private final List sections;

	public SectionListener(List sections) {
		this.sections = sections;
	}

	@Override
	public Object[] getSections() {
		int size = sections == null ? 0 : sections.size();
		String[] labels = new String[size];
		for (int i = 0; i < size; i++) {
			SectionEntity entity = (SectionEntity) sections.get(i);
			// The title is used when there is no label.
			labels[i] = entity.label != null ? entity.label : entity.title;
		}
		return labels;
	}

	@Override
	public int getPositionForSection(int section) {
		// A missing list or an out-of-range section gives -1.
		if (sections == null || section < 0 || section >= sections.size()) {
			return -1;
		}
		return ((SectionEntity) sections.get(section)).position;
	}

	@Override
	public int getSectionForPosition(int position) {
		int result = -1;
		// Scans the whole list and keeps the last match. For example, with starts 0, 4 and 9,
		// position 6 gives section 1 and position -1 gives -1.
		for (int i = 0; sections != null && i < sections.size(); i++) {
			if (((SectionEntity) sections.get(i)).position <= position) {
				result = i;
			}
		}
		return result;
	}

	/** 组的标题，位置不属于任何组时为null */
	public String getTitleForPosition(int position) {
		int section = getSectionForPosition(position);
		return section < 0 ? null : ((SectionEntity) sections.get(section)).title;
	}
}
