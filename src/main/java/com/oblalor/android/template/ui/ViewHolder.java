/*
 * Plain holder of five view references with no methods; the fields stay null until assigned.
 */
package com.oblalor.android.template.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 二手车品牌/车型列表一行的视图缓存
 */
final class ViewHolder {
	LinearLayout spellNameLinearLayout;
	TextView spellTextView;
	TextView nameTextView;
	ImageView rightArrow;
	ImageView lineImageView;
}
