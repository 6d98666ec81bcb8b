/*
 * Implementations build a template from the preset options and any recovered user values, using
 * the given Context.
 */
package com.oblalor.android.template.data;

import android.content.Context;

import com.oblalor.android.data.model.ReleasableItem;

/**
 * 读取发帖模板，返回 {@link TemplateData}
 */
public interface IXmlTemplateLoader {

	public ReleasableItem getTemplateData(Context context, ReleasableItem presetData, ReleasableItem recoveryData);
}
