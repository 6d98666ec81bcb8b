/*
 * A toolbox screen that fetches a tools configuration, parses it into ToolItem and RecommendApp
 * lists, and opens tools as web pages. onCreate wires the grids and the search bar to listener
 * classes, then calls loadTools, whose answer arrives through dataCallback. parseTools fills
 * toolsData, which openTool, openToolWithLocation and updateNewStates index by grid position. A
 * single Dialog field serves the progress, info, wifi and recommendation prompts. onCreateDialog
 * rebuilds it on each call, so its view fields are valid only after that call. SecurityCheckTask
 * and ToolTask run on new threads, and sendHandlerMessage can post Messages to handler.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ApkInstallerService;
import com.oblalor.android.broker.R;
import com.oblalor.android.comment.WebPageLauncher;
import com.oblalor.android.data.datamodel.RecommendApp;
import com.oblalor.android.data.datamodel.ToolItem;
import com.oblalor.android.data.datamodel.ToolsConfig;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.ui.RecommendAppAdapter;
import com.oblalor.android.ui.ToolsGridAdapter;

import java.util.Arrays;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小驴百宝箱
 */
@SuppressWarnings("unchecked")
public class DonkeyGalleryActivity extends GJLifeActivity {

	private TextView titleView;

	ScrollView contentScroll;

	GridView toolsGrid;

	GridView recommendGrid;

	ToolsGridAdapter toolsAdapter;

	RecommendAppAdapter recommendAdapter;

	ToolsConfig toolsData;

	LinearLayout loadingLayout;

	ImageView loadingIcon;

	TextView loadingText;

	TextView hintText;

	LinearLayout searchLayout;

	TextView versionText;

	ImageView leftIcon;

	ImageView rightIcon;

	String securityId = "YOUR_APP_ID";

	String checkToken = "YOUR_TOKEN";

	/**
	 * Built once at field initialization from securityId, so later changes to securityId do not
	 * reach it.
	 */
	String checkUrl = "http://fd.shouji.360.cn/query/theft?id=" + securityId;

	/**
	 * This and the other dialog view fields below are reassigned each time onCreateDialog builds a
	 * new dialog.
	 */
	private View dialogTop;

	private View dialogMessageArea;

	TextView dialogTitle;

	private ProgressBar progressBar;

	TextView dialogMessage;

	private View dialogButtonBar;

	Button cancelButton;

	Button confirmButton;

	/**
	 * At most one dialog is kept; onCreateDialog dismisses a showing one before replacing it, and
	 * the open methods dismiss it before leaving the screen.
	 */
	Dialog dialog;

	/**
	 * The only id that selects the progress variant in onCreateDialog. showProgress passes the
	 * literal 671, which equals it.
	 */
	private static final int E360_ENGINEID2 = 671;

	/**
	 * An animation resource passed as the fourth argument to WebPageLauncher.open.
	 */
	int commentType = R.anim.toolOpen;

	/**
	 * Ids of type "1" tools that parseTools keeps; tools of any other type pass unfiltered. For
	 * example, a type "1" tool with id 6 is kept, while one with id 7 is dropped.
	 */
	private String allowedTypeIds = "1,6,9,12,13,15";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donkeyGallery);

		titleView = (TextView) findViewById(R.id.titleText);
		contentScroll = (ScrollView) findViewById(R.id.contentScroll);
		toolsGrid = (GridView) findViewById(R.id.toolsGrid);
		recommendGrid = (GridView) findViewById(R.id.recommendGrid);

		toolsGrid.setOnItemClickListener(new ToolsItemClickListener(this));
		recommendGrid
				.setOnItemClickListener(new RecommendItemClickListener(this));

		loadingLayout = (LinearLayout) findViewById(R.id.progressLayout);

		loadingIcon = (ImageView) findViewById(R.id.progressIcon);
		loadingText = (TextView) findViewById(R.id.loadingText);
		hintText = (TextView) findViewById(R.id.hintText);

		versionText = (TextView) findViewById(R.id.versionText);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		leftIcon = (ImageView) findViewById(R.id.leftIcon);
		rightIcon = (ImageView) findViewById(R.id.rightIcon);

		searchLayout.setOnClickListener(new SearchClickListener(this));

		// Runs last because it touches the views found above.
		loadTools();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The heading is rewritten on every resume, not only at creation.
		titleView.setText("小驴百宝箱");
	}

	/**
	 * Hands the download to ApkInstallerService through its DOWNLOAD_APK action, with the name and
	 * URL as extras.
	 */
	static void startApkDownload(DonkeyGalleryActivity activity,
			String apkName, String apkUrl) {
		Intent intent = new Intent(activity.mContext, ApkInstallerService.class);
		intent.setAction("com.oblalor.android.ApkInstallerService.action.DOWNLOAD_APK");
		intent.putExtra("extra_apk_name", apkName);
		intent.putExtra("extra_apk_url", apkUrl);
		activity.mContext.startService(intent);
	}

	static void startCheck(DonkeyGalleryActivity activity) {
		activity.showProgress("正在检查...");
		// The progress dialog is shown before the check starts on its own thread.
		new Thread(new SecurityCheckTask(activity)).start();
	}

	static void startLocate(DonkeyGalleryActivity activity, int position) {
		activity.showProgress("正在定位...");
		// LocateTask runs on handler's thread after a one-second delay and receives the tapped
		// position.
		activity.handler.postDelayed(new LocateTask(activity, position), 1000L);
	}

	static void openToolWithLocation(DonkeyGalleryActivity activity,
			int position, LocationInfo location) {
		// Closes the progress dialog before opening the page.
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		// The position indexes the tool list as parseTools stored it, after filtering, in the same
		// order the grid uses.
		int distance = ((ToolItem) activity.toolsData.getTools().get(position))
				.getDistance();
		String url = ((ToolItem) activity.toolsData.getTools().get(position))
				.getUrl();
		String name = ((ToolItem) activity.toolsData.getTools().get(position))
				.getName();
		// For example, url "u?a=1", latitude 30.5, longitude 114.3 and distance 500 give
		// "u?a=1&lat=30.5&lng=114.3&distance=500".
		String fullUrl = url + "&lat=" + location.getLatitude() + "&lng="
				+ location.getLongitude() + "&distance=" + distance;
		WebPageLauncher.open(activity.mContext, name, fullUrl,
				activity.commentType, false);
	}

	static void openTool(DonkeyGalleryActivity activity, int position) {
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		String url = ((ToolItem) activity.toolsData.getTools().get(position))
				.getUrl();
		String name = ((ToolItem) activity.toolsData.getTools().get(position))
				.getName();
		WebPageLauncher.open(activity.mContext, name, url,
				activity.commentType, false);
	}

	static String getSerial(DonkeyGalleryActivity activity) {
		// Build.SERIAL exists from API level 9, so older devices get an empty string.
		return Build.VERSION.SDK_INT <= 8 ? "" : Build.SERIAL;
	}

	static void sendHandlerMessage(DonkeyGalleryActivity activity, int what,
			int arg1, int arg2, Object obj) {
		// Does nothing when handler is null; handler is set by a field initializer before
		// onCreate.
		if (activity.handler != null) {
			Message message = activity.handler.obtainMessage(what, arg1, arg2, obj);
			activity.handler.sendMessage(message);
		}
	}

	static void showWifiDialog(DonkeyGalleryActivity activity) {
		// This must come first because it replaces dialog and its buttons. 670 takes the
		// non-progress layout, as any id other than 671 would.
		activity.onCreateDialog(670);
		activity.dialogMessage.setText("请打开wifi再尝试使用该功能！");
		activity.confirmButton.setText("确定");
		activity.cancelButton.setVisibility(View.GONE);
		activity.confirmButton
				.setOnClickListener(new WifiDialogConfirmListener(activity));
		activity.dialog.show();
	}

	static void showInfoDialog(DonkeyGalleryActivity activity, String message) {
		// Skipped while the activity is finishing, so no dialog is attached to a closing window.
		if (!activity.isFinishing()) {
			activity.onCreateDialog(689);
			activity.dialogMessage.setText(message);
			activity.confirmButton.setText("我知道了");
			activity.cancelButton.setVisibility(View.GONE);
			activity.confirmButton
					.setOnClickListener(new InfoDialogConfirmListener(activity));
			activity.dialog.show();
		}
	}

	static void showRecommendDialog(DonkeyGalleryActivity activity,
			String message, RecommendApp app) {
		// Unlike the wifi and info prompts, this one keeps the cancel button visible and overrides
		// the default title.
		activity.onCreateDialog(670);
		activity.dialogMessage.setText(message);
		activity.dialogTitle.setText("推荐软件");
		activity.cancelButton.setText("取消");
		activity.confirmButton.setText("确定");
		activity.cancelButton
				.setOnClickListener(new RecommendCancelListener(activity));
		activity.confirmButton
				.setOnClickListener(new RecommendConfirmListener(activity, app));
		activity.dialog.show();
	}

	// 为空、全为'0'，或在第一个非'0'字符之前出现非字母数字字符时返回 true
	static boolean isInvalidId(DonkeyGalleryActivity activity, String id) {
		// Examples: "00a1" returns false at 'a', "000" returns true after the loop, and "-12"
		// returns true at '-'.
		if (id != null && !"".equals(id)) {
			for (char ch : id.toCharArray()) {
				if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'z')
						&& (ch < 'A' || ch > 'Z')) {
					return true;
				}
				if (ch != '0') {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	static void startToolTask(DonkeyGalleryActivity activity, int position) {
		// Each call starts a fresh thread; nothing limits how many run at once.
		new Thread(new ToolTask(activity, position)).start();
	}

	/**
	 * Both field initializers run before onCreate, so dataCallback and handler exist when
	 * loadTools sends its request.
	 */
	HttpCompleteListener dataCallback = new DataLoadListener(this);

	Handler handler = new ToolsHandler(this);

	final void loadTools() {
		// The search bar stays hidden while loading.
		loadingLayout.setVisibility(View.VISIBLE);

		loadingIcon.setVisibility(View.VISIBLE);
		loadingText.setText(this.getResources().getString(R.string.loadingData));
		hintText.setVisibility(View.GONE);

		searchLayout.setVisibility(View.GONE);

		PostDetailRequester.getInstance().requestToolsConfig(this, dataCallback, 0);
	}

	public final void parseTools(String data) {
		try {
			// toolsData is replaced first, so with null data or a parse error callers get a new
			// config holding only the fields set before the failure.
			toolsData = new ToolsConfig();
			if (data != null) {
				JSONObject dataGram = new JSONObject(data);
				JSONObject jsondata = dataGram.getJSONObject("data");
				if (jsondata != null) {
					toolsData.setDataVersion(jsondata.getString("dataVersion"));
					JSONArray tools = jsondata.getJSONArray("toolsConfig");
					JSONArray recommend = jsondata.getJSONArray("recommendApp");
					Vector toolList = new Vector();
					for (int i = 0; tools != null && i < tools.length(); i++) {
						ToolItem item = new ToolItem();
						item.setId(tools.getJSONObject(i).getInt("id"));
						item.setLogoUrl(tools.getJSONObject(i).getString("logoUrl"));
						item.setName(tools.getJSONObject(i).getString("name"));
						item.setType(tools.getJSONObject(i).getString("type"));
						// An error in toolData or thirdPartUrl is only logged. The item still goes
						// through the filter below with the fields set so far.
						try {
							if (tools.getJSONObject(i).has("toolData")) {
								JSONObject toolData = tools.getJSONObject(i)
										.getJSONObject("toolData");
								double[] commercial = null;
								// Both arrays are read only when both keys exist; getJSONArray
								// throws on a non-array value, and the inner catch absorbs it.
								if (toolData.has("commercial")
										&& toolData.has("provident")) {

									JSONArray com = toolData
											.getJSONArray("commercial");
									if (com != null) {
										commercial = new double[com.length()];
									} else {
										commercial = null;
									}
									for (int j = 0; com != null
											&& j < com.length(); j++) {
										commercial[j] = com.getDouble(j);
									}
									JSONArray pro = toolData
											.getJSONArray("provident");
									double[] provident = null;
									if (pro != null) {
										provident = new double[pro.length()];
									} else {
										provident = null;
									}
									for (int j = 0; pro != null
											&& j < pro.length(); j++) {
										provident[j] = pro.getDouble(j);
									}
								}
								// The opt methods return "" or 0 for absent keys, so a tool
								// without distance gets 0.
								item.setUrl(toolData.optString("url"));
								item.setUid(toolData.optString("uid"));
								item.setToken(toolData.optString("token"));
								item.setDistance(toolData.optInt("distance"));
								item.toolData = toolData;
							}
							item.setThirdPartUrl(tools.getJSONObject(i).optString(
									"thirdPartUrl"));
						} catch (JSONException e) {
							Log.e("DonkeyGalleryActivity", e + "");
						}
						// Only type "1" tools are checked against allowedTypeIds.
						if ("1".equals(item.getType())) {
							if (Arrays.asList(allowedTypeIds.split(","))
									.contains(item.getId() + new String())) {
								toolList.add(item);
							}
						} else {
							toolList.add(item);
						}
					}
					toolsData.setTools(toolList);

					Vector appList = new Vector();
					for (int i = 0; recommend != null
							&& i < recommend.length(); i++) {
						RecommendApp app = new RecommendApp();
						app.setName(recommend.getJSONObject(i).getString("name"));
						app.setLogoUrl(recommend.getJSONObject(i).getString("logoUrl"));
						app.setDownUrl(recommend.getJSONObject(i).getString("downUrl"));
						app.setUrlType(recommend.getJSONObject(i).getInt("urlType"));
						// packageName is optional; the other four recommendation keys throw when
						// absent and end parsing.
						if (recommend.getJSONObject(i).has("packageName")) {
							app.setPackageName(recommend.getJSONObject(i).getString(
									"packageName"));
						}
						appList.add(app);
					}
					toolsData.setRecommendApps(appList);
				}
				// These top-level keys are read after the lists, so a missing key here still
				// leaves the parsed tools in place.
				toolsData.setStatus(dataGram.getInt("status"));
				toolsData.setErrMessage(dataGram.getString("errMessage"));
				toolsData.setErrDetail(dataGram.getString("errDetail"));
			}
		} catch (JSONException e) {
			Log.e("DonkeyGalleryActivity", e + "");
		}
	}

	final void showProgress(String title) {
		// 671 selects the progress variant; the cancel listener has to be set again on each new
		// dialog.
		onCreateDialog(671);
		dialogMessage.setText(title);
		dialog.setOnCancelListener(new DialogCancelListener(this));
		dialog.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dismissing before replacing keeps a single dialog on screen and drops the old reference.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(this);

		final Window window = dialog.getWindow();
		// Android requires requestFeature before any content is set, hence this order ahead of
		// setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		dialog.setContentView(R.layout.customDialog);
		int d = ViewGroup.LayoutParams.MATCH_PARENT;
		window.getAttributes().width = d;

		dialogTop = dialog.findViewById(R.id.dialogTop);
		dialogMessageArea = dialog.findViewById(R.id.dialogMessageArea);

		dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progressIcon);
		dialogMessage = (TextView) dialog.findViewById(R.id.dialogMessage);

		dialogButtonBar = dialog.findViewById(R.id.dialogButtonBar);

		cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		confirmButton = (Button) dialog.findViewById(R.id.confirmButton);

		// Defaults are reset on every build so texts from one prompt don't carry into the next;
		// callers override them afterwards.
		dialogTitle.setText(this.mContext.getString(R.string.dialogTitle));
		cancelButton.setText("取消");
		confirmButton.setText("确定");
		dialogMessageArea.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		dialogButtonBar.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		// The progress variant hides the message area and the buttons, leaving only the progress
		// bar.
		if (id == E360_ENGINEID2) {
			dialogMessageArea.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			dialogButtonBar.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			dialogTop.setBackgroundResource(R.drawable.dialogTopProgress);
		} else {
			dialogTop.setBackgroundResource(R.drawable.dialogTop);
		}
		return dialog;
	}

	/**
	 * The per-tool state stored in the "life-generic" preferences wins. Without it, a saved id
	 * list gives 0 to listed ids and 1 to the rest. For example, with list "3,5", tool 5 gets 0
	 * and tool 8 gets 1. With no state and no list, the index stays -1, so the tool is not marked
	 * new and nothing is saved.
	 */
	public final void updateNewStates() {
		for (int j = 0; j < toolsData.getTools().size(); j++) {
			// 已配置的工具id
			String[] ids = null;
			SharedPreferences preference = getSharedPreferences("life-generic",
					Context.MODE_PRIVATE);
			String strIds = preference.getString("treasure_utils_id", null);
			if (strIds != null && !TextUtils.isEmpty(strIds)) {
				ids = strIds.split(",");
			}
			String id = ((ToolItem) toolsData.getTools().get(j)).getId() + new String();
			SharedPreferences buconfig = getSharedPreferences("life-generic",
					Context.MODE_PRIVATE);
			int index = buconfig.getInt("treasure_utils_new_state" + id, -1);
			if (index == -1 && ids != null) {
				if (Arrays.asList(ids).contains(id)) {
					index = 0;
				} else {
					index = 1;
				}
				// commit writes synchronously, so the stored value exists before the next
				// iteration reads the preferences.
				buconfig.edit()
						.putInt("treasure_utils_new_state" + id, index)
						.commit();
			}
			((ToolItem) toolsData.getTools().get(j)).setNew(index == 1);
		}
	}
}
