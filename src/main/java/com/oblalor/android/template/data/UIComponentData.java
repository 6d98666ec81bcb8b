/*
 * One component row: its type, its item list, and mItemNum, which XmlTemplateHandler sets to the
 * list size when the component closes.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.Vector;

/**
 * 模板中的一个组件：类型和它的各个单元(与布局中的视图按位置一一对应)
 */
public class UIComponentData implements ReleasableItem {
	public int mType;
	public int mItemNum;
	public Vector mItemData = new Vector();

	@Override
	public void release() {
		// release clears the items and the count but keeps mType.
		mItemData.clear();
		mItemNum = 0;
	}
}
