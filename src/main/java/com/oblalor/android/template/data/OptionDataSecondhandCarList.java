/*
 * Turns a JSON array of car options into a flat item list plus pinned section headers, one header
 * for each run of consecutive items that share the same spell.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.pinned.SectionEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 二手车选项列表；相邻同一首字母(spell)的项组成一个分组，分组的最后一项不画分隔线
 */
public class OptionDataSecondhandCarList {
	public Vector mCarOptionList = new Vector();
	public ArrayList mPinnedEntities = new ArrayList();

	public OptionDataSecondhandCarList(JSONArray array) {
		SectionEntity section = null;
		String spell = null;
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json == null) {
				continue;
			}
			OptionDataSecondhandCarListItem item = new OptionDataSecondhandCarListItem(json);
			// Items without a spell join no section and do not close the current one, so a later
			// item with the same spell still adds to it.
			if (item.mSpell != null) {
				// A new section starts at the first spelled item or when spell changes, and the
				// item added just before it loses its divider because it ends the previous group.
				if (section == null || !item.mSpell.equals(spell)) {
					spell = item.mSpell;
					if (!mCarOptionList.isEmpty()) {
						((OptionDataSecondhandCarListItem) mCarOptionList.lastElement()).isShowDividerLine = false;
					}
					section = new SectionEntity();
					section.title = "Hot".equals(item.mSpell) ? "热门品牌" : item.mSpell;
					// position is the index of the section's first item; for spells A, A, B the
					// sections start at 0 and 2, with counts 2 and 1.
					section.position = mCarOptionList.size();
					mPinnedEntities.add(section);
				}
				section.count++;
			}
			mCarOptionList.add(item);
		}
		if (!mCarOptionList.isEmpty()) {
			OptionDataSecondhandCarListItem last = (OptionDataSecondhandCarListItem) mCarOptionList.lastElement();
			// The final item loses its divider only when it belongs to a section.
			if (last.mSpell != null) {
				last.isShowDividerLine = false;
			}
		}
	}
}
