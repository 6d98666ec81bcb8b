/*
 * Positions run headers first, then posts, and getCount, getItemViewType, getItem and getView all
 * account for the header count. Once a cursor is loaded it replaces the list as the source of
 * posts. Posts are read through the prefetcher, and a direct read on the calling thread is used
 * when the prefetcher has none. release closes the cursor; loadCursor calls it itself before
 * opening a new key.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.rss.store.RssItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表（列表、瀑布流、宫格）适配器的基类。帖子来自setItems给的列表，或loadCursor打开的缓存游标
 * （后台线程预读附近的帖子）。addHeaderView加的View排在帖子前面，getItem的位置包含它们。
 * 子类实现createView/bindView
 */
public abstract class BasePostAdapter extends BaseAdapter {

	public final Activity activity;
	private final LayoutInflater inflater;
	private final ArrayList headerViews = new ArrayList();
	/**
	 * This is never null, because setItems replaces null with an empty list.
	 */
	private List items = new ArrayList();
	/**
	 * cursor and prefetcher are set together in loadCursor and cleared together in release.
	 */
	private Cursor cursor;
	private CursorPrefetcher prefetcher;

	public BasePostAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	protected abstract View createView(PostData2 post, ViewGroup parent, LayoutInflater inflater);

	protected abstract void bindView(View convertView, PostData2 post);

	/** convertView能否用来显示post，不能时重新createView */
	protected boolean canReuse(PostData2 post, View convertView) {
		return true;
	}

	/** 显示前对帖子的准备（预读线程上也会调用） */
	protected void prepareItem(PostData2 item) {
	}

	/** 列表中的文字过长时末尾显示省略号 */
	protected final void styleTextView(TextView textView) {
		if (textView != null) {
			textView.setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	protected final void addHeaderView(View view) {
		headerViews.add(view);
	}

	public void setItems(List items) {
		// With null turned into an empty list, getCount and clearItems need no null check.
		this.items = items != null ? items : new ArrayList();
		notifyDataSetChanged();
	}

	public void clearItems() {
		// This clears the very list that was passed to setItems, not a copy.
		items.clear();
		notifyDataSetChanged();
	}

	/** 打开缓存中key对应的帖子游标，之后的帖子从游标读 */
	public Cursor loadCursor(String key) {
		// Closes any previous cursor before the new one is opened.
		release();
		cursor = CacheManager.getInstance().queryCursor(key);
		prefetcher = new CursorPrefetcher(this);
		prefetcher.setCursor(cursor);
		prefetcher.start();
		return cursor;
	}

	public Cursor getCursor() {
		return cursor;
	}

	/** 帖子之前的头部条数（帖子i在列表中的位置是getOffset()+i） */
	public int getOffset() {
		return headerViews.size();
	}

	/** 帖子有变化（如追加了一页）时刷新显示 */
	public void refresh() {
		if (cursor != null) {
			// prefetcher is non-null whenever cursor is, so this is reached only with both set.
			prefetcher.requeryCursor();
		}
		notifyDataSetChanged();
	}

	/** 页面退出时关闭游标 */
	public void release() {
		if (prefetcher != null) {
			prefetcher.setCursor(null);
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		prefetcher = null;
	}

	@Override
	public int getCount() {
		// When a cursor is loaded, its count is used and the list is ignored.
		int count = cursor != null ? cursor.getCount() : items.size();
		return headerViews.size() + count;
	}

	@Override
	public Object getItem(int position) {
		// For example, with 2 headers, position 2 is post 0 and position 1 returns null.
		int index = position - headerViews.size();
		if (index < 0) {
			return null;
		}
		if (cursor != null) {
			// Tells the prefetcher where reading is now, before asking it for the post.
			prefetcher.setPosition(index);
			PostData2 post = prefetcher.getItem(index);
			// On a prefetch miss the post is read straight from the cursor and prepared here, so
			// it matches what the prefetch thread would give.
			if (post == null && cursor.moveToPosition(index)) {
				post = CacheManager.readPost(cursor);
				if (post != null) {
					prepareItem(post);
				}
			}
			return post;
		}
		return index < items.size() ? items.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 1 is a header and type 0 is a post. This keeps recycled post rows from being handed
		// to header positions.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < headerViews.size() ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < headerViews.size()) {
			// Header views are returned as they are, and convertView is ignored.
			return (View) headerViews.get(position);
		}
		// a subscription's list holds its items (RssItem), each with its post
		Object item = getItem(position);
		PostData2 post = item instanceof RssItem ? ((RssItem) item).getPost() : (PostData2) item;
		// canReuse returns true by default, so any non-null convertView is rebound.
		if (convertView == null || !canReuse(post, convertView)) {
			convertView = createView(post, parent, inflater);
		}
		bindView(convertView, post);
		return convertView;
	}
}
