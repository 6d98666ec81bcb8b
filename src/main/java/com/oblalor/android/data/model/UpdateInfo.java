/*
 * Holds upgrade and client settings parsed from a JSON string. parse returns null for empty text
 * or invalid JSON; otherwise the private constructor copies the fields, derives upgradeInterval
 * and splits messagePhone. lastCheckTime is never parsed and changes only through its setter.
 */
package com.oblalor.android.data.model;

import android.text.TextUtils;

import com.oblalor.android.lib.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级信息
 */
public final class UpdateInfo {

	private int status = 0;

	private String url = null;
	private String version = null;
	private String packageSize = null;
	private String description;
	private String messagePhone;
	private String messageExtra;
	private String upgradeDays;
	private String clientLogCount;
	private Boolean enableMap = false;
	private Boolean enableLatlng = false;
	// 升级频率，毫秒为单位
	private long upgradeInterval;
	// 上次检测升级的时间
	private long lastCheckTime;
	public boolean agencyFlag;
	// 匿名用户编号
	private int anonymousUserId;

	public UpdateInfo() {}

	private UpdateInfo(JSONObject json) {
		if (json != null) {
			try {
				status = json.optInt("Status");
				enableMap = json.optBoolean("EnableMap");
				enableLatlng = json.optBoolean("EnableLatlng");
				messagePhone = json.optString("MessagePhone");
				clientLogCount = json.optString("ClientLogCount");
				upgradeDays = json.optString("UpgradeDays");
				// An UpgradeDays that is not an integer keeps the 7-day default; the 24L factor
				// makes the product long, so 7 days gives 604,800,000 ms without int overflow.
				int freDay = 7;
				try {
					freDay = Integer.parseInt(upgradeDays);
				} catch (Exception e) {}
				upgradeInterval = freDay * 24L * 60 * 60 * 1000;
				if (messagePhone != null) {
					// Splits on a literal asterisk: "x*y" leaves messagePhone "x" and messageExtra
					// "y"; without "*", messageExtra stays null.
					String[] split = messagePhone.split("\\*");
					messagePhone = split[0];
					if (split.length > 1) {
						messageExtra = split[1];
					}
				}
				anonymousUserId = json.optInt("anonymousUserId");
				url = json.optString("Url");
				packageSize = json.optString("PackageSize");
				description = json.optString("Description");
				version = json.optString("Version");
				// True only when AgencyFlg is exactly 1.
				agencyFlag = json.optInt("AgencyFlg") == 1 ? true : false;
			} catch (Exception e) {
				// An exception here leaves the fields already copied in place and the rest at
				// their defaults.
				Logger.error("GJUpdateInfo", e);
			}
		}
	}

	/**
	 * @return 匿名用户编号
	 */
	public int getAnonymousUserId() {
		return anonymousUserId;
	}

	public long getLastCheckTime() {
		return lastCheckTime;
	}

	public void setLastCheckTime(long lastCheckTime) {
		this.lastCheckTime = lastCheckTime;
	}

	public long getUpgradeInterval() {
		return upgradeInterval;
	}

	public void setUpgradeInterval(long upgradeInterval) {
		this.upgradeInterval = upgradeInterval;
	}

	public String getClientLogCount() {
		return clientLogCount;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getStatus() {
		return status;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public Boolean getEnableMap() {
		return enableMap;
	}

	public String getDescription() {
		return description;
	}

	public String getMessagePhone() {
		return messagePhone;
	}

	public String getMessageExtra() {
		return messageExtra;
	}

	public static UpdateInfo parse(String context) {
		UpdateInfo info = null;
		if (!TextUtils.isEmpty(context)) {
			try {
				JSONObject json = new JSONObject(context);
				info = new UpdateInfo(json);
			} catch (JSONException e) {
				Logger.error("GJUpdateInfo", e);
			}
		}
		return info;
	}

}
