/*
 * An activity lists the signed-in user's posts, filtered by a status picked from a popup anchored
 * on the left filter view. onCreate builds six status options, wires the list view, its adapter
 * and the popup, then calls loadPosts. loadPosts queues a signed request carrying the current
 * filterStatus and pageIndex, and PostResponseListener receives the reply. The static helpers take
 * the activity as an argument, so the separate listener and controller classes can reach its
 * private loadPosts and its fields.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.request.SignedRequestFactory;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.ui.BaseFilterTag;
import com.oblalor.android.lib.ui.FilterTag;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.ItemListAdapter;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.ui.OnPickListener;
import com.oblalor.im.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Vector;

public class ToppingPostActivity extends BaseActivity {
    /**
     * 默认加载第一页
     */
    int pageIndex = 1;

    private FilterGroup filterModel;

    private FilterOption selectedFilter;

    GJCustomListView postListView;

    View noDataContainer;

    View leftFilterView;

    private View rightFilterView;

    TextView leftFilterText;

    private TextView noDataNoticeText;

    ItemListAdapter postListAdapter;

    Vector postList;

    private PostItemAdapter postAdapter;

    private PostItemCallback postItemCallback;

    BrokerPostInfo currentUser;

    PostListController listController;

    FilterPopup filterPopup;

    long lastUpdateTime;

    int sourceType;

    /**
     * Pre-incremented in loadPosts, so the first request gets id 0, the next 1, and so on; each
     * queued request carries a new id.
     */
    protected int requestSequence = -1;

    /**
     * Sent with every request and copied onto the request entry. It starts at 0, the value of the
     * "all" option.
     */
    int filterStatus = 0;

    boolean loading = false;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_post);
        
        setTitleText(R.string.user_center_posts);
        
        postListView = (GJCustomListView) findViewById(R.id.gjcLsv_house_list);

        leftFilterView = findViewById(R.id.v_left_filter);
        leftFilterView.setOnClickListener(leftFilterClickListener);
        noDataContainer = findViewById(R.id.v_no_data_container);
        leftFilterText = (TextView) findViewById(R.id.txt_left_filter);
        noDataNoticeText = (TextView) findViewById(R.id.txt_no_data_notice);
        noDataNoticeText.setVisibility(View.VISIBLE);

        // 填充筛选数据
        filterModel = new FilterGroup();
        filterModel.options = new ArrayList<FilterOption>();

        // 全部
        FilterOption option =
            new FilterOption(getString(R.string.uc_post_all), String.valueOf(0),
                "ganjivip_show_all");
        filterModel.options.add(option);
        // 已删除
        option =
            new FilterOption(getString(R.string.uc_post_deleted),
                String.valueOf(1), "ganjivip_show_deleted");
        filterModel.options.add(option);
        // 审核中
        option =
            new FilterOption(getString(R.string.uc_post_censoring),
                String.valueOf(2), "ganjivip_show_verify");
        filterModel.options.add(option);
        // 展示中
        option =
            new FilterOption(getString(R.string.uc_post_showing),
                String.valueOf(3), "ganjivip_show_display");
        filterModel.options.add(option);
        // 置顶中
        option =
            new FilterOption(getString(R.string.uc_post_topping),
                String.valueOf(4), "ganjivip_show_zhiding");
        filterModel.options.add(option);
        // 智能推广
        option =
            new FilterOption(getString(R.string.uc_post_intelligent_popularize),
                String.valueOf(5), "ganjivip_show_zhineng");
        filterModel.options.add(option);

        // 状态选择器
        if (filterPopup == null) {
            filterPopup = new FilterPopup(this, this);
            filterPopup.setOnDismissListener(new FilterPopupDismissListener(this));
            filterPopup.setFilterData(filterModel);
            // filterSelectListener is a field initializer, so it already exists here; field
            // initializers run when the activity is constructed, before onCreate.
            filterPopup.setOnPickListener(filterSelectListener);
        }

        leftFilterText.setText(getString(R.string.uc_post_all));

        // 默认选项是“全部”
        selectedFilter = (FilterOption) filterModel.options.get(0);
        FilterTag filterTag = new FilterTag(getString(R.string.uc_post_all), null, null, selectedFilter);
        // showFilterPopup reads this tag back and opens the popup only when it is non-null.
        // Without it, clicking the left filter would do nothing.
        leftFilterView.setTag(filterTag);

        rightFilterView = findViewById(R.id.v_right_filter);
        // Only one filter is offered, so the right-hand filter view is hidden.
        rightFilterView.setVisibility(View.GONE);

        postListView.setDividerVisibility(View.GONE);
        postListView.setOnRefreshListener(new PostListRefreshListener(this));
        // 初始化listview适配器

        this.postItemCallback = new PostItemCallback(this);

        this.postAdapter = new PostItemAdapter(this, this, R.layout.item_house_list_port, this.postItemCallback);

        postList = new Vector();
        // The adapter shares the postList vector, so changes made to postList are what the list
        // shows.
        postListAdapter = new ItemListAdapter(this, postList, this.postAdapter);

        View footerView = new View(this);
        postListView.addFooterView(footerView);
        postListView.setAdapter(postListAdapter);

        // Created after the list view and adapter are set up, and handed both the activity and a
        // context, which are the same object here.
        listController = new PostListController(this, this);

        Context context = this.mContext;
        currentUser = BrokerPostInfo.getInstance();

        if (filterStatus == 4) {
            DensityUtil2.recordEvent("ganjivip_show_zhiding");
        }
        // 加载帖子列表
        loadPosts(true);
    }

    /**
     * Static bridge for the helper classes; it simply forwards to the private loadPosts.
     */
    static void requestPosts(ToppingPostActivity activity, boolean showDlg) {
        activity.loadPosts(showDlg);
    }

    private void loadPosts(boolean showDlg) {
        // The flag is set before any request work.
        loading = true;
        // 显示进度条
        if (showDlg) {
            // The progress dialog is shown only when asked; refresh callers can pass false to load
            // silently.
            showProgressDialog(getString(R.string.loading));
        }

        PostDetailRequester.cancel();
        ClientApplication.getInstance();

        String userId = LoginManager.getUserId();
        GJApplication instance = ClientApplication.getInstance();

        HttpRequestEntry request =
            new HttpRequestEntry(0, SignedRequestFactory.createPostRequest(instance, userId, filterStatus, pageIndex,
                10, 7));
        // The id and status are stamped on the entry, so the shared responseListener gets them
        // back with the reply.
        request.requestId = ++requestSequence;
        request.filterStatus = filterStatus;
        request.setListener(responseListener);
        NetworkQueue.getInstance().add(request);
    }

    static void showFilterPopup(ToppingPostActivity activity, View view) {
        // Any tag that is not a BaseFilterTag would throw a ClassCastException here. A view with
        // no tag is silently ignored.
        BaseFilterTag tag = (BaseFilterTag) view.getTag();
        if (tag != null) {
            activity.filterPopup.showWithTag(tag);
        }
    }

    /**
     * Returns to the first page; the next loadPosts call then requests page 1.
     */
    static void resetPageIndex(ToppingPostActivity activity) {
        activity.pageIndex = 1;
    }

    /**
     * One listener instance serves every request this activity queues.
     */
    HttpCompleteListener responseListener = new PostResponseListener(this);

    /**
     * 筛选每项的点击事件。
     */
    OnPickListener filterSelectListener = new FilterSelectListener(this);

    /**
     * 左侧筛选标签点击事件
     */
    View.OnClickListener leftFilterClickListener = new LeftFilterClickListener(this);

    /**
     * Created at construction, like the listeners above it, so it is bound to the thread that
     * constructs the activity.
     */
    Handler handler = new PostHandler(this);
}
