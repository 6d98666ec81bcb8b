/*
 * Contract for a releasable UI unit that owns a View and fills it from a ReleasableItem through
 * loadView.
 */
package com.oblalor.android.template.ui;

import android.view.View;

import com.oblalor.android.data.model.Releasable;
import com.oblalor.android.data.model.ReleasableItem;

/**
 * 一个UI单元View，能够从{@link ReleasableItem} 加载数据
 */
public interface IView extends Releasable
{
	public void loadView(View convertView, final ReleasableItem data);

	public View getView();

	public void setView(View view);
}
