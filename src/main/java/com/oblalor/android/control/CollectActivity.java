/*
 * Shows the logged-in user's saved favorites in a paged, pull-to-refresh list and lets them be
 * edited and deleted. initListView binds the adapter and starts a load through ensureLoginAndLoad,
 * which either opens the login screen or calls requestCollectList. That method builds a favorites
 * request for the current pageIndex and submits it to HttpService, with CollectListCallback
 * handling the response. fillList replaces or appends pages in the adapter, and loadNextPage asks
 * for further pages while hasLocalData is set. deleteFavorites sends the chosen favorite IDs as
 * one comma-joined string, while updateEditButton and updateEmptyView keep the edit button and
 * empty placeholder in step with the adapter.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.DataStatusListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.ListRefreshListener;
import com.oblalor.android.ui.CollectAdapter;
import com.umeng.a.a_2;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

public class CollectActivity extends GJLifeActivity implements View.OnClickListener {
    protected CollectAdapter collectAdapter;
    Context context;
    GJCustomListView listView;
    TextView noDataView;
    /**
     * Set only in onDestroy.
     */
    boolean destroyed;
    /**
     * Request code passed to the login screen; onActivityResult reacts only to results carrying
     * it.
     */
    public int loginRequestCode = 1;
    TextView rightTextBtn;
    /**
     * Page number sent with each favorites request, starting at 1; refresh and a successful login
     * reset it to 1.
     */
    int pageIndex = 1;
    /**
     * When true, more pages are expected: fillList, initListView and loadNextPage then enable the
     * load-more footer instead of only closing the refresh indicator.
     */
    boolean hasLocalData = false;
    /**
     * While false, initListView starts a load itself.
     */
    boolean loadRequested = false;
    private Dialog progressDialog;
    private TextView centerText;
    /**
     * Incremented before each favorites request, and the new value travels with that request as
     * its userData.
     */
    int requestSeq = 0;
    private int selectedPosition;

    private DataStatusListener statusListener = new CollectStatusListener(this);

    Handler handler = new CollectHandler(this);

    private ListRefreshListener scrollListener = new CollectScrollListener(this);

    static boolean setLoadRequested(CollectActivity activity, boolean requested) {
        activity.loadRequested = true;
        return true;
    }

    static void reinitListView(CollectActivity activity, boolean hideHeader) {
        activity.initListView(false);
    }

    static boolean clearNetworkCache(CollectActivity activity, boolean download) {
        return activity.clearCacheFiles(false);
    }

    /**
     * 加载更多数据
     */
    static void loadNextPage(CollectActivity activity) {
        // Footer state 1 is set just before a request, so a second call while it is still 1 sends
        // nothing; when no more data is expected, the refresh indicator is simply closed.
        if (activity.hasLocalData && activity.listView.getFooterState() != 1) {
            activity.listView.setFooterState(1);
            activity.requestCollectList();
        } else {
            activity.listView.onRefreshComplete();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Id 4 builds the progress dialog and keeps it in progressDialog.
            case 4:

                progressDialog = new ProgressDialog(this);
                ((ProgressDialog) progressDialog).setMessage("内容获取中......");
                return progressDialog;
        }

        return super.onCreateDialog(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After an unexpected stop, all setup is skipped and the view fields stay null.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        GJApplication.getAnalyticsTracker().trackPage(514);
        context = getApplicationContext();

        setContentView(R.layout.activity_collect);
        centerText = (TextView) findViewById(R.id.center_text);
        centerText.setText(getString(R.string.collect));

        rightTextBtn = (TextView) findViewById(R.id.right_text_btn);
        rightTextBtn.setText("编辑");
        rightTextBtn.setOnClickListener(this);
        // 主界面ListView
        listView = (GJCustomListView) findViewById(R.id.listView);
        // The footer stays hidden until a load shows more pages are expected.
        listView.setFooterVisibility(View.GONE);

        listView.setOnItemClickListener(new CollectItemClickListener(this));

        //标识无数据的TextView item_collect_no_data
        noDataView = (TextView) findViewById(R.id.item_collect_no_data);
        noDataView.setVisibility(View.GONE);

        // The adapter must exist before initListView, because that method binds it to the list and
        // may start a load.
        collectAdapter = new CollectAdapter(this);
        initListView(false);

    }

    /**
     * With clearCachePages true, v becomes the first page, or the list is emptied when v is null;
     * with false, v is appended as another page. Footer state 0 restores the idle footer once a
     * page has arrived and more are expected.
     */
    protected final void fillList(Vector v, boolean clearCachePages) {
        if (clearCachePages) {
            if (v == null) {
                listView.onRefreshComplete();
                collectAdapter.removeAll();
            } else {
                if (!hasLocalData) {
                    listView.onRefreshComplete();
                } else {
                    listView.onRefreshComplete();
                    listView.enableLoadMore();
                    listView.setAdapter(collectAdapter);
                    listView.setFooterState(0);
                }

                collectAdapter.setFirstPage(v);
            }
        } else {
            if (!hasLocalData) {
                listView.onRefreshComplete();
            } else {
                listView.setFooterState(0);
            }
            collectAdapter.addPage(v);
        }

    }

    /* (non-Javadoc)
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
    public void onClick(View source) {
        // Toggles edit mode, but entering it is refused with a toast while the list is empty.
        if (source.getId() == R.id.right_text_btn) {
            //统计
            if (GJApplication.crashReportingEnabled) {
                a_2.a(this, "JobCollect_bn_edit");
            }
            if (collectAdapter.isEditable()) {
                collectAdapter.setEditable(false);
            } else {
                if (!collectAdapter.isEmpty()) {
                    collectAdapter.setEditable(true);
                } else {
                    toast(getString(R.string.collect_no_data_2_edit));
                }
            }
            // updateEmptyView runs after updateEditButton because it can force edit mode off again
            // and relabel the button.
            updateEditButton();
            updateEmptyView();

        }
    }

    /**
     * 装载收藏数据
     *
     */
    final synchronized void requestCollectList() {
        Context app = getApplicationContext();

        String userId = LoginManager.getLoginId();
        CollectListCallback apiCallback = new CollectListCallback(CollectActivity.this);
        // The local copy shadows the field and is the value attached to this request.
        final int requestSeq = ++this.requestSeq;

        // The large spinner is shown only for the first page; later pages show progress through
        // the list footer.
        if (pageIndex == 1) {
            findViewById(R.id.item_progress_large).setVisibility(View.VISIBLE);
        }

        ApiRequests.getInstance();
        final HttpPost request = ApiRequestBuilder.buildUserFavoritesRequest(app, userId, pageIndex);
        HttpRequestEntry entry = new HttpRequestEntry(0, request);
        entry.userData = requestSeq;
        entry.setListener(apiCallback);

        HttpService.getInstance().submit(entry);
    }

    /**
     * 刷新
     */
    public final void refresh() {
        // Goes back to the first page, then loads, or asks for login first.
        pageIndex = 1;

        ensureLoginAndLoad();
    }

    /**
     * 初始化listview
     */
    private void initListView(boolean hideHeader) {
        // With hideHeader true, only the refresh indicator is closed. Otherwise the refresh
        // listener and adapter are bound, and a load starts if none has been requested yet.
        if (hideHeader) {
            listView.onRefreshComplete();
            listView.refreshDrawableState();
        } else {
            if (hasLocalData) {
                listView.onRefreshComplete();
                listView.enableLoadMore();
                listView.setFooterState(0);
            } else {
                listView.onRefreshComplete();
            }
            listView.setOnRefreshListener(scrollListener);

            listView.setAdapter(collectAdapter);
            listView.refreshDrawableState();
            if (!loadRequested) {
                ensureLoginAndLoad();
            }
        }

    }

    /**
     * 删除缓存文件
     *
     * @return 是否删除成功
     */
    final boolean clearCacheFiles(boolean download) {
        // Picks the private "collect" directory when download is true, else "collect_network". It
        // deletes each existing file and returns true; if listFiles returns null, the loop throws,
        // the exception is caught, and the result is false.
        File f = null;
        if (download) {
            f = getDir("collect", Context.MODE_PRIVATE);
        } else {
            f = getDir("collect_network", Context.MODE_PRIVATE);
        }
        try {
            File[] tempFiles = f.listFiles();

            for (File item : tempFiles) {
                if (item == null || !item.exists()) {
                    continue;
                }
                item.delete();
            }

            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 更新编辑按钮文案
     */
    private void updateEditButton() {
        if (collectAdapter.isEditable()) {
            rightTextBtn.setText(R.string.collect_complete);
        } else {
            rightTextBtn.setText("编辑");
        }
    }

    public final void updateEmptyView() {
        // An empty list shows the placeholder, hides the edit button and leaves edit mode.
        if (collectAdapter.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            rightTextBtn.setVisibility(View.GONE);
            collectAdapter.setEditable(false);
            updateEditButton();
        } else {
            noDataView.setVisibility(View.GONE);
            rightTextBtn.setVisibility(View.VISIBLE);
        }
    }

    /* (non-Javadoc)
         * @see com.oblalor.android.control.GJActivity#toast(java.lang.String)
         */
    public void toast(String text) {
        // Uses the application context stored in onCreate.
        DataCore.showToast(context, text);
    }

    /**
     * 判断是否已登录，如已登录直接获取数据,
     * 没有的话弹登录框。
     */
    public final void ensureLoginAndLoad() {
        Context ctx = getApplicationContext();
        String userInfo = LoginManager.getLoginId();
        // A null or empty login id opens the login screen; its result comes back through
        // onActivityResult.
        if (TextUtils.isEmpty(userInfo)) {
            Intent intent = new Intent(this, GJLifeLoginActivity.class);
            startActivityForResult(intent, loginRequestCode);
        } else {
            requestCollectList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from the first page only when the login screen returned RESULT_OK with a
        // non-empty "key" extra.
        if (requestCode == loginRequestCode && data != null) {
            String loginId = data.getStringExtra("key");
            if (!TextUtils.isEmpty(loginId)) {
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == loginRequestCode) {
                        pageIndex = 1;
                        requestCollectList();
                    }
                }
            }
        }
    }

    /**
     * 执行删除操作
     *
     * @param deleteMap 删除的集合
     */
    protected final void deleteFavorites(HashMap deleteMap) {
        // Joins the map keys with commas, e.g. keys 12 and 34 give "12,34", in HashMap iteration
        // order. The trailing comma is removed, and an empty map gives an empty string.
        StringBuilder favoriteIDs = new StringBuilder();

        for (Object id : deleteMap.keySet()) {
            favoriteIDs.append(id).append(",");
        }
        if (favoriteIDs.length() > 0) {
            favoriteIDs.deleteCharAt(favoriteIDs.length() - 1);
        }

        CollectActivity activity = CollectActivity.this;
        ApiRequests.getInstance();
        Context app = activity.context;
        // The callback gets the same map, so it knows which items the request covered.
        DeleteCallback apiCallback = new DeleteCallback(CollectActivity.this, deleteMap);

        activity.getApplicationContext();
        ApiRequests.requestWithStrings(app, apiCallback, 2,
                LoginManager.getLoginId(), null, favoriteIDs.toString());
    }

    /**
     * 删除指定位置的item
     *
     * @param position 删除的位置
     */
    public final void deleteItemAt(int position) {
        // Wraps the single adapter item in a map keyed by its favorite id and deletes it through
        // deleteFavorites; a null item sends nothing.
        this.selectedPosition = position;
        PostData2 item = (PostData2) collectAdapter.getItem(selectedPosition);
        if (item != null) {
            HashMap temp = new HashMap();
            temp.put(item.getFavoriteId(), item);
            deleteFavorites(temp);
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

}
