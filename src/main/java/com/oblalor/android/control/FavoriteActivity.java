/*
 * Shows the user's saved posts, lets them open, pick or delete them, and keeps the list in step
 * with local and server state. onCreate first fills an EditableListAdapter from FavoriteStore;
 * when logged in, it also queues a "UserFavorites" request whose callback receives this activity.
 * Edit mode, selection and the select-all icon all live in the adapter and are redrawn through
 * updateEditState, which runs after every change. Deleting goes through deleteSelected, which
 * either calls the server with the selected favorite ids or falls back to removeLocalFavorites.
 * pendingPost links a detail page visit to the check in onResume.
 */
package com.oblalor.android.control;

import com.oblalor.android.CacheStore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.R;
import com.oblalor.android.data.FavoriteStore;
import com.oblalor.android.data.PostFilter;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.AdapterViewFactory;
import com.oblalor.android.lib.util.DateUtils;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.ui.EditableListAdapter;
import com.oblalor.android.ui.OnEditStateChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 我的收藏
 *
 */
public class FavoriteActivity extends GJLifeActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterViewFactory,
        OnEditStateChangeListener {

    private TextView editButton;

    View emptyView;

    View loadingView;

    TextView emptyText;

    ListView listView;

    private View bottomBar;

    private ImageView selectAllIcon;

    /**
     * Holds the rows, the edit-mode flag and the selection map, keyed by PostData2; every state
     * method here reads it.
     */
    EditableListAdapter adapter;

    /**
     * The last post opened in a detail page, kept so onResume can drop it from the list if it was
     * unfavorited there.
     */
    private PostData2 pendingPost;

    FavoriteStore favoriteStore;

    /**
     * Set from the "extra_pick_post" extra; when true, a tapped row is returned to the caller
     * instead of opened, and the edit button stays hidden.
     */
    private boolean pickMode;

    /**
     * 分类缓存，key 为大类 id，或 "大类,小类"
     */
    private HashMap categoryCache = new HashMap();

    boolean loaded = false;

    /**
     * Returns early if the base class flagged an unexpected stop, before any view is looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getInstance().logEvent(514);
        pickMode = getIntent().getBooleanExtra("extra_pick_post", false);
        setContentView(R.layout.activity_favorite);

        editButton = (TextView)findViewById(R.id.edit_button);
        emptyView = findViewById(R.id.empty_view);
        loadingView = emptyView.findViewById(R.id.loading_progress);
        emptyText = (TextView)emptyView.findViewById(R.id.empty_text);
        listView = (ListView)findViewById(R.id.list_view);
        bottomBar = findViewById(R.id.bottom_bar);
        selectAllIcon = (ImageView)bottomBar.findViewById(R.id.check_icon);

        // 标题
        ((TextView)findViewById(R.id.title_text)).setText("我的收藏");
        // 按钮
        editButton.setOnClickListener(this);

        // 列表
        listView.setOnItemClickListener(this);

        bottomBar.findViewById(R.id.select_all_button).setOnClickListener(this);
        bottomBar.findViewById(R.id.delete_button).setOnClickListener(this);

        // The adapter does not exist yet, so this call takes the null branch and hides both the
        // edit button and the bottom bar.
        updateEditState();

        adapter = new EditableListAdapter(this, new ArrayList(), this, R.id.check_icon);
        favoriteStore = new FavoriteStore(this);

        // 已经登录，就需要进行网络拉取
        if (LoginManager.isLoggedIn(this)) {
            // 本地有收藏先显示，没有则显示加载中
            if (!favoriteStore.isEmpty()) {
                // Only this path attaches the adapter to the list view, so local favorites appear
                // before the network reply arrives.
                loadFromStore();
                updateEditState();
            }

            if (favoriteStore.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                emptyText.setText("正在加载...");
            }

            // 访问网络
            ApiRequest params = new ApiRequest();
            // Asks for the first page of up to 50 favorites; FavoriteLoadCallback receives this
            // activity so it can update the list and empty state.
            params.interfaceName = "UserFavorites";
            params.addParam("ucenterUserID", LoginManager.getLoginId());
            params.addParam("pageSize", "" + 50);
            params.addParam("pageIndex", "" + 1);
            params.listener = new FavoriteLoadCallback(this);
            NetworkQueue.getInstance().enqueue(params);
        } else {
            // 没有登录
            // 本地没有收藏就显示空状态
            if (favoriteStore.isEmpty()) {
                // A logged-out user with no local favorites gets the empty message straight away;
                // no request is sent.
                showEmptyState();
            } else {
                // 否则显示本地收藏
                loadFromStore();
                updateEditState();
            }
        }
    }

    /**
     * 显示列表，隐藏空状态
     */
    static void showList(FavoriteActivity activity) {
        // Static helper taking the activity explicitly; it swaps the empty view for the list
        // without touching the loading spinner or text.
        activity.listView.setVisibility(View.VISIBLE);
        activity.emptyView.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner as well, so the empty text stands alone.
     */
    final void showEmptyState() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyText.setText("您还没有添加收藏哦！");
    }

    /**
     * 显示加载失败
     */
    static void showLoadFailed(FavoriteActivity activity) {
        // Same layout as the empty state, but with the failure text.
        activity.listView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.emptyText.setText("加载失败！");
    }

    /**
     * The post is removed only when PostFilter does not exclude it and FavoriteStore no longer
     * holds its puid, matched by puid.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 从详情页返回后，若该帖子已不在收藏中，则从列表中移除
        if (pendingPost != null && !PostFilter.isExcluded(pendingPost)) {
            // 已经删除
            if (!favoriteStore.contains(pendingPost.getPuid())) {
                // The post leaves both the row list and the selection map, so a later delete or
                // select-all count does not include it.
                List posts = adapter.getItems();
                posts.remove(pendingPost);
                HashMap selectedMap = adapter.getSelectedMap();
                selectedMap.remove(pendingPost);
                adapter.notifyDataSetChanged();
                refreshEmptyState();

                // Cleared only after a removal; if the post is still a favorite, it stays pending
                // and is checked again on the next resume.
                pendingPost = null;
            }
        }

    }

    /**
     * Handles three controls: the edit toggle, select-all and delete from the bottom bar.
     */
    @Override
    public void onClick(View view) {
        if (view == editButton) {
            if (!adapter.isEditMode()) {
                GJApplication.getInstance().logEvent(858);
            }
            // Toggling always clears the selection, so leaving or entering edit mode starts with
            // nothing checked.
            adapter.setEditMode(!adapter.isEditMode());
            adapter.clearSelection();
            updateEditState();

        } else if (view.getId() == R.id.select_all_button) {// 全选
            // The icon's selected state, set in updateEditState, decides whether this tap selects
            // all rows or clears them.
            if (selectAllIcon.isSelected()) {
                // 取消全选
                adapter.clearSelection();
            } else {
                // 全选
                adapter.selectAll();
            }

            updateEditState();
        } else if (view.getId() == R.id.delete_button) {// 删除

            HashMap selectedMap = adapter.getSelectedMap();
            // 数量
            int selected = selectedMap.size();
            // Zero selected shows a hint, one is deleted at once, and two or more first need
            // confirmation in a dialog.
            if (selected == 0) {
                toast("请选择要删除的收藏");
            } else if (selected == 1) {
                // 1条，直接删除
                deleteSelected();
            } else {
                showConfirmDialog("确定要删除这些收藏吗？", new DeleteConfirmListener(this));
            }

        }
    }

    /**
     * Rows can be null at a position; those taps are ignored.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        PostData2 post = (PostData2)adapter.getItem(position);
        if (post == null) {
            return;
        }
        // 选择模式下，把选中的帖子返回
        if (pickMode) {
            Intent data = new Intent();
            // The post is handed over as a CacheStore key under "extra_post", not as the object
            // itself.
            String cache = CacheStore.put(post);
            data.putExtra("extra_post", cache);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // 浏览帖子
            // 过期帖子不能进入详情页面
            if (post.getExpireFlag() == 1) {
                toast("帖子已经过期，无法查看");
            } else {
                Intent intent;
                // Category ids 2 and 3 open the jobs detail screen; all other categories use the
                // generic one.
                if (post.getCategoryId() == 2 || post.getCategoryId() == 3) {
                    intent = new Intent(this, JobsPostDetailActivity.class);
                } else {
                    intent = new Intent(this, PostDetailActivity.class);
                }
                String cache = CacheStore.put(post);
                intent.putExtra("extra_post", cache);
                intent.putExtra("extra_from", 22);
                startActivity(intent);

                // 记下打开的帖子，返回时检查是否仍在收藏中
                pendingPost = post;
                ClientApplication.getInstance().logEvent(355);
            }
        }
    }

    @Override
    public final void onEditStateChanged() {
        updateEditState();
    }

    /**
     * 删除选中的收藏
     */
    final void deleteSelected() {
        // 根据suids，删除收藏
        HashMap selectedMap = adapter.getSelectedMap();
        // Builds a comma-joined list of the selected posts' favorite ids, skipping null or empty
        // ones. For example, ids 11 and 12 give ",11,12".
        StringBuilder suids = new StringBuilder();
        Set keySet = selectedMap.keySet();
        for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
            PostData2 post = (PostData2)iterator.next();
            if (post.getFavoriteId() != null && !"".equals(post.getFavoriteId())) {
                suids.append(",").append(post.getFavoriteId());
            }

        }

        // If no selected post has a favorite id, nothing goes to the server and only local entries
        // are removed.
        if (suids.length() <= 0) {
            // 没有suids，直接删除本地即可
            removeLocalFavorites();
        } else {
            // Drops the leading comma, so ",11,12" becomes "11,12".
            suids.deleteCharAt(0);
            ApiRequest params = new ApiRequest();
            params.interfaceName = "ManageUserFavorite";
            params.addParam("act", "2");
            params.addParam("loginId", LoginManager.getLoginId());
            params.addParam("favoriteIds", suids.toString());
            // The callback gets the same selection map, so the rows to remove are the ones chosen
            // when the request was sent.
            params.listener = new DeleteFavoritesCallback(this, selectedMap);

            NetworkQueue.getInstance().enqueue(params);
        }
    }

    /**
     * 收藏为空时，显示：您还没有添加收藏哦
     */
    final void refreshEmptyState() {
        // With no rows left, edit mode is switched off and the empty message is shown;
        // updateEditState then runs in every case.
        if (adapter.getCount() == 0) {
            // 关闭编辑状态
            adapter.setEditMode(false);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyText.setText("您还没有添加收藏哦！");
        }

        updateEditState();

    }

    /**
     * 根据当前是否处于编辑状态，更新编辑按钮和底部操作栏
     */
    final void updateEditState() {
        // The null check covers the call made in onCreate before the adapter exists. For example,
        // with 3 of 3 rows selected, the select-all icon shows as selected.
        if (adapter != null && adapter.getCount() > 0) {
            // 在选择模式的时候，隐藏编辑按钮
            editButton.setVisibility(pickMode ? View.GONE : View.VISIBLE);
            // 编辑按钮的文字变化
            editButton.setText(adapter.isEditMode() ? "完成" : "编辑");
            // 是否显示底部操作栏
            bottomBar.setVisibility(adapter.isEditMode() ? View.VISIBLE : View.GONE);
            // 如果选择的总数= 收藏的总数，就标记为全选
            selectAllIcon.setSelected(adapter.getSelectedMap().size() == adapter.getItems().size());
        } else {
            // 编辑按钮不可见
            editButton.setVisibility(View.GONE);

            // 底部操作栏也不可见
            bottomBar.setVisibility(View.GONE);

        }

    }

    /**
     * Inflates one row and stores its views in a FavoriteViewHolder tag, so bindView can skip
     * lookups.
     */
    @Override
    public final View newView(int i, ViewGroup parent, LayoutInflater inflater) {
        View rowView = inflater.inflate(R.layout.item_favorite, parent, false);
        final FavoriteViewHolder holder = new FavoriteViewHolder();

        // 复选框
        holder.checkIcon = (ImageView)rowView.findViewById(R.id.check_icon);
        // 标题
        holder.titleText = (TextView)rowView.findViewById(R.id.item_title);
        // 分类
        holder.categoryText = (TextView)rowView.findViewById(R.id.item_category);
        holder.detailText = (TextView)rowView.findViewById(R.id.item_detail);
        // 时间
        holder.timeText = (TextView)rowView.findViewById(R.id.item_time);
        rowView.setTag(holder);
        return rowView;
    }

    /**
     * Fills a row with the title, a "category-subcategory" label, a relative time and the checkbox
     * state.
     */
    @Override
    public final void bindView(int i, Object object, View rowView) {
        PostData2 post = (PostData2)object;
        if (post == null) {
            return;
        }
        FavoriteViewHolder holder = (FavoriteViewHolder)rowView.getTag();
        // 标题
        holder.titleText.setText((CharSequence)post.getFields().get("title"));

        // 设置大类
        int category = post.getCategoryId();
        // categoryCache keeps category models by id string, so DataCore is asked at most once per
        // category found.
        FilterItem categoryModel = (FilterItem)categoryCache.get(String.valueOf(category));
        String categoryName = "";
        // cache hit
        if (categoryModel != null) {
            categoryName = categoryModel.getName();
        } else {
            // find it
            categoryModel = DataCore.getCategory(category);

            // find succ
            if (categoryModel != null) {
                categoryName = categoryModel.getName();
                categoryCache.put(String.valueOf(category), categoryModel);
            }

        }

        // 设置小分类
        StringBuilder builder = new StringBuilder(String.valueOf(categoryName));
        builder.append("-");
        // major is the same getCategoryId value read above, so this lookup normally hits the cache
        // filled just before; the subcategory is then searched in its sub items using
        // getMajorCategory.
        int major = post.getCategoryId();
        int minor = post.getMajorCategory();
        // 先找缓存
        FilterItem major_category = (FilterItem)categoryCache.get(String.valueOf(major));
        // 找不到
        if (major_category == null) {
            // 大类本身
            major_category = DataCore.getCategory(major);
            if (major_category == null) {
                // 小分类的名字设置为空
                builder.append("");
            } else {
                categoryCache.put(String.valueOf(major), major_category);

            }

        }
        // 大类不空
        if (major_category != null) {
            // 在大类中找小类
            FilterItem minor_category = DataCore.getSubCategory(major_category.getSubItems(), minor);

            if (minor_category != null) {
                // Subcategories are stored under "major,minor", for example "2,5", so their keys
                // never clash with plain category ids.
                categoryCache.put(String.valueOf(major) + "," + String.valueOf(minor),
                        minor_category);
                builder.append(minor_category.getName());
            } else {
                // 小分类的名字设置为空
                builder.append("");
            }
        }
        holder.categoryText.setText(builder.toString());

        // 设置时间
        // 如果已经过期
        if (post.getExpireFlag() == 1) {
            holder.timeText.setText("帖子已经过期");
        } else {

            // added_time is read as seconds and turned into milliseconds; a missing or unparsable
            // value becomes 0, which lands in the last, date-only branch.
            long time_long = StringUtils.parseLong((String)post.getFields().get("added_time"), 0L);
            long addedTime = time_long * 1000L;
            long elapsed = System.currentTimeMillis() - addedTime;
            String timeLabel;
            // The thresholds are 1 minute, 1 hour, 1 day, 2 days and 3 days. For example, 150000
            // ms elapsed gives 150000/1000/60 = 2, so the label is "2分钟前". The 昨天/前天 labels come
            // from elapsed time, not calendar days, so 30 hours ago reads 昨天.
            if (elapsed < 60000L) {
                timeLabel = "1分钟前";
            } else if (elapsed < 3600000L) {
                timeLabel = String.valueOf(elapsed / 1000L / 60L) + "分钟前";
            } else if (elapsed < 86400000L) {
                timeLabel = String.valueOf(elapsed / 1000L / 3600L) + "小时前";
            } else if (elapsed < 172800000L) {
                timeLabel = "昨天 " + DateUtils.format(addedTime, "HH:mm");
            } else if (elapsed < 259200000L) {
                timeLabel = "前天 " + DateUtils.format(addedTime, "HH:mm");
            } else {
                timeLabel = DateUtils.format(addedTime, "MM-dd HH:mm");
            }
            holder.timeText.setText(timeLabel);
        }

        // 编辑状态下显示复选框
        holder.checkIcon.setVisibility(adapter.isEditMode() ? View.VISIBLE : View.GONE);
        // 被选中
        holder.checkIcon.setSelected(adapter.getSelectedMap().containsKey(object));
    }

    // ----------------------------私有本地方法-----------------

    /**
     * 从本地存储中，读取内容到界面中
     */
    private void loadFromStore() {
        // 设置列表的适配器
        if (!favoriteStore.isEmpty()) {
            // 把已有内容刷出去
            List posts = favoriteStore.getAll();
            // 更新内部数据
            if (adapter == null) {
                // Without an adapter the list is left unchanged.
                return;
            }
            adapter.setItems(posts);
            // Registers this activity so selection changes inside the adapter come back through
            // onEditStateChanged.
            adapter.setOnEditStateChangeListener(this);
            listView.setAdapter(adapter);
        }

    }

    /**
     * 删除本地的favorite内容
     */
    final void removeLocalFavorites() {
        // Removes the selected posts that have a non-empty puid from FavoriteStore, the adapter
        // rows and the selection map.
        if (adapter != null) {
            HashMap map = adapter.getSelectedMap();
            // 待删除的帖子
            List deleteKeys = new ArrayList();
            List deleteList = new ArrayList();
            Set keySet = map.keySet();
            for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
                PostData2 post = (PostData2)iterator.next();
                if (post.getPuid() != null && !"".equals(post.getPuid())) {
                    deleteList.add(post);
                    deleteKeys.add(post);
                }

            }

            if (deleteList.size() > 0) {
                // 全部删除成功才提示
                int expected = deleteList.size();
                int actual = 0;

                for (Iterator iterator = deleteList.iterator(); iterator.hasNext();) {
                    PostData2 post = (PostData2)iterator.next();
                    // Posts that are not in the store, or whose removal returns false, are not
                    // counted, which keeps expected and actual apart.
                    if (favoriteStore.contains(post.getPuid())) {
                        if (favoriteStore.remove(post.getPuid())) {
                            adapter.getItems().remove(post);
                            map.remove(post);
                            // 真正删除了
                            actual++;
                        }
                    }

                }

                // Only when every candidate was removed is the whole selection cleared and the
                // success toast shown. Any removal redraws the list.
                if (expected == actual) {
                    // 从选中map中删除
                    map.clear();
                    // 刷新界面
                    adapter.notifyDataSetChanged();
                    // 刷新空的状态
                    refreshEmptyState();
                    toast("删除成功");
                } else if (actual > 0) {
                    adapter.notifyDataSetChanged();
                    refreshEmptyState();
                }

            }

        }
    }

}
