/*
 * Shows the agent's own house posts as one of two lists, chosen by the extra_type value listType
 * (1 by default, 2 otherwise), with quick filters for house type and compound. onCreate builds the
 * views and a fixed house-type filter. It takes the compound list from CacheManager or requests
 * it, then calls loadPosts, which builds a fresh HouseAgentLoader from listType, houseTypeId and
 * xiaoquId and reports through loadListener. Both filter buttons share one CascadePopupWindow, and
 * pendingFilterView records which button opened it so onColumnItemClick knows which id to change
 * before reloading. Row buttons either toggle the ExpandMenu (listType 1) or check the cached
 * VipUserInfo quotas and submit an update request through updatePostState.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.FilterCondition;
import com.oblalor.android.data.datamodel.Option;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.data.loader.DataCallback;
import com.oblalor.android.data.loader.HouseAgentLoader;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.FilterNode;
import com.oblalor.android.lib.ui.FilterSelectListener;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.HouseListAdapter;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.CacheManager;
import com.oblalor.android.lib.util.CityHelper;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;
import com.oblalor.android.ui.CascadePopupWindow;
import com.oblalor.android.ui.OnColumnItemClickListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseAgentPostListActivity extends GJLifeActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FilterSelectListener, OnColumnItemClickListener {
    /**
     * Static, so one value is shared by every instance: -1 means not measured yet.
     * onCreateItemView sets it once to the list height minus two row heights, and onClick uses it
     * as the top offset in setSelectionFromTop.
     */
    private static int listItemHeight = -1;
    /**
     * Holds the single expanded row menu: expandedPosition is -1 when nothing is expanded, and
     * container and menuView are read by onBindItemView to keep recycled rows consistent.
     */
    ExpandMenu actionHelper;
    /**
     * houseTypeId and xiaoquId are the current filter values handed to each new loader; both start
     * at 0, and a value of 0 or less shows the placeholder filter text.
     */
    private int houseTypeId;
    private int xiaoquId;
    int listType;
    int pageNumber;
    private FilterCondition filterOptions;
    private ArrayList xiaoquList;
    /**
     * A filter button only opens the popup when more than 500 ms of elapsedRealtime have passed
     * since this time.
     */
    long lastClickTime;
    HouseListAdapter adapter;
    private View progressView;
    GJCustomListView listView;
    View footerView;
    View noDataContainer;
    TextView noDataText;
    private View quickFilterContainer;
    private TextView houseTypeFilterText;
    private TextView xiaoquFilterText;
    TextView floatBottomText;
    HouseAgentLoader postLoader;
    /**
     * One listener instance is attached to every loader that loadPosts creates.
     */
    private DataCallback loadListener = new PostDataListener(this);
    private CascadePopupWindow filterPopup;
    private View pendingFilterView; // filter button the popup was opened from
    /**
     * Root node of the compound popup, built by showXiaoquFilter; it stays null until the compound
     * list arrives, and quickFilterContainer is hidden until then.
     */
    private FilterItem xiaoquFilterItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When mApplicationStopedUnexpectedly is set, no views are created and nothing is loaded.
        if (!mApplicationStopedUnexpectedly) {
            actionHelper = new ExpandMenu(HouseAgentPostListActivity.this);
            setContentView(R.layout.activity_house_agent_post_list);

            quickFilterContainer = findViewById(R.id.quick_filter_container);
            // Revealed only by showXiaoquFilter, once a compound list exists.
            quickFilterContainer.setVisibility(View.GONE);
            progressView = findViewById(R.id.item_progress_large);
            listView = (GJCustomListView) findViewById(R.id.listView);
            listView.setFooterVisibility(View.GONE);
            listView.setOnItemClickListener(this);
            listView.setOnRefreshListener(new HouseAgentRefreshListener(this));

            noDataContainer = findViewById(R.id.nodata_container);
            noDataText = (TextView) findViewById(R.id.nodata_txt);

            houseTypeFilterText = (TextView) findViewById(R.id.house_type_filter_txt);
            xiaoquFilterText = (TextView) findViewById(R.id.xiaoqu_filter_txt);

            floatBottomText = (TextView) findViewById(R.id.float_bottom_txt);
            findViewById(R.id.house_type_filter_btn).setOnClickListener(this);
            findViewById(R.id.xiaoqu_filter_btn).setOnClickListener(this);
            // A blank footer as tall as postListFloatTextHeight pads the end of the list.
            footerView = new View(this);
            footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.postListFloatTextHeight)));
            footerView.setBackgroundColor(0xfffafafa);
            listView.addFooterView(footerView);

            // Value 1 gives rows the btn_cancel menu button; any other value gives rows the btn
            // promote button, and the title follows the same choice.
            listType = getIntent().getIntExtra("extra_type", 1);

            TextView titleText = (TextView) findViewById(R.id.center_text);
            titleText.setText(listType == 2 ? "未推广的房源" : "推广中的房源");

            // If the fixed filter JSON fails to parse, the activity finishes before the popup is
            // created or any posts load.
            boolean filterLoaded = initFilterData();
            if (!filterLoaded) {
                finish();
                return;
            }

            filterPopup = new CascadePopupWindow(this);
            filterPopup.setSelectionListener(this);
            filterPopup.setOnDismissListener(new HouseAgentDismissListener(this));

            // Compound lists are cached per list type under "house_agent_xiaoqu" plus listType;
            // any exception while reading the cache is treated as a miss.
            ArrayList xiaoqus = null;
            try {
                xiaoqus = (ArrayList) CacheManager.getInstance().get("house_agent_xiaoqu" + listType);
            } catch (Exception e) {
            }

            if (xiaoqus != null) {
                showXiaoquFilter(xiaoqus);
            } else {
                // On a miss, the list for this listType is requested with
                // HouseAgentXiaoquCallback.
                ApiRequests.getInstance().requestRelatedBiotope(listType, new HouseAgentXiaoquCallback(this));
            }

            // Posts start loading at once and do not wait for the compound list.
            loadPosts();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is showing, any key only dismisses it and is consumed.
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Quotas are fetched again on every resume.
        loadAuthorityData();
    }

    private boolean initFilterData() {
        try {
            filterOptions = new FilterCondition(new JSONObject("{\"n\":\"房源类型\",\"f\":\"majorScriptIndex\",\"v\":\"0\",\"t\":\"normal\",\"s\":\"true\",\"vs\":[{\"n\":\"不限\",\"v\":\"-1\"},{\"n\":\"整租房\",\"v\":\"1\"},{\"n\":\"合租房\",\"v\":\"3\"},{\"n\":\"二手房\",\"v\":\"5\"}]}"));
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * The promote branch of onClick reads the VipUserInfo from the DataCore cache under
     * "house_agent_authority".
     */
    final void loadAuthorityData() {
        VipUserInfo.fetchUserInfo(null, new HouseAgentPopularizeCallback(this));
    }

    /**
     * Hides the progress, list and empty views together; loadPosts then shows the progress view
     * again.
     */
    final void hideContent() {
        progressView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        noDataContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.house_type_filter_btn) {
            if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
                filterPopup.setData(filterOptions);
                // The button's tag holds the FilterItem chosen last time (set in
                // onColumnItemClick), so the popup reopens on that path; the tag is null before
                // the first choice.
                FilterItem selected = (FilterItem) v.getTag();
                filterPopup.selectPath(selected);
                filterPopup.showAtAnchor(v);
                // Remembered so onColumnItemClick can tell which filter the selection belongs to.
                pendingFilterView = v;
            }
        } else if (v.getId() == R.id.xiaoqu_filter_btn) {
            if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
                filterPopup.setRootItem(xiaoquFilterItem, 1);
                FilterItem selected = (FilterItem) v.getTag();
                filterPopup.selectPath(selected);
                filterPopup.showAtAnchor(v);
                pendingFilterView = v;
            }
        } else if (v.getId() == R.id.btn_cancel) {
            GJApplication.getAnalyticsTracker().trackEvent(773);
            // onBindItemView stores the row container under the layout key and the row position
            // under the R.id.btn key.
            LinearLayout expandContainer = (LinearLayout) v.getTag(R.layout.item_house_agent_post_list);
            int pos = (Integer) v.getTag(R.id.btn);
            actionHelper.toggle(expandContainer, v, pos);

            // When a row is left expanded and it is the second-last visible row, the list scrolls
            // so the row sits listItemHeight from the top. For example, a 1000 px list with 150 px
            // rows gives an offset of 700, which leaves the space below the row for the menu.
            if (actionHelper.expandedPosition != -1) {
                // stick last visible item to the bottom
                if (pos == listView.getLastVisiblePosition() - 1) {
                    listView.setSelectionFromTop(pos, listItemHeight);
                }
            }
        } else if (v.getId() == R.id.btn) {
            GJApplication.getAnalyticsTracker().trackEvent(774);
            Analytics.logEvent("bn_start_premier");
            // Two limits are checked in order: the daily total (premieredCount against maxCount),
            // then the live slots (liveCount against maxLiveCount). For example, with maxCount 5
            // and premieredCount 5 the first alert shows; the post is only submitted with
            // operation type 1 when both counts are below their limits.
            VipUserInfo vipUserInfo = (VipUserInfo) DataCore.getCache("house_agent_authority", false);

            if (vipUserInfo.premierPrivilege.premieredCount >= vipUserInfo.premierPrivilege.maxCount) {
                showAlertDialog("每日最多累计推广" + vipUserInfo.premierPrivilege.maxCount + "套房源，您已不能再推广了！");
                setDialogRightButtonText("知道了");
            } else {
                if (vipUserInfo.premierPrivilege.liveCount >= vipUserInfo.premierPrivilege.maxLiveCount) {
                    showAlertDialog("您已占满" + vipUserInfo.premierPrivilege.liveCount + "个推广位！");
                    setDialogRightButtonText("知道了");
                } else {
                    PostData2 postData = (PostData2) v.getTag();
                    updatePostState(1, postData);
                }
            }
        }
    }

    void updatePostState(int type, PostData2 postData) {
        // Type -1 or a null post returns before any dialog or request.
        if (type == -1 || postData == null) {
            return;
        }
        showProgressDialog("正在提交操作...");
        ApiRequests.getInstance();
        String categoryId = postData.getField("type");
        String itemId = postData.getField("house_id");
        RemovePostCallback cb = new RemovePostCallback(this, postData);
        CityNode node = AppDataHelper.getCityInfo(GJApplication.getInstance());
        Object[] args = new Object[6];
        args[0] = HttpRequestBuilder.usersApiUrl;
        GJApplication.getInstance();
        args[1] = LoginManager.getLoginId();
        // The city id is groupIndex * 100 + type; for example, groupIndex 1 and type 2 give "102".
        String cityId = String.valueOf(node.groupIndex * 100 + node.type);
        args[2] = cityId;
        args[3] = String.valueOf(itemId);
        args[4] = LoginManager.getSessionId(GJApplication.getInstance());
        args[5] = String.valueOf(categoryId);
        // The six arguments fill the placeholders in order: base URL, login id, city id, house id,
        // session id and the post's "type" field. The literal 7 in the path is the same value that
        // onItemClick passes as categoryId.
        String url = MessageFormat.format("{0}/{1}/posts/{2}/7/{3}/update?post_session_id={4}&major_category_script_index={5}", args);
        Map<String, String> params = new HashMap<String, String>();
        params.put("feeType", "1");
        params.put("pg", "2");
        params.put("pi", "1");
        // Sent as a form parameter; the promote button passes 1.
        params.put("operationType", String.valueOf(type));
        HttpPost p = (HttpPost) HttpRequestBuilder.buildRequestWithParams(GJApplication.getInstance(), url, params, "json2", null, true);
        // The request is sent as a POST asking for gzip, submitted on HttpService with
        // RemovePostCallback as its listener, and the progress dialog stays up until that callback
        // acts.
        p.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry req = new HttpRequestEntry(0, p);
        req.setListener(cb);
        HttpService.getInstance().submit(req);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PostData2 data = (PostData2) adapter.getItem(position);
        // Any open row menu is collapsed even when the clicked item is null and nothing opens.
        actionHelper.collapse();
        if (data != null) {
            Intent intent = new Intent(this, MemberCenterPostContentActivity.class);
            intent.putExtra("cityId", AppDataHelper.getCityInfo(this).getSortKey());
            intent.putExtra("categoryId", 7);
            intent.putExtra("majorCategoryId", ImageUrlUtils.parseInt(data.getField("type"), -1));
            // 使用房源id，进入详情可以查到房源
            intent.putExtra("postId", data.getField("house_id"));
            intent.putExtra("puid", data.getField("puid"));
            intent.putExtra("extra_from", "extra_from_agent");

            startActivity(intent);
        }
    }

    @Override
    public final void onColumnItemClick(FilterItem value, int position) {
        // The popup always closes; a null selection changes no filter and does not reload.
        filterPopup.dismiss();

        if (value != null) {
            actionHelper.collapse();

            // Stored on the button so the next opening preselects this path.
            pendingFilterView.setTag(value);

            if (pendingFilterView.getId() == R.id.house_type_filter_btn) {
                Option option = (Option) value.getData();
                // The option value is parsed with a fallback of 0. The "不限" option's "-1" gives
                // -1, so any id of 0 or less restores the placeholder text.
                houseTypeId = ImageUrlUtils.parseInt(option.getValue(), 0);
                houseTypeFilterText.setText(houseTypeId <= 0 ? "房源类型" : option.getName());
            } else if (pendingFilterView.getId() == R.id.xiaoqu_filter_btn) {
                XiaoquItem xiaoqu = (XiaoquItem) value.getData();
                xiaoquId = xiaoqu.id;
                // Compound id 0 restores the placeholder text instead of a name.
                xiaoquFilterText.setText(xiaoqu.id == 0 ? "小区名称" : xiaoqu.name);
            }

            // Reloads with the new filter; the expanded menu was collapsed first because the rows
            // are being replaced.
            loadPosts();
        }
    }

    /**
     * Each element must be an XiaoquItem, and each becomes a leaf FilterNode carrying the item as
     * data, which onColumnItemClick reads back. The root node has no label.
     */
    void showXiaoquFilter(ArrayList xiaoqus) {
        xiaoquList = xiaoqus;
        ArrayList<FilterItem> childNodes = new ArrayList<FilterItem>();
        for (Object object : xiaoquList) {
            XiaoquItem item = (XiaoquItem) object;
            childNodes.add(new FilterNode(item.name, null, null, item));
        }
        xiaoquFilterItem = new FilterNode(null, null, childNodes, null);

        quickFilterContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateItemView(int position, ViewGroup parent, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.item_house_agent_post_list, parent, false);

        if (listItemHeight == -1) {
            // list height minus two item heights, used as offset when selecting a row
            ViewGroup.LayoutParams p = v.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Height is exact when the row layout gives a positive height; otherwise it is
            // UNSPECIFIED, so the row measures at its natural height.
            int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
            int height;
            int tempHeight = p.height;
            if (tempHeight > 0) {
                height = View.MeasureSpec.makeMeasureSpec(tempHeight, View.MeasureSpec.EXACTLY);
            } else {
                height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }

            v.measure(width, height);
            // Uses the list's measured height at the moment the first row is created; for example,
            // 1000 px minus 2 × 150 px gives 700.
            listItemHeight = listView.getMeasuredHeight() - v.getMeasuredHeight() * 2;
        }

        HouseAgentViewHolder viewHolder = new HouseAgentViewHolder(this);
        viewHolder.titleView = (TextView) v.findViewById(R.id.txt1);
        viewHolder.priceView = (TextView) v.findViewById(R.id.txt2);
        viewHolder.infoView = (TextView) v.findViewById(R.id.txt3);
        // The button chosen here sets which onClick branch a row's click reaches.
        if (listType == 1) {
            viewHolder.actionButton = (Button) v.findViewById(R.id.btn_cancel);
        } else {
            viewHolder.actionButton = (Button) v.findViewById(R.id.btn);
        }
        viewHolder.actionButton.setOnClickListener(this);
        // The holder is kept as the view tag so onBindItemView can reuse the lookups.
        v.setTag(viewHolder);
        return v;
    }

    @Override
    public void onBindItemView(int position, Object data, View view) {
        PostData2 post = (PostData2) data;
        LinearLayout expandContainer = null;

        if (post != null) {
            HouseAgentViewHolder viewHolder = (HouseAgentViewHolder) view.getTag();

            viewHolder.titleView.setText(post.getField("title"));

            String sb = post.getField("district_name") +
                    " " + post.getField("street_name") +
                    " - " + post.getField("price");
            viewHolder.priceView.setText(sb);

            // post_at is in seconds and is multiplied by 1000 for milliseconds; a missing or bad
            // value falls back to the current time. The counts follow as yesterday/history.
            sb = CityHelper.formatDate(ImageUrlUtils.parseLong(post.getField("post_at"), System.currentTimeMillis() / 1000) * 1000, "MM月dd日") +
                    " 访问统计: " + post.getField("yesterday_count") + "/" + post.getField("history_count");
            viewHolder.infoView.setText(sb);

            if (listType == 1) {
                viewHolder.actionButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.actionButton.setText("推广");
                viewHolder.actionButton.setTextColor(getResources().getColor(R.color.popularize_button));
                viewHolder.actionButton.setBackgroundResource(R.drawable.bg_popularize_button);
                viewHolder.actionButton.setVisibility(View.VISIBLE);
            }

            // Three tags feed onClick: the post for promoting, and the container and position for
            // the menu toggle.
            viewHolder.actionButton.setTag(post);
            expandContainer = (LinearLayout) view.findViewById(R.id.list_post_item_container);

            viewHolder.actionButton.setTag(R.layout.item_house_agent_post_list, expandContainer);
            viewHolder.actionButton.setTag(R.id.btn, position);
        }

        // Reconciliation only runs while some row is expanded and this row had a post to bind.
        if (actionHelper.expandedPosition != -1 && expandContainer != null) {
            if (actionHelper.expandedPosition == position) {
                // a recycled row shows the expanded position: move the menu to it
                if (expandContainer == actionHelper.container) {
                    actionHelper.menuView.setVisibility(View.VISIBLE);
                } else {
                    actionHelper.collapse();
                    actionHelper.expand(expandContainer, ((HouseAgentViewHolder) view.getTag()).actionButton, position);
                }
            } else {
                // A recycled view that still holds the menu but now shows another position hides
                // it.
                if (expandContainer == actionHelper.container) {
                    actionHelper.menuView.setVisibility(View.GONE);
                }
            }
        }
    }

    final void loadPosts() {
        hideContent();
        progressView.setVisibility(View.VISIBLE);
        // Each call makes a new loader carrying the current list type and filter ids; its results
        // arrive through the shared loadListener.
        postLoader = new HouseAgentLoader();
        postLoader.listType = listType;
        postLoader.majorCategoryIndex = houseTypeId;
        postLoader.biotopeId = xiaoquId;
        postLoader.addListener(loadListener);
        postLoader.load();
    }

    /**
     * Builds XiaoquItem objects from the "biotopes" array. A missing or empty array gives an empty
     * list, while any entry lacking an int id or a string name discards everything and returns
     * null.
     */
    static ArrayList parseBiotopes(JSONObject json) {
        ArrayList xiaoqus = null;

        try {
            xiaoqus = new ArrayList();
            JSONArray list = json.optJSONArray("biotopes");
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    XiaoquItem xiaoqu = new XiaoquItem();
                    xiaoqu.id = item.getInt("id");
                    xiaoqu.name = item.getString("name");
                    xiaoqus.add(xiaoqu);
                }
            }
        } catch (Exception e) {
            xiaoqus = null;
        }

        return xiaoqus;
    }
}
