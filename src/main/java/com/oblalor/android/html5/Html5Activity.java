/*
 * Hosts a WebView page whose JavaScript talks to native code through a JsonRpcRouter. Requests go
 * to a JsonRpcRequestHandler, which also performs search and back navigation, and notifications go
 * to GJJsonRpcServer. Intent extras pick the header: hidden, a read-only search box, or a title
 * with optional share, text or icon buttons. The search bar switches between mode 0 (voice button,
 * wide margins) and mode 1 (editable, search icon) as the SearchSuggestionPopup reports opening
 * and closing. onCreate registers the HTML5 cache and a receiver for share and pay broadcasts, and
 * onDestroy undoes both and stops the popup's thread.
 */
package com.oblalor.android.html5;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.broker.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PostListBaseActivity;
import com.oblalor.android.data.PostDataParser;
import com.oblalor.android.history.HistoryItem;
import com.oblalor.android.html5.cache.Html5CacheManager;
import com.oblalor.android.jsonrpc.GJJsonRpcServer;
import com.oblalor.android.jsonrpc.JsonRpcNotificationListener;
import com.oblalor.android.jsonrpc.JsonRpcRequestHandler;
import com.oblalor.android.jsonrpc.JsonRpcRequestListener;
import com.oblalor.android.jsonrpc.JsonRpcRouter;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.ui.SearchPopupListener;
import com.oblalor.android.ui.SearchSuggestionPopup;

import java.util.HashMap;

import org.json.JSONObject;

public class Html5Activity extends GJLifeActivity implements View.OnClickListener,
		JsonRpcRequestListener, JsonRpcNotificationListener, SearchPopupListener {
	public static String EXTRA_WHICH_PAGE = "extra_which_html5_page";

	private View titleBarContainer;
	protected View titleBar;
	protected TextView titleText;
	protected View searchBar;
	protected EditText searchEditText;
	protected View voiceButton;
	protected ImageView rightIcon;
	protected TextView rightTextButton;

	protected View clearButton;
	protected WebView webView;
	protected View cancelView;
	protected BroadcastReceiver shareReceiver;
	private int shortAnimTime;
	protected int searchMode = 0; // 0,title; 1,search edittext
	protected SearchSuggestionPopup suggestionPopup;

	InputMethodManager inputMethodManager;

	JsonRpcRequestHandler searchHandler;
	/**
	 * Passed to goBack on the back key, on search cancel and when the page calls back().
	 */
	boolean historyEnabled = true;
	GJJsonRpcServer rpcServer;

	boolean pendingSearch;
	private int fromSource;
	private JsonRpcRouter rpcRouter;

	/**
	 * Set only after register succeeds, so onDestroy unregisters only when onCreate got past its
	 * isFinishing return.
	 */
	private boolean cacheRegistered;

	/**
	 * Posted in onSearchOpened with a shortAnimTime delay.
	 */
	Runnable showKeyboardTask = new ShowKeyboardRunnable(this);

	static void setPendingSearch(Html5Activity activity, boolean value) {
		activity.pendingSearch = value;
	}

	@Override
	public final boolean hidePopupIfShowing() {
		boolean isShowing = false;
		if (suggestionPopup != null && suggestionPopup.isShowing()) {
			suggestionPopup.dismiss();
			isShowing = true;
		}
		return isShowing;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle data) {
		super.onCreate(data);
		// Returning early leaves most fields null, which is why onDestroy null-checks the popup
		// and the receiver, and why subclasses repeat this check after calling super.
		if (isFinishing()) {
			return;
		}

		Html5CacheManager.getInstance().register();
		cacheRegistered = true;

		// When extra_from is 1, the parsed post data is put into the global cache before the
		// layout is inflated.
		fromSource = getIntent().getIntExtra("extra_from", 0);
		if (fromSource == 1) {
			GJApplication.getGlobalCache().put(9018, PostDataParser.load(this));
		}
		setContentView(R.layout.activity_html5);
		titleBarContainer = findViewById(R.id.title_bar_container);
		titleBar = findViewById(R.id.title_bar);
		titleText = (TextView) titleBar.findViewById(R.id.title_text);
		searchBar = findViewById(R.id.search_bar);
		searchEditText = (EditText) findViewById(R.id.search_edit);
		voiceButton = searchBar.findViewById(R.id.voice_btn);
		rightIcon = (ImageView) findViewById(R.id.right_icon_btn);
		rightIcon.setOnClickListener(this);
		rightTextButton = (TextView) findViewById(R.id.right_text_btn);
		rightTextButton.setOnClickListener(this);
		clearButton = findViewById(R.id.clear_btn);
		cancelView = findViewById(R.id.cancel_view);
		webView = (WebView) findViewById(R.id.webview);
		// The keyboard starts hidden, and the window resizes when the keyboard shows.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// set up json rpc
		rpcRouter = new JsonRpcRouter(webView);
		// The handler and the server both get the router so they can reply through the same
		// WebView. The router then sends requests to the handler and notifications to the server.
		searchHandler = new JsonRpcRequestHandler(this, this, rpcRouter);
		rpcServer = new GJJsonRpcServer(this, this, rpcRouter);

		rpcRouter.setRequestHandler(searchHandler);
		rpcRouter.setNotificationHandler(rpcServer);

		WebSettings ws = webView.getSettings();
		// JavaScript must be on for the page to reach the RPC bridge.
		ws.setJavaScriptEnabled(true);
		ws.setDatabaseEnabled(true);
		// 设置数据库路径
		ws.setDatabasePath("/data/data/"
				+ GJApplication.getAppContext().getPackageName() + "/localstorage/");
		ws.setDomStorageEnabled(true);
		ws.setSavePassword(false);
		ws.setSaveFormData(true);
		ws.setSupportZoom(false);
		// 设置允许访问地理位置
		ws.setGeolocationEnabled(true);
		// 开启应用缓存
		ws.setAppCacheEnabled(true);
		// 设置是否允许webview使用File协议
		ws.setAllowFileAccess(true);
		// 设置应用缓存的最大尺寸
		ws.setAppCacheMaxSize(1024 * 1024 * 100);
		// 设置缓存路径
		ws.setAppCachePath("/data/data/"
				+ GJApplication.getAppContext().getPackageName() + "/cache/");
		// 设置缓存模式
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		// The default user agent is followed by two spaces, a fixed prefix, versionId, an
		// underscore and agencyId.
		String ua = ws.getUserAgentString() + "  ganji_" + GJApplication.versionId + "_"
				+ GJApplication.agencyId;
		ws.setUserAgentString(ua);

		// setWebContentsDebuggingEnabled exists only from KitKat on, and it is turned on here only
		// for debuggable builds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			// 允许 webview 对Web 内容进行调试
			WebView.setWebContentsDebuggingEnabled(true);
		}

		webView.setWebViewClient(new Html5WebViewClient(this));
		webView.setWebChromeClient(new Html5WebChromeClient(this));

		Intent intent = getIntent();
		// A false extra_show_title_bar wins over every other extra. Otherwise the search box is
		// chosen before the plain title.
		if (!intent.getBooleanExtra("extra_show_title_bar", true)) {
			titleBarContainer.setVisibility(View.GONE);
		} else if (intent.getBooleanExtra("extra_show_searchbox", false)) {
			// The search box can't take focus here, so a tap reaches onClick, which opens the
			// suggestions.
			setSearchEditable(false);
			searchEditText.setOnClickListener(this);
			searchBar.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);
		} else {
			String title = intent.getStringExtra("extra_title");
			titleText.setText(title);
			// The text button reads "分享" and shares only when both extras are true.
			if (getIntent().getBooleanExtra("extra_show_right_text_btn", false)) {
				rightTextButton.setVisibility(View.VISIBLE);
				boolean isShowShare = getIntent().getBooleanExtra(
						"is_share_button_show", false);
				if (isShowShare) {
					rightTextButton.setText("分享");
					rightTextButton
							.setOnClickListener(new TitleShareClickListener(
									this));
				}
			} else {
				rightTextButton.setVisibility(View.GONE);
			}
			if (getIntent().getBooleanExtra("extra_show_right_icon_btn", false)) {
				String rightButtonSettings = getIntent().getStringExtra(
						"extra_data");
				// extra_data is expected to be JSON with "icon", "text" and "data". A null or
				// unparsable value throws here and is caught, which leaves the icon as inflated.
				try {
					JSONObject jsonObject = new JSONObject(rightButtonSettings);
					String icon = jsonObject.optString("icon");
					String text = jsonObject.optString("text");
					JSONObject btnData = jsonObject.optJSONObject("data");
					updateRightButton("show", icon, text, btnData);
				} catch (Exception e) {

				}
			} else {
				rightIcon.setVisibility(View.GONE);
			}
			titleBar.setVisibility(View.VISIBLE);
			searchBar.setVisibility(View.GONE);
		}
		inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The popup reports selections, history actions and open or close events back through this
		// activity's SearchPopupListener methods.
		suggestionPopup = new SearchSuggestionPopup(findViewById(R.id.title_bar_container),
				searchEditText, 1);
		suggestionPopup.setListener(this);
		suggestionPopup
				.setSuggestionCount(11);
		suggestionPopup.yOffset = -1000;
		suggestionPopup.setAutoShow(false);
		suggestionPopup.setInputMethodMode(1); // PopupWindow.INPUT_METHOD_NEEDED;

		shortAnimTime = getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		// The clear button may be missing from the layout, and it shows only when the field
		// already holds text.
		if (clearButton != null) {
			clearButton
					.setVisibility((TextUtils.isEmpty(searchEditText.getText()
							.toString())) ? View.GONE : View.VISIBLE);
			clearButton.setOnClickListener(new ClearSearchClickListener(this));
		}

		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		String hint = getIntent().getStringExtra("extra_searchbox_hint");
		String keyword = getIntent().getStringExtra("extra_searchbox_keyword");
		searchEditText.setHint(hint);
		// The keyword is set after the watcher is added, so SearchTextWatcher sees the initial
		// keyword.
		searchEditText.setText(keyword);
		// Listens for "ShareActivity_Msg", which WXEntryActivity broadcasts, and for "weixin_pay".
		// The receiver is unregistered in onDestroy.
		shareReceiver = new ShareResultReceiver(this);
		IntentFilter shareFilter = new IntentFilter(
				"ShareActivity_Msg");
		shareFilter.addAction("weixin_pay");
		registerReceiver(shareReceiver, shareFilter);
		boolean startSearch = getIntent().getBooleanExtra(
				"extra_start_search_first", false);
		if (startSearch) {
			// Posted so the search starts only after onCreate returns, on the UI thread.
			searchBar.post(new StartSearchRunnable(this));
		}
		String url = getIntent().getStringExtra("extra_url");
		if (url != null) {
			// With no extra_url the page stays empty.
			webView.post(new LoadUrlRunnable(this, url));
		}
	}

	private void setSearchEditable(boolean editable) {
		// All four flags move together, so the field is either fully editable with a cursor or a
		// plain tap target.
		searchEditText.setFocusable(editable);
		searchEditText.setFocusableInTouchMode(editable);
		searchEditText.setSelected(editable);
		searchEditText.setCursorVisible(editable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is set again on every resume, so back taps go to BackClickListener.
		if (backBtn != null) {
			backBtn.setOnClickListener(new BackClickListener(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always reported as handled and passed to the page handler, so the activity never
		// finishes on its own here.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			searchHandler.goBack(historyEnabled);

			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The RPC server gets the result first. The voice-search case and super run only when it
		// declines.
		boolean handled = rpcServer.onActivityResult(requestCode, resultCode,
				data);
		if (!handled) {
			if (requestCode == PostListBaseActivity.REQUEST_VOICE_SEARCH
					&& resultCode == PostListBaseActivity.RESULT_VOICE_SEARCH) {
				String text = data.getStringExtra("VOICE_RESULT");
				// An empty voice result toasts and returns, and super is not called on that path.
				if (text.length() == 0) {
					Toast.makeText(Html5Activity.this, "搜索的内容不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}

				searchEditText.setText(text);
				searchEditText.setSelected(false);
				searchEditText.setCursorVisible(false);
				performSearch();
				suggestionPopup.dismiss();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the read-only box opens the suggestions. The right icon searches only in mode 1
		// and only when the trimmed text is non-empty.
		if (v.getId() == R.id.search_edit) {
			suggestionPopup.showSuggestions();
		} else if (v.getId() == R.id.right_icon_btn) {
			String text = searchEditText.getText().toString();
			if (TextUtils.isEmpty(text != null ? text.trim() : text)) {
				Toast.makeText(Html5Activity.this, "搜索的内容不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (searchMode == 1) {
				suggestionPopup.dismiss();
				performSearch();
			}
		}
	}

	private void performSearch() {
		// Sends the raw, untrimmed text to the handler.
		searchHandler.search(searchEditText.getText().toString());
	}

	@Override
	public final void onSearchCancel() {
		searchHandler.goBack(historyEnabled);
	}

	@Override
	public final void onSearchTerm(String term) {
		if (!TextUtils.isEmpty(term)) {
			// runOnUiThread runs at once when already on the UI thread and posts otherwise. Empty
			// terms are ignored.
			runOnUiThread(new SearchTermRunnable(this, term));
		}
	}

	@Override
	public final void onClearHistory() {
		// Clears both the field and the stored history list named by the search_history string.
		trackEvent("bn_searchhistory_clean", null);
		searchEditText.setText("");
		PostDataParser.clearHistory(GJApplication.getAppContext(),
				getResources().getString(R.string.search_history));
	}

	@Override
	public final void onItemAdded(int type) {
		// 0 is tracked as a suggestion add and 1 as a history add, and other values are not
		// tracked.
		if (type == 0) {
			trackEvent("bn_searchsuggestion_add", null);
		} else if (type == 1) {
			trackEvent("bn_searchhistory_add", null);
		}
	}

	protected final void trackEvent(String eventId, String label) {
		HashMap<String, String> props = new HashMap<String, String>();
		// 入口统计
		props.put("来源", "首页简历库");
		if (!TextUtils.isEmpty(label)) {
			props.put("场景", label);
		}
		DensityUtil2.onEvent(this, eventId, props);
	}

	@Override
	public final void onSuggestionSelected(String suggestion) {
		trackEvent("Search_all", "搜索建议");
		trackEvent("bn_searchsuggestion_suggestion", null);

		searchEditText.setText(suggestion);
		// The cursor goes to the end of the chosen text before the popup closes and the search
		// runs.
		searchEditText.setSelection(suggestion.length());
		suggestionPopup.dismiss();
		performSearch();
	}

	@Override
	public final void onHistorySelected(HistoryItem item) {
		// Selecting history is only tracked here, and no search is run.
		trackEvent("Search_all", "搜索历史");
		trackEvent("bn_searchhistory_history", null);
	}

	@Override
	public final void onSuggestionMoreClicked(String keyword, String category) {
		trackEvent("Search_all",
				"搜索建议点去全部分类搜");
	}

	@Override
	public final void onSearchOpened() {
		// Order: make the field editable, move the cursor to the end, show the keyboard after the
		// short animation delay, then switch the layout to mode 1.
		setSearchEditable(true);
		searchEditText.setSelection(searchEditText.getText().length());
		searchEditText.postDelayed(showKeyboardTask, shortAnimTime);
		setSearchMode(1);
	}

	@Override
	public final void onSearchClosed() {
		setSearchEditable(false);
		setSearchMode(0);
		inputMethodManager.hideSoftInputFromWindow(searchEditText
				.getWindowToken(), 0);
		// Closing with an empty field runs a search with an empty string.
		if (searchEditText.getText().length() == 0) {
			performSearch();
		}
	}

	private void setSearchMode(int mode) {
		searchMode = mode;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchBar
				.getLayoutParams();
		// The params are null before layout, and then a MATCH_PARENT pair is used.
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		// Mode 0 restores the right text button from the intent extras as onCreate does, with 85dp
		// margins, the voice button and 27dp padding. Mode 1 uses 56dp margins and 10dp padding
		// and shows the search icon. Any other value only updates searchMode.
		if (mode == 0) {

			if (getIntent().getBooleanExtra("extra_show_right_text_btn", false)) {
				rightTextButton.setVisibility(View.VISIBLE);
				boolean isShowShare = getIntent().getBooleanExtra(
						"is_share_button_show", false);
				if (isShowShare) {
					rightTextButton.setText("分享");
					rightTextButton
							.setOnClickListener(new TitleShareClickListener(
									this));
				}
			} else {
				rightTextButton.setVisibility(View.GONE);
			}
			lp.leftMargin = lp.rightMargin = DensityUtil2.dipToPx(85.0F);
			searchBar.setLayoutParams(lp);
			voiceButton.setVisibility(View.VISIBLE);
			searchEditText.setPadding(DensityUtil2.dipToPx(27.0F),
					searchEditText.getPaddingTop(),
					searchEditText.getPaddingRight(),
					searchEditText.getPaddingBottom());
			rightIcon.setVisibility(View.GONE);
		} else if (mode == 1) {
			lp.leftMargin = lp.rightMargin = DensityUtil2.dipToPx(56.0F);
			searchBar.setLayoutParams(lp);
			voiceButton.setVisibility(View.GONE);
			searchEditText.setPadding(DensityUtil2.dipToPx(10.0F),
					searchEditText.getPaddingTop(),
					searchEditText.getPaddingRight(),
					searchEditText.getPaddingBottom());
			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(R.drawable.search_icon);
			rightIcon.setBackgroundResource(R.drawable.search_icon_bg);
			rightTextButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (suggestionPopup != null) {
			suggestionPopup.stopThread();
		}
		if (shareReceiver != null) {
			unregisterReceiver(shareReceiver);
		}

		if (cacheRegistered) {
			Html5CacheManager.getInstance().unregister();
		}
	}

	@Override
	public final void updateTitle(String title) {
		titleText.setText(title);
	}

	@Override
	public final void back() {
		searchHandler.goBack(historyEnabled);
	}

	@Override
	public final void updateRightButton(String status, String icon,
			String content, JSONObject data) {
		// "hide" hides both buttons. Otherwise a "phone" icon shows the icon, and non-empty
		// content then replaces it with the text button, so text wins when both are given. Any
		// other icon with empty content changes nothing.
		if (TextUtils.equals(status, "hide")) {
			rightIcon.setVisibility(View.GONE);
			rightTextButton.setVisibility(View.GONE);
		} else {
			if (icon != null && TextUtils.equals(icon, "phone")) {
				int phoneRes = R.drawable.phone_icon;
				rightIcon.setImageDrawable(getResources().getDrawable(phoneRes));
				rightIcon.setVisibility(View.VISIBLE);
				rightTextButton.setVisibility(View.GONE);
				rightIcon.setOnClickListener(new PhoneIconClickListener(
						this, data));
			}
			if (!TextUtils.isEmpty(content)) {
				rightTextButton.setText(content);
				rightTextButton.setVisibility(View.VISIBLE);
				rightIcon.setVisibility(View.GONE);
				rightTextButton.setOnClickListener(new RightTextClickListener(
						this, data));
			}
		}
	}

	@Override
	public final void stopRecording() {
		// 停止录音及相关计时器
		if (rpcServer.updateMetersTimer != null
				&& rpcServer.updateMetersTimer.getTimer() != null) {
			rpcServer.updateMetersTimer.getTimer().cancel();
		}
		if (rpcServer.playProgressTimer != null
				&& rpcServer.playProgressTimer.getTimer() != null) {
			rpcServer.playProgressTimer.getTimer().cancel();
		}
		rpcServer.getmRecoud().stopRecord();
	}
}
