/*
 * Shows a location on a map page loaded from the app's assets into a WebView. onCreate takes the
 * coordinates either from the Latitude/Longitude extras or by parsing the Intent's data string. It
 * then builds a javascript:centerAt(lat,lng) call in scriptBuilder and loads the page with a
 * WebProgressClient attached, while the mask stays visible. Before that, it clears the
 * preferred-activity defaults of every installed package whose name contains "map". onDestroy
 * drops the references and destroys the WebView.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;

import java.util.ArrayList;
import java.util.List;

public class WebMapActivity extends GJLifeActivity {
	WebView webView = null;

	private FrameLayout maskLayout = null;

	TextView titleView = null;

	TextView statusText = null;

	String content = null;

	private String query = null;

	StringBuilder scriptBuilder = null;

	private double[] latLng = null;

	private List activities = null;

	private List filters = null;

	private List installedPackages = null;

	// Shows the map loading percentage on the mask
	static void showLoadingProgress(WebMapActivity activity, int progress) {
		String s = "地图载入中(" + progress + "%)...";
		activity.statusText.setText(s);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the application stopped unexpectedly, setup is skipped and every view field stays
		// null; onDestroy checks webView for this case.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.web);
		final PackageManager packageManager = getPackageManager();
		activities = new ArrayList();
		filters = new ArrayList();
		installedPackages = getPackageManager().getInstalledPackages(0);
		int i;
		PackageInfo packageInfo;
		String packageName;
		for (i = 0; i < installedPackages.size(); i++) {
			packageInfo = (PackageInfo) installedPackages.get(i);
			packageName = packageInfo.packageName;
			if (packageName != null && packageInfo.versionName != null) {
				// The match on "map" is case-insensitive and may occur anywhere in the package
				// name; packages without a versionName are skipped.
				if (packageName.toLowerCase().indexOf("map") != -1) {
					packageManager.getPreferredActivities(filters, activities, packageName);
					if (activities.size() > 0) {
						packageManager.clearPackagePreferredActivities(packageName);
					}
				}
			}
		}

		webView = (WebView) findViewById(R.id.webview);
		titleView = (TextView) findViewById(R.id.title);
		webView.getSettings().setJavaScriptEnabled(true);
		maskLayout = (FrameLayout) findViewById(R.id.mask);
		statusText = (TextView) findViewById(R.id.text);
		maskLayout.setVisibility(View.VISIBLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Intent intent = getIntent();
		double latitude = intent.getDoubleExtra("Latitude", 0);
		double longitude = intent.getDoubleExtra("Longitude", 0);
		latLng = new double[2];
		// Both coordinates must be non-zero to use the extras; a zero in either one falls back to
		// parsing the data string.
		if (latitude != 0 && longitude != 0) {
			latLng[0] = latitude;
			latLng[1] = longitude;
			content = intent.getStringExtra("content") != null ? intent.getStringExtra("content") : "";
		} else {
			// For example, "geo:31.2,121.4?q=Park" gives start 3, end 14 and nameStart 15, so
			// query becomes "Park" and the coordinates become 31.2 and 121.4.
			String data = intent.getDataString();
			int start = data.indexOf(":");
			int end = data.indexOf("?");
			int nameStart = data.indexOf("q");
			if (nameStart != -1) {
				// Skips the 'q' and the single character after it, and takes the rest as the query
				// and the displayed content.
				query = data.substring(nameStart + 2);
			} else {
				query = "";
			}
			content = query;
			// Any parse failure is swallowed, and coordinates not yet set stay 0.0 from the new
			// array.
			try {
				String s;
				if (end != -1) {
					// The end index works out to end, so this keeps the text between ':' and '?'.
					s = data.substring(start + 1, data.length() - (data.length() - end));
					latLng[0] = Double.parseDouble(s.split(",")[0]);
					latLng[1] = Double.parseDouble(s.split(",")[1]);
				} else {
					// Without a '?', everything after ':' is split on the comma and parsed.
					s = data.substring(start + 1, data.length());
					latLng[0] = Double.parseDouble(s.split(",")[0]);
					latLng[1] = Double.parseDouble(s.split(",")[1]);
				}
			} catch (Exception e) {
				// do nothing
			} 
		
    	}

		// For example, 31.2 and 121.4 give javascript:centerAt(31.2,121.4).
		scriptBuilder = new StringBuilder("javascript:centerAt(");
		scriptBuilder.append(latLng[0]).append(",").append(latLng[1] + ")");
		WebProgressClient clientClass = new WebProgressClient(this);
		webView.loadUrl("file:///android_asset/simple-android-map.html");
		webView.setWebChromeClient(clientClass);
	}
	
	@Override
    protected void onDestroy() {
		query = null;
		scriptBuilder = null;
		latLng = null;
		activities = null;
		filters = null;
		installedPackages = null;
		// webView is null when onCreate returned early; loading is stopped before the view is
		// destroyed.
		if(webView != null){
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}
}
