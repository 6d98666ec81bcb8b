package com.oblalor.android.data.config;

/**
 * 程序运行时的全局状态
 */
public final class AppState {
	// 无网络时的网络类型
	public static final String NETWORK_NONE = "none";
	// 已打开过发帖模板
	public static boolean templateOpened = false;
	// 正在发布简历
	public static boolean isResumePublish = false;
	// 发帖页面正在显示
	public static boolean publishPageActive = false;
	// 发帖页面已关闭
	public static boolean publishPageClosed = false;
	// 子类别筛选正在显示
	public static boolean subCategoryFilterActive = false;
	// 正在选择区域
	public static boolean pickingDistrict = false;
	// 为发帖选择地理位置
	public static boolean isPublishGeographyPick = false;
	// 为筛选选择地理位置
	public static boolean isFilterGeographyPick = false;
}
