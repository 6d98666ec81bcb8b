/*
 * Adapter that keeps the list it was given, not a copy, so the caller's changes to that list show
 * after notifyDataSetChanged; row views come from FilterSelectListener.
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
 * 列表适配器：数据放在一个List中，行的创建和绑定交给FilterSelectListener
 */
public class HouseListAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List mItems;
	private final FilterSelectListener mListener;

	public HouseListAdapter(Context context, List items, FilterSelectListener listener) {
		mInflater = LayoutInflater.from(context);
		// A null list is replaced by an empty ArrayList, so mItems is never null.
		mItems = items != null ? items : new ArrayList();
		mListener = listener;
	}

	public List getItems() {
		return mItems;
	}

	public void addItems(Collection items) {
		if (items != null) {
			// Does not notify the view; the caller calls notifyDataSetChanged after adding.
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
		// A recycled view is bound again as it is, so every row must use one layout.
		View view = convertView != null ? convertView
				: mListener.onCreateItemView(position, parent, mInflater);
		mListener.onBindItemView(position, getItem(position), view);
		return view;
	}
}
