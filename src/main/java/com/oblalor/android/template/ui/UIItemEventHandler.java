/*
 * Adapts the generic event callback into a typed one that receives a UIItem.
 */
package com.oblalor.android.template.ui;

import android.view.View;

import com.oblalor.android.template.control.TemplateActivity;

/**
 * 单元对页面事件(区域、街道改变)的处理
 */
public abstract class UIItemEventHandler implements TemplateActivity.UIItemEventListener {
	protected final View mItemView;

	public UIItemEventHandler(View itemView) {
		mItemView = itemView;
	}

	@Override
	public void onEvent(Object[] args) {
		// Null, empty or non-UIItem arguments give null, and the handler's boolean is dropped.
		handleEvent(args != null && args.length > 0 && args[0] instanceof UIItem ? (UIItem) args[0] : null);
	}

	public abstract boolean handleEvent(UIItem uiItem);
}
