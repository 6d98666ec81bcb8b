/*
 * Opens a map at a coordinate, preferring an installed native map app and falling back to an
 * in-app web map or a generic geo intent. showLocationOnMap walks the package-to-activity table,
 * asking hasMapActivity whether each package is installed and declares the expected activity, then
 * launches the first match with a geo URI. The lookup keeps its progress in instance fields shared
 * by both methods. openMapLocation is static and checks a single package instead, falling back to
 * a plain geo view intent.
 */
package com.oblalor.android.data.loader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblalor.android.control.WebMapActivity;
import com.oblalor.android.lib.util.Analytics;

import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;

public final class MapNavigator {
	/**
	 * 现已支持google 和 百度地图
	 */
	private final HashMap mapPackageActivities = new HashMap();
	private PackageInfo packageInfo = null;
	private String matchedPackage = null;
	private String matchedActivity = null;
	private String currentPackage = null;

	public MapNavigator() {
		mapPackageActivities.put("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		mapPackageActivities.put("com.baidu.BaiduMap", "com.baidu.BaiduMap.BaiduMapLauch");
	}

	public void showLocationOnMap(double latitude, double longitude, Context context, String content) {
		int findCount = 0;
		Iterator itr = mapPackageActivities.keySet().iterator();
		while (itr.hasNext()) {
			currentPackage = (String) itr.next();
			if (hasMapActivity(currentPackage, context)) {
				findCount = 1;
				matchedPackage = currentPackage;
				matchedActivity = (String) mapPackageActivities.get(matchedPackage);
				break;
			}
		}

		if (findCount != 0) {
			ComponentName cn = new ComponentName(matchedPackage, matchedActivity);
			Intent intent;
			if (content != null && content.length() > 0) {
				// ASCII parentheses delimit the label in the q parameter, so any in the text are
				// swapped for full-width ones to keep the label from ending early.
				content = content.replace("(", "（").replace(")", "）");
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + content
						+ ")"));
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude));
			}
			// Setting the component sends the intent straight to the matched activity instead of
			// letting the system choose one.
			intent.setComponent(cn);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// The map activity could not be started; nothing else is tried.
			}
		} else {
			// No known map app was found, so the coordinates and text go to the in-app web map as
			// extras.
			Intent intent = new Intent(context, WebMapActivity.class);
			intent.putExtra("Latitude", latitude);
			intent.putExtra("Longitude", longitude);
			intent.putExtra("content", content);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	private boolean hasMapActivity(String mapPackageName, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			packageInfo = pm.getPackageInfo(mapPackageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			ActivityInfo[] activities = packageInfo.activities;
			for (ActivityInfo activity : activities) {
				if (TextUtils.equals(activity.name, (CharSequence) mapPackageActivities.get(mapPackageName))) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	public static void openMapLocation(double lat, double lon, String title, String content, Activity activity) {
		if (Analytics.isPackageInstalled("com.baidu.BaiduMap")) {
			Intent intent;
			try {
				// The coordinates are passed as strings so MessageFormat applies no locale number
				// formatting, and title and content are URL-encoded; Intent.getIntent parses the
				// result, and a malformed URI lands in the toast below.
				intent = Intent
						.getIntent(MessageFormat
								.format("intent://map/marker?location={0},{1}&title={2}&content={3}&src=example_company|example_app#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
										String.valueOf(lat), String.valueOf(lon), Uri.encode(title), Uri.encode(content)));
				activity.startActivity(intent);
			} catch (URISyntaxException e) {
				Toast.makeText(activity, "无法调用百度地图", Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent its = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon));
			its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			its.setAction("android.intent.action.VIEW");
			try {
				activity.startActivity(its);

			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, "抱歉，没有找到地图程序", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
