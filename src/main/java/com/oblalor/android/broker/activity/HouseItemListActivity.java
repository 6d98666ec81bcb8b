/*
 * Shows one broker port's houses, either those being promoted (popularizeType 1) or those not
 * promoted (popularizeType 2), with filters, a summary bar and a batch-operation mode. onCreate
 * reads the port id and list type from the intent and finds the PortInfo in the cached
 * BrokerPostInfo. It then sets labels and the batch bar from the list type and portType, builds
 * the summary presenter and starts the first HouseListRequest, whose results go to loaderListener.
 * Package-private static helpers take the activity as a parameter and read or write its fields:
 * houseItems, the filter groups, the selected filter values and the portInfo counters. Batch mode
 * swaps the filter bar and bottom text for the batch bar and re-anchors the list container each
 * time it toggles.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.model.HouseItem;
import com.oblalor.android.broker.presenter.PopularizeSummaryPresenter;
import com.oblalor.android.broker.presenter.SummaryPresenter;
import com.oblalor.android.broker.presenter.UnpopularizeSummaryPresenter;
import com.oblalor.android.broker.protocol.batch.BatchOperationItem;
import com.oblalor.android.broker.protocol.batch.BatchOperationRequest;
import com.oblalor.android.broker.utils.HouseFilterConfig;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.datamodel.PortInfo;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.data.request.HouseListListener;
import com.oblalor.android.data.request.HouseListRequest;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.ItemListAdapter;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;
import com.oblalor.android.ui.LoadingDialog;
import com.oblalor.android.ui.OnPickListener;
import com.oblalor.im.activity.BaseActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseItemListActivity extends BaseActivity {
    /**
     * Comes from the "key_popularize_type" extra: 1 picks the promoting bar and presenter, 2 the
     * non-promoting ones, and -1 (extra missing) makes onCreate return early.
     */
    int popularizeType;
    /**
     * Copied into each HouseListRequest as its pageIndex.
     */
    int pageNo;
    long lastRefreshTime;
    private int portId;
    private int portIndex;

    private ImageView noDataImage;
    SummaryPresenter summaryPresenter;

    LoadingDialog loadingDialog;
    PortInfo portInfo;

    FilterGroup areaFilter;
    FilterGroup secondaryFilter;

    View batchBar;

    View filterContainer;
    View leftFilter;
    View rightFilter;
    View noDataContainer;
    View listContainer;

    GJCustomListView houseListView;

    private HouseItemAdapter itemAdapter;
    ItemListAdapter listAdapter;
    List houseItems;
    private InputMethodManager inputMethodManager;
    HouseDataResult houseDataSource;
    BrokerPostInfo houseDataManager;

    TextView leftFilterText;
    TextView rightFilterText;
    TextView bottomFloatText;

    TextView rightTextButton;

    CheckBox selectAllBox;
    private TextView batchRefreshText;
    private TextView batchCancelText;
    private TextView batchPopularizeText;
    private TextView batchDeleteText;

    /**
     * -1 means no choice; loadHouses passes it as majorCategoryIndex, and loadRelatedBiotopes
     * sends it only when it is above 0.
     */
    int selectedCategory = -1;
    /**
     * Passed to the house request as biotopeId; -1 means no biotope is chosen.
     */
    int selectedBizIndex = -1;
    /**
     * Set to true here, by markNeedReload, by resetNeedReload and after a successful
     * request-code-1 result.
     */
    boolean needReload = true;
    /**
     * The row whose ordering and refresh counts onActivityResult overwrites when request code 2
     * comes back OK.
     */
    HouseItem editingItem;
    boolean batchMode = false;

    HouseListRequest houseListRequest;

    /**
     * Set from portType (2 gives the show label, 1 the popularize label) and formatted into the
     * batch cancel or batch popularize button text.
     */
    String actionLabel = null;

    /**
     * Lets onResume skip hiding the keyboard on the first resume after creation.
     */
    private boolean firstResume = true;

    /**
     * Static setter so code holding only the activity reference can change needReload.
     */
    static void resetNeedReload(HouseItemListActivity activity, boolean value) {
        activity.needReload = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        if (intent != null) {
            portId = intent.getIntExtra("key_port_id", -1);
            popularizeType = intent.getIntExtra("key_popularize_type", -1);
            // If either extra is missing, the method returns after setContentView, so no adapter,
            // listener or load is set up.
            if (portId == -1 || popularizeType == -1) {
                return;
            }

            // The same Vector is handed to ItemListAdapter both in its constructor and through
            // setItems, so changes to houseItems are what the list shows.
            houseItems = new Vector<HouseItem>();

            itemAdapter = new HouseItemAdapter(this, this, R.layout.item_house_list_port,
                    new HouseOperationListener(this, (byte) 0));

            listAdapter = new ItemListAdapter(this, houseItems, itemAdapter);
            listAdapter.setItems(houseItems);

            // A lookup failure, such as a missing port list, shows the bad-network toast and
            // closes the screen.
            try {
                loadPortInfo();
            } catch (Exception e) {
                Logger.d("Ganji", e.getMessage());
                toast(getString(R.string.net_bad));
                finish();
                return;
            }

            // A port id that is not in the cache also closes the screen; all later steps read
            // portInfo.
            if (portInfo == null) {
                finish();
                return;
            }

            if (portInfo.portType == 2) {
                actionLabel = getString(R.string.show);
            } else if (portInfo.portType == 1) {
                actionLabel = getString(R.string.popularize);
            }

            // 获取筛选布局
            filterContainer = findViewById(R.id.v_filter_container);
            leftFilter = findViewById(R.id.v_left_filter);
            leftFilter.setOnClickListener(filterClickListener);
            rightFilter = findViewById(R.id.v_right_filter);
            rightFilter.setOnClickListener(filterClickListener);

            // 获取无数据图层
            noDataContainer = findViewById(R.id.v_no_data_container);

            // 获取列表布局
            listContainer = findViewById(R.id.v_house_list_container);

            leftFilterText = (TextView) findViewById(R.id.txt_left_filter);
            rightFilterText = (TextView) findViewById(R.id.txt_right_filter);

            bottomFloatText = (TextView) findViewById(R.id.txt_bottom_float_bar);

            rightTextButton = (TextView) findViewById(R.id.right_text_btn);
            rightTextButton.setVisibility(View.VISIBLE);
            rightTextButton.setText(R.string.batch_oparetion);
            rightTextButton.setOnClickListener(batchClickListener);

            noDataImage = (ImageView) findViewById(R.id.img_no_data_donkey);

            // Type 1 wires the promoting bar (refresh and cancel); any other type wires the
            // non-promoting bar (popularize and delete). selectAllBox is looked up inside
            // whichever bar is chosen.
            if (popularizeType == 1) {
                noDataImage.setImageResource(R.drawable.lv_no_poplarizing_house);
                batchBar = findViewById(R.id.v_bo_popularizing);
                selectAllBox = (CheckBox) batchBar.findViewById(R.id.cb_select_all);
                batchRefreshText = (TextView) batchBar.findViewById(R.id.txt_batch_refresh);
                batchCancelText = (TextView) batchBar.findViewById(R.id.txt_batch_cancel);
                batchCancelText.setText(MessageFormat.format(getString(R.string.batch_cancel), actionLabel));
                selectAllBox.setOnClickListener(selectAllListener);
                BatchRefreshClickListener refreshListener = new BatchRefreshClickListener(this);
                batchRefreshText.setOnClickListener(refreshListener);
                BatchCancelClickListener cancelListener = new BatchCancelClickListener(this);
                batchCancelText.setOnClickListener(cancelListener);
            } else {
                noDataImage.setImageResource(R.drawable.lv_no_unpopularized_house);
                batchBar = findViewById(R.id.v_bo_unpopularized);
                selectAllBox = (CheckBox) batchBar.findViewById(R.id.cb_select_all);
                batchPopularizeText = (TextView) batchBar.findViewById(R.id.txt_batch_popularize);
                batchPopularizeText.setText(MessageFormat.format(getString(R.string.batch_popularize),
                        actionLabel));
                batchDeleteText = (TextView) batchBar.findViewById(R.id.txt_batch_delete);
                selectAllBox.setOnClickListener(selectAllListener);
                BatchPopularizeClickListener popularizeListener = new BatchPopularizeClickListener(this);
                batchPopularizeText.setOnClickListener(popularizeListener);
                BatchDeleteClickListener deleteListener = new BatchDeleteClickListener(this);
                batchDeleteText.setOnClickListener(deleteListener);
            }

            houseListView = (GJCustomListView) findViewById(R.id.gjcLsv_house_list);
            // 8 is the value of View.GONE, so the list's built-in footer is hidden; an empty View
            // is added as the footer instead.
            houseListView.setFooterVisibility(8);
            houseListView.setOnRefreshListener(new HouseListViewListener(this));
            houseListView.addFooterView(new View(this));
            houseListView.setAdapter(listAdapter);

            // The title depends on both the list type and portType, for example popularizeType 2
            // with portType 1 gives the unpopularize title; any other pair leaves -1 and keeps the
            // layout's title.
            int titleRes = -1;
            if (popularizeType == 1) {
                if (portInfo.portType == 2) {
                    titleRes = R.string.showing;
                } else if (portInfo.portType == 1) {
                    titleRes = R.string.popularizing;
                }
            } else if (popularizeType == 2) {
                if (portInfo.portType == 2) {
                    titleRes = R.string.unshow;
                } else if (portInfo.portType == 1) {
                    titleRes = R.string.unpopularize;
                }
            }

            if (titleRes != -1) {
                TextView titleView = (TextView) findViewById(R.id.center_text);
                titleView.setText(titleRes);
            }
            // 部分端口不显示第二个过滤器
            if (HouseFilterConfig.singleFilterPorts.contains(portId)) {
                rightFilter.setVisibility(View.GONE);
            }
            // Must run before refreshSummary, which calls summaryPresenter directly.
            initSummaryPresenter();

            // Created only once; its dismiss listener is HouseFilterDismissListener.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setOnDismissListener(new HouseFilterDismissListener(this));
            }
            refreshSummary();

            try {
                // Without a network, an alert with NoNetworkDialogListener is shown instead of the
                // first load; any exception from loading shows a toast and finishes.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    loadHouses(true);
                } else {
                    showAlertDialog(null, getString(R.string.net_bad), new NoNetworkDialogListener(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast(getString(R.string.net_bad));
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume after the first, hides the soft keyboard from the focused view's window;
        // a failure while hiding is printed and ignored.
        if (!firstResume) {
            if (inputMethodManager != null) {
                if (inputMethodManager.isActive()) {
                    View currentFocusView = getCurrentFocus();
                    if (currentFocusView != null) {
                        IBinder binder = currentFocusView.getWindowToken();
                        if (binder != null) {
                            try {
                                inputMethodManager.hideSoftInputFromWindow(binder,
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        firstResume = false;
    }

    // 进入批量操作模式
    static void enterBatchMode(HouseItemListActivity activity) {
        // Also resets the summary presenter, and makes the list container sit above the batch bar
        // so the bar does not cover the last rows; exitBatchMode re-anchors it above
        // bottomFloatText.
        activity.rightTextButton.setText(R.string.complete);
        activity.filterContainer.setVisibility(View.GONE);
        activity.bottomFloatText.setVisibility(View.GONE);
        activity.batchBar.setVisibility(View.VISIBLE);
        activity.summaryPresenter.reset();
        ((RelativeLayout.LayoutParams) activity.listContainer.getLayoutParams()).addRule(RelativeLayout.ABOVE,
                activity.batchBar.getId());
    }

    // 退出批量操作模式并清除选中状态
    static void exitBatchMode(HouseItemListActivity activity) {
        // Clears every item's selected flag and the select-all box first, so the next batch
        // session starts with nothing selected.
        Iterator iterator = activity.houseItems.iterator();
        while (iterator.hasNext()) {
            ((HouseItem) iterator.next()).selected = false;
        }
        activity.selectAllBox.setChecked(false);
        activity.rightTextButton.setText(R.string.batch_oparetion);
        activity.filterContainer.setVisibility(View.VISIBLE);
        activity.bottomFloatText.setVisibility(View.VISIBLE);
        activity.batchBar.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) activity.listContainer.getLayoutParams()).addRule(RelativeLayout.ABOVE,
                activity.bottomFloatText.getId());
    }

    public final void markNeedReload(boolean showDialog) {
        needReload = true;
    }

    public final ItemListAdapter getListAdapter() {
        return listAdapter;
    }

    public final TextView getBottomFloatText() {
        return bottomFloatText;
    }

    /**
     * Passes portIndex, found by loadPortInfo, into the presenter; for a list type other than 1 or
     * 2 the field is left as it was.
     */
    final void initSummaryPresenter() {
        if (popularizeType == 1) {
            summaryPresenter = new PopularizeSummaryPresenter(this, portInfo, portIndex);
        } else if (popularizeType == 2) {
            summaryPresenter = new UnpopularizeSummaryPresenter(this, portInfo, portIndex);
        }
    }

    /**
     * Pushes the port's current promoting, unpromoted and available counts to the presenter.
     */
    public final void refreshSummary() {
        summaryPresenter.updateSummary(portInfo.popularizingCount, portInfo.unpopularizedCount,
                portInfo.availableCount);
    }

    /**
     * 从缓存的经纪人数据中查找当前端口及其位置。
     */
    final void loadPortInfo() {
        // Linear scan by id and the first match wins. For example, ports with ids [5, 9] and
        // portId 9 give portIndex 1. With no match, portInfo stays null.
        houseDataManager = BrokerPostInfo.getInstance();
        int portCount = houseDataManager.ports.size();
        for (int i = 0; i < portCount; i++) {
            PortInfo port = (PortInfo) houseDataManager.ports.get(i);
            if (((PortInfo) houseDataManager.ports.get(i)).id == portId) {
                portInfo = port;
                portIndex = i;
                break;
            }
        }
    }

    // 构建端口对应的类型筛选项
    static void buildAreaFilter(HouseItemListActivity activity) {
        // Built only once, while areaFilter is still null. The first option carries value -1, the
        // same "no choice" value used by selectedCategory, followed by one option per type id
        // configured for the port.
        if (activity.portInfo != null && activity.areaFilter == null) {
            int[] typeIds = (int[]) HouseFilterConfig.typeIdsByPort.get(activity.portInfo.id);
            activity.areaFilter = new FilterGroup();
            activity.areaFilter.options = new ArrayList<>();
            FilterOption allOption = new FilterOption("\u4e0d\u9650", "-1", null);
            activity.areaFilter.options.add(allOption);
            for (int i = 0; i < typeIds.length; i++) {
                FilterOption option = new FilterOption((String) HouseFilterConfig.typeNames.get(typeIds[i]),
                        String.valueOf(typeIds[i]), null);
                activity.areaFilter.options.add(option);
            }
        }
    }

    // 请求当前端口相关的小区列表
    static void loadRelatedBiotopes(HouseItemListActivity activity) {
        if (activity.portInfo != null) {
            // Cleared first so the filter is rebuilt from the new reply. The POST carries a fixed
            // categoryId 7, feeType 1 and pg 2, sends portType as pi and popularizeType as
            // listType, and asks for gzip. The queued reply goes to RelatedBiotopeCallback.
            activity.secondaryFilter = null;
            ApiRequests.getInstance();
            int listType = activity.popularizeType;
            RelatedBiotopeCallback callback = new RelatedBiotopeCallback(activity);
            int portType = activity.portInfo.portType;
            int bizScope = activity.portInfo.bizScope;
            int cityScriptIndex = activity.houseDataManager.city.scriptIndex;
            int majorCategory = activity.selectedCategory;
            Map map = new HashMap<>();
            GJApplication.getAppContext();
            map.put("ucUserId", LoginManager.getUserId());
            map.put("categoryId", String.valueOf(7));
            map.put("bizScope", String.valueOf(bizScope));
            map.put("cityScriptIndex", String.valueOf(cityScriptIndex));
            // With the default -1 the major category parameter is left out of the request.
            if (majorCategory > 0) {
                map.put("majorCategoryScriptIndex", String.valueOf(majorCategory));
            }
            map.put("feeType", "1");
            map.put("pg", "2");
            map.put("pi", String.valueOf(portType));
            map.put("listType", String.valueOf(listType));
            HttpPost post = (HttpPost) ApiRequestBuilder.buildApiRequest(GJApplication.getAppContext(), map, "json2",
                    "GetRelatedBiotope", true);
            post.setHeader("Accept-Encoding", "gzip");
            HttpRequestEntry task = new HttpRequestEntry(0, post);
            task.setListener(callback);
            NetworkQueue.getInstance().enqueue(task);
        }
    }

    /**
     * The activity argument is not read; parsing depends only on the JSON.
     */
    static ArrayList parseRelatedBiotopes(HouseItemListActivity activity, JSONObject object) {
        return parseBiotopes(object);
    }

    /**
     * Returns null when "biotopes" is absent or empty. Each element's integer id becomes an option
     * value and its name the label, e.g. {"id":12,"name":"A"} gives value "12". If an element
     * lacks either field, the exception is printed and the options parsed so far are returned.
     */
    private static ArrayList parseBiotopes(JSONObject json) {
        ArrayList list = null;
        try {
            JSONArray array = json.optJSONArray("biotopes");
            if (array != null && array.length() > 0) {
                list = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String id = String.valueOf(object.getInt("id"));
                    String name = object.getString("name");
                    list.add(new FilterOption(name, id, null));
                }
                return list;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }

    /**
     * Returns a new list of the selected items in list order; it is empty when none are selected.
     */
    static List getSelectedItems(HouseItemListActivity activity) {
        List list = new ArrayList<>();
        for (HouseItem item : (List<HouseItem>) activity.houseItems) {
            if (item.selected) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns true for an empty list, because the loop never finds an unselected item.
     */
    static boolean isAllSelected(HouseItemListActivity activity) {
        for (HouseItem item : (List<HouseItem>) activity.houseItems) {
            if (!item.selected) {
                return false;
            }
        }
        return true;
    }

    // 提交批量操作请求
    static void submitBatchOperation(HouseItemListActivity activity, int operationType, List items,
            HttpResponseHandler callback) {
        // Without a network, only an alert is shown. Otherwise a progress dialog opens and one
        // entry per item is built from its "house_id" and "type" fields. A non-numeric type makes
        // parseInt throw before the request is queued. The reply goes to the given callback.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.showProgressDialog(activity.getString(R.string.issueing_operation), false);
            BatchOperationRequest request = new BatchOperationRequest();
            request.userId = LoginManager.getUserId();
            request.operationType = operationType;
            request.portType = activity.portInfo.portType;
            request.callback = callback;
            for (int i = 0; i < items.size(); i++) {
                BatchOperationItem entry = request.newItem();
                HouseItem item = (HouseItem) items.get(i);
                entry.houseId = item.post.getString("house_id");
                entry.type = Integer.parseInt(item.post.getString("type"));
                request.items.add(entry);
            }
            NetworkQueue.getInstance().enqueue(request);
            return;
        }
        activity.showAlertDialog(activity.getString(R.string.net_bad));
    }

    /**
     * Static wrapper that reloads with the progress dialog shown.
     */
    static void reloadHouses(HouseItemListActivity activity) {
        activity.loadHouses(true);
    }

    /**
     * Each call replaces houseListRequest with a new request that copies the current port, list
     * type, filters and page. It needs portInfo to be set, and its result arrives through
     * loaderListener.
     */
    public final void loadHouses(boolean showLoading) {
        if (summaryPresenter != null) {
            summaryPresenter.reset();
        }

        if (showLoading) {
            showProgressDialog(getString(R.string.loading));
        }
        houseListRequest = new HouseListRequest();
        houseListRequest.setListener(loaderListener);
        houseListRequest.bizScope = portInfo.bizScope;
        houseListRequest.portType = portInfo.portType;
        houseListRequest.listType = popularizeType;
        houseListRequest.majorCategoryIndex = selectedCategory;
        houseListRequest.biotopeId = selectedBizIndex;
        houseListRequest.pageIndex = pageNo;
        houseListRequest.execute();
    }

    /**
     * Returns null for null or empty input; otherwise each PostData2 is wrapped with its
     * "refreshed" and "ordering" counts. The activity argument is not read.
     */
    static ArrayList toHouseItems(HouseItemListActivity activity, ArrayList items) {
        ArrayList list = null;
        if (items != null && items.size() > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                HouseItem item = new HouseItem();
                PostData2 post = (PostData2) items.get(i);
                item.post = post;
                item.refreshedCount = post.getInt("refreshed");
                item.orderingCount = post.getInt("ordering");
                list.add(item);
            }
            return list;
        }
        return list;
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so this listener
     * exists by the time loadHouses runs.
     */
    private HouseListListener loaderListener = new HouseListLoadListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with OK reloads the whole list. Request code 2 with OK applies returned
        // counts, where -1 means the extra was absent. For example, ordering_count 3 sets the
        // item's orderingCount to 3, lowers availableCount by 3 and raises orderedCount by 3.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                summaryPresenter.reset();
                loadHouses(true);
                needReload = true;
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int chargingCount = data.getIntExtra("ordering_count", -1);
                    int refreshTimes = data.getIntExtra("refreshed_count", -1);
                    if (editingItem != null) {
                        if (chargingCount != -1) {
                            editingItem.orderingCount = chargingCount;
                            portInfo.availableCount -= chargingCount;
                            portInfo.orderedCount += chargingCount;
                        }
                        if (refreshTimes != -1) {
                            editingItem.refreshedCount = refreshTimes;
                            portInfo.refreshedCount += refreshTimes;
                        }
                        listAdapter.notifyDataSetChanged();

                        summaryPresenter.updateSummary(portInfo.popularizingCount, portInfo.unpopularizedCount,
                                portInfo.availableCount);
                    }
                }
            } else {
                // On a non-OK result for request code 2, the presenter's pending item's ordering
                // count is taken off availableCount when both the item and portInfo exist.
                if (summaryPresenter != null) {
                    if (summaryPresenter.getPendingItem() != null) {
                        if (portInfo != null) {
                            portInfo.availableCount -= summaryPresenter.getPendingItem().orderingCount;
                        }
                    }
                }
            }
        }
    }

    /**
     * Like the other listener fields, this is created at construction and holds this activity.
     */
    View.OnClickListener batchClickListener = new BatchOperationClickListener(this);

    OnPickListener leftPickListener = new HouseLeftPickListener(this);
    OnPickListener rightPickListener = new HouseRightPickListener(this);

    View.OnClickListener selectAllListener = new SelectAllClickListener(this);

    View.OnClickListener filterClickListener = new HouseFilterClickListener(this);

}
