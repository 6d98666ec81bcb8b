/*
 * Drives a screen that loads the filter conditions for a category and subcategory, lets the user
 * edit them in a FilterPanel, and then either runs a post search or saves the selection as a
 * subscription record. onCreate takes its starting filter from a cached SearchFilter named by an
 * extra, replaced by one rebuilt from a cached SubscribeRecord when that extra is present, and
 * falls back to loadFilter, which reads the local cache or asks the server. The right button
 * collects the panel into currentFilter and passes it to a PostListLoader in requestResults. The
 * subscribe button goes through subscribe, which fills the record in buildSubscriber and stores
 * it.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.AreaNode;
import com.oblalor.android.data.city.ChildItem;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.FilterCondition;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.data.loader.PostListLoader;
import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.rss.control.RssCategoryActivity;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.control.RssReceiver;
import com.oblalor.android.rss.control.RssSubCategroyActivity;
import com.oblalor.android.rss.store.PostTable;
import com.oblalor.android.rss.store.SubscribeRecord;
import com.oblalor.android.rss.store.SubscriptionManager;
import com.oblalor.android.secondhand.model.BaseItem;
import com.oblalor.android.ui.FilterPanel;
import com.umeng.a.a_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * 筛选条件页
 * 
 */
public class FilterActivity extends GJLifeActivity implements View.OnClickListener {	

	/**
	 * 区域Id
	 */
	private static final String ID_TOWN = "district_id";
	
	/**
	 * Taken from the intent or from the subscription title, and written back as the record's
	 * title.
	 */
	private String categoryName;

    /**
     * 打开本页的来源
     */
    int from = -1;

    /**
     * 打开本页的二手分类
     */
    BaseItem tag;

	/**
	 * Stays -1 when neither the extra nor a subscription record supplies it; it is overwritten by
	 * subscriber.priority and written back there by buildSubscriber.
	 */
	int categoryId;
	
	/**
	 * Stored as subscriber.type; a value of zero or less makes loadFilter request the common
	 * filter for the category alone.
	 */
	int subcategoryId; 
	
	/**
	 * Read once in onCreate; used to restore districts for a subscription and to fill the city
	 * fields of a new record.
	 */
	public CityNode cityData; 
	
	private boolean addFilterHistory = true;
	/**
	 * Set to false each time requestResults starts a search.
	 */
	boolean requestPending;

	private View loadingLayout;
	View progressView;
	private TextView loadingText;
	
	private TextView titleText;
	private TextView rightButton;
	FilterPanel filterPanel;
	LinearLayout retryLayout;
	View contentScrollView;
	LinearLayout addToRssContainer;
	private View rssDivider;
	private TextView rssBgText;
	
	private TextView rssBgDescText;
	private ImageView rssBgImage;
	private LinearLayout addToRssButton;
	TextView tryAgainButton;
	
	/**
	 * Replaced by a new loader on every requestResults call.
	 */
	PostListLoader searchTask;
	/**
	 * Shared by both network requests in loadFilter.
	 */
	private HttpResponseHandler loadListener = new FilterLoadCallback(this);

	/**
	 * Base filter the panel is bound to; it becomes the subscription payload and is the search
	 * filter whenever currentFilter is not used.
	 */
	SearchFilter filterVersion;
	/**
	 * Non-null when a stored subscription is opened; otherwise buildSubscriber creates it on the
	 * first subscribe and reuses it afterwards.
	 */
	private SubscribeRecord subscriber;
	/**
	 * A condition named latlng taken from the cached filter's parent; onClick adds it to the
	 * collected filter when the panel did not produce one, so a location passed in survives
	 * editing.
	 */
	private FilterCondition latLngCondition;
    SearchFilter currentFilter;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event is recorded only when Back is pressed while the progress view is shown; the
		// key is always passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			if (progressView.isShown())
				ClientApplication.getInstance().trackEvent(38, "10");
		return super.onKeyDown(keyCode, event);
	}
	
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns right after super when the flag is set, before the layout and view fields are
		// set up.
		if(mApplicationStopedUnexpectedly)
			return;
		GJApplication.getAnalyticsTracker().trackEvent(603);
		setContentView(R.layout.acivity_filter);
		intent = getIntent();
		cityData = AppDataHelper.getCityInfo(FilterActivity.this);
		from = intent.getIntExtra("extra_from", -1);

		categoryId = intent.getIntExtra("extra_category_id", -1);
		subcategoryId = intent.getIntExtra("extra_subcategory_id", -1);
		categoryName = intent.getStringExtra("extra_category_name");

		String version = intent.getStringExtra("extra_filter_version");
		if (version != null) {
			// The extra is a cache key, not the filter itself.
			filterVersion = (SearchFilter) DataCore.getCache(version, true);
			if (filterVersion != null) {
				if (filterVersion.parent != null)
					latLngCondition = SearchFilter.findConditionByName("latlng", filterVersion.parent.getConditions());
			}
		}
		
		String subscriberPath = intent.getStringExtra("extra_subscriber");
		if (subscriberPath != null) {
			// A subscription record overrides the category, name and filter read above: the filter
			// is rebuilt from payload and its parent from iconData, the two blobs that
			// buildSubscriber writes.
			subscriber = (SubscribeRecord) DataCore.getCache(subscriberPath, true);			

			if (subscriber != null) {
				categoryId = subscriber.priority;
				subcategoryId = subscriber.type;				
				categoryName = subscriber.title;

				filterVersion = (SearchFilter) Analytics.deserialize(subscriber.payload);
				SearchFilter parent = (SearchFilter) Analytics.deserialize(subscriber.iconData);
				if (filterVersion != null) {
					filterVersion.parent = parent;
					filterVersion.searchKeyWord = filterVersion.parent.searchKeyWord;
				}
			}		
		}
		
		addFilterHistory = intent.getBooleanExtra("extra_add_filter_history", true);

		String tagPath = intent.getStringExtra("extra_tag");
		tag = tagPath == null ? null : (BaseItem) DataCore.getCache(tagPath, true);

		if (categoryId == -1) {
			finish();
		}
		
		titleText = (TextView) findViewById(R.id.center_text);
		rightButton = (TextView) findViewById(R.id.right_text_btn);

		loadingLayout = findViewById(R.id.loadFiterLayout);
		progressView = findViewById(R.id.item_progress_large);
		loadingText = (TextView) findViewById(R.id.textView_loading);
		
		retryLayout = (LinearLayout) findViewById(R.id.layout_tayagain);
		tryAgainButton = (TextView) findViewById(R.id.tryagain);
		contentScrollView = findViewById(R.id.scrollView);
		filterPanel = (FilterPanel) findViewById(R.id.contentLinearLayout);
		addToRssContainer = (LinearLayout) findViewById(R.id.add_2_rss_container);
		rssDivider = findViewById(R.id.rss_divider);
		rssBgDescText = (TextView)findViewById(R.id.rss_bg_des_textview);
		addToRssButton = (LinearLayout) findViewById(R.id.add_2_rss_btn);
		rssBgImage = (ImageView) findViewById(R.id.rss_bg_imageview);
		rssBgText = (TextView) findViewById(R.id.rss_bg_textview);
		// When from is 6 the title changes, the right button is hidden, and the subscribe button
		// gets a different label with its divider, description and image hidden.
		if (from == 6) {
			titleText.setText("我的订阅");
			rightButton.setVisibility(View.GONE);
			rssBgText.setText("完成");
			rssDivider.setVisibility(View.GONE);
			rssBgDescText.setVisibility(View.GONE);
			rssBgImage.setVisibility(View.GONE);
		} else {
			titleText.setText("筛选");
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
		}
		
		loadingText.setText(R.string.fiter_progress_loading_fiter_condition);
		tryAgainButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        
		filterPanel.category = categoryId;
		filterPanel.secondhandFilter = tag;
		
		// With a filter already at hand the content shows at once; otherwise the progress view
		// stays up while loadFilter works.
		if (filterVersion != null) {
			showContent();
			if (from == 6) {
				// description and label are the district and sub-district names; a district name
				// not found in cityData clears the sub-district too.
				if (subscriber != null) {
					AreaNode area = cityData.findByName(subscriber.description);
					filterPanel.setDistrict(area);
					if (area != null)
						filterPanel.setSubDistrict(area.findChild(subscriber.label));
					else
						filterPanel.setSubDistrict((ChildItem)null);
				}
			}			
			filterPanel.bindFilters(filterVersion, from);
		} else {
			showProgress();
			loadFilter();
		}
		
		// The subscription area is hidden unless the application flag is set and the category pair
		// is supported.
		if (!GJApplication.appCreated || !SubscriptionManager.isSupportedCategory(categoryId, subcategoryId))
			addToRssContainer.setVisibility(View.GONE);
		
		addToRssButton.setOnClickListener(this);
	}

	Handler handler = new FilterResultHandler(this);

	final void loadFilter() {
		// A cached filter gets a new empty parent and its options filled for tag before binding;
		// on a cache miss the server reply reaches loadListener.
		filterVersion = SearchFilter.loadFromCache(FilterActivity.this, categoryId, subcategoryId);
		if (filterVersion != null) {
			showContent();
			
			filterVersion.parent = new SearchFilter();
			filterVersion.fillMajorScriptOptions(tag, false);
			
			filterPanel.bindFilters(filterVersion, from);
		} else {
			if (subcategoryId <= 0)
				ApiRequests.getInstance().requestFastCommonFilter(categoryId, null, loadListener);
			else
				ApiRequests.getInstance().reloadCityPaged(FilterActivity.this, loadListener, categoryId, subcategoryId, cityData);
		}
	}

	final void showProgress() {
		// Hides retry and content so only the progress indicator is visible.
		retryLayout.setVisibility(View.GONE);
		contentScrollView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}

	final void showContent() {
		loadingLayout.setVisibility(View.GONE);
		contentScrollView.setVisibility(View.VISIBLE);
	}

	void showRetry() {
		// Each call attaches a new FilterConfirmListener to the retry button.
		progressView.setVisibility(View.GONE);
		contentScrollView.setVisibility(View.GONE);
		retryLayout.setVisibility(View.VISIBLE);
		tryAgainButton.setOnClickListener(new FilterConfirmListener(this));
	}

	private void showNetworkErrorDialog() {
		// FilterApplyListener is the confirm action, and the right button is relabelled after the
		// dialog is shown.
		showConfirmDialog("提示", getString(R.string.networknoresponse), new FilterApplyListener(this), null);
		setDialogRightButtonText("重试");
	}

    @Override
    public void onClick(View view) {
        if (view == rightButton) {
        	if (GJApplication.crashReportingEnabled)
    			a_2.a(this, "MoreFilter_bn_determine");
        	((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rightButton.getWindowToken(), 0);
			// Disabled so repeated taps cannot start a second search; showResultProgress enables
			// it again once the progress dialog exists.
			rightButton.setEnabled(false);
            currentFilter = filterPanel.collectFilters();
            // For example, if the incoming filter carried latlng and the panel's conditions lack
            // it, the original condition is appended unchanged.
            if (latLngCondition != null) {
            	FilterCondition latlng = SearchFilter.findConditionByName("latlng", currentFilter.getConditions());
            	if (latlng == null)
            		currentFilter.getConditions().add(latLngCondition);
            }
            // The progress dialog is created before the request so its cancel and dismiss
            // listeners cover the whole search.
            showResultProgress();
            if (filterPanel.subCategoryId != null) {
                ImageUrlUtils.parseInt(filterPanel.subCategoryId, -1);
            } 
            requestResults();
		} else if (view == addToRssButton) {
			// When from is 6 the subscription count limit is not checked.
			if (from == 6) {
				if (filterPanel.isBelowSelectionLimit())
					showTooManyConditionsDialog();
				else
					subscribe();
			} else {
				ClientApplication.getInstance().trackEvent(113);

				// For from 1 or 4 the event carries the category and subcategory names, with empty
				// strings when either lookup fails.
				if (from == 1 || from == 4) {
					HashMap<String, String> map = new HashMap<String, String>();
					FilterItem c1 = DataCore.getCategory(categoryId);
					map.put("大类名称", c1 == null ? "" : c1.getName());
					if (c1 != null) {
						c1 = c1.findSubItemById(subcategoryId);
						map.put("小类名称", c1 == null ? "" : c1.getName());
					} else {
						map.put("小类名称", "");
					}
					Analytics.logEvent(this, "bn_classify_list_subscribe", map);
				}
				
				getApplicationContext();
	            // Every stored subscription counts toward a limit equal to the length of
	            // RSS_UPDATE_ACTIONS; with a length of 5 and 5 stored records the toast is shown
	            // and nothing is saved.
	            Vector records = PostTable.querySubscriptions((String) null);
	            int subCount = (records == null ? 0 : records.size());
	            if (subCount < RssReceiver.RSS_UPDATE_ACTIONS.length) {
	            	if (filterPanel.isBelowSelectionLimit())
	            		showTooManyConditionsDialog();
	            	else
	            		subscribe();
	            } else {
	            	DataCore.showToast(getApplicationContext(), "订阅已满，您最多能添加" + RssReceiver.RSS_UPDATE_ACTIONS.length + "条订阅!");
	            }
			}
		}
    }
    
	final void requestResults() {
		requestPending = false;
		SearchFilter f = null;
		// The collected filter is used only when a base filter also exists; otherwise
		// filterVersion is searched.
		if (filterVersion != null && currentFilter != null)
			f = currentFilter;
		String param = ClientParams.getParamString();
		ClientApplication.getInstance().trackEvent(11, param);
		if (f == null)
			f = filterVersion;
		// 先清除以generic_开头的缓存.
		CacheManager cacheManager=CacheManager.getInstance();
		cacheManager.clearWithPrefix("generic_");
		// The loader is configured fully before load is called; its results arrive in
		// FilterResultListener.
		searchTask = new PostListLoader();
		searchTask.categoryId = categoryId;
		searchTask.majorCategoryIndex = subcategoryId;
		searchTask.filter = f;
		searchTask.addListener(new FilterResultListener(this));
		searchTask.load();
	}
	final void showResultProgress() {
		// The dialog is cancelable, with its dismiss and cancel listeners attached right after it
		// is created.
		Dialog diaLog = showProgressDialog("内容获取中...", true);
		diaLog.setOnDismissListener(new FilterDismissListener(this));
		diaLog.setOnCancelListener(new FilterCancelListener(this));
		rightButton.setEnabled(true); // enable the rightButton after dialog created
	}
	
	void showTooManyConditionsDialog() {
    	// Only one of the two dialog actions gets a listener, FilterRefreshListener; both button
    	// labels are set after the dialog is shown.
    	showConfirmDialog("提示", getString(R.string.uncoditional_num_too_much), null, new FilterRefreshListener(this));
    	setDialogRightButtonText("补充条件");
    	setDialogLeftButtonText("完成");
    }
	
	/**
	 * Collects the current panel selection, fills the record and saves it. A non-null Uri means
	 * the store accepted it: the record is read back, a broadcast using its own action and item
	 * URI announces it, the subscription screens are closed and the main subscription screen is
	 * opened again. A null Uri is reported as a duplicate subscription.
	 */
	final void subscribe() {
		currentFilter = filterPanel.collectFilters();
		buildSubscriber();
		if (subscriber != null) {
			Uri res = SubscriptionManager.saveSubscription(getBaseContext(), subscriber);
			if (res != null) {
				ClientApplication.getInstance().trackEvent(109);

				getBaseContext();
				SubscribeRecord rec = PostTable.getSubscription(res);
				Intent intent = new Intent(rec.action);
				intent.setDataAndType(rec.toUri(),
						"vnd.android.cursor.item/subscriber");
				intent.putExtra("RssFiterType", 0);
				sendBroadcast(intent);

				DataCore.showToast(getApplicationContext(), "订阅完成");
				RssSubCategroyActivity.closeInstance();
				RssCategoryActivity.closeInstance();
				RssMainActivity.closeInstance();
				finish();
				startActivity(new Intent(this, RssMainActivity.class));
			} else {
				AppDataHelper.showToast(this, "不能重复添加或修改相同的订阅");
			}
		}
	}

	/**
	 * Returns the record unchanged when either filter is null. The payload and city data are
	 * captured only when the record is new, so an opened subscription keeps its original base
	 * filter, while every call refreshes the category, the selection and the city fields.
	 */
	final SubscribeRecord buildSubscriber() {
		if (filterVersion != null && currentFilter != null) {
			if (subscriber == null) {
				subscriber = new SubscribeRecord();
				subscriber.payload = Analytics.serialize(filterVersion);
				InputStream is = null;
				try {
					is = StreamUtils.openStream(getDir("cityInfor", MODE_PRIVATE).getAbsolutePath()
							+ File.separator
							+ cityData.cityCode + "_cityInfor_data");
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					StreamUtils.copy(is, os);
					subscriber.extraData = os.toByteArray();
				} catch (Exception ex) {
				} finally {
					StreamUtils.closeQuietly(is);
				}
			}
			subscriber.priority = categoryId;
			subscriber.type = subcategoryId;
			subscriber.title = categoryName;
			subscriber.iconData = Analytics.serialize(currentFilter);
			// City fields are spread over record fields, with subtitle holding cityCode as text.
			subscriber.count = cityData.id;
			subscriber.interval = cityData.groupIndex;
			subscriber.name = "";
			subscriber.subtitle = "" + cityData.cityCode;
			subscriber.level = cityData.type;
			subscriber.sender = cityData.name;
			// With cityCode 12 and town value 3, the district name is looked up by key 12-3, and a
			// secondary value, if any, is looked up under that same key.
			FilterCondition conditionTown = SearchFilter.findConditionByName(ID_TOWN, currentFilter.getConditions());
			if (conditionTown != null && conditionTown.getSelectedOption() != null) {
				String town = conditionTown.getSelectedOption().getValue();
				if (town != null) {
					subscriber.receiver = town;
					String keyTown = cityData.cityCode + "-" + town;
					// description holds the district name and label the sub-district name;
					// onCreate reads both back to restore the district selection when the page is
					// opened with from 6.
					subscriber.description = cityData.getByKey(keyTown).name;
					String suburb = null;
					if (conditionTown.getSecondarySelectedOption() != null)
						suburb = conditionTown.getSecondarySelectedOption().getValue();
					if (suburb != null) {
						subscriber.category = suburb;
						subscriber.label = cityData.findOption(keyTown, suburb).name;							
					} else {
						subscriber.category = "";
						subscriber.label = "";
					}
				} else {
					// Both branches without a town blank all four district fields, so a reused
					// record drops any earlier district.
					subscriber.receiver = "";
					subscriber.description = "";
					subscriber.category = "";
					subscriber.label = "";
				}
			} else {
				subscriber.receiver = "";
				subscriber.description = "";
				subscriber.category = "";
				subscriber.label = "";
			}
		}
		return subscriber;
	}
}
