/*
 * Shows one post's detail screen and acts on it: calling, texting or chatting with the poster,
 * collecting the post, reporting it, and showing a credit and comment panel for some categories.
 * onCreate reads the extra_from type, takes the post from the DataCore cache (or starts a xiaoqu
 * request for type 33), wires the views, then calls loadPostContent to fill them. When the intent
 * names a cached ItemNavigatorApi, pull down and pull up page to neighbouring posts. For some
 * categories a bound GJPhoneService supplies phoneCallHelper, which onActivityResult uses after a
 * call to decide whether to open the called-comment screen.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneStateMonitor;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostDataStore;
import com.oblalor.android.data.status.UserStatusManager;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshMode;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;
import com.oblalor.android.lib.ui.pullrefresh.PullState;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.api.XiaoquDetailResult;
import com.oblalor.android.api.XiaoquRequest;
import com.oblalor.android.rss.store.RssItem;
import com.oblalor.android.rss.store.RssUnreadCounter;
import com.oblalor.android.rss.store.SubscribeRecord;
import com.oblalor.android.share.WeiboShare;
import com.oblalor.android.ui.NonCancelableDialog;
import com.oblalor.android.ui.SimpleTextAdapter;
import com.oblalor.android.ui.PostContentScrollView;
import com.oblalor.android.webim.IMChatRoomActivity;
import com.oblalor.android.webim.LoginIdProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostContentActivity extends GJLifeActivity implements View.OnClickListener {

	/**
	 * Value of the extra_from intent extra; it selects how onCreate finds its data and which
	 * buttons, history and analytics apply. It stays -1 if the extra is missing.
	 */
	int fromType = -1;
	protected PostData2 postData;
	SubscribeRecord rssPost;
	RssItem rssCategory;
	private TextView personTextView;
	private TextView phoneTextView;
	private View footerCallButton;
	private View footerSmsButton;
	protected View footerImButton;
	private TextView footerImTextView;

	private LinearLayout footerLayout;
	private LinearLayout noDataLayout;
	private LinearLayout itemProgressLayout;

	PullToRefreshCustom pullToRefreshView;

	PostContentScrollView postScrollView;
	/**
	 * Neighbouring-post source from the DataCore cache; it stays null when no fetcher key was
	 * passed, so only code behind that check may use it.
	 */
	ItemNavigatorApi postPager;
	/**
	 * Set by updateNextFooter when peekNext finds no post.
	 */
	boolean noNextPost;

	ProgressDialog progressDialog;

	private Dialog votePostDialog;
	private View votePostView;
	/**
	 * City looked up the first time a comment screen opens, then reused.
	 */
	private CityNode areaInfo;

	boolean voteSubmitting = false;

	int subCategoryId = -1;
	int categoryId = -1;
	public String categoryNameText = "";
	public String subCategoryNameText = "";

	private TextView contactTextView;
	private TextView companyNameTextView;
	private RatingBar creditRatingBar;
	private TextView creditTextView;
	private LinearLayout creditLayout;
	private LinearLayout creditCallLayout;

	private LinearLayout creditCall;

	/**
	 * Page type passed unchanged to the collect request in collectPost.
	 */
	private int pageType = 1;
	Animation slideUpAnimation;
	Animation slideDownAnimation;

	LinearLayout postProgressBarLayout;
	LinearLayout topBorderLayout;
	LinearLayout bottomBorderLayout;
	private LinearLayout footerContainer;

	LinearLayout footerCreditLayout;

	/**
	 * Created once by bindPhoneService and reused; unbindPhoneService sets it back to null, which
	 * marks the service as not bound.
	 */
	private ServiceConnection phoneServiceConnection = null;
	/**
	 * Comment data taken from the post in loadPostContent; null means no credit panel, and the
	 * credit call and comment screens do nothing.
	 */
	CommentPost commentInfo;
	/**
	 * Supplied through the service connection; onActivityResult reads its timing after a call and
	 * onResume hands it messageHandler.
	 */
	PhoneStateMonitor phoneCallHelper;
	boolean callInitiated;

	private View bottomSpacer;
	private TextView rightTextButton;
	protected Handler messageHandler = new PostContentHandler(this);
	String voteContent;
	String voteNumber;

	private Animation scaleAnimation;

	// for xiaoqu
	private String xiaoquCity;
	private String xiaoquPinyin;
	AnimationEndListener slideUpListener;
	AnimationEndListener slideDownListener;

	private String categoryName;
	private String cityName;
	/**
	 * Read by showNetworkErrorDialog: 1 and 3 get a retry dialog, any other value a plain alert.
	 */
	int networkState;

	/**
	 * Overwrites the feedback draft with empty strings under the same key that onCreateDialog
	 * reads to prefill the vote dialog.
	 */
	void clearFeedbackDraft() {
		DataCore.savePhoneAndContent("", "", "feedback");
	}

	void callPhone(String number) {
		ClientApplication.getTracker().trackEvent(89);
		if (fromType == 1) {
			HashMap<String, String> anaMap = new HashMap<String, String>();
			anaMap.put("大类名称", categoryNameText);
			anaMap.put("小类名称", subCategoryNameText);
			Analytics.onEvent(this, "bn_classify_details_tel", anaMap);
		}
		ClientApplication.getTracker().trackEvent(13,
				categoryId + "," + subCategoryId + "," + postData.getField("biz_post_type") + ","
						+ getResources().getString(R.string.versionId) + ","
						+ GJApplication.getChannelId());
		CallRecord.saveRecord(mContext, postData);
		String extension = getString(R.string.zhuan);
		// If the number holds the extension marker, the marker is swapped for the twosecondspause
		// string and the format check below is skipped.
		boolean hasExtension = number.contains(extension);
		String dialNumber = hasExtension ? number.replace(extension, getString(R.string.twosecondspause))
				: number;
		try {
			// Three accepted forms: 11 digits starting 1 then 3, 4, 5 or 8 (13800000000); a fixed
			// line with optional area code and optional hyphen (0102345678 splits as 010 plus
			// 2345678); or a 400/800 number. Anything else gets a toast and no call.
			if (!hasExtension
					&& !Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
							.matcher(dialNumber).matches()) {
				toast(getString(R.string.phone_not_fix));
				return;
			}
			Uri uri = Uri.parse("tel:" + dialNumber);
			// Request code 0 brings control back to onActivityResult, which measures the call
			// through phoneCallHelper once tracking starts.
			startActivityForResult(new Intent("android.intent.action.CALL", uri), 0);
			if (phoneCallHelper != null) {
				phoneCallHelper.startTracking();
			}
		} catch (ActivityNotFoundException e) {
			toast("抱歉，您的设备不支持拨打电话");
		} catch (Exception e) {
			Logger.error("ganji", e.getMessage());
			toast("抱歉，无法拨打电话");
		}
	}

	void showNetworkErrorDialog() {
		String message;
		// The same test appears twice: the first picks the message text, the second the dialog
		// type, so both must change together.
		if (networkState != 3 && networkState != 1) {
			message = getString(R.string.networkerror);
		} else {
			message = getString(R.string.networknoresponse);
		}
		if (networkState != 3 && networkState != 1) {
			showAlertDialog(getString(R.string.dialog_title_prompt), message,
					new NetworkAlertListener(this));
		} else {
			showConfirmDialog(getString(R.string.dialog_title_prompt), message,
					new NetworkRetryListener(this), new NetworkCancelListener(this));
			setDialogRightButtonText("重试");
			setDialogLeftButtonText("取消");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Returns before setContentView, so no field set below exists when the application stopped
		// unexpectedly.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		GJApplication.getAnalyticsTracker().trackEvent(557);
		setContentView(R.layout.activity_post_content);

		Intent i = getIntent();

		fromType = i.getIntExtra("extra_from", -1);
		// Types 32 and 6 pass the post by cache key; type 6 also passes an RssItem under key2 and
		// a SubscribeRecord under key3, whose priority and type become the category ids.
		if (fromType == 32) {
			String key = i.getStringExtra("extra_post");
			postData = (PostData2) DataCore.getCache(key, true);
			if (postData == null) {
				finish();
				return;
			}
		} else if (fromType == 6) {
			String key = i.getStringExtra("extra_post");
			postData = (PostData2) DataCore.getCache(key, true);
			if (postData == null) {
				finish();
				return;
			}
			String key2 = i.getStringExtra("key2");
			rssCategory = (RssItem) DataCore.getCache(key2, true);

			String key3 = i.getStringExtra("key3");
			rssPost = (SubscribeRecord) DataCore.getCache(key3, true);

			categoryId = rssPost.priority;
			subCategoryId = rssPost.type;

		} else if (fromType == 33) {
			xiaoquCity = i.getStringExtra("extra_xiaoqu_city");
			xiaoquPinyin = i.getStringExtra("extra_xiaoqu_pinyin");
		} else {

			if (fromType == 36) {
				categoryName = i.getStringExtra("categoryName");
				cityName = i.getStringExtra("cityName");
			}
			String key = i.getStringExtra("extra_post");
			postData = (PostData2) DataCore.getCache(key, true);
			if (postData == null) {
				finish();
				return;
			}

			// The category name comes from the category tree; the subcategory name comes from the
			// post's minor_category_name field when the category is missing or is 14, else from
			// the tree, with an empty string if no node matches.
			categoryId = postData.getCategoryId();
			subCategoryId = postData.getMajorCategory();
			com.oblalor.android.data.datamodel.FilterItem categoryInfo = DataCore.getSubCategory(
					DataCore.getCategoryVersions(), categoryId);
			categoryNameText = categoryInfo == null ? "" : categoryInfo.getName();
			if (categoryInfo == null
					|| categoryId == 14) {
				subCategoryNameText = postData.getField("minor_category_name");
			} else {
				com.oblalor.android.data.datamodel.FilterItem subCategoryInfo = categoryInfo
						.findSubItemById(subCategoryId);
				subCategoryNameText = subCategoryInfo == null ? "" : subCategoryInfo
						.getName();
			}

			if (fromType == 1
					|| fromType == 4) {
				GJApplication.getAnalyticsTracker().trackEvent(502,
						categoryNameText + "," + subCategoryNameText);
				HashMap<String, String> anaMap = new HashMap<String, String>();
				anaMap.put("大类名称", categoryNameText);
				anaMap.put("小类名称", subCategoryNameText);
				Analytics.onEvent(this, "classify_details_show",
						anaMap);

			}

		}

		// Type 33 is excluded because postData is still null there by design.
		if (fromType != 33 && postData == null) {
			finish();
			toast("找不到相应的帖子");
			return;
		}

		TextView text = (TextView) findViewById(R.id.center_text);
		if (fromType == 33) {
			text.setText("小区详情");
		} else {
			text.setText("信息详情");
		}
		pullToRefreshView = (PullToRefreshCustom) findViewById(R.id.pulltorefresh);
		pullToRefreshView.setScrollDuration(800);

		postProgressBarLayout = (LinearLayout) findViewById(R.id.postProgressBarLinearLayout);
		topBorderLayout = (LinearLayout) findViewById(R.id.topBorderLayout);
		bottomBorderLayout = (LinearLayout) findViewById(R.id.bottomBorderLayout);

		postScrollView = (PostContentScrollView) findViewById(R.id.scrollView);
		postScrollView.setFromType(fromType);
		footerContainer = (LinearLayout) findViewById(R.id.footer_container);
		if (fromType == 33) {
			footerContainer.setVisibility(View.GONE);
		}
		footerLayout = (LinearLayout) findViewById(R.id.footer_layout);

		itemProgressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
		noDataLayout = (LinearLayout) findViewById(R.id.nodata_content);
		rightTextButton = (TextView) findViewById(R.id.right_text_btn);

		// Types 33, 32 and 21 hide the collect button; every other type shows it and routes its
		// clicks to onClick.
		if (fromType == 33) {
			rightTextButton.setVisibility(View.GONE);
		} else if (fromType == 32) {
			rightTextButton.setVisibility(View.GONE);
		} else if (fromType == 21) {
			rightTextButton.setVisibility(View.GONE);
		} else {
			rightTextButton.setVisibility(View.VISIBLE);
			rightTextButton.setText("收藏");
			rightTextButton.setOnClickListener(this);
		}

		footerCreditLayout = (LinearLayout) findViewById(R.id.footerCreditLayout);
		creditLayout = (LinearLayout) findViewById(R.id.creditLayout);
		contactTextView = (TextView) findViewById(R.id.contactTextView);
		companyNameTextView = (TextView) findViewById(R.id.companyNameTextView);
		creditRatingBar = (RatingBar) findViewById(R.id.creditRatingBar);
		creditTextView = (TextView) findViewById(R.id.creditTextView);
		creditCallLayout = (LinearLayout) findViewById(R.id.creditCallLayout);

		creditCall = (LinearLayout) findViewById(R.id.creditCall);
		creditCall.setOnClickListener(this);

		postScrollView.setOnCommentPanelListener(new CommentPanelListener(this));

		personTextView = (TextView) findViewById(R.id.footer_person);
		phoneTextView = (TextView) findViewById(R.id.footer_phone);
		footerCallButton = findViewById(R.id.footer_call);
		footerCallButton.setOnClickListener(this);
		footerSmsButton = findViewById(R.id.footer_sms);
		footerSmsButton.setOnClickListener(this);
		footerImButton = findViewById(R.id.footer_im);
		footerImButton.setOnClickListener(this);
		footerImTextView = (TextView) findViewById(R.id.footer_im_txt);

		// The singleton CacheManager notifies the scroll view; onDestroy clears this observer
		// again.
		CacheManager.getInstance().setObserver(postScrollView);
		if (fromType == 33) {
			switchViewState(2);
			XiaoquRequest request = new XiaoquRequest();
			request.city = xiaoquCity;
			request.pinyin = xiaoquPinyin;
			request.listener = new XiaoquLoadCallback(this, XiaoquDetailResult.class);
			HttpService.getInstance().submit(request);
			pullToRefreshView.setMode(PullRefreshMode.DISABLED);
		} else {
			String fetcherKey = (getIntent().getStringExtra("extra_post_simple_fetcher"));
			// Paging is on only when the key is non-empty and still present in DataCore; the
			// header and footer labels are set at once from the first peek.
			if (!TextUtils.isEmpty(fetcherKey)
					&& DataCore.hasCache(fetcherKey)) {
				pullToRefreshView.setMode(PullRefreshMode.BOTH);
				postPager = (ItemNavigatorApi) DataCore.getCache(fetcherKey, true);
				postPager.setListener(new PagerUpdateListener(this));
				pullToRefreshView.setOnRefreshListener(new PostRefreshListener(this));
				pullToRefreshView.setOnPullEventListener(new PostPullListener(this));
				updatePreviousHeader();
				updateNextFooter();
			} else {
				pullToRefreshView.setMode(PullRefreshMode.DISABLED);
			}

			// Grows vertically from zero to full height around a pivot at x 0 and y
			// Analytics.dipToPx(46); updateCreditView plays it on the credit footer.
			scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 0,
					Analytics.dipToPx(46));
			scaleAnimation.setDuration(300);

			// These category tests match those in updateCreditView, so the phone service is bound
			// only for posts that can show a credit panel.
			if (categoryId == 7) {
				if (subCategoryId == 1 || subCategoryId == 3 || subCategoryId == 5) {
					bindPhoneService();
				}
			} else if (categoryId == 5 || categoryId == 2 || categoryId == 3
					|| ImageUrlUtils.parseInt(postData
							.getField("ownerType"), 0) == 201) {
				bindPhoneService();
			}

			loadPostContent();

			// votePostView is still null here, so this call changes nothing until the vote dialog
			// has been built.
			adjustVoteDialogLayout();

			if (GJApplication.crashReportingEnabled) {
				MobclickAgent.onEvent(this,
						"FullTimeDetail_DetailShow");
			}

			// Both slides start a full longer screen side away and end 3 pixels past the edge;
			// fill-after keeps the last frame. Each is given the listener named for the other
			// direction.
			slideDownAnimation = new TranslateAnimation(0, 0,
					GJApplication.getLongerSidePixels(), -3);
			slideDownAnimation.setDuration(800);
			slideDownAnimation.setFillAfter(true);
			slideDownAnimation.setFillEnabled(true);
			slideUpAnimation = new TranslateAnimation(0, 0, -GJApplication
					.getLongerSidePixels(), 3);
			slideUpAnimation.setDuration(800);
			slideUpAnimation.setFillAfter(true);
			slideUpAnimation.setFillEnabled(true);
			slideUpListener = new AnimationEndListener(this);
			slideDownListener = new AnimationEndListener(this);
			slideDownAnimation.setAnimationListener(slideUpListener);
			slideUpAnimation.setAnimationListener(slideDownListener);

		}

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.footer_im) {
			ClientApplication.getTracker().trackEvent(259);
			if (fromType == 1
					|| fromType == 4) {
				HashMap<String, String> anaMap = new HashMap<String, String>();
				anaMap.put("大类名称", categoryNameText);
				anaMap.put("小类名称", subCategoryNameText);
				Analytics.onEvent(this, "bn_classify_details_im", anaMap);
			}
			// Chat starts only for a user id that is set, not "0" and not the logged-in user's own
			// key; the post goes to IMChatRoomActivity by cache key.
			String uid = postData.getUserId();

			if (!TextUtils.isEmpty(uid) && !uid.equals("0")) {
				if (uid.equals(LoginIdProvider.getUserKey(mContext))) {
					Toast.makeText(mContext,
							R.string.webim_cannot_chat_with_myself,
							Toast.LENGTH_SHORT).show();
				} else {
					Intent it = new Intent(this, IMChatRoomActivity.class);
					String entityKey = AppDataHelper
							.putCacheWithKey(postData);
					it.putExtra("post_entity",
							entityKey);
					startActivity(it);
				}

			} else {
				Toast.makeText(mContext,
						"对不起，该帖子暂不支持对话",
						Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == R.id.creditLayout) {
			openCommentDetail();
		} else if (v.getId() == R.id.right_text_btn) {
			if (fromType == 1
					|| fromType == 4) {
				HashMap<String, String> anaMap = new HashMap<String, String>();
				anaMap.put("大类名称", categoryNameText);
				anaMap.put("小类名称", subCategoryNameText);
				Analytics.onEvent(this, "bn_classify_details_collect", anaMap);
			}
			// The result of getApplicationContext is discarded; only the LoginManager lookup
			// decides the branch.
			getApplicationContext();
			String uid = LoginManager.getUserId();
			// With no user id the login screen opens with request code 2, and onActivityResult
			// then calls collectPost on success.
			if (TextUtils.isEmpty(uid)) {
				Intent it = new Intent(this, GJLifeLoginActivity.class);
				startActivityForResult(it, 2);
			} else {
				collectPost();
			}

		} else if (v.getId() == R.id.creditCall) {

			if (commentInfo == null) {
				return;
			}

			GJApplication.getAnalyticsTracker().trackEvent(806);
			HashMap<String, String> anaMap = new HashMap<String, String>();
			anaMap.put("大类名", "生活服务");
			anaMap.put("类目名", categoryName);
			anaMap.put("地区名", cityName);
			GJApplication.getAnalyticsTracker().trackEvent(750,
					"生活服务" + "," + categoryName + "," + cityName);
			Analytics.onEvent(GJApplication.getAppContext(),
					"lv_tel", anaMap);

			String phone = commentInfo.phone;

			if (TextUtils.isEmpty(phone)) {
				toast("没有留电话号码");
				return;
			}

			// The credit phone field may hold several comma-separated numbers. "a,b" gives two and
			// a choice dialog; a single number is confirmed with spaces removed; a value made only
			// of commas such as ",," splits to an empty array and reaches the last branch.
			String[] phones = phone.split(",");

			if (phones.length > 1) {
				showPhoneDialog(phones, 0);
			} else if (phones.length == 1) {
				final String number = phones[0].replaceAll(" ", "");

				showConfirmDialog(
						getString(R.string.postContent_is_call),
						number,
						new CreditCallConfirmListener(this, number), null);
			} else if (phones.length == 0) {
				toast("没有留电话号码");
			}

		} else if (v.getId() == R.id.footer_call) {
			if (fromType == 36) {
				HashMap<String, String> anaMap = new HashMap<String, String>();
				anaMap.put("大类名", "生活服务");
				anaMap.put("类目名", categoryName);
				anaMap.put("地区名", cityName);
				GJApplication.getAnalyticsTracker().trackEvent(750,
						"生活服务" + "," + categoryName + "," + cityName);
				Analytics.onEvent(GJApplication.getAppContext(),
						"lv_tel", anaMap);
			}
			// Same three-way choice as the credit call, but over the post's own phone list.
			if (postData.getPhones().length > 1) {
				showPhoneDialog(postData.getPhones(), 0);

			} else if (postData.getPhones().length == 1) {
				final String number = postData.getPhones()[0].replaceAll(" ", "");

				showConfirmDialog(
						getString(R.string.postContent_is_call),
						number,
						new FooterCallConfirmListener(this, number), null);
			} else if (postData.getPhones().length == 0) {
				toast("没有留电话号码");
			}
		} else if (v.getId() == R.id.footer_sms) {
			// With several numbers the chooser opens in sms mode (type 1); with one, sendSms still
			// rejects it unless it is a mobile number.
			if (postData.getPhones().length > 1) {
				showPhoneDialog(postData.getPhones(), 1);

			} else if (postData.getPhones().length == 1) {
				String message = String.format(getString(R.string.postContent_sms_body), postData.getField("title"));
				sendSms(postData.getPhones()[0], message);

			} else {
				String message = getString(R.string.postContent_no_phone_number);
				toast(message);
			}

			if (fromType == 1
					|| fromType == 4) {
				HashMap<String, String> anaMap = new HashMap<String, String>();
				anaMap.put("大类名称", categoryNameText);
				anaMap.put("小类名称", subCategoryNameText);
				Analytics.onEvent(this, "bn_classify_details_message", anaMap);
			}

		} else if (v.getId() == R.id.votepostbutton) {
			submitVote();
		}
	}

	final void updatePreviousHeader() {
		// Shows the previous post's title in the header, or a top-reached text with empty labels
		// when peekPrevious returns null.
		PostData2 post = postPager.peekPrevious();
		if (post != null) {
			pullToRefreshView.getHeaderLayout().setPullLabel("下拉可显示上一条");
			pullToRefreshView.getHeaderLayout().setReleaseLabel("松开即显示");
			pullToRefreshView.setHeaderText(post.getField("title"));
		} else {
			pullToRefreshView.getHeaderLayout().setPullLabel("");
			pullToRefreshView.getHeaderLayout().setReleaseLabel("");
			pullToRefreshView.setHeaderText("已经到顶啦");
		}
	}

	final void updateNextFooter() {
		PostData2 post = postPager.peekNext();
		if (post != null) {
			noNextPost = false;
			pullToRefreshView.getFooterLayout().setPullLabel("上拉可显示下一条");
			pullToRefreshView.getFooterLayout().setReleaseLabel("松开即显示");
			pullToRefreshView.setFooterText(post.getField("title"));

		} else {
			// With no next post the footer text follows the current pull state; in any other state
			// it keeps its earlier text.
			noNextPost = true;
			if (pullToRefreshView.getState() == PullState.REFRESHING) {
				pullToRefreshView.getFooterLayout().setPullLabel("");
				pullToRefreshView.getFooterLayout().setReleaseLabel("");
				pullToRefreshView.setFooterText("信息加载中...");
			} else if (pullToRefreshView.getState() == PullState.PULL_TO_REFRESH) {
				pullToRefreshView.getFooterLayout().setPullLabel("");
				pullToRefreshView.getFooterLayout().setReleaseLabel("");
				pullToRefreshView.setFooterText("上拉加载更多");
			} else if (pullToRefreshView.getState() == PullState.RELEASE_TO_REFRESH) {
				pullToRefreshView.getFooterLayout().setPullLabel("");
				pullToRefreshView.getFooterLayout().setReleaseLabel("");
				pullToRefreshView.setFooterText("松开加载更多");
			}
		}
	}

	private void bindPhoneService() {
		try {
			Intent intent = new Intent(this, GJPhoneService.class);
			// Reusing the existing connection means a second bind call uses the same object that
			// unbindPhoneService will release.
			if (null == phoneServiceConnection)
				phoneServiceConnection = new CommentServiceConnection(this);
			bindService(intent, phoneServiceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Logger.error("ganji", e.getMessage());
		} catch (Error e) {
		}
	}

	private void unbindPhoneService() {
		try {
			// Clearing the connection after unbinding makes later calls no-ops; Android throws
			// IllegalArgumentException when a connection that is not bound is unbound, and both
			// updateCreditView and onDestroy may get here.
			if (phoneServiceConnection != null) {
				unbindService(phoneServiceConnection);
				phoneCallHelper = null;
				phoneServiceConnection = null;
			}
		} catch (Exception e) {
			Logger.error("ganji", e.getMessage());
		} catch (Error e) {
		}
	}

	final void openCalledComments() {
		if (commentInfo == null) {
			return;
		}

		if (areaInfo == null) {
			areaInfo = AppDataHelper.getCityInfo(GJApplication.getAppContext());
		}

		// The category names and city are written into commentInfo before it is cached, so the
		// opened screen reads them from the same object; a missing city becomes the text "null".
		commentInfo.categoryId = categoryId;
		commentInfo.subCategoryId = subCategoryId;
		commentInfo.categoryName = categoryNameText;
		commentInfo.subCategoryName = subCategoryNameText;
		commentInfo.cityName = areaInfo != null ? areaInfo.name : "null";

		Intent intent = new Intent(this, CalledCommentActivity.class);
		// The comment object goes through the DataCore cache under a fresh timestamp key, and only
		// that key travels in the intent.
		String tag = DataCore.nextTimestamp();
		DataCore.putCache(tag, commentInfo);
		intent.putExtra("key", tag);
		startActivity(intent);
	}

	/**
	 * Same preparation as openCalledComments, but it also logs the category and city and opens the
	 * comment detail screen.
	 */
	final void openCommentDetail() {
		if (commentInfo == null) {
			return;
		}

		if (areaInfo == null) {
			areaInfo = AppDataHelper.getCityInfo(GJApplication.getAppContext());
		}

		commentInfo.categoryId = categoryId;
		commentInfo.subCategoryId = subCategoryId;
		commentInfo.categoryName = categoryNameText;
		commentInfo.subCategoryName = subCategoryNameText;
		commentInfo.cityName = areaInfo != null ? areaInfo.name : "null";

		GJApplication.getAnalyticsTracker().trackEvent(739,
				commentInfo.categoryName + ","
						+ commentInfo.subCategoryName + ","
						+ commentInfo.cityName);

		HashMap<String, String> anaMap = new HashMap<String, String>();
		anaMap.put("大类名", commentInfo.categoryName);
		anaMap.put("小类名", commentInfo.subCategoryName);
		anaMap.put("地区名", commentInfo.cityName);

		String tag = DataCore.nextTimestamp();
		DataCore.putCache(tag, commentInfo);

		Intent intent = new Intent(this, CommentDetailActivity.class);
		intent.putExtra("key", tag);
		startActivity(intent);
	}

	private void loadDetailSign() {
		String cid = postData.getPuid();
		ApiRequests.getInstance();
		// The post id and its d_sign field are sent, and DetailSignCallback receives the reply.
		ApiRequests.requestByStrings(
				new DetailSignCallback(this, cid), cid, postData.getField("d_sign"));
	}

	protected final void updateCreditView() {

		if (commentInfo != null) {
			// credit info
			if ((categoryId == 7 && (subCategoryId == 1 || subCategoryId == 3 || subCategoryId == 5))
					|| categoryId == 5
					|| categoryId == 2
					|| categoryId == 3
					|| ImageUrlUtils.parseInt(postData
							.getField("ownerType"), 0) == 201) {

				creditLayout.setOnClickListener(new PostButtonClickListener(
						this));

				// For owner type 201 only the company name fills the contact line; otherwise the
				// user name with two trailing spaces is followed by the company name. Empty values
				// and the literal "null" show as empty text.
				if (ImageUrlUtils.parseInt(postData
						.getField("ownerType"), 0) == 201) {
					contactTextView
							.setText(TextUtils.isEmpty(commentInfo.companyName) ? ""
									: "null".equalsIgnoreCase(commentInfo.companyName) ? ""
											: commentInfo.companyName);
				} else {
					contactTextView.setText(TextUtils.isEmpty(commentInfo.userName) ? ""
							: "null".equalsIgnoreCase(commentInfo.userName) ? ""
									: commentInfo.userName + "  ");
					companyNameTextView
							.setText(TextUtils.isEmpty(commentInfo.companyName) ? ""
									: "null".equalsIgnoreCase(commentInfo.companyName) ? ""
											: commentInfo.companyName);
				}
				creditRatingBar.setNumStars(5);
				creditRatingBar.setRating(commentInfo.creditRate);
				creditTextView.setText(commentInfo.total + "人评价");
			}

			// Owner type 201 swaps the normal footer for the credit call row; other posts keep the
			// footer and get a bottom spacer plus the grow animation.
			if (ImageUrlUtils.parseInt(postData.getField("ownerType"), 0) == 201) {
				footerLayout.setVisibility(View.GONE);
				creditCallLayout.setVisibility(View.VISIBLE);
			} else {
				addBottomSpacer();
				footerCreditLayout.clearAnimation();
				footerCreditLayout.startAnimation(scaleAnimation);
				creditCallLayout.setVisibility(View.GONE);
			}
			footerCreditLayout.setVisibility(View.VISIBLE);

		} else {
			// Without comment data the spacer is removed and the service unbound, so
			// phoneCallHelper is null and onActivityResult will not open the called-comment
			// screen.
			footerCreditLayout.setVisibility(View.GONE);
			if (bottomSpacer != null) {
				postScrollView.removeItemView(bottomSpacer);
			}
			unbindPhoneService();
		}

	}

	final void addBottomSpacer() {
		// The first call builds a view 46 dp high tagged "bottom". Later calls skip adding it when
		// the last child of the content container already carries that tag, so the spacer is never
		// doubled; they expect the container to hold at least one child.
		if (bottomSpacer == null) {
			bottomSpacer = new View(this);
			bottomSpacer.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, Analytics
							.dipToPx(46)));
			bottomSpacer.setTag("bottom");
		} else {
			ViewGroup inner = postScrollView.getContentContainer();
			int count = inner.getChildCount();
			Object tag = inner.getChildAt(count - 1).getTag();
			if (tag != null && "bottom".equals(tag.toString())) {
				return;
			}
		}
		postScrollView.addItemView(bottomSpacer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (phoneCallHelper != null) {
			// Hands the helper this activity's handler each time the screen resumes.
			phoneCallHelper.setHandler(messageHandler);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void adjustVoteDialogLayout() {

		// Portrait gives a 265 dp scroll area and a 100 dp issue box; landscape shrinks the scroll
		// area to 200 dp and lets the box wrap its content. Does nothing until the vote dialog
		// exists.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (votePostView != null) {
				votePostView.findViewById(R.id.votepostScrollView).getLayoutParams().height = Analytics
						.dipToPx(265);
				((EditText) votePostView
						.findViewById(R.id.votepostedittextissue))
						.getLayoutParams().height = Analytics
						.dipToPx(100);

			}
		} else {
			if (votePostView != null) {
				votePostView.findViewById(R.id.votepostScrollView).getLayoutParams().height = Analytics
						.dipToPx(200);

				((EditText) votePostView
						.findViewById(R.id.votepostedittextissue))
						.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

			}

		}

	}

	final void submitVote() {
		Context context = getApplicationContext();

		// Both texts are kept in fields while the report is sent.
		voteContent = ((EditText) votePostView
				.findViewById(R.id.votepostedittextissue)).getText().toString();
		voteNumber = ((EditText) votePostView
				.findViewById(R.id.votepostedittextnumber)).getText().toString();

		// The report text must be 5 to 200 characters; "abcd" is rejected here.
		if (voteContent == null || voteContent.length() < 5
				|| voteContent.length() > 200) {
			DataCore.showToast(context, getString(R.string.postContent_vote_prompt));
			return;
		}

		if (voteNumber == null || voteNumber.length() == 0) {
			DataCore.showToast(context,
					getString(R.string.postContent_phone_or_mail_or_QQ_cannot_null));
			return;
		}

		// A true result means the contact is in a bad format.
		if (checkVoteNumberFormat(voteNumber)) {
			DataCore.showToast(context,
					getString(R.string.postContent_phone_or_mail_or_QQ_not_format));
			return;
		}

		String clientVersionTime = ClientParams.getVersionTime();

		ApiRequests.getInstance();
		VoteCallback callback = new VoteCallback(this, context);
		voteSubmitting = false;

		// Message 3 with arg1 0 is posted to messageHandler before the request is sent.
		Message message = messageHandler.obtainMessage(3);
		message.arg1 = 0;
		messageHandler.sendMessage(message);

		ApiRequests.submitReport(context,
				callback, postData.getUniqueId(), voteNumber, voteContent,
				clientVersionTime);

		// Dropping dialog 4 makes the next showDialog(4) inflate a fresh view and prefill it from
		// the saved draft.
		removeDialog(4);
	}

	/**
	 * 检查投票输入电话、邮件是否是标准格式
	 * 
	 * @return 正确返回false,错误格式返回true
	 */
	private boolean checkVoteNumberFormat(String number) {

		// This phone form needs the hyphen after an area code: "010-2345678" passes but
		// "0102345678" fails here and also fails the QQ form (leading 0), although callPhone would
		// accept it.
		Pattern tel = Pattern.compile("(^1[3458]\\d{9}$"
				+ "|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$"
				+ "|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)");
		Pattern QQ = Pattern.compile("^[1-9][0-9]{4,}$");
		Pattern Mail = Pattern
				.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

		// Starts as invalid and becomes valid only when one pattern matches. Any text with "@" is
		// judged as mail, and over 100 characters is invalid at once. Otherwise phone is tried
		// before QQ: "12345" fails the phone forms but matches QQ (a digit 1 to 9 then at least
		// four digits), while "1234" matches nothing and stays invalid.
		boolean phoneOrQQOrMail = true;
		if (number != null) {
			if (number.length() != 0) {
				if (number.indexOf("@") >= 0) {
					if (number.length() > 100) {
						return phoneOrQQOrMail;
					}
					Matcher m = Mail.matcher(number);
					phoneOrQQOrMail = !m.matches();
				} else if (tel.matcher(number).matches()) {
					Matcher m = tel.matcher(number);
					phoneOrQQOrMail = !(m.matches());

				} else if (QQ.matcher(number).matches()) {
					Matcher m = QQ.matcher(number);
					phoneOrQQOrMail = !m.matches();
				}
			}
		}
		return phoneOrQQOrMail;
	}

	/**
	 * 0 shows the post and footer, 1 the no-data view, 2 the progress view; any other value leaves
	 * every view as it is.
	 */
	void switchViewState(int tag) {
		switch (tag) {
		case 0:
			postScrollView.setVisibility(View.VISIBLE);
			footerLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			itemProgressLayout.setVisibility(View.GONE);
			break;
		case 1:
			postScrollView.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			itemProgressLayout.setVisibility(View.GONE);
			break;
		case 2:
			postScrollView.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			itemProgressLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Sends the user id, post puid and pageType to ApiRequests; CollectCallback handles the reply.
	 */
	final void collectPost() {
		getApplicationContext();
		String uid = LoginManager.getUserId();
		String postId = postData.getPuid();

		ApiRequests.getInstance();

		CollectCallback callback = new CollectCallback(this);
		ApiRequests.requestWithStrings(mContext,
				callback, pageType, uid, postId, null);

	}

	@Override
	public void onConfigurationChanged(Configuration newconfig) {
		super.onConfigurationChanged(newconfig);
		adjustVoteDialogLayout();
	}

	/**
	 * 电话选择弹出框
	 * 
	 * @param type
	 *            0 -> call , 1 -> sms
	 */
	private void showPhoneDialog(final String[] phones, final int type) {
		// Spaces are stripped from the given array in place before it is listed, so the chooser
		// shows and returns the cleaned numbers.
		for (int i = 0; i < phones.length; i++) {
			phones[i] = phones[i].replaceAll(" ", "");
		}
		final Dialog dlg = getCustomListDialog(this);
		((TextView) dlg.findViewById(R.id.center_text)).setText(getString(R.string.pick_number));
		ListView lv = (ListView) dlg.findViewById(R.id.listView);
		SimpleTextAdapter adapter = new SimpleTextAdapter(this, Arrays.asList(phones));
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new PhoneItemClickListener(this, phones, type, dlg));

		dlg.show();
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;

		switch (dialogId) {
		// Dialog 4 is the report dialog: its view is inflated each time it is created, sized for
		// the current orientation and prefilled with the saved number (index 0) and issue text
		// (index 1).
		case 4:

			dialog = new NonCancelableDialog(this,
					R.style.CustomDialogStyle);
			// setCancelable(true) lets the back key close this dialog.
			dialog.setCancelable(true);

			LayoutInflater factory = LayoutInflater
					.from(getApplicationContext());

			votePostView = factory
					.inflate(R.layout.votepost_view, null);

			adjustVoteDialogLayout();

			dialog.setContentView(votePostView);

			dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.FILL_PARENT;

			final EditText votePostEdittextIssue = (EditText) votePostView
					.findViewById(R.id.votepostedittextissue);

			final EditText votePostEdittextNumber = (EditText) votePostView
					.findViewById(R.id.votepostedittextnumber);

			String[] feedbackTexts = DataCore.getPhoneAndContent("feedback");

			votePostEdittextNumber.setText(feedbackTexts[0]);

			votePostEdittextIssue.setText(feedbackTexts[1]);

			votePostView.findViewById(R.id.votepostbutton).setOnClickListener(this);

			votePostDialog = dialog;
			return votePostDialog;

		default:
			dialog = super.onCreateDialog(dialogId);
		}

		return dialog;
	}

	void sendSms(String number, String smsBody) {
		// Only mobile numbers are accepted: an optional "+", an optional "86", then 1 and ten
		// digits, so "+8613800000000" and "13800000000" pass and fixed lines get a toast.
		if (number == null || !number.matches("\\+?(86)?1\\d{10}")) {
			toast("不能给座机号发送短信。请选择手机号！");
			return;
		}

		if (number.matches("\\+?(86)?1\\d{10}")) {
			Uri uri = Uri.parse("smsto:" + number);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", smsBody);
			intent.putExtra("address", number);

			try {
				startActivity(intent);
			} catch (Exception e) {
				toast("抱歉，您的设备不支持发送短信");
			}

		} else {
			toast("无效的手机号码");
			return;
		}

	}

	protected final void loadPostContent() {

		// Type 6 shows progress first, then reads the unread state of the RssItem: no state shows
		// no data; unread sends a request and returns, leaving the views to RssDetailCallback
		// through the handler; read loads the stored copy of the post and goes on below.
		if (fromType == 6) {

			footerCreditLayout.setVisibility(View.GONE);

			switchViewState(2);

			RssItem status = RssUnreadCounter.find(mContext,
					rssCategory.identifier);

			String key = postData.getUniqueId() + "," + ClientParams.getVersionTime();
			ClientApplication.getTracker().trackEvent(106,
					key);

			if (status == null) {
				switchViewState(1);
				return;
			}

			if (!status.isRead) {
				ApiRequests.getInstance();
				RssDetailCallback callback = new RssDetailCallback((PostContentHandler) messageHandler);
				String clientVersionTime = ClientParams.getVersionTime();
				if (rssPost.type.intValue() >= 0) {
					// The first number is interval times 100 plus level, so interval 3 and level 2
					// give 302.
					ApiRequests.sendCityScopedRequest(mContext,
							callback, rssPost.interval.intValue()
									* 100
									+ rssPost.level.intValue(),
							rssPost.priority.intValue(),
							rssPost.type.intValue(), null, rssCategory.puid,
							clientVersionTime);

				} else {
					// A negative subscription type falls back to the post's own major category.
					PostData2 p = postData;
					int majorType = p.getMajorCategory();

					ApiRequests.sendCityScopedRequest(mContext,
							callback, rssPost.interval.intValue()
									* 100
									+ rssPost.level.intValue(),
							rssPost.priority.intValue(), majorType, null,
							rssCategory.puid, clientVersionTime);
				}
				return;

			} else {

				PostData2 local = PostDataStore
						.load(mContext, "rss",
								rssPost.timestamp, status.puid);

				if (local == null) {
					switchViewState(1);
					return;
				} else {
					postData = local;
					switchViewState(0);
				}

			}

		}

		// Everything below renders postData, which may be the copy just loaded from the rss store.
		commentInfo = postData.commentOwner;

		footerCreditLayout.setVisibility(View.GONE);

		DataCore.addRssAlertKey(postData.getPuid());

		Vector items = buildPostItems(postData);

		postScrollView.setData(postData, items);

		postScrollView.rebuildItems();

		// Types 21, 33 and 32 are not written to browse history.
		if (fromType != 21 && fromType != 33 &&
				fromType != 32) {
			postData.saveBrowseHistory(mContext, "browsehistory");
		}

		// A post not yet selected always fetches the detail sign, except type 32. A selected one
		// only bumps view_times locally ("41" becomes "42", a missing value becomes "1") and
		// fetches only for credit categories that still lack comment data.
		if (!postData.selected) {
			if (fromType != 32) {
				loadDetailSign();
			}
		} else {

			int viewTimes = ImageUrlUtils.parseInt(postData.getField("view_times"), 0);
			postData.setField("view_times", String.valueOf(viewTimes + 1));
			if ((categoryId == 7
					&& (subCategoryId == 1 || subCategoryId == 3 || subCategoryId == 5)
					|| categoryId == 5 || categoryId == 2 || categoryId == 3)
					&& fromType != 32 && commentInfo == null) {
				loadDetailSign();
			}

		}

		// Type 32 builds the credit view right away from the comment data it already has.
		if (fromType == 32) {
			addBottomSpacer();
			updateCreditView();
		}

		boolean chatNow;

		// Types 20 and 21 rely on UserStatusManager alone; other types also count a status code of
		// 1 as online.
		if (fromType != 20
				&& fromType != 21) {
			chatNow = postData.getUserStatusCode() == 1
					|| UserStatusManager
							.isOnline(postData.getUserId());
		} else {
			chatNow = UserStatusManager
					.isOnline(postData.getUserId());
		}

		String person = postData.getField("person");
		// Outside categories 5 and 4 the agent is added in brackets: person "A" with agent "B"
		// shows "A(B)".
		if (categoryId != 5
				&& categoryId != 4) {
			String name = postData.getField("agent");
			if (!TextUtils.isEmpty(name)) {
				person += "(" + name + ")";
			}
		}
		personTextView.setText(person);
		String[] tels = postData.getPhones();
		phoneTextView.setText(tels.length > 0 ? tels[0] : "");
		phoneTextView.setVisibility(tels.length > 0 ? View.VISIBLE : View.GONE);
		footerCallButton.setEnabled(tels.length > 0);
		// The text button appears only when at least one number passes the mobile pattern used by
		// sendSms.
		boolean hasMobileNumber = hasMobileNumber(tels);
		footerSmsButton.setVisibility(hasMobileNumber ? View.VISIBLE : View.GONE);
		footerImButton.setVisibility(postData.shouldShowContact() ? View.VISIBLE : View.GONE);
		footerImTextView.setText(chatNow ? R.string.webim_chat_immediately : R.string.webim_stay_chat_2_TA);

		boolean IMEnabled = footerImButton.getVisibility() == View.VISIBLE;
		if (IMEnabled) {
			boolean isOnline = postData.getField("UserStatus").equals("1");
			if (isOnline) {
				// The online tip is shown once: the flag stored through DataCore stops it on later
				// posts.
				boolean tipShown = DataCore.isAlertOnlineShown(this);
				if (!tipShown) {
					DataCore.markAlertOnlineShown(this, true);
					Toast toast = new Toast(this);
					LinearLayout toastRoot = (LinearLayout) LayoutInflater.from(this).inflate(
							R.layout.custom_toast_view, (ViewGroup) null);
					ImageView imageView = (ImageView) toastRoot.findViewById(R.id.toast_imageview);
					imageView.setVisibility(View.VISIBLE);
					imageView.setBackgroundResource(R.drawable.icon_online);
					toast.setView(toastRoot);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				}
			}
		}

		// A missing or empty phone, or the literal "null", disables the credit call button.
		// Any other phone enables it.
		if (commentInfo == null || commentInfo.phone == null || "".equals(commentInfo.phone)
				|| "null".equalsIgnoreCase(commentInfo.phone)) {
			creditCall.setEnabled(false);
		} else {
			creditCall.setEnabled(true);
		}

		// Resets the scroll position, which matters when paging swaps in a new post on the same
		// view.
		postScrollView.scrollTo(0, 0);

	}

	/**
	 * Same mobile pattern as sendSms; a null or empty array gives false.
	 */
	private static boolean hasMobileNumber(String[] tels) {
		if (tels != null) {
			for (String tel : tels) {
				if (tel.matches("\\+?(86)?1\\d{10}"))
					return true;
			}
		}
		return false;
	}

	Vector buildPostItems(PostData2 postData) {
		// The post is given fromType before its rows are built and marked with 1 after.
		postData.setStep(fromType);
		Vector data = postData.buildDetailRows();
		postData.markEdited(1);
		// When thumbnails exist a type-5 row is inserted at index 1 if the first row has code 1,
		// else at index 0; the list must not be empty then.
		if (!TextUtils.isEmpty(postData.getField("ThumbImageUrls"))) {
			com.oblalor.android.data.datamodel.Result item = new com.oblalor.android.data.datamodel.Result(5);
			data.add(((com.oblalor.android.data.datamodel.Result) data.get(0)).code == 1 ? 1 : 0, item);
		}
		return data;
	}

	@Override
	public void toast(String text) {

		// Uses the application context, so the toast does not hold this activity.
		DataCore.showToast(getApplicationContext(), text);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 0 is the call from callPhone. If the helper is active and the seconds since its
		// last update reach CommentPost.defaultPageSize, the called-comment screen opens; 75000 ms
		// counts as 75 seconds.
		case 0:
			if (phoneCallHelper != null) {
				if (phoneCallHelper.isActive()) {
					long elapsed = System.currentTimeMillis() - phoneCallHelper.getLastUpdateTime();
					if ((elapsed / 1000) >= CommentPost.defaultPageSize) {
						openCalledComments();
					}
				}
			}
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				// Request 1 returns the index of the last image viewed, and only that item is
				// refreshed; -1 or a missing extra does nothing.
				int index = data.getIntExtra("extra_last_shown_image_index", -1);
				if (index >= 0)
					postScrollView.refreshAt(index);
			}

			break;
		case 2:
			// Request 2 is the login started from the collect button; collecting runs only after a
			// successful login that returns data.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					collectPost();
				}
			}
			break;
		case 765:
			// Request 765: if share extras are set they are cleared and the external app component
			// named here is launched, with failures ignored; a cancelled result without extras
			// registers sharing again.
			if (WeiboShare.extras != null) {
				WeiboShare.extras = null;
				ComponentName comp = new ComponentName("com.sina.weibo",
						"com.sina.weibo.MainTabActivity");
				try {
					Intent intent = new Intent();
					intent.setComponent(comp);
					startActivity(intent);
				} catch (Exception e) {
				}
			} else {
				if (resultCode == RESULT_CANCELED) {
					WeiboShare.register(getApplicationContext());
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK to the caller. Other keys get false without calling super, so
		// this method handles no other key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		// The pager listener and the CacheManager observer are cleared so neither keeps a
		// reference to this activity or its views after destroy.
		unbindPhoneService();
		if (postPager != null) {
			postPager.setListener(null);
		}
		CacheManager.getInstance().setObserver(null);
		super.onDestroy();
	}


}
