/*
 * Shows the rating details for one company or user: a header with contact info and a rating
 * summary drawn as proportional bars, above a list with four tabs (all, good, medium, bad), each
 * with its own Vector, adapter, page and total counters. onCreate takes a CommentPost from the
 * AppDataHelper cache, fills the header, binds the phone service and clicks the all tab, so
 * switchTab sends the first request with the shared commentData and loadListener. Call and SMS
 * actions split the comma-separated phone field and either show a picker or act on the single
 * number. dial starts the call with request code 0, and onActivityResult may then open
 * CalledCommentActivity, passing the same data through a new cache key.
 */
package com.oblalor.android.comment;

import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.ui.SimpleTextAdapter;

import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

public class CommentDetailActivity extends GJLifeActivity {

	/**
	 * Stays null until assigned from outside this class. dial and onActivityResult skip it when
	 * null, and onResume hands it the handler only when it is set.
	 */
	PhoneStateMonitor callTracker;


	Handler handler = new CommentHandler(this);

	/**
	 * The one request object for all four tabs: switchTab rewrites commentGrade and pageIndex on
	 * it before each first-page request, and the header is filled from its fields.
	 */
	CommentPost commentData;

	/**
	 * 1 to 4 names the tab now shown; -1 means none, so the first switchTab call for any tab
	 * passes the currentTab check.
	 */
	int currentTab = -1;
	LinearLayout allTab, goodTab, mediumTab, badTab;
	LinearLayout noDataLayout;

	/**
	 * A total of -1 sends a tab down the first-load path in switchTab; otherwise page + 1 is
	 * compared with it to decide whether a load-more footer is still offered.
	 */
	int allTotal = -1, goodTotal = -1, mediumTotal = -1, badTotal = -1;
	int allPage = -1, goodPage = -1, mediumPage = -1, badPage = -1;
	/**
	 * Each Vector backs the adapter of the same grade built in onCreate, and its size decides
	 * whether noDataLayout is shown when the tab is revisited.
	 */
	Vector allComments, goodComments, mediumComments, badComments;
	CommentListAdapter allAdapter, goodAdapter, mediumAdapter, badAdapter;
	/**
	 * Time of the last accepted switch to a tab that still needed its first request; switchTab
	 * rejects another such switch within 500 ms.
	 */
	long lastSwitchTime;
	GJCustomListView commentListView;


	private TextView titleText;

	// 切换评价tab：1全部，2好评，3中评，4差评
	static void switchTab(CommentDetailActivity activity, int tab) {
		// Each case follows the same steps with its own fields: ignore a tab that is already
		// current, throttle only switches that would start a network request, mark the tab
		// selected, then either request page 0 or restore the footer and empty view from the
		// counters kept for that tab.
		switch (tab) {
		case 1:
			if (activity.currentTab != 1) {
				// The throttle applies only to unloaded tabs, so switching back to a loaded tab is
				// instant. A rejected switch leaves currentTab and the selection unchanged.
				if (activity.allTotal == -1) {
					if (System.currentTimeMillis() - activity.lastSwitchTime < 500) {
						activity.showToast("切换太快了哦");
						break;
					}
					activity.lastSwitchTime = System.currentTimeMillis();
				}
				activity.cancelToast();
				activity.currentTab = 1;
				activity.allTab.setSelected(true);
				activity.goodTab.setSelected(false);
				activity.mediumTab.setSelected(false);
				activity.badTab.setSelected(false);
				if (activity.allTotal == -1) {
					activity.commentListView.enableLoadMore();
					activity.commentListView.setLoadingViewVisibility(View.GONE);
					activity.commentListView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
					// commentData is one object shared by every tab, so the grade and page index
					// must be set here before each first request.
					activity.commentData.commentGrade = -1;
					activity.commentData.pageIndex = 0;
					activity.commentListView.setAdapter(activity.allAdapter);
					activity.goodAdapter.notifyDataSetChanged();
					activity.noDataLayout.setVisibility(View.GONE);
					activity.commentListView.setFooterState(1);
					ApiRequests.getInstance();
					ApiRequests.requestCompanyCommentWithTag(activity.loadListener, activity.commentData);
					break;
				}
				// Pages are counted from 0, so with allPage 1 and allTotal 3 the check 2 < 3 keeps
				// "load more", while allPage 2 gives 3 < 3, and the list is marked as being on its
				// last page.
				if (activity.allPage + 1 < activity.allTotal) {
					activity.commentListView.enableLoadMore();
					activity.commentListView.setLoadingViewVisibility(View.GONE);
					activity.commentListView.setFooterState(0);
					activity.commentListView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
				} else {
					try {
						activity.commentListView.setLastPage();
					} catch (Exception e) {
						Logger.error("lifeapp", e.getMessage());
					}
				}
				if (activity.allComments.size() == 0) {
					activity.noDataLayout.setVisibility(View.VISIBLE);
				} else {
					activity.noDataLayout.setVisibility(View.GONE);
				}
				activity.commentListView.setAdapter(activity.allAdapter);
			}
			break;
		case 2:
			if (activity.currentTab != 2) {
				if (activity.goodTotal == -1) {
					if (System.currentTimeMillis() - activity.lastSwitchTime < 500) {
						activity.cancelToast();
						activity.showToast("切换太快了哦");
						break;
					}
					activity.lastSwitchTime = System.currentTimeMillis();
				}
				activity.cancelToast();
				activity.currentTab = 2;
				activity.allTab.setSelected(false);
				activity.goodTab.setSelected(true);
				activity.mediumTab.setSelected(false);
				activity.badTab.setSelected(false);
				if (activity.goodTotal == -1) {
					activity.commentListView.enableLoadMore();
					activity.commentListView.setLoadingViewVisibility(View.GONE);
					activity.commentListView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
					// Grades used here: -1 for all, 1 for good, 2 for medium, 3 for bad. pageIndex
					// goes back to 0 because the shared object may still hold another tab's page.
					activity.commentData.commentGrade = 1;
					activity.commentData.pageIndex = 0;
					activity.commentListView.setAdapter(activity.goodAdapter);
					activity.noDataLayout.setVisibility(View.GONE);
					activity.commentListView.setFooterState(1);
					ApiRequests.getInstance();
					ApiRequests.requestCompanyCommentWithTag(activity.loadListener, activity.commentData);
					break;
				}
				if (activity.goodPage + 1 < activity.goodTotal) {
					activity.commentListView.enableLoadMore();
					activity.commentListView.setLoadingViewVisibility(View.GONE);
					activity.commentListView.setFooterState(0);
					activity.commentListView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
				} else {
					try {
						activity.commentListView.setLastPage();
					} catch (Exception e) {
						Logger.error("lifeapp", e.getMessage());
					}
				}
				if (activity.goodComments.size() == 0) {
					activity.noDataLayout.setVisibility(View.VISIBLE);
				} else {
					activity.noDataLayout.setVisibility(View.GONE);
				}
				activity.commentListView.setAdapter(activity.goodAdapter);
			}
			break;
		case 3:
			if (activity.currentTab != 3) {
				if (activity.mediumTotal == -1) {
					if (System.currentTimeMillis() - activity.lastSwitchTime < 500) {
						activity.cancelToast();
						activity.showToast("切换太快了哦");
						break;
					}
					activity.lastSwitchTime = System.currentTimeMillis();
				}
				activity.cancelToast();
				activity.currentTab = 3;
				activity.allTab.setSelected(false);
				activity.goodTab.setSelected(false);
				activity.mediumTab.setSelected(true);
				activity.badTab.setSelected(false);
				if (activity.mediumTotal == -1) {
					activity.commentListView.enableLoadMore();
					activity.commentListView.setLoadingViewVisibility(View.GONE);
					activity.commentListView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
					activity.commentData.commentGrade = 2;
					activity.commentData.pageIndex = 0;
					activity.commentListView.setAdapter(activity.mediumAdapter);
					activity.noDataLayout.setVisibility(View.GONE);
					activity.commentListView.setFooterState(1);
					ApiRequests.getInstance();
					ApiRequests.requestCompanyCommentWithTag(activity.loadListener, activity.commentData);
					break;
				}
				if (activity.mediumPage + 1 < activity.mediumTotal) {
					activity.commentListView.enableLoadMore();
					activity.commentListView.setLoadingViewVisibility(View.GONE);
					activity.commentListView.setFooterState(0);
					activity.commentListView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
				} else {
					try {
						activity.commentListView.setLastPage();
					} catch (Exception e) {
						Logger.error("lifeapp", e.getMessage());
					}
				}
				if (activity.mediumComments.size() == 0) {
					activity.noDataLayout.setVisibility(View.VISIBLE);
				} else {
					activity.noDataLayout.setVisibility(View.GONE);
				}
				activity.commentListView.setAdapter(activity.mediumAdapter);
			}
			break;
		case 4:
			if (activity.currentTab != 4) {
				if (activity.badTotal == -1) {
					if (System.currentTimeMillis() - activity.lastSwitchTime < 500) {
						activity.cancelToast();
						activity.showToast("切换太快了哦");
						break;
					}
					activity.lastSwitchTime = System.currentTimeMillis();
				}
				activity.cancelToast();
				activity.currentTab = 4;
				activity.allTab.setSelected(false);
				activity.goodTab.setSelected(false);
				activity.mediumTab.setSelected(false);
				activity.badTab.setSelected(true);
				if (activity.badTotal == -1) {
					activity.commentListView.enableLoadMore();
					activity.commentListView.setLoadingViewVisibility(View.GONE);
					activity.commentListView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
					activity.commentData.commentGrade = 3;
					activity.commentData.pageIndex = 0;
					activity.commentListView.setAdapter(activity.badAdapter);
					activity.noDataLayout.setVisibility(View.GONE);
					activity.commentListView.setFooterState(1);
					ApiRequests.getInstance();
					ApiRequests.requestCompanyCommentWithTag(activity.loadListener, activity.commentData);
					break;
				}
				if (activity.badPage + 1 < activity.badTotal) {
					activity.commentListView.enableLoadMore();
					activity.commentListView.setLoadingViewVisibility(View.GONE);
					activity.commentListView.setFooterState(0);
					activity.commentListView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
				} else {
					try {
						activity.commentListView.setLastPage();
					} catch (Exception e) {
						Logger.error("lifeapp", e.getMessage());
					}
				}
				if (activity.badComments.size() == 0) {
					activity.noDataLayout.setVisibility(View.VISIBLE);
				} else {
					activity.noDataLayout.setVisibility(View.GONE);
				}
				activity.commentListView.setAdapter(activity.badAdapter);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * An empty or null string gets the no-number toast. A string made only of commas, such as ",",
	 * splits into an empty array and reaches the length-0 branch with the same toast.
	 */
	static void callPhones(CommentDetailActivity activity, String phones) {
		if (TextUtils.isEmpty(phones)) {
			activity.toast("没有留电话号码");
		} else {
			String[] numbers = phones.split(",");
			if (numbers.length > 1) {
				// Picker type 0 means the chosen number is called; smsPhones passes 1 for SMS.
				activity.showPhonePicker(numbers, 0);
			} else if (numbers.length == 1) {
				// Only spaces are stripped before the number is shown in the confirm dialog and
				// handed to DialConfirmListener.
				String number = numbers[0].replaceAll(" ", "");
				activity.showConfirmDialog(activity.getString(R.string.postContent_is_call), number,
						new DialConfirmListener(activity, number), null);
			} else if (numbers.length == 0) {
				activity.toast("没有留电话号码");
			}
		}
	}

	static void requestSms(CommentDetailActivity activity, String number, String text) {
		activity.sendSms(number, text);
	}

	/**
	 * Several numbers open the picker. A single number gets an SMS whose body is the
	 * postContent_sms_body format filled with "帖子". Empty input, or input that splits to nothing,
	 * falls through to the no-number toast.
	 */
	static void smsPhones(CommentDetailActivity activity, String phones) {
		if (!TextUtils.isEmpty(phones)) {
			String[] numbers = phones.split(",");
			if (numbers.length > 1) {
				activity.showPhonePicker(numbers, 1);
				return;
			}
			if (numbers.length == 1) {
				String body = String.format(activity.getString(R.string.postContent_sms_body), "帖子");
				activity.sendSms(numbers[0], body);
				return;
			}
		}
		activity.toast(activity.getString(R.string.postContent_no_phone_number));
	}

	/**
	 * Numbers that contain the transfer word skip format validation, because the word is replaced
	 * by a pause sequence that the pattern would not accept.
	 */
	static void dial(CommentDetailActivity activity, String phone) {
		String transfer = activity.getString(R.string.zhuan);
		boolean hasTransfer = phone.contains(transfer);
		String number;
		if (hasTransfer) {
			// 将“转”替换为两秒停顿
			number = phone.replace(transfer, activity.getString(R.string.twosecondspause));
		} else {
			number = phone;
		}
		try {
			// The pattern accepts three forms: 11-digit mobiles starting with 13, 14, 15 or 18;
			// landlines with an optional 0-prefixed area code, a 7–8 digit number starting 2–9 and
			// an optional extension; and 400/800 numbers with 7 to 10 more digits that are not
			// split into four or more dash groups.
			if (!hasTransfer
					&& !Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
							.matcher(number).matches()) {
				activity.toast("电话格式不符");
				return;
			}
			Uri uri = Uri.parse("tel:" + number);
			// Request code 0 is what onActivityResult checks to decide whether to offer
			// CalledCommentActivity after the call returns.
			activity.startActivityForResult(new Intent(Intent.ACTION_CALL, uri), 0);
			if (activity.callTracker != null) {
				activity.callTracker.startTracking();
			}
		} catch (Exception e) {
			Logger.error("lifeapp", e.getMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The flag comes from the superclass. When it is set, onCreate stops right after
		// super.onCreate and no view or field below is set up.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.activity_comment_detail);

		// Data arrives through the AppDataHelper cache under the intent key. The screen closes when nothing is
		// stored under that key.
		commentData = (CommentPost) AppDataHelper.getCache(getIntent().getStringExtra("key"), true);
		if (commentData == null) {
			finish();
			return;
		}
		
		try {
			// The screen works on the result of copy(). If copying throws, it closes just as it
			// does when nothing is cached under the key.
			commentData = commentData.copy();
		} catch (Exception e) {
			finish();
			return;
		}


		// 初始化数据变量
		currentTab = -1;
		allTotal = -1;
		goodTotal = -1;
		mediumTotal = -1;
		badTotal = -1;
		allPage = -1;
		goodPage = -1;
		mediumPage = -1;
		badPage = -1;

		// These are set once on the copy before any request. switchTab later changes only
		// commentGrade and pageIndex.
		commentData.commentType = 0;
		commentData.pageSize = 10;
		allComments = new Vector();
		goodComments = new Vector();
		mediumComments = new Vector();
		badComments = new Vector();
		// The last argument matches the tab numbers used by switchTab: 1 all, 2 good, 3 medium, 4
		// bad.
		allAdapter = new CommentListAdapter(this, allComments, 1);
		goodAdapter = new CommentListAdapter(this, goodComments, 2);
		mediumAdapter = new CommentListAdapter(this, mediumComments, 3);
		badAdapter = new CommentListAdapter(this, badComments, 4);

		titleText=(TextView)findViewById(R.id.center_text);
		titleText.setText("评价信息");
		commentListView = (GJCustomListView) findViewById(R.id.commentListView);
		commentListView.setOnRefreshListener(null);

		View header = LayoutInflater.from(this).inflate(R.layout.activity_comment_detail_header, null);
		noDataLayout = (LinearLayout) header.findViewById(R.id.noDataLayout);

		// tab
		allTab = (LinearLayout) header.findViewById(R.id.allTab);
		goodTab = (LinearLayout) header.findViewById(R.id.goodTab);
		mediumTab = (LinearLayout) header.findViewById(R.id.mediumTab);
		badTab = (LinearLayout) header.findViewById(R.id.badTab);

		LinearLayout titleLayout = (LinearLayout) header.findViewById(R.id.titleLayout);
		TextView companyNameView = (TextView) header.findViewById(R.id.companyName);
		ImageView userHeaderView = (ImageView) header.findViewById(R.id.userHeader);
		LinearLayout userlayout = (LinearLayout) header.findViewById(R.id.userlayout);
		TextView userNameView = (TextView) header.findViewById(R.id.userName);
		TextView userDescView = (TextView) header.findViewById(R.id.userDesc);
		TextView companyOrContactNameView = (TextView) header.findViewById(R.id.companyOrContactName);
		TextView phoneView = (TextView) header.findViewById(R.id.phoneNumber);
		LinearLayout callLayout = (LinearLayout) header.findViewById(R.id.callLayout);
		LinearLayout smsLayout = (LinearLayout) header.findViewById(R.id.smsLayout);
		TextView praiseRateView = (TextView) header.findViewById(R.id.praiseRate);
		TextView commentNumView = (TextView) header.findViewById(R.id.commentNum);
		LinearLayout goodRate = (LinearLayout) header.findViewById(R.id.goodRate);
		TextView goodNum = (TextView) header.findViewById(R.id.goodNum);
		LinearLayout badRate = (LinearLayout) header.findViewById(R.id.badRate);
		TextView badNum = (TextView) header.findViewById(R.id.badNum);
		LinearLayout mediumRate = (LinearLayout) header.findViewById(R.id.mediumRate);
		TextView mediumNum = (TextView) header.findViewById(R.id.mediumNum);
		header.findViewById(R.id.popularityTextView);
		LinearLayout kuaidiQueryLayout = (LinearLayout) header.findViewById(R.id.kuaidiQueryLayout);
		EditText kuaidiOrderIdEditText = (EditText) header.findViewById(R.id.kuaidiOrderIdEditText);
		TextView queryBtn = (TextView) header.findViewById(R.id.queryBtn);
		LinearLayout userCommentInfoLayout = (LinearLayout) header.findViewById(R.id.userCommentInfoLayout);
		TextView userCommentLabel = (TextView) header.findViewById(R.id.userCommentLabel);

		header.findViewById(R.id.alternative);

		// Three header layouts: commentSource 102 hides call and SMS and shows the company name,
		// website, logo and the order-query row; ownerType 1 shows the user block with name,
		// description, company and avatar; anything else shows the company name and a contact
		// line. The literal text "null" in any field is treated as empty.
		if (commentData.commentSource == 102) {
			titleText.setText("信息详情");

			// 不显示拨打电话和发短信
			callLayout.setVisibility(View.GONE);
			smsLayout.setVisibility(View.GONE);

			companyNameView.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);

			kuaidiQueryLayout.setVisibility(View.VISIBLE);
			userCommentInfoLayout.setVisibility(View.GONE);
			userCommentLabel.setVisibility(View.GONE);

			companyNameView.setBackgroundColor(getResources().getColor(R.color.white));
			userHeaderView.getLayoutParams().width = Analytics.dipToPx(60);
			userHeaderView.getLayoutParams().height = Analytics.dipToPx(60);

			if (TextUtils.isEmpty(commentData.companyName) || "null".equalsIgnoreCase(commentData.companyName.trim())) {
				companyNameView.setVisibility(View.GONE);
				titleLayout.setVisibility(View.GONE);
			} else {
				companyNameView.setText(commentData.companyName); //公司名称
			}

			companyOrContactNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			phoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			companyOrContactNameView.setTextColor(getResources().getColor(R.color.g_dark_grey));
			phoneView.setTextColor(getResources().getColor(R.color.g_dark_grey));
			if (TextUtils.isEmpty(commentData.website) || "null".equalsIgnoreCase(commentData.website.trim())) {
				companyOrContactNameView.setText("官网："); //官网：
			} else {
				companyOrContactNameView.setText("官网：" + commentData.website);//官网：
			}

			// 设置商家图标
			if (!TextUtils.isEmpty(commentData.logo) && !"null".equalsIgnoreCase(commentData.logo.trim())) {
				String logoUrl = commentData.logo;
				if (!logoUrl.startsWith("http://")) {
					if (GJApplication.testMode) {
						logoUrl = "http://image.static3.example/" + logoUrl;
					} else {
						logoUrl = "http://image.static1.example/" + logoUrl;
					}
				}
				ImageLoadTask task = new ImageLoadTask();
				task.requestWidth = Analytics.dipToPx(70);
				task.requestHeight = Analytics.dipToPx(70);
				task.url = logoUrl;
				task.folderName = "postImage";
				task.callback = new HeaderImageCallback(this, userHeaderView);
				ImageManager.getInstance().loadAsync(task);
			}

			SharedPreferences sp = getSharedPreferences("life-business", MODE_PRIVATE);
			// The query button gets the order-id field and the "life-business" preferences.
			// Neither is read elsewhere in this class.
			queryBtn.setOnClickListener(new QueryClickListener(this, kuaidiOrderIdEditText, sp));
		} else if (commentData.ownerType == 1) {
			titleLayout.setVisibility(View.GONE);
			companyNameView.setVisibility(View.GONE);
			userlayout.setVisibility(View.VISIBLE);

			userNameView.setText(commentData.userName);

			if (TextUtils.isEmpty(commentData.userName) || "null".equalsIgnoreCase(commentData.userName.trim())) {
				userNameView.setText("匿名用户");
			} else {
				userNameView.setText(commentData.userName);
			}

			if (TextUtils.isEmpty(commentData.userDesc) || "null".equalsIgnoreCase(commentData.userDesc.trim())) {
				userDescView.setText("");
			} else {
				userDescView.setText(commentData.userDesc);
			}

			if (TextUtils.isEmpty(commentData.companyName) || "null".equalsIgnoreCase(commentData.companyName.trim())) {
				companyOrContactNameView.setText("公司：");
			} else {
				companyOrContactNameView.setText("公司：" + commentData.companyName);
			}

			if (!TextUtils.isEmpty(commentData.userHeadUrl) && !"null".equalsIgnoreCase(commentData.userHeadUrl.trim())) {
				ImageLoadTask task = new ImageLoadTask();
				task.requestWidth = Analytics.dipToPx(80);
				task.requestHeight = Analytics.dipToPx(80);
				task.url = commentData.userHeadUrl;
				task.folderName = "postImage";
				task.callback = new UserImageCallback(this, userHeaderView);
				ImageManager.getInstance().loadAsync(task);
			}
		} else {
			companyOrContactNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			phoneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

			if (TextUtils.isEmpty(commentData.companyName) || "null".equalsIgnoreCase(commentData.companyName.trim())) {
				companyNameView.setText("");
			} else {
				companyNameView.setText(commentData.companyName);
			}

			if (TextUtils.isEmpty(commentData.userName) || "null".equalsIgnoreCase(commentData.userName.trim())) {
				companyOrContactNameView.setText("联系人：");
			} else {
				companyOrContactNameView.setText("联系人：" + commentData.userName);
			}


		}

		if (TextUtils.isEmpty(commentData.phone) || "null".equalsIgnoreCase(commentData.phone.trim())) {
			phoneView.setText("");
		} else {
			// Only the first of the comma-separated numbers is shown; call and SMS still work on
			// the full list.
			String[] shownPhones = commentData.phone.split(",");
			phoneView.setText(shownPhones.length > 0 ? shownPhones[0] : "");
		}



		praiseRateView.setText(commentData.praiseRate);
		commentNumView.setText(commentData.total + "人评价");
		goodNum.setText("" + commentData.good);
		mediumNum.setText("" + commentData.secondary);
		badNum.setText("" + commentData.bad);

		// 计算评价条可用宽度
		int rateLayoutWidth = ClientApplication.getScreenWidth() - Analytics.dipToPx(120);
		int labelWidth = (int) goodNum.getPaint().measureText("好评999999");
		// Bar height is the width of one character minus 3 px, so it follows the text size of the
		// count labels.
		int rateLayoutHeight = (int) goodNum.getPaint().measureText("好") - 3;
		int allWidth = rateLayoutWidth - labelWidth;

		// 好评
		goodRate.getLayoutParams().width = (int) (allWidth * ((float) commentData.good / (float) commentData.total));
		goodRate.getLayoutParams().height = rateLayoutHeight;
		if (goodRate.getLayoutParams().width == 0) {
			goodRate.getLayoutParams().width = Analytics.dipToPx(5);
		}

		// 中评
		mediumRate.getLayoutParams().width = (int) (allWidth * ((float) commentData.secondary / (float) commentData.total));
		mediumRate.getLayoutParams().height = rateLayoutHeight;
		if (mediumRate.getLayoutParams().width == 0) {
			mediumRate.getLayoutParams().width = Analytics.dipToPx(5);
		}

		// 差评
		badRate.getLayoutParams().width = (int) (allWidth * ((float) commentData.bad / (float) commentData.total));
		badRate.getLayoutParams().height = rateLayoutHeight;
		if (badRate.getLayoutParams().width == 0) {
			badRate.getLayoutParams().width = Analytics.dipToPx(5);
		}

		if (TextUtils.isEmpty(commentData.phone) || "null".equalsIgnoreCase(commentData.phone.trim())) {
			// Only the enabled state changes here; the click listeners below are still attached.
			callLayout.setEnabled(false);
			smsLayout.setEnabled(false);
		}

		// 拨打电话和发短信点击响应
		callLayout.setOnClickListener(new CallClickListener(this));

		smsLayout.setOnClickListener(new SmsClickListener(this));

		// 切换tab响应
		allTab.setOnClickListener(new AllTabListener(this));
		goodTab.setOnClickListener(new GoodTabListener(this));
		mediumTab.setOnClickListener(new MediumTabListener(this));
		badTab.setOnClickListener(new BadTabListener(this));

		// 添加列表头和刷新响应
		commentListView.addHeaderView(header, null, false);
		commentListView.setOnRefreshListener(new RefreshListener(this));
		commentListView.setSelected(false);

		// The service connection supplies callTracker. onDestroy unbinds whenever this bind was
		// made.
		bindService(new Intent(this, GJPhoneService.class), phoneServiceConnection, BIND_AUTO_CREATE);
		phoneServiceBound = true;

		// 自动点击
		allTab.performClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume callTracker may still be null, and then no handler is attached here.
		if (callTracker != null) {
			callTracker.setHandler(handler);
		}
	}

	private Toast toast;

	/**
	 * show toast
	 */
	final void showToast(String msg) {
		// One Toast is reused so that rapid messages replace each other. cancelToast clears the
		// reference, so the next call builds a fresh one.
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public final void cancelToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	/**
	 * Spaces are removed from the caller's array in place, so the list shows, and the click
	 * listener receives, the same cleaned numbers.
	 */
	private void showPhonePicker(String[] phones, int phoneType) {
		for (int i = 0; i < phones.length; i++) {
			phones[i] = phones[i].replaceAll(" ", "");
		}
		final Dialog dialog = getCustomListDialog(CommentDetailActivity.this);
		TextView title = (TextView) dialog.findViewById(R.id.center_text);
		title.setText(getString(R.string.pick_number));
		ListView list = (ListView) dialog.findViewById(R.id.listView);
		final SimpleTextAdapter adapter = new SimpleTextAdapter(this, Arrays.asList(phones));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new PhoneItemClickListener(this, phones, phoneType, dialog));
		dialog.show();
	}

	private void sendSms(String number, String text) {
		// Only mobile numbers pass: an optional +, an optional 86, then 1 and ten more digits.
		// Landlines and null get the toast saying SMS cannot go to a fixed line.
		if (number == null || !number.matches("\\+?(86)?1\\d{10}")) {
			// 非法手机号码
			toast("不能给座机号发送短信。请选择手机号！");
			return;
		}
		if (number.matches("\\+?(86)?1\\d{10}")) {
			Uri uri = Uri.parse("smsto:" + number);
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
			sendIntent.putExtra("sms_body", text);
			sendIntent.putExtra("address", number);
			// Any exception from starting the SMS app, including no app handling smsto, becomes
			// the "device does not support SMS" toast.
			try {
				startActivity(sendIntent);
			} catch (Exception ex) {
				toast("抱歉，您的设备不支持发送短信");
			}
		} else {
			toast("无效的手机号码");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 0:
			// This runs only for the result of dial. It needs a tracker that is no longer active,
			// and data that onDestroy has not cleared yet.
			if (callTracker != null && !callTracker.isActive() && commentData != null) {
				// 如果通话时间达到阈值
				if ((System.currentTimeMillis() - callTracker.getLastUpdateTime()) / 1000 >= CommentPost.defaultPageSize) {
					openCalledComments();
				}
			}
			break;
		default:
			break;
		}
	}

	private ServiceConnection phoneServiceConnection = new PhoneServiceConnection(this);

	private boolean phoneServiceBound = false;

	@Override
	protected void onDestroy() {

		// The flag keeps unbindService from being called without a matching bind, for example when
		// onCreate finished early.
		if (phoneServiceBound) {
			unbindService(phoneServiceConnection);
			phoneServiceBound = false;
		}
		callTracker = null;

		cancelToast();

		currentTab = -1;

		// After this, openCalledComments and onActivityResult see null and do nothing.
		commentData = null;

		System.gc();
		super.onDestroy();
	}

	/**
	 * The data is passed the same way this screen received it, through a fresh AppDataHelper cache key.
	 */
	final void openCalledComments() {
		if (commentData != null) {
			Intent intent = new Intent(this, CalledCommentActivity.class);
			String decode = AppDataHelper.nextTimestamp();
			// The key comes from AppDataHelper.nextTimestamp, and the receiving screen reads the
			// object back from the cache under the "key" extra.
			AppDataHelper.putCache(decode, commentData);

			intent.putExtra("key", decode);
			startActivity(intent);
		}
	}

	private boolean isLoading = false;

	/**
	 * Passed with commentData to every first-page request made in switchTab.
	 */
	HttpCompleteListener loadListener = new LoadListener(this);


}
