/*
 * Holds per-item data from a template item's attributes, with option maps filled from preset
 * groups and a value that saved user data may replace.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.LinkedHashMap;

/**
 * 模板组件中一个单元的数据
 */
public class UIItemData implements ReleasableItem {
	/** 提交参数名 */
	public CharSequence mKey;
	/** 显示文字或输入提示 */
	public CharSequence mLabel;
	/** 当前值 */
	public CharSequence mValue;
	/** 校验失败时的提示 */
	public CharSequence mTip;
	/** "长度#@#@#输入类型#@#@#正则" */
	public CharSequence mCheckString;
	/** 点击时的动作 */
	public CharSequence mOnclick;
	public CharSequence mClickAction;
	/** 为 true 时参与校验与提交 */
	public boolean mSyncSupport;
	/** 所在组件在页面中的位置 */
	public int mIndex;
	/** 选项文字 -> 整数值 */
	public LinkedHashMap<CharSequence, Integer> mPerValues;
	/** 选项文字 -> 字符串值 */
	public LinkedHashMap<CharSequence, CharSequence> mPerCharValues;

	@Override
	public void release() {
		// Only the two option maps are dropped; key, label, value and the other fields survive.
		mPerValues = null;
		mPerCharValues = null;
	}
}
