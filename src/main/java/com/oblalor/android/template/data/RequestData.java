/*
 * Bundles what template creation needs: the Context, the category and micro category ids, the
 * container and error views, and the base and preset data. The base and preset data are set after
 * construction through their setters.
 */
package com.oblalor.android.template.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.data.model.ReleasableItem;

/**
 * 创建模板所需的数据：类目、放模板的容器、出错视图、发帖基础参数和预设选项
 */
public class RequestData implements ReleasableItem {
	private Context mContext;
	private int mCategory;
	private int mMicroCategory;
	private ViewGroup mTemplateView;
	private View mErrorView;
	private ReleasableItem mInitData;
	private ReleasableItem mPersetData;

	public RequestData(Context context, int category, int microCategory, ViewGroup templateView, View errorView) {
		mContext = context;
		mCategory = category;
		mMicroCategory = microCategory;
		mTemplateView = templateView;
		mErrorView = errorView;
	}

	public int getCategory() {
		return mCategory;
	}

	public int getMicroCategory() {
		return mMicroCategory;
	}

	public ViewGroup getTemplateView() {
		return mTemplateView;
	}

	public View getErrorView() {
		return mErrorView;
	}

	public ReleasableItem getInitData() {
		return mInitData;
	}

	public void setInitData(ReleasableItem initData) {
		mInitData = initData;
	}

	public ReleasableItem getPersetData() {
		return mPersetData;
	}

	public void setPersetData(ReleasableItem persetData) {
		mPersetData = persetData;
	}

	@Override
	public void release() {
		// release nulls the Context, the views and both data items so a RequestData still held
		// elsewhere no longer keeps them reachable; the two category ints keep their values.
		mContext = null;
		mTemplateView = null;
		mErrorView = null;
		mInitData = null;
		mPersetData = null;
	}
}
