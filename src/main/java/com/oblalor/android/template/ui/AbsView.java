/*
 * Base controller for one row of a template screen, holding its Context, row View, bound
 * ReleasableItem and an optional IUserAgent. Changing the view or the data rebinds through the
 * subclass's loadView, and activity and photo callbacks are forwarded to mUserAgent only when it
 * is set.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.template.control.IUserAgent;
import com.oblalor.android.template.data.IDataLoader;

/**
 * 表示模版中不同行的View的Controller
 */
public abstract class AbsView implements IUserAgent, IDataLoader, IView
{
	protected Context mContext;

	/**
	 * Not assigned in this class; until it is, startActivityForResult and onPhotoRemoved do
	 * nothing.
	 */
	protected IUserAgent mUserAgent;

	protected View mView;

	protected ReleasableItem mData;

	public AbsView(Context context, View view, ReleasableItem data)
	{
		if (context == null)
		{
			throw new IllegalArgumentException("Context must not be null");
		}
		mContext = context;
		mView = view;
		mData = data;
	}

	@Override
	public View getView()
	{
		return mView;
	}

	@Override
	public void setView(View view)
	{
		mView = view;
		// loadView receives the current mData, which may still be null if no data was given.
		loadView(mView, mData);
	}

	@Override
	public ReleasableItem getData()
	{
		return mData;
	}

	@Override
	public void setData(ReleasableItem data)
	{
		mData = data;
		loadView(mView, mData);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		if (mUserAgent != null)
		{
			mUserAgent.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onPhotoRemoved(Uri uri, int position)
	{
		if (mUserAgent != null)
		{
			mUserAgent.onPhotoRemoved(uri, position);
		}
	}

	@Override
	public void release()
	{
		mContext = null;
		mUserAgent = null;
		mView = null;
		if (mData != null)
		{
			// The bound item is released as well, so it must not be reused after this call.
			mData.release();
			mData = null;
		}
	}

}
