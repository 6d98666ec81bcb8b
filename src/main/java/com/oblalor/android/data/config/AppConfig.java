package com.oblalor.android.data.config;

/**
 * 全局程序设置
 */
public class AppConfig {
	// 程序名称
	public static String appName = "ganji";
	// 是否在子节点列表前显示“全部”项目
	public static boolean allItemsEnabled = true;
	// 是否在子节点列表前显示“不限”项目
	public static boolean unlimitedEnabled = false;
	// 签名key
	public static String signKey = "YOUR_SIGN_KEY";
	// 是否开启调试功能
	public static boolean debugMode = false;
	// 是否开启离线功能
	public static boolean offlineMode = false;
	// 是否开启缓存功能
	public static boolean cacheEnabled = true;
	// 设备注册取得用户id之前使用的默认id
	public static String defaultUuid = "";
}
