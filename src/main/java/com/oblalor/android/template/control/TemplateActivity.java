/*
 * Runs a publishing form that is built from a downloaded template. onCreate reads the category,
 * source and edit extras from the launching Intent and picks a start path by category: a
 * company-state check, a sub-category request, a resume-position config load, or a direct template
 * fetch. Each path, when it succeeds, leads to doGetPostTemplates or doGetPostTemplatesTab. A
 * template reply, whether from a saved file, from DataCore or from the network, is turned by
 * getKey into a cached PersetData key. The Handler built in the constructor then runs initData and
 * requestTemplate so that TemplateManager builds the views and calls onPageLoaded. On publish,
 * onPublish either scrolls to the first invalid field or starts TemplateManager.publish on a
 * worker thread, and onPostOver picks the next screen; static FilterState and AppState fields
 * carry the selected city and category between these steps.
 */
package com.oblalor.android.template.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.config.AppState;
import com.oblalor.android.data.datamodel.ArrayModel;
import com.oblalor.android.data.datamodel.FilterDataResult;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.FilterState;
import com.oblalor.android.data.datamodel.KeyValue;
import com.oblalor.android.data.datamodel.ResumeConfigItem;
import com.oblalor.android.data.datamodel.Section;
import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.publish.PublishState;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.myinfo.control.MemberCenterActivity;
import com.oblalor.android.template.data.PersetData;
import com.oblalor.android.template.data.PostData;
import com.oblalor.android.template.data.RequestData;
import com.oblalor.android.template.data.UIItemData;
import com.oblalor.android.template.data.XmlTemplateLoader;
import com.oblalor.android.template.ui.IUIItem;
import com.oblalor.android.template.ui.UIComponent;
import com.oblalor.android.template.ui.UIItem;
import com.oblalor.android.template.util.UploadImageHelper;
import com.umeng.a.a_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUserAgent, OnPageLoadListener and OnPostListener so that the TemplateManager wired
 * up in onResume can report page loads and post results back here. It also acts as the click
 * listener for the three publish buttons and both title tabs.
 */
public class TemplateActivity extends GJLifeActivity implements View.OnClickListener, IUserAgent, OnPageLoadListener,
		OnPostListener {

	public static final String EXTRA_POST_KEY = "extra_post_key";
	public static final String EXTRA_SEND_TO_MEMBER_KEY = "extra_send_to_member_key";

	public static final String EXTRA_CATEGORYID = "categoryid";
	public static final String EXTRA_SUBCATEGORYID = "subcategoryid";

	/**
	 * Intent extra read into fromType. The EXTRA_FROM_TYPE_* values below decide how onKeyDown
	 * treats the back key and where onPostOver navigates after a successful post.
	 */
	public static final String EXTRA_FROM_TYPE = "fromType";

	public static final int EXTRA_FROM_TYPE_JINGJIPUB = 5;
	public static final int EXTRA_FROM_TYPE_JOBCONTENT = 4;
	public static final int EXTRA_FROM_TYPE_POSTLIST = 3;
	public static final int EXTRA_FROM_TYPE_PUBTAB = 2;

	/**
	 * Besides routing in onPostOver, this source changes the give-up dialog text from giving up a
	 * post to giving up an edit.
	 */
	public static final int EXTRA_FROM_TYPE_MENBERCENTER = 1;

	/**
	 * Compared against fromSubType, not fromType. When the activity was opened from the member
	 * center with this subtype, onPostOver returns this value as the result code in place of
	 * RESULT_OK.
	 */
	public static final int EXTRA_FROM_TYPE_MENBERCENTER_CHANGE = 6;
	public static final String EXTRA_FROM_SUBTYPE = "fromsubtype";
	/**
	 * 是否是经纪人发布的标志
	 */
	public static final String EXTRA_AGENT_PUBLISH = "extra_agent_publish";
	/**
	 * Read into isEnableTopPublish, which defaults to true. When it is false, onCreate does not
	 * switch on the free/paid button pair and onPageLoaded does not set up the sticky-post banner.
	 */
	public static final String EXTRA_SEND_TO_TC_ISENABLE = "is_enable_top";
	public static final String EXTRA_FROM_UIITEM_PUB = "extra_from_uiitem_pub";
	/**
	 * Names a DataCore cache entry. When the entry exists, the cached PostData2 becomes
	 * mEditingPost and fills the form once the page is built.
	 */
	public static final String EXTRA_EDITPOST_KEY = "extra_editpost_key";
	public static final int EXTRA_FROM_OPEN_SHOP = 7;
	public static final String EXTRA_PICKED_CITYNAME = "extra_picked_cityname";
	public static final String EXTRA_PICKED_CITYID = "extra_picked_cityid";
	/**
	 * Can change after launch. The title tabs and the Runnables posted in tab mode overwrite it
	 * with the chosen tab's id, so it may differ from the Intent extra.
	 */
	public int categoryid = 0;
	public int subcategoryid = 0;
	int fromType = 0;
	private int fromSubType = 0;
	/**
	 * 招聘内容id
	 */
	private int jobContentId = -1;

	/**
	 * What-codes for mHandler. HTTP callbacks and the post thread send these, and the Handler
	 * processes them one at a time on its own thread.
	 */
	private static final int MSG_START_INITDATA = 1; // 开始初始化数据
	private static final int MSG_REQUEST_TEMPLATE = 2; // 开始请求模板
	private static final int MSG_POST_SUCCESS = 3; // 提交数据成功
	private static final int MSG_POST_FAILED = 4; // 提交数据失败
	private static final int MSG_POST_RETRY = 5;
	private static final int MSG_POST_CANCEL = 6; // 进度对话框取消提交
	private static final int MSG_POST_START = 7;
	private static final int MSG_DISABLE_BUTTON = 8;
	public static final int MSG_SHOW_HIDE_VIEW = 9; // 隐藏或显示View
	private static final int MSG_START_GET_TEMPLATE_OVER = 10;
	private static final int MSG_SET_VALUES = 11;
	private static final int MSG_UPDATE_INFO = 12;
	/**
	 * Managed dialog id created in onCreateDialog. It is shown by MSG_POST_START and dismissed in
	 * onPostOver and in the company-creation callback.
	 */
	protected static final int DLG_ID_POSTING = 2;
	private static final int MSG_LOAD_REUMMENUM_DATA_COMPLETED = 13;
	/**
	 * Set once onPublish's error scan has scrolled to a failing field; while it is set, the
	 * remaining item and component loops stop.
	 */
	private boolean mFlag = false;
	/**
	 * Type codes passed to showConfirmErrorDialog, showAlertErrorDialog and getCustomerDialog.
	 * Only showConfirmErrorDialog acts on the type, picking which request its confirm button
	 * repeats.
	 */
	private static final int DIALOG_PUBLISH_GIVEUP = 1011;
	private static final int DIALOG_PUBLISH_GIVEUP_POSTING = 1012;

	private static final int DIALOG_PUBLISH_GET_RESUMENUM_JIANLI = 10001;


	// 请求简历份数error
	private static final int DIALOG_PUBLISH_GET_RESUMENUM_ERR = 1013;

	private static final int DIALOG_PUBLISH_GET_RESUMENUM_NONET = 10010;

	private static final int DIALOG_PUBLISH_GET_RESUMENUM_NORESPONSE = 10009;

	private static final int DIALOG_PUBLISH_GET_TEMPLATE_JIANLI = 10002;

	private static final int DIALOG_PUBLISH_GET_COMPANY_ERROR_NORESPONSE = 10003;

	private static final int DIALOG_PUBLISH_GET_COMPANY_ERROR_NONET = 10004;

	// 请求模板错误时候
	private static final int DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE = 10005;

	private static final int DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET = 10006;

	// 简历错误时候
	private static final int DIALOG_PUBLISH_GET_RESUME_ERROR_NORESPONSE = 10007;

	private static final int DIALOG_PUBLISH_GET_RESUME_ERROR_NONET = 10008;

	// 确定新建公司时没有网络
	private static final int DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET = 10012;

	// 发布按钮没有网络
	private static final int DIALOG_PUBLISH_BUTTON_POST_NONET = 10011;

	/**
	 * Filled from AppDataHelper in onCreate. When it is null, cityScriptIndex, mCityScriptIndex
	 * and cityId keep their defaults of 0, 0 and null.
	 */
	public CityNode mCityInfor = null;

	/**
	 * Incremented before each new network template request in getTemplateFromNet. The tab, refresh
	 * and post-load template requests reuse its current value.
	 */
	int mRequestCode = 0;

	private int mRequestCodeUpdate = 0;

	public int mCityScriptIndex = 0;

	public int cityScriptIndex = 0;

	private String cityId;

	public String detail;

	public String key = null;

	/**
	 * Static count of failing fields seen during one onPublish scan; it is reset to 0 at the start
	 * of each scan. Only the first hit, where mOrder is 1, scrolls the form.
	 */
	private static int mOrder = 0;
	// btn
	Button free_Publish, one_Publish, nofree_Publish;
	TextView btn1;
	TextView btn2;
	// 标题栏布局
	private View mTitleButtonContainer;
	// 标题tab横线
	private View mTitleTabIndicator;
	/**
	 * Required by IUserAgent but does nothing; the activity registers itself as the agent with
	 * TemplateManager in onResume.
	 */
	@Override
	public void setUserAgent(IUserAgent ua) {

	}

	/**
	 * Stays -1 until the first tab animation runs. After that it holds the x offset the indicator
	 * last moved to, which becomes the start of the next animation.
	 */
	private int mIndicatorLastX = -1;
	/**
	 * One-shot result hook. startActivityForResult with a receiver stores it, and onActivityResult
	 * passes the next result to it instead of to TemplateManager and then drops it. The base
	 * onActivityResult here is empty, so a subclass must override it to act on the result.
	 */
	public static class ActivityResultReceiver {
		public int requestCode;

		public ActivityResultReceiver(int requestCode) {
			this.requestCode = requestCode;
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {

		}

	}

	private ActivityResultReceiver mActivityResultReceiver;

	/**
	 * Final and created in the constructor, so it exists before onCreate can send any message.
	 */
	protected final Handler mHandler;
	DialogInterface.OnClickListener mRetryPostListener;
	boolean isShowTab;
	private FilterItem catalog;
	private FilterItem subcatalog;
	/**
	 * 编辑模式下正在编辑的帖子
	 */
	PostData2 mEditingPost;
	/**
	 * Set in onDestroy so that messages still queued on mHandler are dropped instead of reaching
	 * released views or the nulled TemplateManager.
	 */
	boolean mIsDestory = false;

	public List imageUrlsFromEditingPost = new ArrayList();

	/**
	 * Builds the Handler and the retry listener before the activity is created. deleteRightNow is
	 * final, so it must be assigned here.
	 */
	public TemplateActivity() {
		deleteRightNow = false;
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Checked first so that no case runs after onDestroy.
				if (mIsDestory)
					return;
				switch (msg.what) {
					case MSG_POST_CANCEL:
						break;
					// initData builds mRequestData. mRequestData can stay null when initData
					// returned early for a negative id, which has already shown the error view.
					case MSG_START_INITDATA:
						initData();
						if (mRequestData != null) {
							// The presets parsed from the template reply are attached to the
							// request data, under the tab key in tab mode and under key otherwise.
							((RequestData) mRequestData).setPersetData((PersetData) DataCore.getCache(
								isShowTab ? "two_tab_persetdata" + categoryid : key, !isShowTab));
							// The request data travels in msg.obj to MSG_REQUEST_TEMPLATE, which
							// passes it to requestTemplate.
							sendMessage(obtainMessage(MSG_REQUEST_TEMPLATE, mRequestData));
						}
						break;
					case MSG_REQUEST_TEMPLATE:
						requestTemplate((ReleasableItem) msg.obj);
						break;
					// Sent once a template key is ready. The message is dropped if the activity is
					// finishing or onResume has not yet created mTemplateManager.
					case MSG_START_GET_TEMPLATE_OVER:
						if (!isFinishing() && mTemplateManager != null) {
							sendEmptyMessage(MSG_START_INITDATA);
						}
						break;
					// Sent by onPageLoaded(true), so an edited post is copied into the form only
					// after the form's views exist.
					case MSG_SET_VALUES:
						if (!isFinishing() && mEditingPost != null) {
							fillWithPost(mEditingPost);
						}
						break;

					// Button and dialog changes go through the Handler, so callbacks arriving on
					// other threads never touch the views directly. The buttons are enabled again
					// on MSG_POST_SUCCESS or MSG_POST_FAILED.
					case MSG_POST_START:
						free_Publish.setEnabled(false);
						one_Publish.setEnabled(false);
						nofree_Publish.setEnabled(false);
						showDialog(DLG_ID_POSTING);
						break;
					case MSG_POST_SUCCESS:
						free_Publish.setEnabled(true);
						one_Publish.setEnabled(true);
						nofree_Publish.setEnabled(true);
						break;
					// mNotify is static and is set to true in onPostAll before each non-company
					// post, so the retry dialog appears by default.
					case MSG_POST_FAILED:
						free_Publish.setEnabled(true);
						one_Publish.setEnabled(true);
						nofree_Publish.setEnabled(true);
						// The server's message and detail are shown with a retry button.
						if (mNotify) {
							showConfirmDialog(getString(R.string.if_retry), "发帖失败    " + (message == null ? "" : message)
								+ " " + (detail == null ? "" : detail), mRetryPostListener, null);
						}
						break;
					case MSG_POST_RETRY:
						break;
					case MSG_DISABLE_BUTTON:
						free_Publish.setEnabled(false);
						one_Publish.setEnabled(false);
						nofree_Publish.setEnabled(false);
						break;
					case MSG_SHOW_HIDE_VIEW:
						break;
					// Sent after a template loaded from file while the network is up, to refresh
					// the saved copy in the background.
					case MSG_UPDATE_INFO:
						if (!isFinishing()) {
							updateInfos();
						}
						break;

					case MSG_LOAD_REUMMENUM_DATA_COMPLETED:
						break;
				}
			}
		};
		// Retry goes through toPost with TemplateManager's current login state rather than the
		// state from the failed attempt.
		mRetryPostListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				toPost(mTemplateManager.isUserLogined());
			}
		};
	}

	/**
	 * Always false; it is assigned once in the constructor.
	 */
	final boolean deleteRightNow;

	boolean isNew = false;

	/**
	 * Stays -1 until a publish button is pressed. It becomes 0 for the free or one-click button
	 * and 1 for the paid button, and onPostOver uses it to choose the success screen.
	 */
	int publish_type = -1;
	/**
	 * 0 by default and 1 for agent publishing and company creation. It is part of the template
	 * file name, the in-memory entry key and every template request, so the two kinds of template
	 * are cached and fetched separately.
	 */
	int template_type = 0;


	/**
	 * 发布页面在网络正常时显示的容器
	 */
	private LinearLayout mPublishpanel;
	/**
	 * 发布页面在网络异常时显示的容器
	 */
	private View mErrorView;
	private ScrollView mScrollView;
	/**
	 * Static reference to the most recently created activity. It is set in onCreate, cleared in
	 * onDestroy and returned by getInstance.
	 */
	private static TemplateActivity instance;
	/** 是否经纪人发布 **/
	public static boolean isAgentPublish;

	/**
	 * 是否允许发顶推广
	 */
	public static boolean isEnableTopPublish = true;

	LinearLayout mLoadingContainer;

	/**
	 * Written by onClearFocus for component type 8 during agent publishing; it mirrors whether
	 * that component's gallery agent reports adding as complete.
	 */
	public static boolean isAddComplete = false;
	/**
	 * When true, a failed post shows the retry dialog and a successful one navigates on and
	 * finishes.
	 */
	static boolean mNotify = true;

	/**
	 * True while a resume-config request only refreshes data already loaded from file. Its
	 * callback then neither starts the template load nor shows an error.
	 */
	private boolean isUpdate;
	protected TemplateManager mTemplateManager;
	ViewGroup mTemplateView;
	/**
	 * Created in initData as a RequestData. Its init data is refilled with login values in
	 * onResume and after each post, so the next post carries fresh session fields and a new
	 * post_session_id.
	 */
	protected ReleasableItem mRequestData;

	TextView titleTextView;
	LinearLayout topDes;

	/** 简历的数据对象 */
	ArrayModel gJResumePositionConfigFirst;
	/**
	 * message and detail hold the server text from the last onPostOver; MSG_POST_FAILED shows both
	 * in the retry dialog.
	 */
	public String message;

	public String[] tags;

	/**
	 * Reads the launch extras, wires the views, sets the static filter state and starts one
	 * loading path by category. A null Intent finishes at once. If the base class reports an
	 * unexpected stop, nothing after super.onCreate runs, including the assignment of instance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly)
			return;
		instance = this;
		setContentView(R.layout.page_publish);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			categoryid = intent.getIntExtra(EXTRA_CATEGORYID, 0);
			subcategoryid = intent.getIntExtra(EXTRA_SUBCATEGORYID, 0);
			fromType = intent.getIntExtra(EXTRA_FROM_TYPE, 0);
			fromSubType = intent.getIntExtra(EXTRA_FROM_SUBTYPE, 0);
			isAgentPublish = intent.getBooleanExtra(EXTRA_AGENT_PUBLISH, false);
			isEnableTopPublish = intent.getBooleanExtra(EXTRA_SEND_TO_TC_ISENABLE, true);

			// The edit key is read with getCache(postKey, true). A missing key or an unknown entry
			// leaves mEditingPost null, and the form starts empty.
			String postKey = intent.getStringExtra(EXTRA_EDITPOST_KEY);
			if (postKey != null && DataCore.hasCache(postKey)) {
				mEditingPost = (PostData2) DataCore.getCache(postKey, true);
			} else {
				mEditingPost = null;
			}
			titleTextView = (TextView) findViewById(R.id.center_text);
			titleTextView.setText("填写信息");
			mPublishpanel = (LinearLayout) findViewById(R.id.publishpanelbutton);
			mErrorView = findViewById(R.id.page_publish_loading_error);

			mScrollView = (ScrollView) findViewById(R.id.scrollView_publish);
			mTemplateView = (ViewGroup) findViewById(R.id.page_publish_ui_component_group);

			mLoadingContainer = (LinearLayout) findViewById(R.id.item_progress_large);
			free_Publish = (Button) findViewById(R.id.ui_component_free_button);
			one_Publish = (Button) findViewById(R.id.ui_component_one_button);
			nofree_Publish = (Button) findViewById(R.id.ui_component_nofree_button);
			mTitleButtonContainer = findViewById(R.id.center_2btn_container);
			mTitleTabIndicator = findViewById(R.id.tab_indicator);
			btn1 = (TextView) findViewById(R.id.center_btn1);
			btn2 = (TextView) findViewById(R.id.center_btn2);
			free_Publish.setOnClickListener(this);
			one_Publish.setOnClickListener(this);
			nofree_Publish.setOnClickListener(this);
			// For these categories, when promotion is allowed, the free and paid buttons replace
			// the single one-click button. For agent publishing, the block below reverses this.
			if ((categoryid == 10 || categoryid == 7
				|| categoryid == 2 || categoryid == 3
				|| categoryid == 6 || categoryid == 14
				|| categoryid == 1
				|| categoryid == 9
				|| categoryid == 12
				)
				&& isEnableTopPublish) {
				free_Publish.setVisibility(View.VISIBLE);
				nofree_Publish.setVisibility(View.VISIBLE);
				one_Publish.setVisibility(View.GONE);
			}
			// 如果是经纪人发布，设置一键发布显示，免费发布和推广发布不显示
			if (isAgentPublish) {
				// Agent publishing switches to template type 1, which changes the template file
				// name and every template request.
				template_type = 1;
				free_Publish.setVisibility(View.GONE);
				nofree_Publish.setVisibility(View.GONE);
				one_Publish.setVisibility(View.VISIBLE);
				one_Publish.setText("发布");
			}
			// ----------------统计发布信息
			if (GJApplication.appCreated) {
				// These categories are tracked with the category name only. The others need both
				// the category and its sub-category to be found, otherwise nothing is sent.
				// catalog and subcatalog are looked up only when GJApplication.appCreated is set,
				// so otherwise they stay null and the click tracking leaves the names out.
				if (categoryid == 11 || categoryid == 8
					|| categoryid == 14
					|| categoryid == 2) {
					catalog = DataCore.getCategory(categoryid);
					if (catalog != null) {
						ClientApplication.getInstance().trackEventWithLabel(505, catalog.getName());
					}
				} else {
					catalog = DataCore.getCategory(categoryid);
					if (catalog != null) {
						subcatalog = DataCore.getSubCategory(catalog.getSubItems(), subcategoryid);
					}

					if (catalog != null && subcatalog != null) {
						ClientApplication.getInstance().trackEventWithLabel(505, catalog.getName() + "," + subcatalog.getName());
					}
				}
			}

			// The category is stored in selectedStreetId. The template file name and request read
			// it from there, and the tab handlers compare against it to avoid reloading the tab
			// already shown.
			FilterState.selectedStreetId = categoryid;

			// For these category and sub-category combinations, the price and minor ids are 0, so
			// the template is requested without a sub-category; otherwise both carry
			// subcategoryid.
			if (categoryid == 14 || (categoryid == 6 && subcategoryid == 1)
				|| (categoryid == 1 && subcategoryid != 6 && subcategoryid != 8)) {
				FilterState.selectedPriceId = 0;
				FilterState.selectedMinorId = 0;
			} else {
				FilterState.selectedPriceId = subcategoryid;
				FilterState.selectedMinorId = subcategoryid;
			}

			mCityInfor = AppDataHelper.getCityInfo(mContext);
			if (mCityInfor != null) {
				// For example, groupIndex 2 with type 15 gives cityScriptIndex 215, while
				// mCityScriptIndex stays 15. initData later sends these as
				// city_composite_script_index and city.
				cityScriptIndex = mCityInfor.groupIndex * 100 + mCityInfor.type;
				mCityScriptIndex = mCityInfor.type;
				cityId = mCityInfor.rowId;
			}

			FilterState.selectedMajorId = cityScriptIndex;
			FilterState.selectedAreaId = mCityScriptIndex;

			// Category -5 shows two title tabs, built from categories 11 and 8, in place of the
			// title. The tab chosen below sets the real categoryid.
			if (categoryid == -5) {
				// 隐藏标题文字
				findViewById(R.id.center_text_container).setVisibility(View.GONE);
				mTitleButtonContainer.setVisibility(View.VISIBLE);
				mTitleTabIndicator.setVisibility(View.INVISIBLE);
				// 设置标题按钮的宽度
				mTitleButtonContainer.getLayoutParams().width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());

				FilterItem firstTabItem = DataCore.getCategory(11);
				FilterItem secondTabItem = DataCore.getCategory(8);

				if (firstTabItem != null) {
					btn1.setText(firstTabItem.getName());
					btn1.setOnClickListener(this);
					btn1.setTag(firstTabItem);
				}

				if (secondTabItem != null) {
					btn2.setText(secondTabItem.getName());
					btn2.setOnClickListener(this);
					btn2.setTag(secondTabItem);
				}
				// 招聘内容过来的，获取招聘内容id
				if (fromType == EXTRA_FROM_TYPE_JOBCONTENT) {
					// jobContentId is read only here, for tab mode opened from job content. A
					// value of 8 selects the second tab first; any other value, or the default -1,
					// selects the first tab.
					jobContentId = getIntent().getIntExtra("jobContentId", -1);
				}
				// The choice is posted to the container so it runs after layout.
				// playTabIndicatorAnimation needs getLocationOnScreen and getWidth, which report
				// real values only after layout.
				if (jobContentId == 8) {
					mTitleButtonContainer.post(new Runnable() {

						@Override
						public void run() {
							btn2.setTextColor(0xffffffff);
							categoryid = ((FilterItem) btn2.getTag()).getId();
							if (categoryid != FilterState.selectedStreetId) {
								isShowTab = true;
								playTabIndicatorAnimation(btn2);
								FilterState.selectedStreetId = categoryid;
								FilterState.selectedPriceId = 0;
								AppState.isResumePublish = true;
								doGetPostResumePositionTab();
							}
						}
					});
				} else {
					mTitleButtonContainer.post(new Runnable() {

						@Override
						public void run() {
							btn1.setTextColor(0xffffffff);
							categoryid = ((FilterItem) btn1.getTag()).getId();
							if (categoryid != FilterState.selectedStreetId) {
								isShowTab = true;
								playTabIndicatorAnimation(btn1);
								FilterState.selectedStreetId = categoryid;
								FilterState.selectedPriceId = 0;
								AppState.isResumePublish = true;
								doGetPostResumePositionTab();
							}
						}
					});
				}
			} else if (categoryid == 2) {
				// 进入公司创建首页
				AppState.isResumePublish = false;
				// When the "userinfo" preferences have no "hasCompany" entry, the company state is
				// requested from the server first. When they do have it, DataCore.hasCompany
				// decides between loading resume positions and building the company-creation form.
				if (mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE).contains("hasCompany")) {
					showProgressBar();
					if (DataCore.hasCompany(mContext)) {
						doGetPostResumePosition();
					} else {
						initBuildCompany();
					}
				} else {
					doIfCreateCompany(false);
				}

			} else if (categoryid == 5
				|| categoryid == 4) {
				// Categories 5 and 4 fetch their minor-category list first and load the template
				// only after a reply arrives.
				AppState.isResumePublish = false;
				doGetPostStoreCategory();
			} else if (categoryid == 11
				|| categoryid == 8) {
				// Categories 11 and 8 load the resume-position config before the template.
				FilterState.selectedStreetId = categoryid;
				AppState.isResumePublish = true;
				doGetPostResumePosition();
			} else {
				AppState.isResumePublish = false;
				doGetPostTemplates();
			}
			ClientApplication.getInstance().trackEvent(578);
		}
	}

	/**
	 * 请求店铺类目
	 */
	private void doGetPostStoreCategory() {
		// Requests the minor-category list for the current category, passing item.getCount() as
		// the field argument and the current login id. Any reply with a body continues to
		// doGetPostTemplates. A null entry.extra, like an unknown category, ends in the alert that
		// finishes the activity.
		showProgressBar();
		HttpCompleteListener callback = new HttpCompleteListener() {
			@Override
			public void onHttpComplete(HttpRequestEntry entry) {
				if (entry.extra == null) {
					closeProgressBar();
					showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET,
						getResources().getString(R.string.networknoresponse));
				} else {
					doGetPostTemplates();
				}
			}
		};
		FilterItem item = DataCore.getCategory(categoryid);
		if (item == null) {
			closeProgressBar();
			showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET,
				getResources().getString(R.string.networknoresponse));
			return;
		}
		int field = item.getCount();
		String uid = LoginManager.getLoginId();
		ApiRequests.getInstance().requestMinorCategoryList(mContext, callback, uid, field, subcategoryid);
	}

	/**
	 * 经纪人标题更换为创建公司
	 */
	final void initBuildCompany() {
		// Switches the form to company creation: template type 1, no paid button, a next-step
		// label on the free button and a new title. It must run before doGetPostTemplates, because
		// template_type is part of the file name and request it builds.
		template_type = 1;
		nofree_Publish.setVisibility(View.GONE);
		free_Publish.setText("下一步");
		titleTextView.setText("创建公司");
		doGetPostTemplates();
	}

	/**
	 * 检验是否已新建公司
	 *
	 * @param isRetry
	 *            如果为true ，不展示loading
	 */
	final void doIfCreateCompany(final boolean isRetry) {
		// With isRetry false, the spinner is shown and a successful reply builds the company form.
		// With isRetry true, as called from doGetPostResumePosition, a successful reply changes
		// nothing and only a missing body reacts, with the alert that finishes the activity.
		if (!isRetry) {
			showProgressBar();
		}
		HttpCompleteListener callback = new HttpCompleteListener() {
			@Override
			public void onHttpComplete(HttpRequestEntry entry) {
				if (entry.extra == null) {
					closeProgressBar();
					showAlertErrorDialog(DIALOG_PUBLISH_GET_COMPANY_ERROR_NONET,
						getResources().getString(R.string.networknoresponse));
				} else if (!isRetry) {
					initBuildCompany();
				}
			}
		};
		String uid = LoginManager.getLoginId();
		ApiRequests.getInstance().requestCompanyState(mContext, callback, uid);
	}

	/**
	 * 要发布的简历数
	 */
	final void doGetResumeNum() {
		// Asks how many resumes can be published. Only a reply without a body reacts, opening the
		// dialog whose buttons and cancel all finish the activity.
		HttpCompleteListener callback = new HttpCompleteListener() {
			@Override
			public void onHttpComplete(HttpRequestEntry entry) {
				if (entry.extra == null) {
					getCustomerDialog(DIALOG_PUBLISH_GET_RESUMENUM_ERR);
				}
			}
		};

		ApiRequests.getInstance().requestResumeNum(mContext, callback);
	}

	/**
	 * 获取招聘顾问选择内容
	 */
	final void doGetPostResumePosition() {
		// Prefers the config saved as post_resume_data<categoryid> in the app-private
		// "post_acategories" directory. Without that file it fetches from the network with update
		// false, so the callback either continues to the template or shows the retry dialog.
		// Category 2 shows no spinner here, and it also checks the company state without reacting
		// to success.
		if (categoryid != 2) {
			showProgressBar();
		}
		File f = new File(mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
			+ "post_resume_data" + categoryid);
		if (f.exists()) {
			getResumeFromIO(f);
		} else {
			isUpdate = false;
			getResumeFromNet(isUpdate, "");
		}
		if (categoryid == 2) {
			doIfCreateCompany(true);
		}
	}

	/**
	 * 点击Tab以后请求简历配置
	 */
	final void doGetPostResumePositionTab() {
		// Tab version of the config load. It uses the in-memory "resumePositionConfig"+categoryid
		// entry if there is one, otherwise it requests the config; the callback then reads that
		// same DataCore entry rather than the response. Only a config with items continues to
		// doGetPostTemplatesTab; otherwise the spinner closes and the current form stays.
		showProgressBar();
		if (DataCore.hasCache("resumePositionConfig" + categoryid)) {
			gJResumePositionConfigFirst = (ArrayModel) DataCore.getCache("resumePositionConfig" + categoryid, false);
			if (gJResumePositionConfigFirst != null && gJResumePositionConfigFirst.getItems().size() > 0) {
				doGetPostTemplatesTab();
			} else {
				closeProgressBar();
			}
		} else {
			HttpCompleteListener callback = new HttpCompleteListener() {
				@Override
				public void onHttpComplete(HttpRequestEntry entry) {
					ArrayModel object = (ArrayModel) DataCore.getCache("resumePositionConfig" + categoryid, false);
					if (object != null && object.getItems().size() > 0) {
						gJResumePositionConfigFirst = object;
						doGetPostTemplatesTab();
					} else {
						closeProgressBar();
					}
				}
			};
			ApiRequests.getInstance();
			ApiRequests.requestResumePositionConfig(mContext, callback, cityScriptIndex, "", categoryid);
		}

	}

	/**
	 * 确定按钮提示框,重新连接
	 *
	 * @param msg
	 */
	final void showConfirmErrorDialog(final int type, String msg) {
		// The confirm button repeats the step named by type, and the other button only closes the
		// dialog. Types not listed in the switch run nothing on confirm.
		showConfirmDialog(getResources().getString(R.string.dialog_title_prompt), msg, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (type) {
					case DIALOG_PUBLISH_GET_COMPANY_ERROR_NONET:
						closeAlertDialog();
						showProgressBar();
						doIfCreateCompany(true);
						break;
					case DIALOG_PUBLISH_GET_RESUME_ERROR_NONET:
					case DIALOG_PUBLISH_GET_RESUME_ERROR_NORESPONSE:
						showProgressBar();
						doGetPostResumePosition();
						closeAlertDialog();
						break;

					case DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET:
					case DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE:
						showProgressBar();
						doGetPostTemplates();
						closeAlertDialog();
						break;

					case DIALOG_PUBLISH_GET_RESUMENUM_NONET:
						doGetResumeNum();
						closeAlertDialog();
						break;
					case DIALOG_PUBLISH_GET_RESUMENUM_ERR:
						doGetResumeNum();
						closeAlertDialog();
						break;

					// Company-creation retry reposts through onPostAll, which reads the form
					// again.
					case DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET:
						closeAlertDialog();
						onPostAll();
						break;
					// For a publish press made while offline, confirm only closes the dialog, and
					// the user presses publish again.
					case DIALOG_PUBLISH_BUTTON_POST_NONET:
						closeAlertDialog();
						break;
				}

			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeAlertDialog();
			}

		});
	}

	/**
	 * 确定按钮提示框
	 *
	 * @param msg
	 */
	final void showAlertErrorDialog(int type, String msg) {
		// type is not used here. The single button always closes the dialog and finishes the
		// activity, so every error routed here ends the page.
		showAlertDialog(getResources().getString(R.string.dialog_title_prompt), msg, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeAlertDialog();
				finish();
			}
		});
	}

	/**
	 * 是否有模板数据
	 */
	final void doGetPostTemplates() {
		// The template is cached in a file named
		// <selectedStreetId>_<selectedPriceId>_<template_type>_post_filter_data, for example
		// 7_3_0_post_filter_data. parseInfoAndStoreWithKey writes the same name, so these values
		// must not change between the request and the reply. Categories 11, 8, 2, 4 and 5 already
		// showed a spinner in an earlier step, so none is shown here for them.
		if (categoryid != 11 && categoryid != 8 && categoryid != 2 && categoryid != 4 && categoryid != 5) {
			showProgressBar();
		}
		File f = new File(mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath() + File.separator
			+ FilterState.selectedStreetId + "_" + FilterState.selectedPriceId + "_" + template_type + "_post_filter_data");

		if (f.exists()) {
			getTemplateFromIO(f);
		} else {
			getTemplateFromNet();
		}
	}

	/**
	 * 获取模板选择内容
	 */
	final void doGetPostTemplatesTab() {
		// Tab mode skips the file cache and keys the PersetData as "two_tab_persetdata" plus the
		// category id. If that entry already exists, the form is built from it at once. Otherwise
		// getKey stores the reply under that key, because isShowTab is true, using the category id
		// found in the reply.
		String persetKey = "two_tab_persetdata" + categoryid;
		if (DataCore.hasCache(persetKey)) {
			mHandler.sendEmptyMessage(MSG_START_GET_TEMPLATE_OVER);
		} else {
			HttpCompleteListener callback = new HttpCompleteListener() {

				@Override
				public void onHttpComplete(HttpRequestEntry entry) {
					key = parseInfoAndStoreWithKey(entry);
					if (key != null && !key.equals("")) {
						mHandler.sendEmptyMessage(MSG_START_GET_TEMPLATE_OVER);
					} else {
						closeProgressBar();
						showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE,
							getResources().getString(R.string.networknoresponse));
					}
				}

			};
			ApiRequests.getInstance();
			ApiRequests.requestPostTemplate(mContext.getApplicationContext(), mRequestCode, callback,
				FilterState.selectedMajorId, categoryid, FilterState.selectedMinorId, "", template_type);
		}

	}

	/**
	 * Uses the in-memory config first; otherwise it parses the file and caches the result, and a
	 * file that parses to null falls back to a full network load. If reading throws, the config
	 * keeps its previous value, and a null or empty one leads to the network load below. With a
	 * non-empty config the template loads right away and, when online, a refresh is requested with
	 * the first item's id and update true, so its reply only updates the cache.
	 */
	private void getResumeFromIO(File f) {
		if (DataCore.hasCache("resumePositionConfig" + categoryid)) {
			gJResumePositionConfigFirst = (ArrayModel) DataCore.getCache("resumePositionConfig" + categoryid, false);
		} else {
			String jsondata = null;
			try {
				jsondata = StreamUtils.readFile(mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath()
					+ File.separator + "post_resume_data" + categoryid);
				gJResumePositionConfigFirst = ResponseParser.readArrayModel(new FileInputStream(f));

				if (gJResumePositionConfigFirst == null) {
					isUpdate = false;
					getResumeFromNet(isUpdate, "");
					return;
				}
				DataCore.putCache("resumePositionConfig" + categoryid, gJResumePositionConfigFirst);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		final String tag = "";
		if (gJResumePositionConfigFirst != null && gJResumePositionConfigFirst.getItems().size() > 0) {
			doGetPostTemplates();
			if (FeatureUtil.isNetworkAvailable(mContext)) {
				isUpdate = true;
				String id = ((ResumeConfigItem) gJResumePositionConfigFirst.getItems().get(0)).getId();
				getResumeFromNet(isUpdate, id);
			}
		} else {
			isUpdate = false;
			getResumeFromNet(isUpdate, tag);
		}
	}

	/**
	 * As in the tab path, the callback reads the config from DataCore rather than from the entry.
	 * With update false, a non-empty config starts the template load and an empty one shows the
	 * retry dialog. With update true, only the field is refreshed and nothing is shown.
	 */
	private void getResumeFromNet(final boolean update, String id) {
		ApiRequests.getInstance();
		HttpCompleteListener callback = new HttpCompleteListener() {
			@Override
			public void onHttpComplete(HttpRequestEntry entry) {
				ArrayModel config = (ArrayModel) DataCore.getCache("resumePositionConfig" + categoryid, false);
				if (config != null && config.getItems().size() > 0) {
					gJResumePositionConfigFirst = config;
					if (!update) {
						doGetPostTemplates();
					}
				} else if (!update) {
					closeProgressBar();
					showConfirmErrorDialog(DIALOG_PUBLISH_GET_RESUME_ERROR_NORESPONSE,
						getResources().getString(R.string.networknoresponse));
				}
			}
		};
		ApiRequests.requestResumePositionConfig(mContext, callback, cityScriptIndex, id, categoryid);
	}

	/**
	 * If DataCore already holds an HttpRequestEntry under "major#street#minor#type", for example
	 * "215#7#3#0", it is replayed into the callback without a request. Otherwise a new request
	 * goes out with the next mRequestCode. An empty key from parseInfoAndStoreWithKey means the
	 * reply was unusable and ends in the alert that finishes the activity.
	 */
	private void getTemplateFromNet() {
		ApiRequests.getInstance();
		HttpCompleteListener callback = new HttpCompleteListener() {
			@Override
			public void onHttpComplete(HttpRequestEntry entry) {
				key = parseInfoAndStoreWithKey(entry);
				if (key != null && !key.equals("")) {
					mHandler.sendEmptyMessage(MSG_START_GET_TEMPLATE_OVER);
				} else {
					closeProgressBar();
					showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE,
						getResources().getString(R.string.networknoresponse));
				}
			}

		};
		final String cacheKey = String.valueOf(FilterState.selectedMajorId) + "#" + String.valueOf(FilterState.selectedStreetId)
			+ "#" + String.valueOf(FilterState.selectedMinorId) + "#" + String.valueOf(template_type);

		if (DataCore.getCache(cacheKey, false) != null) {
			callback.onHttpComplete((HttpRequestEntry) DataCore.getCache(cacheKey, false));
		} else {
			mRequestCode++;
			ApiRequests.requestPostTemplate(mContext.getApplicationContext(), mRequestCode, callback, FilterState.selectedMajorId,
				FilterState.selectedStreetId, FilterState.selectedMinorId, "", template_type);
		}

	}

	/**
	 * Parses the stream in entry.extra into a FilterDataResult and returns getKey's cache key. An
	 * extra that is missing, is not a stream or does not support mark yields an empty key, as does
	 * a parse failure, because result then stays null. The stream is reset before parsing and
	 * again before saving, so a replayed entry is read from its mark. Only a result with sections
	 * is written to the template file.
	 */
	final String parseInfoAndStoreWithKey(HttpRequestEntry connection) {
		FilterDataResult result = null;
		if (connection.extra != null && connection.extra instanceof InputStream) {
			try {
				InputStream is = (InputStream) connection.extra;
				if (!is.markSupported()) {
					result = null;
				} else {
					is.reset();
					result = ResponseParser.readTextModel(is);
					// 有分组数据时缓存到本地文件中
					if (result.getSections() != null) {
						is.reset();
						StreamUtils.saveToFile(
							is,
							mContext.getDir("post_acategories", Context.MODE_PRIVATE).getAbsolutePath()
								+ File.separator + FilterState.selectedStreetId + "_" + FilterState.selectedPriceId + "_" +
								template_type + "_post_filter_data");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			result = null;
		}

		return getKey(result);
	}

	/**
	 * 把模板分组数据转成 PersetData 并缓存，返回缓存用的 key
	 */
	final String getKey(FilterDataResult filterDataResult) {
		// An empty key is the failure value that every caller checks, and it is returned for a
		// null result and for a result without sections.
		String key = "";
		if (filterDataResult != null) {
			PersetData data = new PersetData();
			data.setCategoryid(filterDataResult.getCategoryId());
			Vector<Map<String, Map<String, Integer>>> mPerValues = new Vector<Map<String, Map<String, Integer>>>();
			Vector<Map<String, Map<String, String>>> mPerCharValues = new Vector<Map<String, Map<String, String>>>();
			Vector<?> sections = filterDataResult.getSections();
			if (sections == null) {
				key = "";
			} else {

				Section section;
				for (int i = 0; i < sections.size(); i++) {
					section = (Section) sections.elementAt(i);
					if (section == null) {
						continue;
					}
					// The "peizhi" section keeps its values as strings in mPerCharValues; every
					// other section must have integer values for mPerValues.
					if (section.getName().equals("peizhi")) {
						Map<String, Map<String, String>> mCharItems = new HashMap<String, Map<String, String>>();
						Map<String, String> mCharItem = new LinkedHashMap<String, String>();
						Vector<?> items = section.getItems();
						if (items != null) {
							for (int j = 0; j < items.size(); j++) {
								KeyValue kv = (KeyValue) items.elementAt(j);
								mCharItem.put(kv.text, kv.value);
							}
						}
						mCharItems.put(section.getName(), mCharItem);
						mPerCharValues.add(mCharItems);
					} else {
						// Integer.valueOf throws on a non-integer value, and the catch then drops
						// that whole section while keeping the others. For example, "3" is stored
						// as 3, but a single "abc" removes its section's map.
						try {

							Map<String, Map<String, Integer>> mItems = new HashMap<String, Map<String, Integer>>();
							Map<String, Integer> mItem = new LinkedHashMap<String, Integer>();
							Vector<?> items = section.getItems();
							if (items != null) {
								for (int j = 0; j < items.size(); j++) {
									KeyValue kv = (KeyValue) items.elementAt(j);
									mItem.put(kv.text, Integer.valueOf(kv.value));
								}
							}
							mItems.put(section.getName(), mItem);
							mPerValues.add(mItems);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				data.mPerValues = mPerValues;
				data.mPerCharValues = mPerCharValues;
				// In tab mode the key is fixed per category, so doGetPostTemplatesTab can find it
				// again. Otherwise each load gets a new timestamp key.
				if (isShowTab) {
					key = "two_tab_persetdata" + filterDataResult.getCategoryId();
					DataCore.putCache(key, data);
				} else {
					key = DataCore.nextTimestamp();
					DataCore.putCache(key, data);
				}
			}
		}
		return key;
	}

	/**
	 * Builds the key from the saved file. On success the saved template is used at once and, when
	 * online, MSG_UPDATE_INFO refreshes the file in the background for the next visit. A file that
	 * gives an empty key falls back to getTemplateFromNet; a missing file is only logged.
	 */
	private void getTemplateFromIO(File f) {
		try {
			key = getKey(ResponseParser.readTextModel(new FileInputStream(f)));
			if (key != null && !key.equals("")) {
				mHandler.sendEmptyMessage(MSG_START_GET_TEMPLATE_OVER);
				if (FeatureUtil.isNetworkAvailable(mContext)) {
					Message msg = new Message();
					msg.what = MSG_UPDATE_INFO;
					mHandler.sendMessage(msg);
				}
			} else {
				getTemplateFromNet();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载获取解析更新后信息
	 */
	public void updateInfos() {
		// Requests the current template and passes the reply to parseInfoAndStoreWithKey only for
		// its side effects: it rewrites the cache file and stores a new PersetData. The returned
		// key is dropped, so the visible form does not change. The back button calls this before
		// finishing.
		ApiRequests.getInstance();
		HttpCompleteListener callback = new HttpCompleteListener() {

			@Override
			public void onHttpComplete(HttpRequestEntry entry) {
				parseInfoAndStoreWithKey(entry);
			}

		};
		ApiRequests.requestPostTemplate(mContext.getApplicationContext(), mRequestCode, callback, FilterState.selectedMajorId,
			FilterState.selectedStreetId, FilterState.selectedMinorId, "", template_type);
	}

	/**
	 * The TemplateManager instance comes from getInstance and is wired once with this activity's
	 * saver, poster and listeners; setActivity runs on every resume. Login data is written into
	 * the init data again, so a login made on another screen reaches the next post.
	 */
	@Override
	protected void onResume() {
		if (mTemplateManager == null) {
			mTemplateManager = TemplateManager.getInstance(getApplicationContext());
			mTemplateManager.setUserDataSaver(new UserDataSaver());
			mTemplateManager.setPoster(new UserPoster());
			mTemplateManager.setPageLoadListener(this);
			mTemplateManager.setUserAgent(this);
		}
		TemplateManager.setActivity(this);
		// The back button refreshes the template cache and finishes directly, without the give-up
		// dialog that the back key shows.
		if (backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateInfos();
					finish();
				}
			});
		}
		super.onResume();
		if (mRequestData != null) {
			loadUserLoginData(((RequestData) mRequestData).getInitData());
		}
	}

	/**
	 * Publishing needs the network. Offline, the confirm dialog only closes, and publish_type is
	 * not changed.
	 */
	@Override
	public void onClick(View view) {
		if ((view.getId() == R.id.ui_component_free_button) || (view.getId() == R.id.ui_component_one_button)) {
			if (FeatureUtil.isNetworkAvailable(mContext)) {
				publish_type = 0;
				if (GJApplication.crashReportingEnabled) {
					a_2.a(this, "ResumeForm_bn_publish");
				}
				// -------------------统计发布点击次数
				if (isAgentPublish) {
					ClientApplication.getInstance().trackEvent(772);
					if (catalog != null) {
						String houseType = catalog.getName();
						HashMap paramsOne = new HashMap();
						paramsOne.put("house_type", houseType);
						Analytics.trackEvent(GJApplication.getInstance(), "bn_publish", paramsOne);
					} else {
						Analytics.trackSimpleEvent("bn_publish");
					}
				}
				if (categoryid == 11) {
					ClientApplication.getInstance().trackEvent(399);
				} else if (categoryid == 8) {
					ClientApplication.getInstance().trackEvent(400);
				}

				// Submit tracking is sent only when the activity was opened from the publish tab.
				// For the listed categories, both name fields carry the category name.
				HashMap params = new HashMap();
				if (EXTRA_FROM_TYPE_PUBTAB == fromType) {
					if (categoryid == 11
						|| categoryid == 8
						|| categoryid == 14
						|| categoryid == 2) {
						if (catalog != null) {
							params.put("大类名称", catalog.getName());
							params.put("小类名称", catalog.getName());
						}
					} else {
						if (catalog != null && subcatalog != null) {
							params.put("大类名称", catalog.getName());
							params.put("小类名称", subcatalog.getName());
						}
					}
					Analytics.trackEvent(mContext, "bn_publish_submit", params);
				}
				onPublish(view);

			} else {
				showConfirmErrorDialog(DIALOG_PUBLISH_BUTTON_POST_NONET,
					getResources().getString(R.string.networknoresponse));
			}
		} else if (view.getId() == R.id.ui_component_nofree_button) {
			if (FeatureUtil.isNetworkAvailable(mContext)) {
				publish_type = 1;
				ClientApplication.getInstance().trackEvent(722);
				onPublish(view);
			} else {
				showConfirmErrorDialog(DIALOG_PUBLISH_BUTTON_POST_NONET,
					getResources().getString(R.string.networknoresponse));
			}

		}
		// 标题栏切换
		else if (view.getId() == R.id.center_btn1) {
			btn1.setTextColor(0xffffffff);
			btn2.setTextColor(0xffc8e5b5);
			Object obj = view.getTag();
			categoryid = ((FilterItem) obj).getId();
			// Tapping the tab that is already loaded, whose id equals selectedStreetId, only
			// recolors the buttons.
			if (categoryid != FilterState.selectedStreetId) {
				isShowTab = true;
				playTabIndicatorAnimation(view);

				FilterState.selectedStreetId = categoryid;
				FilterState.selectedPriceId = 0;
				AppState.isResumePublish = true;
				doGetPostResumePositionTab();
			}
		} else if (view.getId() == R.id.center_btn2) {
			btn2.setTextColor(0xffffffff);
			btn1.setTextColor(0xffc8e5b5);
			categoryid = ((FilterItem) view.getTag()).getId();
			if (categoryid != FilterState.selectedStreetId) {
				isShowTab = true;
				playTabIndicatorAnimation(view);
				FilterState.selectedStreetId = categoryid;
				FilterState.selectedPriceId = 0;
				AppState.isResumePublish = true;
				doGetPostResumePositionTab();
			}
		}
	}

	/**
	 * Centers the indicator under the tab in the container's coordinates: tab left + tab width/2 −
	 * indicator width/2 − container left. For example, a tab at 300 px that is 180 px wide, a 60
	 * px indicator and a container at 240 px give 300+90−30−240 = 120. The animation starts at the
	 * last position, or at the target on first use, and fillAfter holds the end position because
	 * the view itself never moves.
	 */
	private void playTabIndicatorAnimation(View targetView) {
		mTitleTabIndicator.setVisibility(View.VISIBLE);
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		location[0] = location[0] + targetView.getWidth() / 2 - mTitleTabIndicator.getWidth() / 2;
		int[] containerLocation = new int[2];
		mTitleButtonContainer.getLocationOnScreen(containerLocation);
		location[0] = location[0] - containerLocation[0];
		TranslateAnimation anim = new TranslateAnimation(
			mIndicatorLastX == -1 ? location[0] : mIndicatorLastX,
			location[0], 0, 0);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		anim.setDuration(200);
		mTitleTabIndicator.startAnimation(anim);
		mIndicatorLastX = location[0];
	}

	/**
	 * Negative ids end at the error view. Otherwise it builds RequestData over the form and error
	 * views, fills a PostData with city, category, login and client values, stores that PostData
	 * under "initPostData" and as the init data, and gives TemplateManager a loader for this
	 * category, sub-category and template_type. It needs mTemplateManager, which onResume creates.
	 */
	public void initData() {
		if (categoryid < 0 || subcategoryid < 0) {
			onPageLoaded(false);
			return;
		}
		mRequestData = new RequestData(mContext, categoryid, subcategoryid, mTemplateView,
			mErrorView);
		PostData data = new PostData();
		data.put("city", String.valueOf(FilterState.selectedAreaId));
		data.put("city_composite_script_index", String.valueOf(FilterState.selectedMajorId));
		data.put("category_id", String.valueOf(categoryid));
		// Categories 8 and 11 send no major-category fields.
		if (categoryid != 8 && categoryid != 11) {
			data.put("major_cateogry", String.valueOf(subcategoryid));
			data.put("major_category_script_index", String.valueOf(subcategoryid));
		}
		loadUserLoginData(data);
		// an edited post is sent with its puid, so the server changes that post
		if (mEditingPost != null && mEditingPost.getField("puid") != null) {
			data.put("puid", mEditingPost.getField("puid"));
		}
		// client data
		String customerId = (String) DataCore.getCache("customerId", false);
		String model = (String) DataCore.getCache("model", false);
		String clientAgent = (String) DataCore.getCache("clientAgent", false);
		String clientTest = (String) DataCore.getCache("clientTest", false);
		String agency = (String) DataCore.getCache("agency", false);
		String version = (String) DataCore.getCache("versionId", false);
		data.put("customerId", customerId);
		data.put("model", model);
		data.put("clientAgent", clientAgent);
		data.put("clientTest", clientTest);
		data.put("agency", agency);
		data.put("VersionId", version);

		AppDataHelper.putCache("initPostData", data);
		((RequestData) mRequestData).setInitData(data);

		XmlTemplateLoader loader = new XmlTemplateLoader(categoryid, subcategoryid);
		loader.setTemplateType(template_type);
		mTemplateManager.setLoader(loader);
	}

	/**
	 * Writes the current login and session values into data, which must be a PostData. A loginId
	 * that is null or not numeric becomes -1; for example, "12345" gives 12345 and "abc" gives -1.
	 * Each call makes a new random post_session_id.
	 */
	public void loadUserLoginData(ReleasableItem data) {
		boolean isLogin = LoginManager.hasSavedCredentials(mContext);
		String loginId = LoginManager.getLoginId();
		String sessionId = (String) DataCore.getCache("sessionId", false);
		String userId = DataCore.getUuid(mContext);
		String token = LoginManager.getToken(mContext);
		String loginName = LoginManager.getLoginName(mContext);

		String reqId = UUID.randomUUID().toString();
		int id = -1;
		try {
			if (loginId != null)
				id = Integer.parseInt(loginId);
		} catch (NumberFormatException e) {
		}
		((PostData) data).put("login_id", String.valueOf(id));
		((PostData) data).put("isLogin", String.valueOf(isLogin));
		((PostData) data).put("SessionId", sessionId);
		((PostData) data).put("UserId", userId);
		((PostData) data).put("user_id", "0");
		((PostData) data).put("Token", token);
		((PostData) data).put("LoginName", loginName);
		((PostData) data).put("post_session_id", reqId);
	}

	/**
	 * Builds the form only when TemplateManager exists and the preset data is present, has integer
	 * sections and belongs to the current categoryid; otherwise onPageLoaded(false) shows the
	 * error view. A tab switch can change categoryid while a reply is pending, and the id check
	 * rejects presets that belong to the other tab.
	 */
	public void requestTemplate(ReleasableItem data) {
		boolean psetReady = false;
		if (mTemplateManager != null) {
			psetReady = true;
		}

		PersetData perSetData = (PersetData) ((RequestData) data).getPersetData();
		if (perSetData != null) {
			perSetData.getCategoryid();
			Vector perValues = perSetData.mPerValues;
		}

		if (!psetReady || perSetData == null || perSetData.mPerValues == null || perSetData.getCategoryid() != categoryid) {
			onPageLoaded(false);
		} else {
			mTemplateManager.createTemplate(data);
		}
	}

	/**
	 * Derives display fields that the form keys expect from the stored post fields, then sets each
	 * matching UI item. The fields are added to the post's field map, and items whose key is
	 * absent from the post are given null.
	 */
	final void fillWithPost(PostData2 data) {
		HashMap postData = data.getFields();
		// sort_name is rebuilt only when it is missing or empty, by joining minor_category_name
		// and tag_name; for example, "A" and "B" give "AB".
		if ((postData.containsKey("sort_name") && TextUtils.isEmpty(((String) postData.get("sort_name"))))
			|| !postData.containsKey("sort_name")) {
			String sortName = "";
			if (postData.containsKey("minor_category_name")) {
				sortName += ((String) postData.get("minor_category_name"));
			}

			if (postData.containsKey("tag_name")) {
				sortName += (String) postData.get("tag_name");
			}

			if (!TextUtils.isEmpty(sortName)) {
				postData.put("sort_name", sortName);
			}
		}

		// 将行驶证年月合并显示
		if (postData.containsKey("license_year") && postData.containsKey("license_math")) {
			// Both parts must be non-empty; for example, 2010 and 5 give "2010年5月".
			StringBuilder sb = new StringBuilder();
			String licenseYeay = (String) postData.get("license_year");
			String licenseMath = (String) postData.get("license_math");
			if (!TextUtils.isEmpty(licenseYeay) && !TextUtils.isEmpty(licenseMath)) {
				postData.put("license_year_math", sb.append(licenseYeay + "年" + licenseMath + "月").toString());
			}
		}

		// 将年龄上下限合并显示
		if (postData.containsKey("age_min") && postData.containsKey("age_max")) {
			// Both bounds must be non-empty; for example, 20 and 30 give "20-30岁".
			StringBuilder sb = new StringBuilder();
			String min = (String) postData.get("age_min");
			String max = (String) postData.get("age_max");
			if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
				postData.put("age_len", sb.append(min + "-" + max + "岁").toString());
			}
		}

		// An empty street becomes "-不限"; for example, "X" and "" give "X-不限". The district and
		// street ids are parsed with a fallback of -1 into static FilterState, and onDestroy
		// resets them to -1.
		if (postData.containsKey("district_name") && postData.containsKey("street_name")) {
			StringBuilder sb = new StringBuilder();
			String district = (String) postData.get("district_name");
			String street = (String) postData.get("street_name");
			if (!TextUtils.isEmpty(district)) {
				sb.append(district);
			}
			if (TextUtils.isEmpty(street)) {
				sb.append("-不限");
			} else {
				sb.append("-" + street);
			}
			postData.put("district_street", sb.toString());
			FilterState.selectedCityId = ImageUrlUtils.parseInt(((String) postData.get("district_id")), -1);
			FilterState.selectedPostType = ImageUrlUtils.parseInt(((String) postData.get("street_id")), -1);
		}

		// 将回显使用的户型室厅卫合并
		StringBuilder sbHuxing = new StringBuilder();
		// Each huxing field holds JSON that getSpecialValue turns into v followed by u, and the
		// three parts are concatenated into shi_ting_wei.
		String shi = null;
		String ting = null;
		String wei = null;
		if (postData.containsKey("huxing_shi")) {
			shi = getSpecialValue((String) postData.get("huxing_shi"));
			if (!TextUtils.isEmpty(shi)) {
				sbHuxing.append(shi);
			}
		}
		if (postData.containsKey("huxing_ting")) {
			ting = getSpecialValue((String) postData.get("huxing_ting"));
			if (!TextUtils.isEmpty(ting)) {
				sbHuxing.append(ting);
			}

		}
		if (postData.containsKey("huxing_wei")) {
			wei = getSpecialValue((String) postData.get("huxing_wei"));
			if (!TextUtils.isEmpty(wei)) {
				sbHuxing.append(wei);
			}
		}

		if (!TextUtils.isEmpty(sbHuxing.toString())) {
			postData.put("shi_ting_wei", sbHuxing.toString());
		}

		// 拆分TargetPositions到jobcategory和categoryname
		if (postData.containsKey("TargetPositions")) {
			String targetPositions = ((String) postData.get("TargetPositions")).toString();
			// "A|B" splits into jobcategory A and categoryname B. A value without "|" goes whole
			// into jobcategory, while a split that does not give exactly two parts sets neither
			// field.
			if (!TextUtils.isEmpty(targetPositions) && targetPositions.contains("|")) {
				String[] aPositions = targetPositions.split("\\|");
				if (aPositions != null && aPositions.length == 2) {
					postData.put("jobcategory", aPositions[0]);
					postData.put("categoryname", aPositions[1]);
				}
			} else {
				postData.put("jobcategory", targetPositions);
			}
		}

		// For categories 5 and 4, the form reads the sub-category under minor_category_id.
		if ((categoryid == 5 || categoryid == 4) && postData.containsKey("minor_category")) {
			postData.put("minor_category_id", postData.get("minor_category"));
		}

		// Only UIItem entries with UIItemData and a non-null key are filled. The form key
		// car_district is read from the post's district_name.
		if (mTemplateManager.getCurrentTemplate() != null) {
			Vector uicomponents = mTemplateManager.getCurrentTemplate().getUIComponents();
			int size = uicomponents.size();

			for (int componentIndex = 0; componentIndex < size; componentIndex++) {

				UIComponent component = (UIComponent) uicomponents.get(componentIndex);

				int itemSize = component.getUIItems().size();

				for (int itemIndex = 0; itemIndex < itemSize; itemIndex++) {

					if (component.getUIItems().get(itemIndex) instanceof UIItem) {
						UIItem item = (UIItem) component.getUIItems().get(itemIndex);
						if (item.getData() instanceof UIItemData) {
							UIItemData id = (UIItemData) item.getData();
							if (id.mKey != null) {
								String paramKey = (String) id.mKey;
								// car_district 对应帖子里的 district_name
								if (paramKey.equals("car_district"))
									paramKey = "district_name";
								String value = (String) postData.get(paramKey);
								item.setValue(value);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns v followed by u when the JSON has both, otherwise an empty string. Unparsable text
	 * is logged and also gives an empty string, so that part is left out of shi_ting_wei.
	 */
	private String getSpecialValue(String data) {
		String rsVal = "";
		try {
			JSONObject mJson = new JSONObject(data);
			if (mJson.has("v") && mJson.has("u")) {
				rsVal = mJson.optString("v") + mJson.optString("u");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rsVal;
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Runs the visible checks before publishing by setting each component's error text and
	 * visibility; onPublish then reads those views through isShown to find the first failing
	 * field. If there are no components, the alert ends the page.
	 */
	private void onClearFocus() {
		if (TemplateManager.uiComponents == null || TemplateManager.uiComponents.isEmpty()) {
			showAlertErrorDialog(DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE, "获取模板错误！");
			return;
		}

		for (int i = 0; i < TemplateManager.uiComponents.size(); i++) {

			UIComponent component = (UIComponent) TemplateManager.uiComponents.get(i);

			switch (component.getType()) {
			// Type 8 is checked only for agent publishing, using its gallery agent's completion
			// state.
			case 8:
				if (isAgentPublish) {
					View view = component.getView();
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.template_publish_image_container);
					TextView errorTip = (TextView) findNearestView(R.id.ui_component_error_text, layout);
					errorTip.setText("请至少上传一张照片");
					if (!component.getGalleryAgent().isAddComplete()) {
						errorTip.setVisibility(View.VISIBLE);
						isAddComplete = false;
					} else {
						errorTip.setVisibility(View.GONE);
						isAddComplete = true;
					}
				}
				break;
			// A type 44 item counts as unset while its view still shows the label text. An unset
			// age_len item shows its tip only when UIItem.isAgeLen is set, and a filled one only
			// when UIItem.age_lenError is set.
			case 44:
				Vector<IUIItem> itemList = component.getUIItems();
				for (IUIItem item : itemList) {
					UIItemData id = (UIItemData) item.getData();
					if (id != null && !TextUtils.isEmpty(id.mKey)) {
						TextView locationView = (TextView) item.getView();
						TextView errorTip = (TextView) findNearestView(R.id.ui_component_error_text, item.getView());
						errorTip.setText(" " + id.mTip);
						if (id.mLabel.equals(locationView.getText())) {
							// 年龄需要根据是否经过非法校验后显示
							if ("age_len".equals(id.mKey) && !UIItem.isAgeLen)
								errorTip.setVisibility(View.GONE);
							else
								errorTip.setVisibility(View.VISIBLE);
						} else {
							if ("age_len".equals(id.mKey) && UIItem.age_lenError)
								errorTip.setVisibility(View.VISIBLE);
							else
								errorTip.setVisibility(View.GONE);
						}
					}
				}
				break;
			// Type 45 shows the tip only when the view is enabled and still shows its label.
			case 45:
				itemList = component.getUIItems();
				for (IUIItem item : itemList) {
					UIItemData id = (UIItemData) item.getData();
					if (id != null && !TextUtils.isEmpty(id.mKey)) {
						TextView errorView = (TextView) findNearestView(R.id.ui_component_error_text, item.getView());
						TextView companyView = (TextView) item.getView();
						errorView.setText(" " + id.mTip);
						if (companyView.isEnabled() && id.mLabel.equals(companyView.getText()))
							errorView.setVisibility(View.VISIBLE);
						else
							errorView.setVisibility(View.GONE);
					}

				}
				break;
			// For the ceng and ceng_total pair, both numbers must be positive, the first no larger
			// than the second, and a value must be stored. For example, 3 and 10 pass, while 0 and
			// 10 or 12 and 10 show the tip; non-numeric input stays 0 and fails. Every other
			// EditText is focused and then unfocused in turn.
			default: {
				for (IUIItem item : (Vector<IUIItem>) ((UIComponent) TemplateManager.uiComponents.get(i)).getUIItems()) {
					if (item.getView() instanceof EditText) {
						UIItemData data = (UIItemData) item.getData();
						EditText et = (EditText) item.getView();
						if (data != null && data.mKey != null && (data.mKey.equals("ceng") || data.mKey.equals("ceng_total"))) {
							TextView error_text = (TextView) findNearestView(R.id.ui_component_error_text, item.getView());
							EditText input1 = (EditText) findNearestView(R.id.ui_component_input, item.getView());
							EditText input2 = (EditText) findNearestView(R.id.ui_component_input2, item.getView());
							int inputValue1 = 0;
							int inputValue2 = 0;
							try {
								inputValue1 = Integer.valueOf(input1.getText().toString());
								inputValue2 = Integer.valueOf(input2.getText().toString());
							} catch (NumberFormatException e) {
							}
							if (inputValue1 > 0 && inputValue2 > 0 && inputValue1 <= inputValue2 && data.mValue != null) {
								continue;
							} else {
								error_text.setText(" " + data.mTip);
								error_text.setVisibility(View.VISIBLE);
							}
						} else {
							et.requestFocus();
							et.clearFocus();
						}
					}
				}
			}
				break;
			}

		}
	}

	/**
	 * Company creation, meaning category 2 with template type 1, posts the form straight to the
	 * create-company request with the SeqID that onPublish set, and clears it afterwards. Success
	 * continues to the resume-position load. Every other post goes through toPost.
	 */
	private void onPostAll() {
		// 如果是招聘公司创建
		if (categoryid == 2 && template_type == 1) {
			HttpCompleteListener callback = new HttpCompleteListener() {

				@Override
				public void onHttpComplete(HttpRequestEntry entry) {
					// dismissDialog throws when the dialog was never shown; the exception is
					// caught so the callback can still report the result.
					try {
						dismissDialog(DLG_ID_POSTING);
					} catch (Exception e) {
					}
					if (entry.extra == null) {
						mHandler.sendEmptyMessage(MSG_POST_FAILED);
						showConfirmErrorDialog(DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET,
							getResources().getString(R.string.networknoresponse));
					} else {
						mHandler.sendEmptyMessage(MSG_POST_SUCCESS);
						doGetPostResumePosition();
					}
				}
			};

			mHandler.sendEmptyMessage(MSG_POST_START);
			PostData reqData = new PostData();
			mTemplateManager.getCurrentTemplate().loadUserPostData(reqData.getPostData());

			String SeqID = mTemplateManager.getUUID();

			if (!TextUtils.isEmpty(SeqID)) {
				reqData.put("SeqID", SeqID);
				mTemplateManager.clearUUID();
			}

			ApiRequests.getInstance().requestCreateCompany(mContext, callback, reqData.getPostData());
		} else {
			mNotify = true;
			boolean isLogin = mTemplateManager.isUserLogined();
			if (isLogin) {
				toPost(isLogin);
			} else {
				toPost(false);
			}

		}
	}

	/**
	 * 用户点击发布时 进行发布数据的条件校验
	 *
	 * @param view
	 */
	public void onPublish(View view) {
		// onClearFocus runs first, so the error views are current before the readiness check and
		// the scan below read them.
		onClearFocus();
		if (mTemplateManager != null && TemplateManager.uiComponents != null && !TemplateManager.uiComponents.isEmpty()
			&& mTemplateManager.isPostReady()) {
			// 产生Sequence ID
			String uuid = ClientParams.newSequenceId();

			// The id is kept in TemplateManager for onPostAll to read. Image uploads must be both
			// complete and successful before anything is sent.
			mTemplateManager.setUUID(uuid);
			ClientApplication.getInstance().trackEventWithLabel(33, uuid);

			UploadImageHelper mUploadImageHelper = mTemplateManager.getUploadImageHelper();
			if (!mUploadImageHelper.isCompleted()) {
				toast("图片还未上传完成，请稍后提交");
				return;
			}
			if (!mUploadImageHelper.isSuccess()) {
				toast("图片上传失败，请重试");
				return;
			}

			// Hiding the keyboard throws when no view has focus; the exception is ignored.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			try {
				if (inputMethodManager != null && inputMethodManager.isActive()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} catch (Exception e) {
			}

			onPostAll();

		} else {
			// When the form is not ready, the components are scanned in order and the form scrolls
			// to the first one whose error text is shown. The offset is the sum of the heights of
			// the form's children before the item's mIndex; for example, children of 120, 80 and
			// 200 px put index 3 at 400.
			mFlag = false;
			mOrder = 0;
			if (TemplateManager.uiComponents == null) {
				toast("获取模版错误！请稍后重试");
				return;
			}

			// 滚动到第一个校验出错的组件
			for (int i = 0; i < TemplateManager.uiComponents.size(); i++) {

				UIComponent component = (UIComponent) TemplateManager.uiComponents.get(i);

				switch (component.getType()) {
				case 8:
					if (isAgentPublish) {
						View view1 = component.getView();
						LinearLayout layout = (LinearLayout) view1.findViewById(R.id.template_publish_image_container);
						TextView errorTip = (TextView) findNearestView(R.id.ui_component_error_text, layout);
						if (errorTip.isShown()) {
							mScrollView.scrollTo(0, 0);
							mFlag = true;
						}
					}
					break;
				case 44:
					Vector<IUIItem> itemList = component.getUIItems();
					for (IUIItem item : itemList) {
						UIItemData id = (UIItemData) item.getData();
						// Only items with mSyncSupport set are scanned for type 44 and type 45.
						if (id.mSyncSupport == true) {
							TextView errorView = (TextView) findNearestView(R.id.ui_component_error_text,
								(TextView) item.getView());
							// 校验出现错误
							if (errorView.isShown() && id != null) {
								mOrder++;
								// 获取第一个提示错误的组件
								if (mOrder == 1) {
									int location = 0;
									for (int j = 0; j < id.mIndex; j++) {
										location = location + mTemplateView.getChildAt(j).getHeight();
									}
									mScrollView.scrollTo(0, location);
								}
								mFlag = true;
							}
						}
						if (mFlag)
							break;
					}
					break;
				case 45:
					itemList = component.getUIItems();
					for (IUIItem item : itemList) {
						UIItemData id = (UIItemData) item.getData();
						if (id.mSyncSupport == true) {
							TextView companyView = (TextView) item.getView();
							TextView errorView = (TextView) findNearestView(R.id.ui_component_error_text, companyView);
							if (errorView.isShown() && id != null) {
								mOrder++;
								// 获取第一个提示错误的组件
								if (mOrder == 1) {
									int location = 0;
									for (int j = 0; j < id.mIndex; j++) {
										location = location + mTemplateView.getChildAt(j).getHeight();
									}
									mScrollView.scrollTo(0, location);
								}
								mFlag = true;
							}
						}
						if (mFlag)
							break;
					}
					break;
				default: {
					for (IUIItem item : (Vector<IUIItem>) component.getUIItems()) {
						if (item.getView() instanceof EditText) {
							EditText et = (EditText) item.getView();
							UIItemData data1 = (UIItemData) item.getData();
							int index = data1.mIndex;
							TextView error_text = (TextView) findNearestView(R.id.ui_component_error_text, et);

							if (error_text.isShown()) {
								int location = 0;
								for (int j = 0; j < index; j++) {
									location = location + mTemplateView.getChildAt(j).getHeight();
								}
								et.requestFocus();
								mScrollView.scrollTo(0, location);
								mFlag = true;
							}
						}
						if (mFlag)
							break;
					}
				}
					break;
				}
				if (mFlag)
					break;
			}

			return;
		}
	}

	/**
	 * Shows the posting dialog through MSG_POST_START, then runs TemplateManager.publish on a new
	 * thread so the activity's thread is not blocked. publish receives this activity as its second
	 * argument.
	 */
	private void toPost(boolean isLogin) {
		mHandler.sendEmptyMessage(MSG_POST_START);
		PostTask mPostTask = new PostTask(isLogin);
		Thread t = new Thread(mPostTask);
		t.start();
	}

	class PostTask implements Runnable {

		private boolean mIsLogin;

		public PostTask(boolean isLogin) {
			mIsLogin = isLogin;
		}

		public void run() {
			mTemplateManager.publish(false, TemplateActivity.this);
		}
	}

	/**
	 * Called by TemplateManager after the form is built, and by initData and requestTemplate on
	 * failure. Success first queues the edited-post fill; failure shows the error view.
	 */
	@Override
	public void onPageLoaded(boolean success) {
		closeProgressBar();
		if (success) {
			// A post being edited fills the form once it is built.
			mHandler.sendEmptyMessage(MSG_SET_VALUES);
			if (categoryid == 11 || categoryid == 8) {
				// 获取可以发布简历的份数
				doGetResumeNum();
				// In tab mode both the config and the template are requested again; the config
				// reply is ignored, and the template reply only rewrites the cache.
				if (isShowTab) {
					HttpCompleteListener callback = new HttpCompleteListener() {
						@Override
						public void onHttpComplete(HttpRequestEntry entry) {
						}

					};
					ApiRequests.getInstance();
					ApiRequests.requestResumePositionConfig(mContext, callback, cityScriptIndex, "", categoryid);
					HttpCompleteListener callbackInit = new HttpCompleteListener() {
						@Override
						public void onHttpComplete(HttpRequestEntry entry) {
							parseInfoAndStoreWithKey(entry);
						}

					};
					ApiRequests.getInstance();
					ApiRequests.requestPostTemplate(mContext.getApplicationContext(), mRequestCode, callbackInit,
						FilterState.selectedMajorId, categoryid, FilterState.selectedMinorId, "", template_type);

				}
			}

			// The sticky-post banner is set up only for these categories when promotion is allowed
			// and the template type is not 1. Tapping it behaves like the paid publish button.
			if ((categoryid == 10 || categoryid == 14
				|| categoryid == 7 || categoryid == 2
				|| categoryid == 3 || categoryid == 6
				|| categoryid == 1
				|| categoryid == 9
				|| categoryid == 12
				) && isEnableTopPublish && template_type != 1) {
				topDes = (LinearLayout) findViewById(R.id.top_title);
				doGetStickyPostAvgPv();
				if (topDes != null) {
					topDes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 与推广发布按钮相同的处理
							TemplateActivity.this.onClick(nofree_Publish);
						}
					});
				}

			}
		}
		else {
			showErrorText();
		}
	}

	/**
	 * 获取发顶帖的平均浏览量信息
	 */
	private void doGetStickyPostAvgPv() {
		// Submits the average-views request directly to HttpService, and a reply without a body
		// hides the banner. For categories 2 and 3, subcategoryid is first overwritten with
		// selectedMinorId, and that change stays in the field.
		HttpCompleteListener callback = new HttpCompleteListener() {

			@Override
			public void onHttpComplete(HttpRequestEntry entry) {
				if (topDes != null && entry.extra == null) {
					topDes.setVisibility(View.GONE);
				}
			}

		};
		// The request goes out with cityId, which stays null when no city info was found in
		// onCreate.
		if (categoryid == 2 ||
			categoryid == 3) {
			subcategoryid = FilterState.selectedMinorId;
		}
		ApiRequests.getInstance();
		HttpUriRequest request = ApiRequestBuilder.buildStickyPostAvgPvRequest(mContext, categoryid, subcategoryid, cityId);
		HttpRequestEntry entry = new HttpRequestEntry(0, request);
		entry.setListener(callback);
		HttpService.getInstance().submit(entry);
	}

	/**
	 * The panels form three states. Loading hides the form, error view and buttons;
	 * closeProgressBar shows the form and buttons; showErrorText shows the error view and buttons.
	 */
	final void showProgressBar() {
		mLoadingContainer.setVisibility(View.VISIBLE);
		mScrollView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		mPublishpanel.setVisibility(View.GONE);
	}

	final void closeProgressBar() {
		mLoadingContainer.setVisibility(View.GONE);
		mScrollView.setVisibility(View.VISIBLE);
		mPublishpanel.setVisibility(View.VISIBLE);
		mErrorView.setVisibility(View.GONE);
	}

	private void showErrorText() {
		mLoadingContainer.setVisibility(View.GONE);
		mScrollView.setVisibility(View.GONE);
		mPublishpanel.setVisibility(View.VISIBLE);
		mErrorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPhotoRemoved(Uri imageUri, int photoCount) {
	}

	/**
	 * Both give-up ids build the same dialog, worded as giving up an edit when the activity was
	 * opened from the member center. Confirm saves and finishes through giveupPost.
	 */
	final void getCustomerDialog(int what) {
		switch (what) {
		case DIALOG_PUBLISH_GIVEUP:
			showConfirmDialog(getResources().getString(R.string.dialog_title_prompt),
				(fromType == EXTRA_FROM_TYPE_MENBERCENTER) ? "是否放弃修改？" : "是否放弃发帖？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						giveupPost();
						closeAlertDialog();
					}
				}, null);

			break;
		case DIALOG_PUBLISH_GIVEUP_POSTING:
			showConfirmDialog(getResources().getString(R.string.dialog_title_prompt),
				(fromType == EXTRA_FROM_TYPE_MENBERCENTER) ? "是否放弃修改？" : "是否放弃发帖？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						giveupPost();
						closeAlertDialog();
					}
				}, null);
			break;

		case DIALOG_PUBLISH_GET_RESUMENUM_ERR:

			// For the resume-count error, confirm, the other button and cancel all finish the
			// activity. The button labels are replaced after the dialog is shown.
			final Dialog mDialog = showConfirmDialog(getResources().getString(R.string.dialog_title_prompt),
				getResources().getString(R.string.resume_num), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeAlertDialog();
						finish();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeAlertDialog();
						finish();
					}

				});
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			setDialogRightButtonText("取消");
			setDialogLeftButtonText("去我的简历");
			break;
		default:
			break;
		}

	}

	/**
	 * The posting dialog can be cancelled, and cancelling sends MSG_POST_CANCEL, for which the
	 * Handler takes no action.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DLG_ID_POSTING:
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;
			progress.setMessage(getString(R.string.posting_release));
			progress.setCancelable(true);
			progress.setCancelMessage(Message.obtain(mHandler, MSG_POST_CANCEL));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * Back or home while loading, or when the activity was opened from job content, gets the base
	 * handling. In any other case, the base handling is skipped and the give-up dialog is shown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boo = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			if (mLoadingContainer.isShown() || fromType == EXTRA_FROM_TYPE_JOBCONTENT) {
				boo = super.onKeyDown(keyCode, event);
			} else {
				getCustomerDialog(DIALOG_PUBLISH_GIVEUP);
			}
			break;
		default:
			boo = super.onKeyDown(keyCode, event);
		}
		return boo;
	}

	/**
	 * 放弃发帖
	 */
	final void giveupPost() {
		// Called from the give-up dialog's confirm. The buttons are disabled through the Handler
		// before TemplateManager saves the user data and the activity finishes.
		mHandler.sendEmptyMessage(MSG_DISABLE_BUTTON);
		if (mTemplateManager != null)
			mTemplateManager.onSaveUserData(false);
		finish();
	}

	/**
	 * A pending one-shot receiver takes the result instead of TemplateManager and is then cleared,
	 * so later results go to TemplateManager again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mActivityResultReceiver != null) {
			mActivityResultReceiver.onActivityResult(requestCode, resultCode, data);
			mActivityResultReceiver = null;
		} else if (mTemplateManager != null)
			mTemplateManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Does nothing; this activity acts on the nine-argument overload below.
	 */
	@Override
	public void onPostOver(boolean isOk) {
	}

	/**
	 * postSuccess 为 true 表示发帖成功，false 表示发帖失败
	 */
	@Override
	public void onPostOver(boolean postSuccess, String message, String detail, String[] stringTags, final String postId,
		String categoryName, String userId, final String resultId, final boolean countRollPost) {
		// Kept for the retry dialog of MSG_POST_FAILED. Login data is refreshed right after, so a
		// retry carries a new post_session_id.
		this.message = message;
		this.detail = detail;
		try {
			dismissDialog(DLG_ID_POSTING);
		} catch (Exception e) {
		}

		if (mRequestData != null) {
			loadUserLoginData(((RequestData) mRequestData).getInitData());
		}
		// Only a success with mNotify set navigates and finishes; a failure leaves the form open
		// for a retry.
		if (postSuccess == false) {
			mHandler.sendEmptyMessage(MSG_POST_FAILED);
		} else {
			mHandler.sendEmptyMessage(MSG_POST_SUCCESS);
			if (mNotify) {
				Intent i = new Intent();
				i.putExtra("post_id", postId);
				this.setResult(RESULT_OK, i);
				// Outside categories 5 and 4, for the publish tab, the post list or the member
				// center: a free publish from the publish tab that returned tags opens the success
				// page. Agent publishing from the publish tab shows its dialog on the UI thread
				// and returns without finishing. The listed categories with paid publish open the
				// promotion conditions. Other cases, except the member center, open the member
				// center.
				if (this.categoryid != 5 && this.categoryid != 4) {
					if (fromType == EXTRA_FROM_TYPE_PUBTAB || fromType == EXTRA_FROM_TYPE_POSTLIST
						|| fromType == EXTRA_FROM_TYPE_MENBERCENTER) {
						if (fromType == EXTRA_FROM_TYPE_PUBTAB && publish_type == 0 && stringTags != null && stringTags.length > 0) {
							Intent intent = new Intent(this, SecondHandPublicSucessActivity.class);
							intent.putExtra("string_tags", stringTags);
							startActivity(intent);
						} else if (fromType == EXTRA_FROM_TYPE_PUBTAB && isAgentPublish) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showAgentPublishSuccess(postId, resultId, countRollPost);
								}
							});
							return;
						} else if ((categoryid == 10
							|| categoryid == 7
							|| categoryid == 14 || categoryid == 2
							|| categoryid == 3
							|| categoryid == 6
							|| categoryid == 1
							|| categoryid == 9
							|| categoryid == 12
							) && publish_type == 1) {
							Intent intent = new Intent(TemplateActivity.this, TopConditionActivity.class);
							intent.putExtra("post_id", postId);
							intent.putExtra("user_id", userId);
							intent.putExtra("city_id", cityId);
							// Category 6 with sub-category 10, 11 or 12 is sent as category 14.
							if (categoryid == 6
								&& (subcategoryid == 10 || subcategoryid == 11 || subcategoryid == 12)) {
								intent.putExtra("categoryId", 14);
							} else {
								intent.putExtra("categoryId", categoryid);
							}
							if (categoryid == 2
								|| categoryid == 3) {
								intent.putExtra("majorCategoryScriptIndex", FilterState.selectedMinorId);
							} else {
								intent.putExtra("majorCategoryScriptIndex", subcategoryid);

							}
							startActivity(intent);
						} else if (fromType != EXTRA_FROM_TYPE_MENBERCENTER) {
							// 直接去我的广告
							Intent menberCenterIntent = new Intent(this, MemberCenterActivity.class);
							menberCenterIntent.putExtra(EXTRA_SEND_TO_MEMBER_KEY, true);
							this.startActivity(menberCenterIntent);
						}

					}
					// When the post was changed from the member center, the result code becomes
					// fromSubType, which is 6, replacing the RESULT_OK set above.
					if (fromType == EXTRA_FROM_TYPE_MENBERCENTER && fromSubType == EXTRA_FROM_TYPE_MENBERCENTER_CHANGE) {
						setResult(fromSubType, i);
					}

				} else if (fromType == EXTRA_FROM_TYPE_MENBERCENTER) {
					if (fromSubType == EXTRA_FROM_TYPE_MENBERCENTER_CHANGE) {
						setResult(fromSubType, i);
					}
				} else if (fromType == EXTRA_FROM_OPEN_SHOP) {
					setResult(RESULT_OK);
				} else {
					// For categories 5 and 4, a source other than the member center or the shop
					// opens the activity named by this action string before finishing.
					Intent si = new Intent("com.oblalor.android.control.action.GanjiPopularizingCenterActivity");
					si.putExtra("extra_type", 1);
					startActivity(si);
				}
				finish();
			}
		}
	}

	/**
	 * Marks the activity destroyed before releasing TemplateManager, so queued Handler messages
	 * are dropped. It also resets the static district and street ids set by fillWithPost and
	 * clears the publish-page flags.
	 */
	@Override
	protected void onDestroy() {
		mIsDestory = true;
		if (mTemplateManager != null) {
			mTemplateManager.clear();
			mTemplateManager.release();
			mTemplateManager.onDestroy();
			mTemplateManager = null;
		}
		FilterState.selectedCityId = -1;
		FilterState.selectedPostType = -1;
		instance = null;
		AppState.publishPageActive = false;
		AppState.publishPageClosed = true;
		PublishState.isPublishing = false;
		super.onDestroy();
	}

	/**
	 * Success dialog for agent publishing. One button opens the activity named by the action
	 * string and finishes, the other only finishes, and the back or home key also closes and
	 * finishes. The labels are set after the dialog is shown.
	 */
	final void showAgentPublishSuccess(final String extra_postid, final String categoryname,
		final boolean countRollPost) {
		Dialog mDialog = showConfirmDialog(getResources().getString(R.string.dialog_title_prompt),
			"发布成功", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					closeAlertDialog();
					Intent i = new Intent("com.oblalor.android.control.action.GanjiPopularizingCenterActivity");
					i.putExtra("extra_type", 1);
					startActivity(i);
					finish();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					closeAlertDialog();
					finish();
				}
			});

		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				boolean boo = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_HOME:
					closeAlertDialog();
					finish();
					boo = true;
					break;
				default:
					boo = false;
					break;
				}
				return boo;
			}
		});

		setDialogRightButtonText("去推广");
		setDialogLeftButtonText("继续发布");
		setDialogCenterMessageCenter();
	}

	/**
	 * 关闭提示框与确认框
	 */
	final void closeAlertDialog() {
		// removeDialog drops both managed dialogs, so the next show builds them again with new
		// text and listeners.
		removeDialog(DIALOG_ID_CONFIRM);
		removeDialog(DIALOG_ID_ALERT);
	}

	public static TemplateActivity getInstance() {
		return instance;
	}

	/**
	 * recursive find in ancestor views
	 */
	private View findNearestView(int viewId, View v) {
		// Walks up from v's parent and searches each ancestor's subtree, so the closest ancestor
		// that contains the id wins. It returns null when no ancestor contains the id.
		for (View parent = (View) v.getParent(); parent != null; parent = (View) parent.getParent()) {
			View siblingView = parent.findViewById(viewId);
			if (null != siblingView) {
				return siblingView;
			}
		}
		return null;
	}

	/**
	 * Stores the receiver before starting, so onActivityResult hands it the result. Only one
	 * receiver is held, and a second call replaces the first.
	 */
	public void startActivityForResult(Intent intent, int requestCode, ActivityResultReceiver activityResultReceiver) {
		mActivityResultReceiver = activityResultReceiver;
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Maps an event type, one of the UIITEM_EVENT_* values, to its listener list; the int keys are
	 * boxed to Integer.
	 */
	private Map mUIItemEventHandlers = new HashMap();

	/**
	 * Listeners are appended, so a listener registered twice is called twice for each event.
	 */
	public void registerUIItemEventHandler(int eventType, TemplateActivity.UIItemEventListener listener) {
		ArrayList listeners = (ArrayList) mUIItemEventHandlers.get(eventType);
		if (listeners == null) {
			listeners = new ArrayList();
			mUIItemEventHandlers.put(eventType, listeners);
		}
		listeners.add(listener);
	}

	public boolean containsUIItemEventHandler(int eventType) {
		return mUIItemEventHandlers.containsKey(eventType);
	}

	/**
	 * Calls the listeners in registration order with the varargs array; an event type with no
	 * listeners does nothing.
	 */
	public void fireUIItemEvent(int eventType, Object... args) {
		ArrayList listeners = (ArrayList) mUIItemEventHandlers.get(eventType);
		if (listeners != null) {
			for (TemplateActivity.UIItemEventListener listener : (ArrayList<TemplateActivity.UIItemEventListener>) listeners) {
				listener.onEvent(args);
			}
		}
	}

	public static final int UIITEM_EVENT_DISTRICT_CHANGED = 1;
	public static final int UIITEM_EVENT_STREET_CHANGED = 2;

	public static interface UIItemEventListener {
		public void onEvent(Object[] args);
	}
}
