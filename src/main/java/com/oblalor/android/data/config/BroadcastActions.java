package com.oblalor.android.data.config;

import com.oblalor.android.AppConstants;

/**
 * 广播ACTION(常量设置)的接口
 */
public interface BroadcastActions {
	// 用户发生变化的广播ACTION
	String userChangeAction = AppConstants.basePackage + ".action.ACTION_USER_CHANGE";
	// 打开SOCKET广播ACTION
	String openSocketAction = AppConstants.basePackage + ".action.ACTION_OPEN_SOCKET";
	// 关闭SOCKET广播ACTION
	String closeSocketAction = AppConstants.basePackage + ".action.ACTION_CLOSE_SOCKET";
	// 有PostID但未收到消息
    String webImPostNotRecvMsgAction = AppConstants.basePackage + ".webim.action.ACTION_WEB_IM_POST_NOT_RECV_MSG";
    // 收到消息
    String webImRecvMsgAction = AppConstants.basePackage + ".webim.ACTION_WEB_IM_RECV_MSG";
    // 有新消息提醒
    String webImMsgToPostNotificationAction = AppConstants.basePackage + ".webim.action.ACTION_WEB_IM_MSG_TO_POST_NOTIFICATION";
    // 有Id但未收到好友消息
    String webImFriendNotRecvMsgAction = AppConstants.basePackage + ".webim.action.ACTION_WEB_IM_FRIEND_NOT_RECV_MSG";
    // 有新好友消息广播
    String webImMsgToFriendNotificationAction = AppConstants.basePackage + ".webim.action.ACTION_WEB_IM_MSG_TO_FRIEND_NOTIFICATION"; 
    // 推广计数广播
    String popularizeCountAction = AppConstants.basePackage + ".POPULARIZE_COUNT";
}
