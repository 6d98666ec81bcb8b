/*
 * Adapter base holding a Vector of rows that may be null; counts and lookups treat null as empty
 * and out-of-range positions as null.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.Vector;

/**
 * 列表适配器的基类，内容保存在mContent中，子类只需实现getView
 */
public abstract class ListAdapterBase extends BaseAdapter {

	public Context mContext;
	public LayoutInflater mInflater;
	public Vector mContent;
	/**
	 * Flag for subclasses; setEditable refreshes the list so rows can redraw with it.
	 */
	public boolean mIsEditable;

	public ListAdapterBase(Context context) {
		this(context, null);
	}

	public ListAdapterBase(Context context, Vector content) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mContent = content;
	}

	@Override
	public int getCount() {
		return mContent == null ? 0 : mContent.size();
	}

	@Override
	public Object getItem(int position) {
		if (mContent == null || position < 0 || position >= mContent.size()) {
			return null;
		}
		return mContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 替换列表内容（不复制）并刷新 */
	public void setContents(Vector content) {
		// A null Vector is allowed and shows an empty list.
		mContent = content;
		notifyDataSetChanged();
	}

	public Vector getContents() {
		return mContent;
	}

	public void removeAll() {
		if (mContent != null) {
			// Clears the same Vector given to setContents or the constructor, so the caller's
			// Vector is emptied too.
			mContent.clear();
		}
		notifyDataSetChanged();
	}

	public boolean isEditable() {
		return mIsEditable;
	}

	public void setEditable(boolean editable) {
		mIsEditable = editable;
		notifyDataSetChanged();
	}
}
