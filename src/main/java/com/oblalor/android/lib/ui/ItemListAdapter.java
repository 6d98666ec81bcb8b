/*
 * List adapter whose rows are created and bound by an AdapterViewFactory keyed by view type;
 * setItems swaps the list and refreshes, while addItems appends without refreshing.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器：数据放在一个List中，行由AdapterViewFactory创建和绑定
 */
public class ItemListAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private List mItems;
	private final AdapterViewFactory mFactory;

	public ItemListAdapter(Context context, List items, AdapterViewFactory factory) {
		mInflater = LayoutInflater.from(context);
		// The given list is kept, not copied; null becomes an empty ArrayList.
		mItems = items != null ? items : new ArrayList();
		mFactory = factory;
	}

	public List getItems() {
		return mItems;
	}

	public void setItems(List items) {
		mItems = items != null ? items : new ArrayList();
		notifyDataSetChanged();
	}

	public void addItems(Collection items) {
		if (items != null) {
			mItems.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// BaseAdapter returns 0 for every position unless a subclass overrides getItemViewType, so
		// the factory then sees type 0.
		int viewType = getItemViewType(position);
		// A recycled view is bound again with the current type, without creating a fresh one.
		View view = convertView != null ? convertView : mFactory.newView(viewType, parent, mInflater);
		mFactory.bindView(viewType, getItem(position), view);
		return view;
	}
}
