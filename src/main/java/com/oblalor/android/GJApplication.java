/*
 * Keeps app-wide state in static fields and fills it once in onCreate. onCreate records the main
 * thread and the screen size, reads key=value switches from the agency.txt asset, reads the device
 * id, decodes encryptedKey and loads versionId. initConfig then picks the server endpoints and
 * sets up the analytics tracker. The static getters only return what onCreate stored, so they are
 * meaningful only after the application has been created. Many of the getters are aliases for
 * agencyId, deviceDescriptor or analyticsTracker.
 */
package com.oblalor.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.analytics.AnalyticsTracker;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.lib.util.EncodingUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.webim.PollingAlarm;
import com.oblalor.android.webim.WebImConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GJApplication extends Application {

	/**
	 * Set in onCreate. Before that, getInstance and getContext return null, and any method that
	 * dereferences this field throws.
	 */
	protected static GJApplication instance;

	public static Class pendingActivityClass;

	private static boolean playStoreInstalled = false;

	/**
	 * Created in initConfig only when analyticsEnabled is true; otherwise it stays null.
	 */
	private static AnalyticsTracker analyticsTracker = null;

	protected static boolean analyticsEnabled = true;

	public static boolean testMode;
	public static boolean webTest6Mode;

	public static String agencyId = "agencydefaultid";
	public static String versionId = "";
	public static String deviceId = "";

	public static boolean profilingEnabled = false;
	public static boolean profilingImageEnabled = false;
	public static boolean updateEnabled = true;
	public static boolean moreLinksEnabled = true;
	public static boolean moreAppsEnabled = true;
	public static String recommendAppUrl = "http://company-cn.example/down/530/";
	public static String recommendAppWapUrl = "http://wap.company-cn.example/down/540/";
	public static boolean appListEnabled = true;
	public static boolean debugToolsEnabled = false;
	public static boolean crashReportingEnabled = false;
	public static boolean appCreated = false;
	public static Object syncLock;
	public static boolean offlineModeEnabled = false;
	public static boolean strictModeEnabled = false;
	public static boolean forceUpdateEnabled = false;
	/**
	 * onCreate replaces this value with its decoded text, so only the value read after onCreate is
	 * the decoded one.
	 */
	public static String encryptedKey = "aS5IM3ZCLHo=";
	public static String customerId;

	public static String deviceDescriptor;

	public static boolean initializing = false;
	public static String currentTab = "";
	public static Class postDetailActivityClass;
	public static Object intentHistoryMarker;
	public static String clientTag = "phone";
	public static boolean isHouseApp = false;
	public static boolean isJobsClient = false;
	public static boolean jobsModuleEnabled = false;
	public static boolean isDefaultStyle = true;
	public static boolean featureEnabled = true;
	public static boolean intentSearchEnabled = false;
	public static boolean usePhotoScrollView = false;
	public static boolean alwaysShowPublishSuccess = false;
	public static boolean canRetryLocation = true;
	public static boolean feedbackComplaintMode = false;
	public static boolean hasSearchActiveBackground = false;
	public static boolean hasSearchButtonBackground = false;
	public static boolean hidePublishTip = false;
	public static boolean publishTipEnabled = false;
	public static boolean shareEnabled = true;
	public static boolean subscribeSyncEnabled = true;
	public static boolean useGreenButtonStyle = false;

	/**
	 * A plain HashMap that every caller of getGlobalCache shares, with no synchronization.
	 */
	private static final HashMap globalCache = new HashMap();

	/**
	 * Recorded in onCreate. runOnMainThread compares the current thread against it.
	 */
	public Thread mainThread;

	/**
	 * A single toast that showToast reuses, so a new message replaces the text of the current
	 * toast instead of queuing another one.
	 */
	public static Toast toast = null;

	/**
	 * The long and short sides are taken with max and min, so they do not depend on orientation.
	 * For example, a 1080x1920 display gives 1920 and 1080 whichever way the device is held.
	 */
	private static int longerSidePixels;

	private static float screenDensity;

	private static int shorterSidePixels;

	private static View loadingView = null;

	private static TextView loadingText = null;

	/**
	 * Bound to the Looper of the thread that constructs the application, which is the main thread.
	 * runOnMainThread posts to it.
	 */
	private final Handler mainHandler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		mainThread = Thread.currentThread();
		instance = this;
		Resources resources = instance.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		int height = displayMetrics.heightPixels,
				width = displayMetrics.widthPixels;
		float density = displayMetrics.density;
		// These must be set before initConfig, because deviceDescriptor is built from them.
		longerSidePixels = Math.max(height, width);
		shorterSidePixels = Math.min(width, height);
		screenDensity = density;

		// Each line of the asset is split at its first '='. Later lines overwrite earlier ones.
		// For example, agencyid=abc sets agencyId to abc, test=true sets testMode, and
		// enableupdate=false clears updateEnabled. Unknown keys, and values other than the one a
		// key is tested against, change nothing. If the asset is missing, the IOException is
		// ignored and every default stays.
		try {
			InputStream is = instance.getAssets().open("agency.txt");
			List<String> list = (ArrayList<String>) StreamUtils.readLines(is);
			for (String item : list) {
				int index = item.indexOf("=");
				// index > 0 rejects lines with no '=' (index -1) and lines that start with '='
				// (index 0).
				if (index > 0) {
					String fieldName = item.substring(0, index), fieldValue = null;
					// A key with nothing after it, such as "agencyid=", has index+1 equal to the
					// length, so that line is skipped.
					if (index + 1 < item.length()) {
						fieldValue = item.substring(index + 1);
					} else {
						continue;
					}
					// Keys and values are compared exactly, so case matters. "test" is checked
					// against "true" before "web6", and only one flag is set per line.
					if (fieldName.equals("agencyid")
							&& !TextUtils.isEmpty(fieldValue)) {
						agencyId = fieldValue;
					} else if (fieldName.equals("test")
							&& fieldValue.equals("true")) {
						testMode = true;
					} else if (fieldName.equals("test")
							&& fieldValue.equals("web6")) {
						webTest6Mode = true;
					} else if (fieldName.equals("log")
							&& fieldValue.equals("true")) {
						Logger.enabled = true;
					} else if (fieldName.equals("enableprofiling")
							&& fieldValue.equals("true")) {
						profilingEnabled = true;
					} else if (fieldName.equals("enableprofilingimage")
							&& fieldValue.equals("true")) {
						profilingImageEnabled = true;
					} else if (fieldName.equals("enableupdate")
							&& fieldValue.equals("false")) {
						updateEnabled = false;
					} else if (fieldName.equals("showmoreapps")
							&& fieldValue.equals("false")) {
						moreAppsEnabled = false;
					} else if (fieldName.equals("showmorelinks")
							&& fieldValue.equals("false")) {
						moreLinksEnabled = false;
					} else if (fieldName.equals("showapplist")
							&& fieldValue.equals("false")) {
						appListEnabled = false;
					} else if (fieldName.equals("recommendappurl")
							&& fieldValue.length() > 0) {
						recommendAppUrl = fieldValue;
					}
				}
			}
		} catch (IOException e) {
		}
		try {
			// getDeviceId needs the phone-state permission. Without it, the SecurityException is
			// ignored and deviceId keeps its empty default. The platform call can also return
			// null.
			TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			deviceId = phoneManager.getDeviceId();
		} catch (SecurityException e) {
		}

		// Overwrites the field with the decoded bytes turned into a String using the platform
		// default charset.
		encryptedKey = new String(EncodingUtils.decode(encryptedKey));
		versionId = getString(R.string.versionId);

		// initConfig must come after the asset is parsed, because it reads testMode and
		// webTest6Mode, which that parsing sets.
		initConfig();
		playStoreInstalled = checkPlayStore();
	}

	/**
	 * A protected, overridable step. It fills customerId and deviceDescriptor, then switches
	 * HttpRequestBuilder, WebImConfig and PollingAlarm to staging endpoints when testMode is set,
	 * or to a second test set when only webTest6Mode is set. Otherwise those classes keep their
	 * own defaults. If both flags are set, testMode wins.
	 */
	protected void initConfig() {

		customerId = getString(R.string.customerId);
		// For example, model X on a 1080x1920 screen gives "X#1080*1920". The chars join as text
		// because the left side is already a String.
		deviceDescriptor = Build.MODEL + '#' + shorterSidePixels + '*' + longerSidePixels;

		if (testMode) {
			HttpRequestBuilder.dataShareUrl = "http://mobds.staging.example/datashare/";
			HttpRequestBuilder.usersBaseUrl = "http://mobds.staging.example/users/";
			HttpRequestBuilder.clientLogUrl = "http://mobds.staging.example/clientlog.ashx";
			HttpRequestBuilder.clientCommercialLogUrl = "http://mobds.staging.example/clientcommerciallog.ashx";

			HttpRequestBuilder.usersApiUrl = "http://mobds.staging.example/users";
			HttpRequestBuilder.webappUrl = "http://mobds.staging.example:7099";
			HttpRequestBuilder.webappStaticUrl = HttpRequestBuilder.webappUrl
					+ "/src/att/mobile/webapp/";
			HttpRequestBuilder.pushUrl = "http://mobds.staging.example/push";

			WebImConfig.backendUrl = "http://mbbackend.staging.example/";
			WebImConfig.serverUrl = "http://10.3.255.201:17810/index.php";
			WebImConfig.serverHost = "10.3.255.201";
			WebImConfig.activeServer = WebImConfig.testServer;

			PollingAlarm.activePeriod = PollingAlarm.testPeriod;

			HttpRequestBuilder.dataShareMirrorUrl = "http://mobds.staging.example/datashare/";
			HttpRequestBuilder.dataSharingUrl = "http://datashare.staging.example/DataSharing.aspx";

			HttpRequestBuilder.visitCountUrl = "http://analytics.company.example/rta/?method=getSimpleCounts&puids=";

			HttpRequestBuilder.postsUrl = "http://mobds.staging.example/posts/";
			HttpRequestBuilder.postsMirrorUrl = "http://mobds.staging.example/posts/";

			HttpRequestBuilder.jiaoyouUrl = "http://mbbackend.staging.example/jiaoyou/";

			HttpRequestBuilder.backendBaseUrl = "http://mbbackend.staging.example/";
		} else if (webTest6Mode) {
			// This set is smaller: endpoints not assigned here, such as the client log URLs, keep
			// their defaults.
			HttpRequestBuilder.dataShareUrl = "http://mobtestweb6.company.example/datashare/";
			HttpRequestBuilder.usersBaseUrl = "http://mobtestweb6.company.example/users/";

			HttpRequestBuilder.usersApiUrl = "http://mobtestweb6.company.example/users";

			HttpRequestBuilder.dataShareMirrorUrl = "http://mobtestweb6.company.example/datashare/";
			HttpRequestBuilder.postsUrl = "http://mobtestweb6.company.example/posts/";
			HttpRequestBuilder.pushUrl = "http://mobtestweb6.company.example/push/";

			WebImConfig.serverUrl = "http://192.168.113.106:17810/index.php";
			WebImConfig.serverHost = WebImConfig.web6ServerHost;
			WebImConfig.activeServer = WebImConfig.web6Server;
		}

		// The log URLs are copied after the branch above, so in testMode the tracker gets the
		// staging values.
		if (analyticsEnabled) {
			analyticsTracker = AnalyticsTracker.getInstance(instance);
			AnalyticsTracker.clientLogUrl = HttpRequestBuilder.clientLogUrl;
			AnalyticsTracker.commercialLogUrl = HttpRequestBuilder.clientCommercialLogUrl;
		}
	}

	public static final String getAgencyId() {
		return agencyId;
	}

	public static final GJApplication getInstance() {
		return instance;
	}

	public static final AnalyticsTracker getAnalyticsTracker() {
		return analyticsTracker;
	}

	public static final boolean isPlayStoreInstalled() {
		return playStoreInstalled;
	}

	/**
	 * Scans the installed packages for com.android.vending, ignoring case, and stops at the first
	 * match. A null or empty list gives false. It runs once in onCreate, so isPlayStoreInstalled
	 * reflects the state at start-up.
	 */
	private static final boolean checkPlayStore() {
		boolean playStoreExists = false;
		PackageManager pm = instance.getPackageManager();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		if (packageInfos != null && !packageInfos.isEmpty()) {
			for (int i = 0; i < packageInfos.size(); i++) {
				PackageInfo pi = packageInfos.get(i);
				if (pi != null
						&& "com.android.vending".equalsIgnoreCase(pi.packageName)) {
					playStoreExists = true;
					break;
				}
			}
		}
		return playStoreExists;
	}

	/**
	 * Runs the task inline when already on the thread recorded in onCreate. Otherwise it queues
	 * the task on mainHandler and returns before the task runs.
	 */
	public final void runOnMainThread(Runnable runnable) {
		if (Thread.currentThread() != mainThread) {
			mainHandler.post(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Null until initConfig runs. getClientAgent returns the same value.
	 */
	public static String getDeviceDescriptor() {
		return deviceDescriptor;
	}

	public static final int getShorterSidePixels() {
		return shorterSidePixels;
	}

	public static final int getLongerSidePixels() {
		return longerSidePixels;
	}

	public static final float getScreenDensity() {
		return screenDensity;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	/**
	 * getAgencyId, getAgency and getChannelId all return the same agencyId.
	 */
	public static String getAgency() {
		return agencyId;
	}

	public static String getChannelId() {
		return agencyId;
	}

	public static String getClientAgent() {
		return deviceDescriptor;
	}

	/**
	 * 反馈里附带的登录用户信息："登录ID , 用户名"，未登录时为空串。
	 */
	public static String getUserInfo() {
		String loginId = com.oblalor.android.lib.login.LoginManager.getLoginId();
		// An empty or null login id gives an empty string, and the name is not looked up.
		if (TextUtils.isEmpty(loginId)) {
			return "";
		}
		return loginId + " , " + com.oblalor.android.lib.login.LoginManager.getLoginName(instance);
	}

	public static HashMap getGlobalCache() {
		return globalCache;
	}

	/**
	 * Unlike the get*SidePixels methods, these two read the current metrics on every call, so
	 * their results change with rotation.
	 */
	public static int getScreenWidth() {
		return instance.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return instance.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Only the first call's context is used, to create the toast. Later calls ignore their context
	 * and change the text and duration of that same toast, so a new message replaces one that is
	 * still showing.
	 */
	public static void showToast(Context context, String msg, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), msg, duration);
		} else {
			toast.setText(msg);
			toast.setDuration(duration);
		}
		toast.show();
	}

	/**
	 * This getter and the other tracker getters down to instance() all return analyticsTracker,
	 * which is null when analytics was disabled.
	 */
	public static AnalyticsTracker getTracker() {
		return analyticsTracker;
	}

	public static AnalyticsTracker getStatistics() {
		return analyticsTracker;
	}

	public static AnalyticsTracker getStats() {
		return analyticsTracker;
	}

	public static AnalyticsTracker getStatsTracker() {
		return analyticsTracker;
	}

	public static AnalyticsTracker getEventTracker() {
		return analyticsTracker;
	}

	public static AnalyticsTracker getRecorder() {
		return analyticsTracker;
	}

	public static AnalyticsTracker getMessagePost() {
		return analyticsTracker;
	}

	public static AnalyticsTracker getApp() {
		return analyticsTracker;
	}

	public static AnalyticsTracker instance() {
		return analyticsTracker;
	}

	/**
	 * This and the other one-line event methods below need analyticsTracker to exist. They
	 * dereference it without a check.
	 */
	public void trackEvent(int id) {
		analyticsTracker.trackEvent(id);
	}

	public void trackEvent(int id, String value) {
		analyticsTracker.trackEvent(id, value);
	}

	/**
	 * The seven-argument form calls logAction instead of trackEvent and passes each argument
	 * through in the same order.
	 */
	public void trackEvent(String code, int type, int categoryId, int majorCategoryId, String a, String b, String c) {
		analyticsTracker.logAction(code, type, categoryId, majorCategoryId, a, b, c);
	}

	public void trackEventWithLabel(int id, String label) {
		analyticsTracker.trackEvent(id, label);
	}

	public void trackEventWithValue(int id, String value) {
		analyticsTracker.trackEvent(id, value);
	}

	public void addStatEvent(int id, String value) {
		analyticsTracker.trackEvent(id, value);
	}

	public void putValue(int id, String value) {
		analyticsTracker.trackEvent(id, value);
	}

	public void logEvent(int id) {
		analyticsTracker.trackEvent(id);
	}

	public void logEvent(int id, String value) {
		analyticsTracker.trackEvent(id, value);
	}

	public void recordEvent(int id) {
		analyticsTracker.trackEvent(id);
	}

	public void recordAction(int id) {
		analyticsTracker.trackEvent(id);
	}

	public void trackAction(int id) {
		analyticsTracker.trackEvent(id);
	}

	public void setStatus(int id) {
		analyticsTracker.trackEvent(id);
	}

	public void startRequest(int id) {
		analyticsTracker.trackEvent(id);
	}

}
