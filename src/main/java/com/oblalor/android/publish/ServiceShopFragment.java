/*
 * Lists the user's service-shop posts in a list that loads further pages on demand. A progress
 * view shows while loading, and an empty layout with a create-shop button shows when there are no
 * posts. Loading goes through ApiRequests.requestServiceStore with "store_list"; StoreListCallback
 * posts the result or failure to messageHandler, and ServiceShopRefreshListener asks for the next
 * pageIndex. The per-row card, post-action and post-detail requests are each built from fields of
 * the PostData2 at that adapter position and have their own callback. The callbacks read shopInfo,
 * adapter and the two layouts directly from this fragment.
 */
package com.oblalor.android.publish;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.control.GanjiPopularizingCenterActivity;
import com.oblalor.android.data.loader.ShopFilter;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.ListRefreshListener;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.ui.ServiceShopAdapter;

public final class ServiceShopFragment extends AppStateGuardFragment {
    public View rootView;
    /**
     * Passed to ServiceShopAdapter when the view is built; changing it afterwards does not reach
     * an adapter that already exists.
     */
    int adapterMode = 0;
    ServiceShopAdapter adapter;
    GanjiPopularizingCenterActivity activity;
    GJCustomListView listView;
    int pageCount = 0;
    int maxPageSize = 100;
    /**
     * Starts at 1 and is raised by ServiceShopRefreshListener before each further page is
     * requested.
     */
    int pageIndex = 1;
    /**
     * ServiceShopRefreshListener loads further pages only while this is 0.
     */
    int refreshMode = 0;
    boolean autoRefreshing = false;
    /**
     * The callbacks treat a null value or empty items as an empty shop.
     */
    DataBundle shopInfo = null;
    ShopFilter shopFilter = null;
    LinearLayout normalLayout;
    LinearLayout abnormalLayout;
    private Button createShopButton;
    private LinearLayout progressLayout;
    /**
     * Both are created with the fragment, so they exist before onCreateView hands them to the list
     * and the adapter.
     */
    private ListRefreshListener refreshListener = new ServiceShopRefreshListener(this);
    Handler messageHandler = new ServiceShopHandler(this);

    // Number of pages needed to hold the given item count, rounded up.
    int getPageCount(int total, int pageSize) {
        // For example, 250 items at 100 per page give 2 + 1 = 3 pages, and 200 items give 2 + 0 =
        // 2; a pageSize of 0 throws ArithmeticException.
        return total / pageSize + (total % pageSize > 0 ? 1 : 0);
    }

    /**
     * Sends the "card" request for the post at this position with the login id, its PostID, and
     * its CityId parsed with fallback 0; a null item sends nothing.
     */
    void requestCard(int position) {
        PostData2 item = (PostData2) adapter.getItem(position);
        ApiRequests apiRequests = ApiRequests.getInstance();
        CardRequestCallback callback = new CardRequestCallback(this);
        if (item != null) {
            String loginId = LoginManager.getLoginId();
            String postId = item.getField("PostID");
            int cityId = ImageUrlUtils.parseInt(item.getField("CityId"), 0);
            apiRequests.requestServiceStore(activity, callback, "card", loginId, postId, cityId, -1, -1);
        }
    }

    /**
     * Uses CityCompositeSI with fallback -1 as the city, plus the post's category, major category,
     * PostID, Puid and client params; PostRequestCallback receives the reply.
     */
    void requestPostAction(int position) {
        PostData2 item = (PostData2) adapter.getItem(position);
        if (item != null) {
            ApiRequests.getInstance();
            PostRequestCallback callback = new PostRequestCallback(this);
            int categoryId = ImageUrlUtils.parseInt(item.getField("CategoryId"), 0);
            int majorCategoryId = ImageUrlUtils.parseInt(item.getField("MajorCategoryId"), 0);
            String postId = item.getField("PostID");
            int cityId = ImageUrlUtils.parseInt(item.getField("CityCompositeSI"), -1);
            String puid = item.getField("Puid");
            ApiRequests.sendCityScopedRequest(activity, callback, cityId, categoryId, majorCategoryId, postId, puid, ClientParams.getClientParams());
        }
    }

    /**
     * PostIdRequestCallback is given the position as well as the fragment; the PostID is sent as
     * an int here, with fallback 0.
     */
    void requestPostIdAction(int position) {
        PostData2 item = (PostData2) adapter.getItem(position);
        if (item != null) {
            ApiRequests apiRequests = ApiRequests.getInstance();
            PostIdRequestCallback callback = new PostIdRequestCallback(this, position);
            int categoryId = ImageUrlUtils.parseInt(item.getField("CategoryId"), 0);
            int majorCategoryIndex = ImageUrlUtils.parseInt(item.getField("MajorCategorySI"), 0);
            int postId = ImageUrlUtils.parseInt(item.getField("PostID"), 0);
            int cityId = ImageUrlUtils.parseInt(item.getField("CityCompositeSI"), -1);
            // The login id is parsed to an int with fallback 0, whereas requestCard sends it as a
            // string.
            int userId = ImageUrlUtils.parseInt(LoginManager.getLoginId(), 0);
            apiRequests.fetchPostDetail(activity, callback, null, cityId, categoryId, majorCategoryIndex, postId, ClientParams.getClientParams(), userId, 0);
        }
    }

    // Shows the list when it has posts, otherwise the empty-shop layout.
    void updateListVisibility() {
        hideProgress();
        // This is the same five-part test the callbacks apply before choosing a layout.
        if (shopInfo != null && shopInfo.items != null && !shopInfo.items.isEmpty() && adapter != null && adapter.getCount() > 0) {
            normalLayout.setVisibility(View.VISIBLE);
            abnormalLayout.setVisibility(View.GONE);
        } else {
            normalLayout.setVisibility(View.GONE);
            abnormalLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (GanjiPopularizingCenterActivity) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_service_shop, null);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.item_progress_large);

        abnormalLayout = (LinearLayout) rootView.findViewById(R.id.service_shop_abnormal_layout);
        createShopButton = (Button) rootView.findViewById(R.id.create_shop_btn);
        createShopButton.setOnClickListener(new CreateShopClickListener(this));

        normalLayout = (LinearLayout) rootView.findViewById(R.id.service_shop_normal_layout);

        // The adapter is given messageHandler, the same handler the network callbacks post to.
        adapter = new ServiceShopAdapter(activity, messageHandler, adapterMode);
        listView = (GJCustomListView) rootView.findViewById(R.id.service_shop_listview);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(new ServiceShopItemClickListener(this));

        // The first load starts as soon as the view exists; onResume then shows the progress view
        // and requests page 0 again.
        showProgress();
        loadStoreList(0);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Package-private so the response callbacks can hide the progress view themselves.
     */
    final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * pageNo is not part of the request, which sends the login id and -1 for its numeric
     * arguments; it reaches the handler only through StoreListCallback.
     */
    void loadStoreList(int pageNo) {
        ApiRequests apiRequests = ApiRequests.getInstance();
        HttpResponseHandler handler = new StoreListCallback(this, pageNo);

        GanjiPopularizingCenterActivity activity = this.activity;
        String sessionID = LoginManager.getLoginId();
        apiRequests.requestServiceStore(this.activity, handler, "store_list", sessionID, null, -1, -1, -1);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume reloads page 0, so returning from another screen re-fetches the list.
        showProgress();
        loadStoreList(0);
    }
}
