/*
 * Shows the logged-in user's shop posts as a list, with loading and empty states. onCreateView
 * wires the views and adapter, shows the loading view and calls loadData; onResume does the same
 * on every return. loadData sends a "store_list" request for the current user, and a
 * StoreListCallback gets the outcome together with the request id. updateListVisibility then swaps
 * the loading view for either the list or the empty view. Per-item actions look up the PostData2
 * at an adapter position and either start an activity or send a further request whose callback
 * holds this fragment.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblalor.android.broker.R;
import com.oblalor.android.common.BaseListFragment;
import com.oblalor.android.control.FeedbackNewActivity;
import com.oblalor.android.control.MyServiceShopActivity;
import com.oblalor.android.data.loader.ShopFilter;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.html5.Html5Activity;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.OnLoadMoreListener;
import com.oblalor.android.lib.util.ClientInfo;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.ui.ServiceShopAdapter;

public class ServiceShopManageFragment extends BaseListFragment {

    /**
     * Set in onCreate and used as the Context for the adapter, intents and requests.
     */
    MyServiceShopActivity activity;

    public View view;

    private LinearLayout loadingView;
    LinearLayout emptyView;
    private Button bottomButton;
    LinearLayout listContainer;
    GJCustomListView listView;
    ServiceShopAdapter adapter;

    String shopUrl;

    /**
     * Passed to the adapter only when it is built in onCreateView, so changing it later does not
     * affect the existing adapter.
     */
    int listType = 0;
    int totalCount = 0;
    int pageSize = 100;
    int pageNo = 1;
    int loadState = 0;
    boolean loadingMore = false;

    DataBundle listData = null;
    ShopFilter dataSource = null;

    /**
     * Built with this fragment and registered on the list view so that paging reaches
     * loadNextPage.
     */
    private OnLoadMoreListener loadMoreListener = new PageLoadListener(this);

    /**
     * Handed to the adapter so its messages are processed by ListHandler for this fragment.
     */
    Handler handler = new ListHandler(this);

    void resetPageNo(int page) {
        pageNo = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a MyServiceShopActivity.
        activity = (MyServiceShopActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_service_shop_manage, null);
        loadingView = (LinearLayout) view.findViewById(R.id.loading_layout);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_layout);
        bottomButton = (Button) view.findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(new ButtonClickListener(this));
        listContainer = (LinearLayout) view.findViewById(R.id.list_layout);
        // The adapter is created before it is attached to listView and before the first load, so
        // callbacks always find it non-null after this point.
        adapter = new ServiceShopAdapter(activity, handler, listType);
        listView = (GJCustomListView) view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnItemClickListener(new ItemClickListener(this));

        showLoading();
        loadData(0);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // 隐藏加载中，有数据时显示列表，否则显示空页面
    void updateListVisibility() {
        hideLoading();
        // The list is shown only when the loaded data has items and the adapter also reports at
        // least one row; if either is empty, the empty view is shown.
        if (listData != null && listData.items != null && !listData.items.isEmpty() && adapter != null
                && adapter.getCount() > 0) {
            listContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * pageNo goes up before the check. A load is started only when loadState is 0 and the footer
     * state is 0 or 2. The footer is then set to 1 before the request, so a second scroll while it
     * is 1 does not issue another load.
     */
    void loadNextPage(boolean scrolled) {
        int footerState = listView.getFooterState();
        pageNo++;
        if (loadState == 0 && (footerState == 2 || footerState == 0)) {
            loadingMore = true;
            listView.setFooterState(1);
            loadData(pageNo);
        }
    }

    // 总数除以每页条数，有余数时多算一页
    int getPageCount(int total, int size) {
        int pages = total / size;
        return (total % size > 0 ? 1 : 0) + pages;
    }

    void reload(int page) {
        loadData(0);
    }

    /**
     * requestId is only handed to StoreListCallback; the request itself always carries the same
     * "store_list" parameters with -1 for the unused numeric arguments.
     */
    private void loadData(int requestId) {
        PostDetailRequester requester = PostDetailRequester.getInstance();
        StoreListCallback callback = new StoreListCallback(this, requestId);
        requester.sendStoreRequest(activity, callback, "store_list", LoginManager.getUserId(), null, -1, -1, -1);
    }

    void openTopPage(int position) {
        PostData2 item = (PostData2) adapter.getItem(position);
        Intent intent = new Intent(activity, Html5Activity.class);
        intent.putExtra("extra_show_title", true);
        intent.putExtra("extra_title", "置顶");
        // Uses the item's Puid when it is non-empty. Otherwise it falls back to shopUrl, which is
        // also used when no item exists at that position.
        if (item != null && !TextUtils.isEmpty(item.getField("Puid"))) {
            intent.putExtra("extra_url", StringUtils.buildUrl("" + item.getField("Puid")));
        } else {
            intent.putExtra("extra_url", StringUtils.buildUrl(shopUrl));
        }
        startActivity(intent);
    }

    void requestCard(int position) {
        PostData2 item = (PostData2) adapter.getItem(position);
        PostDetailRequester requester = PostDetailRequester.getInstance();
        CardCallback callback = new CardCallback(this);
        if (item != null) {
            String userId = LoginManager.getUserId();
            String postId = item.getField("PostID");
            int cityId = StringUtils.parseInt(item.getField("CityId"), 0);
            // Sends the card request only when CanCard parses to 1; a missing or non-numeric value
            // parses to 0, so nothing is sent.
            if (StringUtils.parseInt(item.getField("CanCard"), 0) == 1) {
                requester.sendStoreRequest(activity, callback, "card", userId, postId, cityId, -1, -1);
            }
        }
    }

    void requestByPuid(int position) {
        PostData2 item = (PostData2) adapter.getItem(position);
        if (item != null) {
            PostDetailRequester.getInstance();
            PuidRequestCallback callback = new PuidRequestCallback(this);
            if (item != null) {
                String puid = item.getField("Puid");
                PostDetailRequester.requestByPuid(activity, callback, puid);
            }
        }
    }

    void loadPostDetail(int position) {
        PostData2 item = (PostData2) adapter.getItem(position);
        if (item != null) {
            PostDetailRequester.getInstance();
            PostDetailCallback callback = new PostDetailCallback(this, position);
            if (item != null) {
                int categoryId = StringUtils.parseInt(item.getField("CategoryId"), 0);
                int majorCategory = StringUtils.parseInt(item.getField("MajorCategorySI"), 0);
                int postId = StringUtils.parseInt(item.getField("PostID"), 0);
                // The city defaults to -1 when missing, while category, post and user ids default
                // to 0.
                int cityId = StringUtils.parseInt(item.getField("CityCompositeSI"), -1);
                int userId = StringUtils.parseInt(LoginManager.getUserId(), 0);
                PostDetailRequester.requestPostDetail(activity, callback, null, cityId, categoryId, majorCategory,
                        postId, ClientInfo.getId(), userId, 0);
            }
        }
    }

    /**
     * data must not be null. A post without a Puid cannot be reported, so the user gets a toast
     * instead of the feedback screen.
     */
    public final void openFeedback(PostData2 data) {
        final String puid = data.getField("Puid");
        if (!TextUtils.isEmpty(puid)) {
            Intent intent = new Intent(activity, FeedbackNewActivity.class);
            intent.putExtra("FeedBackType", 1);
            intent.putExtra("puid", puid);
            activity.startActivity(intent);
        } else {
            activity.toast("帖子列表数据有误，请返回重试！");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs after onCreateView on first display and again on every return, so the list is
        // reloaded from the first request each time.
        super.onResume();
        showLoading();
        loadData(0);
    }


}
