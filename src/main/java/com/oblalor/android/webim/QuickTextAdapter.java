/*
 * List adapter that shows quick-reply phrases, one text row per element of the content vector. It
 * reuses inflated rows through a QuickTextViewHolder kept in each view's tag.
 */
package com.oblalor.android.webim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

/**
 * 常用语句的适配器
 */
public final class QuickTextAdapter extends ListAdapterBase {

    /**
     * 构造方法
     */
    public QuickTextAdapter(final Context context, final Vector content) {
        super(context, content);
    }

    @Override
    public final View getView(final int position, final View convertView,
                              final ViewGroup parent) {
        // View构造器
        final LayoutInflater inflater = mInflater;
        final Vector content = mContent;

        String quickText = null;
        // 当前项的内容
        final Object cell = content.elementAt(position);

        // A non-String element, including null, is shown as null text.
        if (cell != null && cell instanceof String) {
            quickText = (String) content.get(position);
        }

        View view;
        QuickTextViewHolder holder;
        // A recycled view is reused only when its id is item_webim_quick_text. Any other view, or
        // none, leads to a fresh inflation with its own holder.
        if (convertView == null
                || convertView.getId() != R.id.item_webim_quick_text) {
            holder = new QuickTextViewHolder(this);
            view = inflater.inflate(
                    com.oblalor.android.broker.R.layout.item_webim_quick_text, parent,
                    false);
            holder.textView = (TextView) view
                    .findViewById(com.oblalor.android.broker.R.id.textview);
            view.setTag(holder);
        } else {
            view = convertView;
            // Reuse depends on the tag set at inflation being a QuickTextViewHolder.
            holder = (QuickTextViewHolder) view.getTag();
        }
        // 设置文字内容
        holder.textView.setText(quickText);

        return view;
    }
}
