/*
 * Assembles a bug report as a flat map of named values. createBugRecord reads many collectors in
 * one pass: an optional screenshot, device and OS identity, network state, CPU and memory
 * statistics, process and storage details, package fields, page history, logcat and the current
 * configuration. It then adds the caller's uid, type and description. Each call builds a new map
 * with its own random record id, and nothing is cached between calls.
 */
package com.oblalor.gatsdk.bug;

import android.content.Context;
import android.os.Build;

import com.oblalor.gatsdk.GatSDKConfig;
import com.oblalor.gatsdk.collector.ActivityCollector;
import com.oblalor.gatsdk.collector.CPUCollector;
import com.oblalor.gatsdk.collector.ConfigurationCollector;
import com.oblalor.gatsdk.collector.DeviceCollector;
import com.oblalor.gatsdk.collector.LocaleCollector;
import com.oblalor.gatsdk.collector.LogcatCollector;
import com.oblalor.gatsdk.collector.MemoryCollector;
import com.oblalor.gatsdk.collector.NetworkCollector;
import com.oblalor.gatsdk.collector.PackageCollector;
import com.oblalor.gatsdk.collector.ProcessCollector;
import com.oblalor.gatsdk.collector.StorageCollector;
import com.oblalor.gatsdk.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 
 * @Description: 数据采集  堆栈信息的存放   
 * 
 */
public class BugRecordFactory {
	/**
	 * The map is raw-typed and mixes value kinds (strings, longs, byte arrays and whatever each
	 * collector returns), so a reader must cast per key.
	 */
	public static Map createBugRecord(Context context, String uid,
			String bugType, String bugDiscription,boolean needPic) {
	    
	    
		Map map = new HashMap();
	
		// When no screenshot is wanted, an empty byte array is stored instead of leaving the key
		// out, so every record has a screenshot entry.
		if(needPic) {
		    map.put("screenshot", ActivityCollector.getScreenshot());
		}else{
            map.put("screenshot", new byte[0]);
		}
		
		map.put("bugRecordId", UUID.randomUUID().toString());

		map.put("uid", uid);
		map.put("gatSDKVN", "1.0.2");
		map.put("appKey", GatSDKConfig.APP_KEY);

		// Taken from the phone's own clock in milliseconds, so it follows the device's time
		// setting.
		map.put("phoneTime", System.currentTimeMillis());

		map.put("model", Build.MODEL);
		map.put("brand", Build.BRAND);
		map.put("os", "Android");
		map.put("osVN", Build.VERSION.RELEASE);
		map.put("osVC", CommonUtil.getAPILevel());
		map.put("locale",
				LocaleCollector.getLanguageAndCountry());

		map.put("deviceInfo",
				DeviceCollector.getDeviceFeatures(context));

		// Network fields are read only when the app holds ACCESS_NETWORK_STATE. Without it, the
		// netType and networkInfo keys are absent, not null.
		if (CommonUtil.hasPermission(context,
				"android.permission.ACCESS_NETWORK_STATE")) {
			map.put("netType",
					NetworkCollector.getNetworkType(context));
			map.put("networkInfo",
					NetworkCollector.getNetworkInfo(context));
		}

		map.put("sysCPUStat",
				CPUCollector.getCPUStat());
		map.put("myAppCPUStat",
				CPUCollector.getMyAppCPUStat());

		map.put("sysMemInfo",
				MemoryCollector.getSysMemInfo());
		map.put("myAppMemInfo",
				MemoryCollector.getMemInfo());

		map.put("allProcessInfo",
				ProcessCollector.getAllProcessInfo());

		map.put("internalStorageInfo",
				StorageCollector.getInternalStorageInfo());

		map.put("pkgName", PackageCollector.getPkgName());
		map.put("appLabel", PackageCollector.getAppLabel());
		map.put("appVN", PackageCollector.getVN());
		map.put("appVC", PackageCollector.getVC());

		map.put("curPage", ActivityCollector.getCurActivity());
		map.put("startupTime",
				ActivityCollector.getStartupTime());
		map.put("pageHistory",
				ActivityCollector.getPageHistory());

		map.put("logcat", LogcatCollector.getLogcat());

		map.put("appCurConfig",
				ConfigurationCollector.getConfigInfo(context));

		// Caller values go in unchecked; a null uid, bugType or description is stored as a null
		// value, which HashMap accepts.
		map.put("bugType", bugType);
		map.put("bugDiscription", bugDiscription);

		return map;
	}

}
