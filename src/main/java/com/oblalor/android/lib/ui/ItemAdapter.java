/*
 * Adapter that lists the children of mCurrentItem and moves down a FilterItem tree on click. A
 * child that has children is entered while the current depth, counted by getLevel from mRootItem,
 * is below mMaxLevel; any other child is reported through onItemSelected. Entering a level swaps
 * the list content through setCurrentItem.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.broker.R;

import java.util.ArrayList;

/**
 * 逐级选择筛选树的适配器：列出当前项的子项，点击有子项的项进入下一级（不超过maxLevel），否则选中该项
 */
public class ItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private final LayoutInflater mInflater;
	private final FilterItem mRootItem;
	private FilterItem mCurrentItem;
	private int mMaxLevel = Integer.MAX_VALUE;
	private ItemSelectListener mListener;

	public ItemAdapter(Context context, FilterItem rootItem) {
		mInflater = LayoutInflater.from(context);
		mRootItem = rootItem;
		mCurrentItem = rootItem;
	}

	public void setItemSelectListener(ItemSelectListener listener) {
		mListener = listener;
	}

	public void setMaxLevel(int maxLevel) {
		mMaxLevel = maxLevel;
	}

	public FilterItem getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(FilterItem item) {
		mCurrentItem = item;
		notifyDataSetChanged();
	}

	/** 当前项在根项下的层级，根为0 */
	public int getLevel() {
		int level = 0;
		// Walks up the parents from the current item until it meets the root by equals. For root >
		// A > B with B current, the loop runs twice and returns 2; an item outside the root's tree
		// counts up to a null parent.
		for (FilterItem item = mCurrentItem; item != null && !item.equals(mRootItem); item = item.getParent()) {
			level++;
		}
		return level;
	}

	private ArrayList children() {
		// A null current item or a null child list gives an empty list.
		return mCurrentItem == null ? null : mCurrentItem.getChildren();
	}

	@Override
	public int getCount() {
		ArrayList children = children();
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getItem(int position) {
		ArrayList children = children();
		return children == null || position < 0 || position >= children.size() ? null : children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: mInflater.inflate(R.layout.item_filter_node, parent, false);
		FilterItem item = (FilterItem) getItem(position);
		((TextView) view.findViewById(R.id.item_text)).setText(item == null ? "" : item.getText());
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		FilterItem item = (FilterItem) getItem(position);
		if (item == null) {
			return;
		}
		// With mMaxLevel 1, a child that has children is entered from the root (level 0) but
		// selected at level 1.
		if (item.getChildren() != null && item.getChildren().size() > 0 && getLevel() < mMaxLevel) {
			setCurrentItem(item);
			if (mListener != null) {
				mListener.onEnterSubLevel();
			}
		} else if (mListener != null) {
			mListener.onItemSelected(item);
		}
	}
}
