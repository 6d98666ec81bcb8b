/*
 * Polls the backend on a fixed schedule. Boot completion schedules a repeating wake-up alarm that
 * broadcasts POLLING_ACTION back to this receiver. Each polling broadcast posts one JSON body to
 * serverUrl that combines an operation-notice query for the current city with a push-setting sync.
 * The response goes to OperationNoticeCallback, which is given this receiver and the application.
 */
package com.oblalor.android.exwebim;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.AppConstants;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class PollingAlarm extends BroadcastReceiver
{
	// 请求地址
	public static String serverUrl = "http://mbbackend.example/";
	public static String fallbackUrl = "http://mbbackend-static.example/";
	// 发送广播请求轮询
	public static final String POLLING_ACTION = AppConstants.basePackage + ".action.POLLING";
	// 响应弹框消息
	public static final String VIEW_MESSAGE_ACTION = AppConstants.basePackage + ".action.VIEW_MESSAGE";
	// 响应弹列表消息
	public static final String VIEW_MESSAGE_LIST_ACTION = AppConstants.basePackage + ".action.VIEW_MESSAGE_LIST";
	// 操作推送自动打开状态栏
	public static final String VIEW_OPERATE_MESSAGE_ACTION = AppConstants.basePackage + ".action.VIEW_OPERATE_MESSAGE_INCOMING";
	// 推送设置同步时上报的action
	private static int action = 1;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Only boot completion and the alarm's own polling broadcast are handled; any other action
		// does nothing.
		if (action.equals(Intent.ACTION_BOOT_COMPLETED))
		{
			GJApplication ganJiApplication = GJApplication.getInstance();
			Intent intentPolling = new Intent(POLLING_ACTION);
			// FLAG_CANCEL_CURRENT cancels a matching pending intent from an earlier scheduling, so
			// the alarm always fires a freshly created intent.
			PendingIntent pintentPolling = PendingIntent.getBroadcast(ganJiApplication, 0, intentPolling, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager) (ganJiApplication.getSystemService(Context.ALARM_SERVICE));
			// The first trigger is immediate, then every 1000*60*60*2 = 7,200,000 ms, two hours;
			// RTC_WAKEUP wakes the device to deliver it.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 60 * 2, pintentPolling);
		}
		else if (action.equals(POLLING_ACTION))
		{
			// 轮询服务器
			GJApplication applicationContext = GJApplication.getInstance();
			// The poll JSON travels as the jsonArgs form parameter of the POST.
			HttpPost request = (HttpPost) HttpRequestBuilder.buildHttpRequest(applicationContext, serverUrl, "jsonArgs=" + buildPollJson(), "json2", "AndroidInterFace", true);
			HttpRequestEntry entry = new HttpRequestEntry(0, request);
			entry.setListener(new OperationNoticeCallback(this, applicationContext));
			HttpService.getInstance().submit(entry);
		}
	}

	/**
	 * Produces
	 * {"GetOperationNotice":{"city_id":..},"PushSettingSync":{"action":1,"loginId":..,"lastchangetime":..}}.
	 * lastchangetime falls back to "" when no NotificationSetting exists. A null login id leaves
	 * loginId out, because org.json removes a key put with null. A JSONException keeps whatever
	 * was added before it.
	 */
	private static String buildPollJson()
	{
		CityNode cityNode = AppDataHelper.getCityInfo(GJApplication.getInstance());
		NotificationSetting setting = NotificationSetting.getInstance();
		String lastPushTime = setting != null ? setting.lastPushTime : "";
		JSONObject json = new JSONObject();
		try
		{
			JSONObject subJson = new JSONObject();
			subJson.put("city_id", cityNode.rowId);
			json.put("GetOperationNotice", subJson);

			subJson = new JSONObject();
			subJson.put("action", action);
			subJson.put("loginId", LoginManager.getLoginId());
			subJson.put("lastchangetime", lastPushTime);
			json.put("PushSettingSync", subJson);
		}
		catch (JSONException e)
		{

		}
		return json.toString();
	}
}
