/*
 * Base adapter that builds its LayoutInflater once from the given context, so subclasses can
 * inflate rows without looking it up again.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 列表适配器的基类，保存上下文和布局加载器
 */
public abstract class GJBaseAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;

    public GJBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
}
