/*
 * Lists the stored posts for one subscription, which arrives as a cache key in the
 * "extra_subscriber" extra. onCreate loads the subscription's items from SubscriptionManager and
 * pairs each one with its post from PostDataStore. Items without a usable post are deleted, and
 * the rest are shown once with paging and pull-to-refresh off. The subscription's items are then
 * marked read. initTitle binds listView, which onCreate and onItemClick use. A click caches the
 * item, post and subscriber under fresh keys and opens PostContentActivity with them.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostDataStore;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshMode;
import com.oblalor.android.rss.store.RssItem;
import com.oblalor.android.rss.store.SubscribeRecord;
import com.oblalor.android.rss.store.SubscriptionManager;
import com.oblalor.android.ui.PostListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RssPostListActivity extends PostListBaseActivity {
    /**
     * Taken from the cache in onCreate. Its timestamp keys both the item query and each post
     * lookup.
     */
    private SubscribeRecord subscriber;
    private GJCustomListView listView;
    private PostListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableHardwareAcceleration();
        super.onCreate(savedInstanceState);
        if (!this.mApplicationStopedUnexpectedly) {
            String subscriberKey = getIntent().getStringExtra("extra_subscriber");
            // Without the extra, nothing loads and the views stay as the base class left them.
            if (subscriberKey != null) {
                subscriber = (SubscribeRecord) AppDataHelper.getCache(subscriberKey, true);
                List items = SubscriptionManager.getSubscriptionItems(this.mContext, subscriber.timestamp, 1);
                if ((items != null) && (!items.isEmpty())) {
                    hideAllViews();
                    adapterViewContainer.setVisibility(View.VISIBLE);
                    int len = items.size();
                    ArrayList validItems = new ArrayList();
                    // Items keep their order, and only those whose post exists with a non-empty
                    // puid are kept. For example, 5 items with 2 missing posts give a 3-row list.
                    for (int i = 0; i < len; i = i + 1) {
                        RssItem item = (RssItem) items.get(i);
                        PostData2 post = PostDataStore.load(mContext, "rss", subscriber.timestamp, item.puid);
                        if ((post != null) && (!TextUtils.isEmpty(post.getPuid()))) {
                            item.setPost(post);
                            validItems.add(item);
                        } else {
                            // The stored post is gone, so the item is dropped.
                            Context context = mContext;
                            SubscriptionManager.deleteItem(item.identifier);
                        }
                    }
                    adapter = new PostListAdapter(this);
                    adapter.setItems(validItems);
                    listView.setAdapter(adapter);
                    listView.setSelection(0);
                    listView.onRefreshComplete();
                    // The list is built once from storage: no page follows, and pull-to-refresh is
                    // turned off.
                    listView.setLastPage();
                    pullListView.setMode(PullRefreshMode.DISABLED);
                } else {
                    hideAllViews();
                    noDataContainer.setVisibility(View.VISIBLE);
                }
                Context context = mContext;
                // Runs in both branches, so the subscription's items are marked read even when
                // none were listed.
                SubscriptionManager.markItemsRead(subscriber.timestamp, false);
            }
        }
    }

    @Override
    protected final void initTitle() {
        super.initTitle();
        // Keeps the base class's current list view, cast to GJCustomListView, for onCreate and
        // onItemClick.
        listView = ((GJCustomListView) getCurrentListView());
    }

    @Override
    public final void onItemClick(int position) {
        // Header rows count in the raw position. With one header, tapping the first post gives 1,
        // which becomes adapter index 0.
        position = position - listView.getHeaderViewsCount();
        Intent intent = new Intent(this, PostContentActivity.class);
        RssItem item = (RssItem) adapter.getItem(position);
        PostData2 post = item.getPost();
        DataCore.addRssAlertKey(post.getPuid());
        String Key;
        if (item != null) {
            // Each object goes under its own fresh key from nextTimestamp and is passed as key2,
            // extra_post or key3, so the content screen can fetch it from the cache.
            Key = DataCore.nextTimestamp();
            DataCore.putCache(Key, item);
            intent.putExtra("key2", Key);
        }
        if (post != null) {
            Key = DataCore.nextTimestamp();
            DataCore.putCache(Key, post);
            intent.putExtra("extra_post", Key);
        }
        Key = DataCore.nextTimestamp();
        DataCore.putCache(Key, subscriber);
        intent.putExtra("key3", Key);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null when no items were found. Otherwise the rows are redrawn on each resume.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
