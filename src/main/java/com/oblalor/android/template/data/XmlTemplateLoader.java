/*
 * Keeps the category, subcategory and template type, and passes them together with the preset and
 * recovered data to XmlUtil.getTemplate.
 */
package com.oblalor.android.template.data;

import android.content.Context;

import com.oblalor.android.data.model.ReleasableItem;

/**
 * 按类目从 assets 读取发帖模板
 */
public class XmlTemplateLoader implements IXmlTemplateLoader {
	private final int mCategoryId;
	private final int mSubCategoryId;
	/**
	 * Stays 0 until setTemplateType is called, and it must be set before getTemplateData for the
	 * choice to take effect.
	 */
	private int mTemplateType;

	public XmlTemplateLoader(int categoryId, int subCategoryId) {
		mCategoryId = categoryId;
		mSubCategoryId = subCategoryId;
	}

	/**
	 * 1 为经纪人(或创建公司)模板，0 为普通模板
	 */
	public void setTemplateType(int templateType) {
		mTemplateType = templateType;
	}

	@Override
	public ReleasableItem getTemplateData(Context context, ReleasableItem presetData, ReleasableItem recoveryData) {
		return XmlUtil.getTemplate(context, mCategoryId, mSubCategoryId, mTemplateType, presetData, recoveryData);
	}
}
