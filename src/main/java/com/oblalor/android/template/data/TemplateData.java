/*
 * Holds the page's ordered component list, its count and any recovered photo URIs.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 一页发帖模板：按显示顺序排列的组件数据
 */
public class TemplateData implements ReleasableItem {
	public Vector mUIComponentData = new Vector();
	public int mUIComponentNum;
	public ArrayList mRecoveryPhotoUris;

	@Override
	public void release() {
		// The list is emptied in place and the count is reset to 0, so the two stay consistent.
		mUIComponentData.clear();
		mUIComponentNum = 0;
		mRecoveryPhotoUris = null;
	}
}
