package com.oblalor.android.data.config;

import com.oblalor.android.AppConstants;

/**
 * 界面ACTION(常量设置)的接口
 */
public interface ActionConstants {
	// 添加图片界面ACTION
	String ACTION_ADD_PHOTO = AppConstants.basePackage + ".action.ACTION_ADD_PHOTO";
}
