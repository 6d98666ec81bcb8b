/*
 * Holds push-notification settings as one serializable object stored in the "notificationsetting"
 * file of the app's "common" directory. getInstance loads it lazily into a static field; parse
 * builds a fresh object from server JSON, and save writes it and replaces that field, so later
 * getInstance calls return the new settings.
 */
package com.oblalor.android.data.model;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.Analytics;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送设置
 */
public final class NotificationSetting implements Serializable {
	private static final long serialVersionUID = -3637149102828310836L;
	// 推送状态
	public int state;
	// 推送频率
	public int frequency;
	// 开始时间
	public int startTime;
	// 结束时间
	public int endTime;
	public int vibrateState;
	// 当前共享的设置实例
	private static NotificationSetting instance;
	public String loginId;
	public String lastPushTime;
	public int receivePostState;
	public int receiveMsgState;
	public int receiveOtherState;
	// 推送设置，取自remind字段
	public int remindType;
	public int remindExtra;
	public int receiveSystemState;
	public int receiveSmsState;
	public int receiveImState;

	/**
	 * These defaults apply when nothing is stored, and also to every field parse leaves unset,
	 * such as receiveOtherState, receiveSystemState, receiveSmsState and vibrateState.
	 */
	public NotificationSetting()
	{
		receivePostState = 1;
		receiveMsgState = 1;
		receiveOtherState = 1;
		receiveSystemState = 1;
		receiveSmsState = 1;
		receiveImState = 1;
		remindType = 1;
		remindExtra = 1;
		state = 0;
		frequency = 120;
		startTime = 8;
		endTime = 22;
		vibrateState = 1;
	}

	public static NotificationSetting getInstance() {
		if (instance != null) {
			return instance;
		}
		String path = GJApplication.getInstance().getDir("common", 0).getAbsolutePath()
				+ File.separator + "notificationsetting";
		// If reading the file yields null, defaults are used; they are not written back until
		// save.
		instance = (NotificationSetting) Analytics.readObject(path);
		if (instance == null) {
			instance = new NotificationSetting();
		}
		return instance;
	}

	/**
	 * 解析推送设置JSON，并保存到本地文件
	 * 
	 * @param json
	 */
	public static void parse(String json) {
		NotificationSetting setting;
		try {
			JSONObject root = new JSONObject(json);
			setting = new NotificationSetting();
			String remind = root.getString("remind");
			int temp_1;
			// remind is split on "_": with more than three parts the first becomes remindType and
			// the fourth remindExtra, e.g. "2_a_b_5" gives 2 and 5; otherwise remindExtra is 0.
			if (remind.split("_").length > 3) {
				temp_1 = Integer.parseInt(remind.split("_")[0].toString());
				setting.remindExtra = Integer.parseInt(remind.split("_")[3].toString());
			} else {
				temp_1 = Integer.parseInt(remind.split("_")[0].toString());
				setting.remindExtra = 0;
			}
			setting.remindType = temp_1;
			setting.lastPushTime = root.getString("lastpushtime");
			setting.loginId = root.getString("loginID");
			// A missing key throws JSONException, which is swallowed so nothing is saved; a
			// non-numeric value throws NumberFormatException, which is not caught here and reaches
			// the caller.
			setting.receiveImState = Integer.parseInt(root.getString("receive_im_state"));
			setting.receiveMsgState = Integer.parseInt(root.getString("receive_msg_state"));
			setting.receivePostState = Integer.parseInt(root.getString("receive_post_state"));
			setting.frequency = Integer.parseInt(root.getString("frequency"));
			setting.state = Integer.parseInt(root.getString("state"));
			setting.startTime = Integer.parseInt(root.getString("starttime"));
			setting.endTime = Integer.parseInt(root.getString("endtime"));
			NotificationSetting.save(setting);
		} catch (JSONException e) {}
	}

	/**
	 * 保存推送设置，本地文件存储
	 * 
	 * @param cs
	 *            NotificationSetting
	 */
	public static void save(NotificationSetting cs) {
		String path = GJApplication.getInstance().getDir("common", 0).getAbsolutePath()
				+ File.separator + "notificationsetting";
		Analytics.writeObject(cs, path);
		instance = cs;
	}
}
