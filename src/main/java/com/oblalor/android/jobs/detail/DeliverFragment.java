/*
 * Shows the user's resume-delivery list inside a MyWantedJob activity. Every onResume and
 * refresh() shows the progress view and requests the current page through JobsApi, and
 * SubmitResponseCallback receives the reply. ListPullListener and loadNextPage handle paging by
 * advancing pageNo. Deleting an item, through selectItem or deleteDeliver, posts a wanted-delete
 * request whose result goes to StatusUpdateCallback. updateDeliverViews and loadNextPage
 * dereference views built in onCreateView, so they must run after it.
 */
package com.oblalor.android.jobs.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.data.loader.ShopFilter;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.category.JobsApi;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.ui.JobsCollectAdapter;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.ListRefreshListener;
import com.oblalor.android.lib.util.ImageUrlUtils;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are package-visible so the helper listener and callback classes in this package can read
 * and update the paging counters, data bundles and views directly.
 */
public final class DeliverFragment extends AppStateGuardFragment {
    /**
     * The no-argument constructor always sets this to 1.
     */
    public final int type;
    int deliverStatus;
    public boolean resumed = false;
    public View rootView;
    int totalCount = 0;            // 总的条数
    int deliveredCount = 0;        // 已投递的简历数
    DataBundle deliverInfo = null;
    ShopFilter deliverList = null;
    int pageSize = 10;            // 一页显示条目
    int pageNo = 1;            // 当前页号
    private LinearLayout progressLayout;
    private LinearLayout listLayout;
    LinearLayout emptyLayout;
    LinearLayout detailLayout;
    GJCustomListView listView; // 自定义列表视图
    JobsCollectAdapter adapter; // 适配器
    LinearLayout createResumeLayout;
    TextView countText;
    TextView interestText;
    private TextView rightTextButton;
    MyWantedJob wantedJob;
    private int selectedIndex;
    // 当前显示的最大数
    int loadedCount = 0;
    // 是否载入更多
    boolean loadingMore = false;
    // 当前列表状态(普通与编辑)
    int listStatus = 0;
    /**
     * The handler and the scroll listener are built with this fragment during construction, before
     * any view exists.
     */
    Handler handler = new ResumeMessageHandler(this);
    private ListRefreshListener scrollListener = new ListPullListener(this);
    protected boolean destroyed = false;

    public DeliverFragment() {
        type = 1;
    }

    /**
     * 根据简历与投递情况切换空页面和投递详情
     */
    static void updateDeliverViews(DeliverFragment fragment) {
        // The branch depends on the static resume count kept by ResumeListFragment, not on
        // anything this fragment loaded.
        if (ResumeListFragment.resumeCount > 0) {
            if (fragment.emptyLayout != null) {
                fragment.emptyLayout.setVisibility(View.GONE);
            }
            if (fragment.detailLayout != null) {
                fragment.detailLayout.setVisibility(View.VISIBLE);
            }
            // deliverStatus 1 means the "no resume delivered yet" text is shown and editing is
            // turned off. The interest hint appears only when deliverInfo holds at least one item.
            if (fragment.deliverStatus == 1) {
                fragment.countText.setText("您还没有投递任何简历");
                fragment.adapter.setEditable(false);
                if (fragment.deliverInfo != null && fragment.deliverInfo.items != null
                        && !fragment.deliverInfo.items.isEmpty()) {
                    fragment.interestText.setVisibility(View.VISIBLE);
                } else {
                    fragment.interestText.setVisibility(View.GONE);
                }
            } else {
                String countMessage = "您已经投递了" + fragment.deliveredCount + "份简历";
                fragment.countText.setText(countMessage);
                fragment.interestText.setVisibility(View.GONE);
            }
        } else {
            if (fragment.emptyLayout != null) {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
            if (fragment.detailLayout != null) {
                fragment.detailLayout.setVisibility(View.GONE);
            }
            // The create-resume entry is hidden only when the flag is exactly "0"; a null flag or
            // any other value shows it.
            if (ResumeListFragment.createResumeFlag != null && ResumeListFragment.createResumeFlag.contentEquals("0")) {
                fragment.createResumeLayout.setVisibility(View.GONE);
            } else {
                fragment.createResumeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    static void deleteDeliver(DeliverFragment fragment, PostData2 post) {
        fragment.requestDelete(post);
    }

    /**
     * 列表滑到底部时加载下一页
     */
    static void loadNextPage(DeliverFragment fragment, boolean byScroll) {
        // Footer states 0 and 2 allow loading. Setting the footer to 1 below blocks further calls
        // until the footer leaves state 1, and listStatus must be 0, the normal mode, not the edit
        // mode.
        int loadState = fragment.listView.getFooterState();
        if (fragment.listStatus == 0 && (loadState == 2 || loadState == 0)) {
            // pageNo is advanced before the request, so the callback receives the new page number.
            fragment.pageNo++;
            fragment.loadingMore = true;
            fragment.listView.setFooterState(1);
            fragment.loadDelivers(fragment.pageNo);
        }
    }

    public static int pageCount(int totalCount, int pageSize) {
        // This is ceiling division. With 25 items and a page size of 10, the result is 2 + 1 = 3;
        // with 20 items it is 2; with 0 items it is 0. A pageSize of 0 throws ArithmeticException.
        return totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wantedJob = (MyWantedJob) this.getActivity();
    }

    @Override
    public final void onResume() {
        // Every resume shows the progress view and reloads the page pageNo currently holds, not
        // page 1.
        resumed = true;
        showProgress();
        loadDelivers(pageNo);
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
    }

    public final void refresh() {
        showProgress();
        loadDelivers(pageNo);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The edit button is looked up in the activity's layout rather than in this fragment's
        // view, so it may be absent; hence the null check below.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.resume_deliver_info, null);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.item_progress_large);
        listLayout = (LinearLayout) rootView.findViewById(R.id.deliver_scroll);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.deliver_null);
        createResumeLayout = (LinearLayout) rootView.findViewById(R.id.create_new_resume);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.deliver_detail);
        rightTextButton = (TextView) wantedJob.findViewById(R.id.right_text_btn);
        listView = (GJCustomListView) rootView.findViewById(R.id.deliver_listview);
        adapter = new JobsCollectAdapter(wantedJob);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(scrollListener);
        listView.setOnItemClickListener(new JobPostItemClickListener(this));
        countText = (TextView) rootView.findViewById(R.id.deliver_count);
        interestText = (TextView) rootView.findViewById(R.id.deliver_interest);
        createResumeLayout.setOnClickListener(new CreateResumeClickListener(this));
        if (rightTextButton != null) {
            rightTextButton.setOnClickListener(new EditToggleClickListener(this));
        }
        return rootView;
    }

    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
    }

    public final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 按编辑状态更新右上角按钮文字
     */
    public final void toggleEdit() {
        // The label shows the adapter's current mode: editable shows "完成" (done), otherwise "编辑"
        // (edit), and event 803 is tracked. rightTextButton is used without a null check here.
        if (adapter.isEditable()) {
            rightTextButton.setText("完成");
        } else {
            rightTextButton.setText("编辑");
            ClientApplication.getAnalyticsTracker().trackEvent(803);
        }
    }

    public final JobsCollectAdapter getAdapter() {
        return adapter;
    }

    public final void showMessage(String message) {
        DataCore.showToast(getActivity(), message);
    }

    public final void selectItem(int idx) {
        selectedIndex = idx;
        // A null item at the index ends the call without any request.
        final PostData2 post = (PostData2) adapter.getItem(selectedIndex);
        if (post != null) {
            requestDelete(post);
        }
    }

    private void requestDelete(final PostData2 post) {
        getActivity();
        // A login id that is missing or not numeric becomes user id 0.
        int userId = ImageUrlUtils.parseIntOrDefault(LoginManager.getLoginId(), 0);
        ApiRequests.getInstance();

        StatusUpdateCallback listener = new StatusUpdateCallback(this, post);
        String wantedPuid = post.getPuid();
        String findPuid = post.getFindjobPuid();
        // The body is a one-element JSON array holding an object with wanted_puid and
        // findjob_puid. If building it fails, the exception is only printed and the request is
        // still sent with whatever the array holds.
        JSONObject puidJson = new JSONObject();
        JSONArray puidArray = new JSONArray();
        try {
            puidJson.put("wanted_puid", wantedPuid);
            puidJson.put("findjob_puid", findPuid);
            puidArray.put(0, puidJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request 0 is submitted to the shared HttpService, and StatusUpdateCallback receives the
        // result for this post.
        HttpPost httpPost = ApiRequestBuilder.buildWantedDeleteResumesRequest(getActivity(), userId, puidArray.toString());
        HttpRequestEntry burster = new HttpRequestEntry(0, httpPost);
        burster.setListener(listener);
        HttpService.getInstance().submit(burster);
    }

    /**
     * @param pageNo 页号
     */
    private void loadDelivers(int pageNo) {
        // SubmitResponseCallback is given the page number so it can tell which page the reply
        // belongs to.
        JobsApi.getInstance().requestUserFindJobList(wantedJob, new SubmitResponseCallback(this, pageNo), pageNo);
    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        // Counters and data are cleared and the adapter is dropped, so nothing in this fragment
        // may use adapter after onDestroy.
        deliverList = null;
        deliverInfo = null;
        deliveredCount = 0;
        totalCount = 0;
        adapter = null;
        super.onDestroy();
    }
}
