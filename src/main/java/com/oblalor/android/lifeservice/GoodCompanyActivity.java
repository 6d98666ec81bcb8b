/*
 * Shows a paged list of companies, 15 per page, fetched with a CompanyQuery built from intent
 * extras. Failed loads go to an error dialog or a toast. Tapping a row's call area picks or
 * confirms a number, and the number is dialed with request code 100. When that call returns,
 * onActivityResult uses the phone tracker's timing to decide whether to open the comment page.
 * That page uses the comment that CallButtonClickListener stored in the comment field.
 */
package com.oblalor.android.lifeservice;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.comment.CalledCommentActivity;
import com.oblalor.android.comment.CommentDetailActivity;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.comment.GJPhoneService;
import com.oblalor.android.comment.PhoneStateMonitor;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.ui.SimpleTextAdapter;

import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

public class GoodCompanyActivity extends GJLifeActivity {
	/**
	 * Created with the activity so the same object can be passed to bindService in onCreate and to
	 * unbindService in onDestroy.
	 */
	private ServiceConnection phoneServiceConnection = new PhoneServiceConnection(this);
	/**
	 * Set only after bindService succeeds. The early returns in onCreate leave it false, so
	 * onDestroy skips unbinding.
	 */
	private boolean serviceBound = false;
	public String categoryName;
	public String cityName;
	int listType;
	/**
	 * Every use checks for null, and onDestroy clears it so that later callbacks ignore it.
	 */
	PhoneStateMonitor phoneCallTracker;
	CompanyQuery query;
	Vector items;
	int currentPage = 0;
	/**
	 * True while a first load or a retried load runs with the progress view shown.
	 * NetworkErrorRunnable uses it to choose between the error dialog and a toast.
	 */
	boolean isLoading = false;
	GJCustomListView listView;
	LinearLayout progressLayout;
	CompanyListAdapter adapter;
	HttpResponseHandler errorCallback = new CompanyInfoCallback(this);
	Handler uiHandler = new CallStateHandler(this);
	/**
	 * Every list request in this package passes this listener.
	 */
	final HttpCompleteListener requestCallback = new ListLoadCallback(this);
	HttpCompleteListener errorListener = new ListLoadCallback(this);
	HttpCompleteListener dataListener = new ListLoadCallback(this);
	public CommentPost comment;
	String pendingPhone;

	/**
	 * Caches the comment under a fresh timestamp key and passes only that key in the intent. A
	 * null comment opens nothing.
	 */
	static void openCommentDetail(GoodCompanyActivity activity, CommentPost comment) {
		if (comment != null) {
			String key = DataCore.nextTimestamp();
			DataCore.putCache(key, comment);
			Intent intent = new Intent(activity, CommentDetailActivity.class);
			intent.putExtra("key", key);
			activity.startActivity(intent);
		}
	}

	static void dialNumber(GoodCompanyActivity activity, String phoneNumber, int callType) {
		String transferMark = activity.getString(R.string.zhuan);
		boolean hasTransfer = phoneNumber.contains(transferMark);
		String number;
		// The transfer mark is replaced by the pause string so the dialer waits before sending the
		// extension digits.
		if (hasTransfer) {
			number = phoneNumber.replace(transferMark, activity.getString(R.string.twosecondspause));
		} else {
			number = phoneNumber;
		}
		// plain numbers of type 0 must match a mobile, landline or 400/800 number
		if (!hasTransfer && callType == 0) {
			try {
				// Three accepted forms: a mobile number, "1" then 3, 4, 5 or 8 then nine digits; a
				// landline with an optional 0-prefixed area code and an optional extension; a 400
				// or 800 number. For example, "13812345678" and "010-12345678" pass, while "12345"
				// fails and shows a toast.
				if (!Pattern.compile("(^1[3458]\\d{9}$|^(0\\d{2,4}-?)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)")
						.matcher(number).matches()) {
					activity.toast(activity.getString(R.string.phone_not_fix));
					return;
				}
			} catch (ActivityNotFoundException e) {
				activity.toast("抱歉，您的设备不支持拨打电话");
				return;
			} catch (Exception e) {
				return;
			}
		}
		try {
			Uri uri = Uri.parse("tel:" + number);
			// Request code 100 leads to the case-100 branch of onActivityResult. markUpdated
			// records the time that branch measures from.
			activity.startActivityForResult(new Intent("android.intent.action.CALL", uri), 100);
			if (activity.phoneCallTracker != null) {
				activity.phoneCallTracker.markUpdated();
			}
		} catch (ActivityNotFoundException e) {
			activity.toast("抱歉，您的设备不支持拨打电话");
		} catch (Exception e) {
			Logger.log("ganji", "dialNumber failed: " + e);
		}
	}

	static void loadNextPage(GoodCompanyActivity activity) {
		// The page index is raised before the request. If the request fails, NetworkErrorRunnable
		// lowers it again so the next try asks for the same page.
		activity.query.pageIndex++;
		ApiRequests.getInstance().requestLifeService(activity.requestCallback, activity.query);
	}

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// When the flag is set, all setup is skipped and the view fields stay null.
		if (mApplicationStopedUnexpectedly) {
			return;
		} else {
	        setContentView(R.layout.activity_good_company);
			((TextView) findViewById(R.id.center_text)).setText("精品商家");
	        query = new CompanyQuery();
	        query.pageIndex = 0;
	        query.pageSize = 15;
	        query.queryType = 1;
	        query.cityScriptIndex = getIntent().getIntExtra("cityScriptIndex", 0);
	        query.latlng = getIntent().getStringExtra("latlng");
	        query.searchConditionIndex = getIntent().getStringExtra("searchConditionIndex");
	        listType = getIntent().getIntExtra("listType", 0);
	        categoryName = getIntent().getStringExtra("categoryName");
	        cityName = getIntent().getStringExtra("cityName");
			// Without a location, without a search condition, or with location "0,0", the activity
			// closes before anything is bound or requested.
			if(TextUtils.isEmpty(query.latlng) || TextUtils.isEmpty(query.searchConditionIndex) || "0,0".equals(query.latlng)) {
				finish();
				toast("没有更多公司信息了");
				return;
			}
	        progressLayout = (LinearLayout) findViewById(R.id.progressBarLinearLayout);
			listView = (GJCustomListView) findViewById(R.id.goodCompanyList);
			boolean b = listView.getFooterViewsCount() > 0;
	        listView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
	        listView.setFooterState(0);
	        listView.setHeaderVisibility(View.GONE);
	        Logger.log("ganji", "isAddMoreView:" + b);
	        items = new Vector();
	        adapter = new CompanyListAdapter(this, items);
			listView.setAdapter(adapter);
	        listView.setSelected(false);
			listView.setOnLoadMoreListener(new ListItemClickListener(this));
	        listView.setOnItemClickListener(new ItemClickListener(this));
	        // Binding before the first request lets the tracker arrive while the list loads.
	        // serviceBound records that the bind happened.
	        bindService(new Intent(this, GJPhoneService.class), phoneServiceConnection, BIND_AUTO_CREATE);
	        serviceBound = true;
	        progressLayout.setVisibility(View.VISIBLE);
	        isLoading = true;
	        ApiRequests.getInstance().requestLifeService(requestCallback, query);
		}
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(phoneCallTracker != null) {
    		// The handler is attached again on each resume, so call state updates reach this
    		// activity's handler.
    		phoneCallTracker.setHandler(uiHandler);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding depends on the bind made in onCreate. Clearing the tracker keeps later code in this activity
        // from using it.
        if(serviceBound) {
    		unbindService(phoneServiceConnection);
    		serviceBound = false;
        }
        phoneCallTracker = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
		case 100 :
	        if(phoneCallTracker != null) {
	        	if (!phoneCallTracker.isActive()) {
	        		// offer the comment page only when the call lasted long enough
	        		if(((System.currentTimeMillis() - phoneCallTracker.getLastUpdateTime()) / 1000) < CommentPost.defaultPageSize) {
	        			return;
	        		} else {
	        			openCalledComment();
	        			return;
	        		}
	        	}
	        }
	        return;
		}
    }

    public final void callPhoneNumbers(String[] array, int type) {
    	// With several numbers, spaces are removed in place, which changes the caller's array, and
    	// a picker dialog lists them.
    	if(array.length > 1) {
    		int i = 0;
    		while(i<array.length) {
    			array[i] = array[i].replaceAll(" ", "");
    			++i;
    		}
    		Dialog dialog = getCustomListDialog(this);
    		((TextView) dialog.findViewById(R.id.center_text)).setText(getString(R.string.pick_number));
    		((ListView) dialog.findViewById(R.id.listView)).setAdapter(new SimpleTextAdapter(this, Arrays.asList(array)));
    		((ListView) dialog.findViewById(R.id.listView)).setOnItemClickListener(
				new NumberPickListener(this, dialog, array, type));
    		dialog.show();
    		return;
    	} else {
    		// A single number is also stripped of spaces and must be confirmed before
    		// CallConfirmListener dials it.
    		if(array.length == 1) {
    			String s = array[0].replaceAll(" ", "");
    			showConfirmDialog(getString(R.string.postContent_is_call), s, new CallConfirmListener(this, s, type), null);
    		} else {
    			if(array.length == 0)
    				toast("没有留电话号码");
    			return;
    		}
    	}
    }

    final void openCalledComment() {
         // Needs a stored comment with either source 102 or a known owner. The comment travels by
         // cache key, as in openCommentDetail.
         if(comment != null && (comment.commentSource == 102 || comment.ownerId != -1)) {
             Intent intent = new Intent(this, CalledCommentActivity.class);
             String key = DataCore.nextTimestamp();
             DataCore.putCache(key, comment);
             intent.putExtra("key", key);
             startActivity(intent);
         }
    }

    /**
     * Retry sends the same query again. Cancel closes the activity.
     */
    final void showNetworkErrorDialog() {
		showConfirmDialog("提示", "网络异常，请稍候重试！", new RetryClickListener(this), 
			new FinishClickListener(this));
    }
}
