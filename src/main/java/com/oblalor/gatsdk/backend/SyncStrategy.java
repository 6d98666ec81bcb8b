/*
 * Builds one statistics snapshot of device, app and session fields and uploads it at once. sync
 * fills a fresh map, held in a static field that each call replaces, and turns it into JSON. It
 * stores that JSON through RecordStorage, then sends the contents read back from the
 * gat_statis_temp file. Afterwards the calling thread blocks for three seconds, so sync should not
 * run on the UI thread. Any exception is printed and swallowed, so the caller gets no sign of
 * failure.
 */
package com.oblalor.gatsdk.backend;

import android.content.Context;
import android.os.Build;

import com.oblalor.gatsdk.GatSDKConfig;
import com.oblalor.gatsdk.collector.ActivityCollector;
import com.oblalor.gatsdk.collector.ChannelCollector;
import com.oblalor.gatsdk.collector.DeviceCollector;
import com.oblalor.gatsdk.collector.LocaleCollector;
import com.oblalor.gatsdk.collector.PackageCollector;
import com.oblalor.gatsdk.record.RecordStorage;
import com.oblalor.gatsdk.sender.HttpSender;
import com.oblalor.gatsdk.util.BLog;
import com.oblalor.gatsdk.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 
 * @Description: 上传同步数据策略
 * 
 */
public class SyncStrategy {

	private static Map mMapSign;
	private static long lastSyncTime = 0;

	public static void sync(Context context) {

		/********************************* 1.收集数据 ***************************************************************/
		mMapSign = new HashMap();
		// A new random id on each call keeps every upload distinct.
		mMapSign.put("syncid", UUID.randomUUID().toString());
		mMapSign.put("deviceId",
				DeviceCollector.getDeviceID(context));
		// Milliseconds since the epoch, taken from the device clock when the data is collected.
		mMapSign.put("date", System.currentTimeMillis());
		mMapSign.put("sdkVN", "1.0.2");
		mMapSign.put("appKey", GatSDKConfig.APP_KEY);
		mMapSign.put("appState", GatSDKConfig.APP_STATE);
		BLog.i("active"+"  appState="+GatSDKConfig.APP_STATE);
		mMapSign.put("brand", Build.BRAND);
		mMapSign.put("osVN", Build.VERSION.RELEASE);
		mMapSign.put("locale",
				LocaleCollector.getLanguageAndCountry());
		mMapSign.put("model", Build.MODEL);
		mMapSign.put("osVc", CommonUtil.getAPILevel());
		mMapSign.put("pkgName",
				PackageCollector.getPkgName());
		mMapSign.put("curPage",
				ActivityCollector.getCurPage());
		mMapSign.put("appVn", PackageCollector.getVN());
		mMapSign.put("openNum",
				ActivityCollector.getOpenNum());
		mMapSign.put("channel",
				ChannelCollector.getChannel(context));

		/********************************* 2.立即上传 ****************************************************************/
		try {
			// The record is written through RecordStorage first and the upload reads the
			// gat_statis_temp file, so what gets sent depends on that file's contents, not on this
			// map alone.
			String record = RecordStorage.mapRecord2JSON(mMapSign);
			RecordStorage.storeStatisRecord(context, record);
			HttpSender.sendSyncRecord(RecordStorage.readSyncRecordFile(context,
					"gat_statis_temp"));

			try {
				// Blocks the caller for 3000 ms after sending. An interrupt only ends the wait
				// early, and the thread's interrupt status is left cleared.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
