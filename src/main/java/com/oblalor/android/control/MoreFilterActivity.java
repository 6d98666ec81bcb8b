/*
 * Filter screen for one category and subcategory that either reruns a post search with the chosen
 * filters or saves them as an RSS subscription. onCreate takes its state either from a cached
 * SubscribeRecord, when editing a subscription, or from cache keys in the intent, including an
 * optional PostLoader. The filter list is bound at once when present; otherwise it is loaded
 * locally or requested remotely, with a retry view for failures. onClick drives the search, the
 * retry and the subscription flow. subscribeRss builds a record through buildSubscriber, saves and
 * broadcasts it, then closes the other subscription screens and reopens the subscription main
 * page.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.FilterDataManager;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.data.post.PostLoader;
import com.oblalor.android.history.HistoryFilter;
import com.oblalor.android.history.HistorySaver;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.rss.control.RssCategoryActivity;
import com.oblalor.android.rss.control.RssMainActivity;
import com.oblalor.android.rss.control.RssReceiver;
import com.oblalor.android.rss.control.RssSubCategroyActivity;
import com.oblalor.android.rss.store.PostTable;
import com.oblalor.android.rss.store.SubscribeRecord;
import com.oblalor.android.rss.store.SubscriptionManager;
import com.oblalor.android.ui.FilterPanel2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class MoreFilterActivity extends GJLifeActivity implements View.OnClickListener {
    View progressView, scrollView;
    private TextView loadingText, tryAgainText;
    LinearLayout tryAgainLayout;
    FilterPanel2 filterPanel;
    private LinearLayout add2RssButton, add2RssContainer;
    EditText filterEditText;
    private View loadingLayout;
    private Dialog progressDialog;
    private int categoryId, subCategoryId;
    private String categoryName;
    /**
     * filters holds the full filter definitions and appliedFilters the values chosen so far, keyed
     * by parameter name. Both are raw collections cast from cache or deserialized bytes.
     */
    ArrayList filters;
    private HashMap appliedFilters;
    /**
     * Set only when a loader was passed in the intent. The search button reloads it and the
     * subscription keyword is taken from its request.
     */
    PostLoader postLoader;
    /**
     * Set when editing an existing subscription; buildSubscriber then updates this record instead
     * of creating one.
     */
    private SubscribeRecord subscriber;

    /**
     * The value 1 means the screen was opened from a subscription. The search button is then
     * hidden and the subscription count limit is skipped.
     */
    private int from = -1;

    /*
     * Show try again view.
     */
    static void showTryAgainView(final MoreFilterActivity activity) {
        // Hides the spinner and the filter scroll area and shows the retry row, whose tap reloads
        // through onClick.
        activity.progressView.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.GONE);
        activity.tryAgainLayout.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getAnalyticsTracker().logEvent(603);
        Intent intent = getIntent();
        from = intent.getIntExtra("extra_from", -1);
        String subscribeStr = intent.getStringExtra("extra_subscriber");
        if (subscribeStr != null) {
            subscriber = (SubscribeRecord) DataCore.getCache(subscribeStr, true);
        }
        if (subscriber != null) {
            // Subscription fields double as storage. priority holds the category id, type the
            // subcategory id and title the name, while payload and iconData hold the serialized
            // filters and chosen values, matching what buildSubscriber writes.
            categoryId = subscriber.priority;
            subCategoryId = subscriber.type;
            categoryName = subscriber.title;
            filters = (ArrayList) Analytics.deserialize(subscriber.payload);
            appliedFilters = (HashMap) Analytics.deserialize(subscriber.iconData);
        } else {
            // Without a subscription every value comes from intent extras or cache keys; a -1 id
            // means the extra was absent.
            categoryId = intent.getIntExtra("extra_category_id", -1);
            subCategoryId = intent.getIntExtra("extra_subcategory_id", -1);
            categoryName = intent.getStringExtra("extra_category_name");
            filters = (ArrayList) AppDataHelper.getCache(getIntent().getStringExtra("extra_filters"), true);
            appliedFilters = (HashMap) AppDataHelper.getCache(getIntent().getStringExtra("extra_applied_filters"), true);
            postLoader = (PostLoader) AppDataHelper.getCache(getIntent().getStringExtra("extra_post_loader"), true);
        }

        setContentView(R.layout.acivity_more_filter);
        final TextView titleView = (TextView) findViewById(R.id.center_text);
        titleView.setText("筛选");
        final TextView rightFilterTextBtn = (TextView) findViewById(R.id.right_text_btn);
        // From a subscription there is no search to run, so the right-hand button is hidden and
        // gets no listener.
        if (from == 1) {
            rightFilterTextBtn.setVisibility(View.GONE);
        } else {
            rightFilterTextBtn.setVisibility(View.VISIBLE);
            rightFilterTextBtn.setOnClickListener(this);
        }
        loadingLayout = findViewById(R.id.loadFiterLayout);
        progressView = findViewById(R.id.item_progress_large);
        loadingText = (TextView) findViewById(R.id.textView_loading);
        loadingText.setText(R.string.fiter_progress_loading_fiter_condition);
        tryAgainLayout = (LinearLayout) findViewById(R.id.layout_tayagain);
        tryAgainText = (TextView) findViewById(R.id.tryagain);
        tryAgainText.setOnClickListener(this);
        scrollView = findViewById(R.id.scrollView);
        filterPanel = (FilterPanel2) findViewById(R.id.filter_panel);
        add2RssContainer = (LinearLayout) findViewById(R.id.add_2_rss_container);
        add2RssButton = (LinearLayout) findViewById(R.id.add_2_rss_btn);
        add2RssButton.setOnClickListener(this);
        // Subscribing is offered only after the application has finished creating and only for
        // category pairs the subscription manager supports.
        if (!GJApplication.appCreated
                || !SubscriptionManager.isSupportedCategory(
                categoryId, subCategoryId)) {
            add2RssContainer.setVisibility(View.GONE);
        }
        filterEditText = (EditText) findViewById(R.id.FilterItemEditText);
        // With a post loader the keyword comes from its request, so the keyword box is hidden.
        // Otherwise the box is prefilled with a subscription's saved keyword, which is kept in its
        // url field.
        if (postLoader != null) {
            findViewById(R.id.z_filter_edit_item).setVisibility(View.GONE);
        } else {
            // from rss
            if (subscriber != null) {
                if (subscriber.url != null) {
                    filterEditText.setText(subscriber.url);
                }
            }
            final int filterTextLen = filterEditText.getText().length();
            // The caret goes to the end of any prefilled text; for example, 4 characters put it at
            // 4 and make the clear button visible.
            filterEditText.setSelection(filterTextLen);
            final View clearBtn = findViewById(R.id.clear_btn);
            clearBtn.setVisibility(filterTextLen > 0 ? View.VISIBLE : View.GONE);
            filterEditText.addTextChangedListener(new FilterTextWatcher(this, clearBtn));
            clearBtn.setOnClickListener(new ClearTextListener(this, clearBtn));
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // A missing or empty filter list triggers loading; otherwise the cached filters and chosen
        // values are shown at once.
        if (filters == null || filters.size() == 0) {
            showLoadingView();
            loadFilterConditions();
        } else {
            filterPanel.bindFilters(filters, appliedFilters);
        }

    }

    /*
     * Load filter condition.
     */
    private void loadFilterConditions() {

        final String place = getIntent().getStringExtra("extra_tag_id");
        // The tag extra narrows the lookup. A locally stored versioned filter is used if found;
        // otherwise a remote request reports back to FilterDataCallback.
        final VersionedFilter loadFilter = FilterDataManager
                .loadFilter(categoryId, subCategoryId, place, null);

        if (loadFilter == null) {
            FilterDataManager.requestFilter(categoryId, subCategoryId, place,
                    null, new FilterDataCallback(this));
        } else {
            filters = loadFilter.filters;
            showFilterPanel();
            // A freshly loaded filter set starts with no chosen values.
            filterPanel.bindFilters(loadFilter.filters, new HashMap());
        }
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.right_text_btn) {
            // The dialog is kept so that a back press while it shows can be logged in onKeyDown.
            progressDialog = showProgressDialog("内容获取中...");
            // The loader is cleared, given the collected params and sourceType -1, and then
            // reloaded with MoreFilterResultListener as its callback.
            postLoader.clear();
            final HashMap filterParams = filterPanel.collectParams();
            postLoader.getRequest().filterParams = filterParams;
            postLoader.getRequest().sourceType = -1;
            final HistoryFilter hf = new HistoryFilter();
            final CityNode node = AppDataHelper.getCityInfo(getBaseContext());
            hf.id = categoryId;
            hf.name = String.valueOf(subCategoryId);
            hf.category = categoryName;
            // The history entry stores the city row id in keyword, the city name in area and the
            // subcategory id as text in name, and it is saved under that city row id.
            hf.keyword = node.rowId;
            hf.area = node.name;
            hf.conditions = filterParams;
            HistorySaver.saveHistory(getBaseContext(), hf, node.rowId);
            postLoader.setCallback(new MoreFilterResultListener(this));
            postLoader.load();
        } else if (view.getId() == R.id.tryagain) {
            showLoadingView();
            loadFilterConditions();
        } else if (view.getId() == R.id.add_2_rss_btn) {
            /*
             * 两种入口：从订阅进入修改，或从筛选页添加新订阅
             */
            if (from == 1) {
                // The edit path has no count limit, because the existing record is updated rather
                // than a new one added.
                if (hasLessThanTwoFilters(filterPanel.collectParams())) {
                    showTooManyConditionsDialog();
                } else {
                    subscribeRss();
                }
            } else {
                ClientApplication.getAnalyticsTracker().logEvent(113);
                // The analytics map gets the category and subcategory names and falls back to
                // empty strings when either lookup finds nothing.
                final HashMap map = new HashMap();
                final FilterItem category = DataCore.getSubCategory(DataCore.getCategoryVersions(),
                        categoryId);
                final String category_name = category == null ? "" : category.getName();
                map.put("大类名称", category_name);
                if (category != null) {
                    final FilterItem subcategory = category.findSubItemById(subCategoryId);
                    final String scategory_name = subcategory == null ? "" : subcategory.getName();
                    map.put("小类名称", scategory_name);
                } else {
                    map.put("小类名称", "");
                }
                Analytics.trackEvent(this,
                        "bn_classify_list_subscribe", map);
                getApplicationContext();
                // Stored subscriptions are counted, with a null result counting as 0. A new one is
                // allowed only while the count is below the number of RSS update actions; at the
                // limit a toast explains the maximum.
                final Vector vector = PostTable.querySubscriptions((String) null);
                if ((vector != null ? vector.size() : 0) < RssReceiver.RSS_UPDATE_ACTIONS.length) {
                    // Fewer than two real conditions opens a dialog offering to add more or to
                    // finish anyway; otherwise the subscription is saved directly.
                    if (hasLessThanTwoFilters(filterPanel.collectParams())) {
                        showTooManyConditionsDialog();
                    } else {
                        subscribeRss();
                    }
                } else {
                    DataCore.showToast(
                            getApplicationContext(),
                            "订阅已满，您最多能添加"
                                    + RssReceiver.RSS_UPDATE_ACTIONS.length
                                    + "条订阅!");
                }
            }
        }

    }

    /*
     * 有效筛选条件（值不为-1）少于两个
     */
    private static boolean hasLessThanTwoFilters(final HashMap filterParams) {
        // Counts params whose value is not "-1", which marks an unset choice. For example,
        // district 3, price -1 and street -1 count 1, so the result is true. Each value must be a
        // FilterOption with a non-null value, or the comparison throws.
        final Set<Map.Entry<String, FilterOption>> filterSet = filterParams.entrySet();
        int counts = 0;
        for (final Map.Entry<String, FilterOption> entry : filterSet) {
            final FilterOption option = entry.getValue();
            if (!option.value.equals("-1")) {
                counts++;
            }
        }
        return counts < 2;
    }

    /*
     * Show loading view.
     */
    private void showLoadingView() {
        tryAgainLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    /*
     * Show filter condition panel.
     */
    final void showFilterPanel() {
        // Only the loading layout and the scroll view are toggled here.
        loadingLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /*
     * 订阅Rss
     */
    final void subscribeRss() {
        final HashMap params = filterPanel.collectParams();
        // 二手物品: the category picked in the list is kept unless the 类别 dialog picked one
        final String tag = getIntent().getStringExtra("extra_tag_id");
        if (tag != null && !params.containsKey("base_tag")) {
            params.put("base_tag", new FilterOption(categoryName, tag, "base_tag"));
        }
        // The keyword comes from the loader's request when a loader exists, and from the edit box
        // otherwise.
        final String keyword = postLoader != null ? postLoader.getRequest().keyword : filterEditText
                .getText().toString();
        final SubscribeRecord record = buildSubscriber(this, subscriber, categoryId,
                subCategoryId, categoryName, filters, params, keyword);
        // A null record means there were no filter definitions and no record to update, so nothing
        // is saved.
        if (record != null) {
            final Uri uri = SubscriptionManager.saveSubscription(getBaseContext(), record);
            // A null uri means the save was refused, which is reported as a duplicate
            // subscription.
            if (uri != null) {
                ClientApplication.getAnalyticsTracker().logEvent(109);
                getBaseContext();
                // The saved row is read back so the broadcast carries its own action and item uri,
                // along with RssFiterType 0.
                final SubscribeRecord subscribe = PostTable.getSubscription(uri);
                final Intent intent = new Intent(subscribe.action);
                intent.setDataAndType(subscribe.toUri(), "vnd.android.cursor.item/subscriber");
                intent.putExtra("RssFiterType", 0);
                sendBroadcast(intent);
                DataCore.showToast(getApplicationContext(),
                        "订阅完成");
                // The subscription screens are closed before this one finishes, so the newly
                // started RssMainActivity is the only subscription page left.
                RssSubCategroyActivity.closeInstance();
                RssCategoryActivity.closeInstance();
                RssMainActivity.closeInstance();

                finish();
                final Intent newintent = new Intent(this, RssMainActivity.class);
                startActivity(newintent);
            } else {
                AppDataHelper.showToast(this, "不能重复添加或修改相同的订阅");
            }
        }
    }

    /*
     * 提示筛选条件过少，可补充条件或直接完成
     */
    private void showTooManyConditionsDialog() {
        showConfirmDialog("提示", getString(R.string.uncoditional_num_too_much), null, new FilterDialogListener(
                this));
        setDialogRightButtonText("补充条件");
        setDialogLeftButtonText("完成");

    }

    /*
     * 根据传入的参数创建或更新SubscribeRecord
     */
    private static SubscribeRecord buildSubscriber(final Context context,
            final SubscribeRecord subscriber, final int categoryId, final int subCategoryId,
            final String categoryName, final ArrayList filters, final HashMap map, final String keyword) {
        // The passed record is the starting point, so an edit keeps its stored fields. A new
        // record also gets the serialized filter list and, when the file can be read, the cached
        // city data bytes for the current city code; any read error just leaves extraData unset.
        SubscribeRecord record = subscriber;
        // With no filter definitions the input record is returned untouched, which is null when
        // creating.
        if (filters != null && filters.size() > 0) {
            final CityNode node = AppDataHelper.getCityInfo(context);
            if (record == null) {
                record = new SubscribeRecord();
                record.payload = Analytics.serialize(filters);
                try {
                    final File dir = context.getDir("cityInfor", 0);
                    final InputStream is = StreamUtils.openFile(dir.getAbsolutePath() + File.separator + node.cityCode + "_cityInfor_data");
                    final ByteArrayOutputStream os = new ByteArrayOutputStream();
                    try {
                        StreamUtils.copy(is, os);
                    } finally {
                        is.close();
                    }
                    record.extraData = os.toByteArray();
                } catch (final Exception e) {
                    // ignore to skip cache info
                }
            }
            // This field mapping mirrors how onCreate reads a subscription back. It adds the
            // current city's id, group index, code as text, type and name.
            record.priority = categoryId;
            record.type = subCategoryId;
            record.title = categoryName;
            record.url = keyword;
            record.iconData = Analytics.serialize(map);
            record.count = node.id;
            record.interval = node.groupIndex;
            record.name = "";
            record.subtitle = node.cityCode + "";
            record.level = node.type;
            record.sender = node.name;
            // 区信息存入receiver和description，街道信息存入category和label
            FilterOption districtOption = (FilterOption) map
                    .get("district_id");
            // A district or street value of "-1" means unset and clears all four location fields.
            // Names come from the city node under the key cityCode-district; for example, city
            // code 12 and district 5 give "12-5".
            if (districtOption != null
                    && districtOption.value != null
                    && !districtOption.value
                    .equals("-1")) {
                final String value = districtOption.value;
                if (value != null) {
                    record.receiver = value;
                    final String key = node.cityCode + "-" + value;
                    record.description = node.getByKey(key).name;
                    // 区下面的streetOption
                    final FilterOption streetOption = (FilterOption) map
                            .get("street_id");
                    if (streetOption != null && streetOption.value != null
                            && !streetOption.value.equals("-1")) {
                        record.category = streetOption.value;
                        record.label = node.findOption(key, record.category).name;
                    } else {
                        record.category = "";
                        record.label = "";
                    }
                } else {
                    record.receiver = "";
                    record.description = "";
                    record.category = "";
                    record.label = "";
                }
            } else {
                record.receiver = "";
                record.description = "";
                record.category = "";
                record.label = "";
            }
        }
        return record;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Backing out while the search dialog shows is logged, and the key still goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && progressDialog != null
                && progressDialog.isShowing()) {
            GJApplication.getAnalyticsTracker().logEvent(38, "10");
        }
        return super.onKeyDown(keyCode, event);
    }
}
