package com.oblalor.android.data.config;

/**
 * 程序常量
 */
public interface Constants {
	// 启动时需要完整初始化数据的启动值(与AppInfo.getLaunchValue比较)
	String launchValue = "1";
}
