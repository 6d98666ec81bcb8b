package com.oblalor.android.publish.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;

/**
 * 发布页的基类：标题栏、加载进度和放表单的contentLayout（R.layout.pub_base_template）。
 * 子类把各自的表单加到contentLayout中，或用setContentView换成自己的页面
 */
public class PubBaseTemplateActivity extends GJLifeActivity {

	/** 当前发布的是经纪人的房源帖 */
	public static boolean isBrokerPost;

	protected LayoutInflater inflater;
	public int categoryId;
	public int majorCategoryId;
	public int minorCategoryId;

	/** 放表单的容器 */
	public LinearLayout contentLayout;
	/** 当前表单（由子类加到contentLayout中） */
	public LinearLayout pubFormLayout;
	/** 表单中放字段控件的部分 */
	public LinearLayout fieldsLayout;
	/** 页面加载中的进度 */
	protected View progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.pub_base_template);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		progressView = findViewById(R.id.progressbar);
	}
}
