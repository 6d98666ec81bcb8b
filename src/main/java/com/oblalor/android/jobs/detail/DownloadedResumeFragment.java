/*
 * Shows the paged list of downloaded resume records in a tab, switching between a progress view,
 * the list and an empty view. Each onResume requests currentPage through JobsApi with a new
 * ResumeListCallback, which fills pageData, pageResult and the adapter and then calls
 * showResumeList and updateEmptyState. Scrolling to the end reaches loadMore through
 * FragmentPullListener, which advances currentPage and requests the next page. A tap on an item
 * opens it through ResumeItemClickListener. The paging fields are shared with the callback, which
 * sets currentPage to the page it answered.
 */
package com.oblalor.android.jobs.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.data.loader.ShopFilter;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.category.JobsApi;
import com.oblalor.android.jobs.ui.WantedCompanyAdapter;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.ListRefreshListener;

/**
 * 已下载简历的tab页面.
 */

public final class DownloadedResumeFragment extends AppStateGuardFragment {
    /**
     * 窗口查看者
     */
    MyWantedJob activity;
    /**
     * Adapter
     */
    WantedCompanyAdapter adapter;
    /**
     * 数据记录总数
     */
    int totalCount;
    /**
     * 数据的总页数
     */
    int pageCount;
    /**
     * 是否正在加载新的数据
     */
    boolean loadingMore;
    /**
     * 每页数据的记录条数
     */
    int pageSize;
    /**
     * 起始页页码
     */
    public final int firstPage;
    /**
     * 当前页码
     */
    int currentPage;
    /**
     * 当前加载状态
     */
    int loadStatus;
    /**
     * 总数据载体
     */
    DataBundle pageData;
    /**
     * 页数据载体
     */
    ShopFilter pageResult;

    LinearLayout detailLayout;
    LinearLayout emptyLayout;
    GJCustomListView listView;
    private LinearLayout progressLayout;
    public View rootView;
    private LinearLayout listContainer;
    /**
     * 监听控件
     */
    private ListRefreshListener scrollListener;

    /**
     * Paging starts at page 1 with 10 items a page, and loadStatus 0 is the value loadMore treats
     * as more pages available.
     */
    public DownloadedResumeFragment() {
        totalCount = 0;
        pageCount = 0;
        loadingMore = false;
        pageSize = 10;
        firstPage = 1;
        currentPage = 1;
        loadStatus = 0;
        pageData = null;
        pageResult = null;
        scrollListener = new FragmentPullListener(this);
    }

    /**
     * 根据记录总数和每页条数计算总页数.
     */
    static int countPages(DownloadedResumeFragment fragment, int total, int size) {
        // Ceiling division: 23 records at 10 a page give 2 + 1 = 3 pages, 20 records give exactly
        // 2, and 0 records give 0.
        return total / size + (total % size > 0 ? 1 : 0);
    }

    /**
     * 列表滚动到底部时加载下一页.
     */
    static void loadMore(DownloadedResumeFragment fragment, boolean flag) {
        int state = fragment.listView.getFooterState();
        // Loads only while more pages remain (loadStatus 0) and the footer is idle in state 0 or
        // 2. Footer state 1 marks a load in progress. The page counter advances only for a page
        // that is requested.
        if (fragment.loadStatus == 0 && (state == 2 || state == 0)) {
            fragment.currentPage++;
            fragment.loadingMore = true;
            fragment.listView.setFooterState(1);
            fragment.loadPage(fragment.currentPage);
        }
    }

    /**
     * 根据记录总数切换列表与空页面的显示.
     */
    static void updateEmptyState(DownloadedResumeFragment fragment) {
        // Any positive total shows the detail list; a total of zero or less shows the empty
        // layout. The null checks let this run while the views are not yet set.
        if (fragment.totalCount > 0) {
            if (fragment.detailLayout != null)
                fragment.detailLayout.setVisibility(View.VISIBLE);
            if (fragment.emptyLayout != null)
                fragment.emptyLayout.setVisibility(View.GONE);
        } else {
            if (fragment.detailLayout != null)
                fragment.detailLayout.setVisibility(View.GONE);
            if (fragment.emptyLayout != null)
                fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a MyWantedJob, or this cast throws ClassCastException.
        activity = (MyWantedJob) getActivity();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume shows the spinner and reloads currentPage, so returning to the tab reloads
        // the last page requested rather than page 1.
        progressLayout.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
        loadPage(currentPage);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against the container.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.jobs_fragment_resume_is_downloaded, null);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.item_progress_large);
        listContainer = (LinearLayout) rootView.findViewById(R.id.download_company_scroll);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.download_company_null);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.download_company_detail);
        listView = (GJCustomListView) rootView.findViewById(R.id.download_company_listview);
        // activity was set in onCreate, which runs before onCreateView, so the adapter receives
        // the host activity.
        adapter = new WantedCompanyAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(scrollListener);
        listView.setOnItemClickListener(new ResumeItemClickListener(this));
        return rootView;
    }

    /**
     * The callback calls this on its success and error paths to replace the spinner with the list
     * container.
     */
    public final void showResumeList() {
        progressLayout.setVisibility(View.GONE);
        listContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 根据指定的页数加载数据.
     *
     * @param pageNo 页面
     */
    private void loadPage(int pageNo) {
        JobsApi jobsApi = JobsApi.getInstance();
        ResumeListCallback callback = new ResumeListCallback(this, pageNo);
        // Each request gets its own callback that remembers pageNo. Pages are counted from 1 here
        // but passed as pageNo - 1, so page 1 is sent as 0.
        jobsApi.requestResumeDownloadedRecords(activity, callback, pageNo - 1, pageSize);
    }
}
