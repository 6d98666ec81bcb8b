/*
 * Backs a list of service shop posts in which each row can open an expand bar with three actions.
 * getView fills a row from a PostData2's fields and binds four new listeners on each bind. The
 * expand listener reads and writes the expandedLayout, expandButton, itemListLayout,
 * expandePosition and state fields here, so opening one row's bar hides the one opened before.
 * Every tap is reported to the handler passed in, as what codes 257 to 260.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

public final class ServiceShopAdapter extends ListAdapterBase
{
    /**
     * state seeds the toggle ExpandClickListener keeps: 0 means no bar is open, 1 means the bar at
     * expandePosition is.
     */
    public ServiceShopAdapter(Context context, Handler handler, int state)
    {
        super(context);
        this.state = state;
        this.handler = handler;
    }

    /** 数据设置 */
    public final void setData(Vector vector)
    {
        // A null or empty vector is ignored, so this cannot clear the list; the old rows stay
        // shown.
        if (vector != null && vector.size() > 0)
        {
            mContent = vector;
            notifyDataSetChanged();
        }
    }

    /** 追加数据 */
    public final void appendData(Vector v)
    {
        if (v != null && v.size() > 0)
        {
            // If the current first element is a String, all current elements are dropped before
            // appending. A list that starts with a String is therefore replaced by the new items
            // instead of extended.
            if (mContent == null)
            {
                mContent = new Vector();
            }
            else if (mContent.size() > 0 && (mContent.get(0) instanceof String))
            {
                // 若首项为字符串则先清空
                mContent.removeAllElements();
            }

            for (int i = 0; i < v.size(); i++)
            {
                mContent.add(v.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /** 移除指定位置的item */
    public final void removeAt(int i)
    {
        // Out-of-range indices are ignored. Example: with 3 items, removeAt(3) and removeAt(-1)
        // change nothing, while removeAt(2) drops the last row and refreshes.
        if (i >= 0)
        {
            if (mContent.size() > 0)
            {
                if (i < mContent.size())
                {
                    mContent.remove(i);
                    notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public final View getView(int position, View view, ViewGroup viewGroup)
    {
        int canCard;
        int canEdit;
        int canDelete;
        // A null element skips all binding and returns the passed view as is, which may be null.
        PostData2 data = (PostData2) mContent.elementAt(position);
        if (data != null)
        {
            // A recycled view is reused only when its own id is R.id.post_title. Any other view,
            // or none, gets a freshly inflated row with the expand bar hidden and a new holder
            // stored as its tag.
            if (view == null || view.getId() != R.id.post_title)
            {
                view = mInflater.inflate(R.layout.item_service_shop_post_list,
                        null);
                ServiceShopViewHolder holder = new ServiceShopViewHolder(this);

                holder.title = (TextView) view
                        .findViewById(R.id.post_title);
                holder.operateRange = (TextView) view
                        .findViewById(R.id.post_operate_range);
                holder.operateStatus = (TextView) view
                        .findViewById(R.id.post_operate_status);

                holder.expandButtonLayout = (LinearLayout) view
                        .findViewById(R.id.item_expande_button_layout);
                holder.expandButton = (LinearLayout) view
                        .findViewById(R.id.item_expande_button);
                holder.expandButton
                        .setBackgroundResource(R.drawable.rss_edit_no_bg);
                holder.itemListLayout = (LinearLayout) view
                        .findViewById(R.id.item_service_shop_list);
                holder.expandLayout = (LinearLayout) view
                        .findViewById(R.id.service_shop_expande_layout);

                holder.expandLayout.setVisibility(View.GONE);
                holder.groupButtonLayout = (LinearLayout) view
                        .findViewById(R.id.group_bt_layout);
                holder.groupButtonLayout.setVisibility(View.VISIBLE);
                // 打卡
                holder.refreshButton = (LinearLayout) view
                        .findViewById(R.id.expand_refresh_button);
                holder.refreshButton.setVisibility(View.VISIBLE);
                holder.refreshText = (TextView) view
                        .findViewById(R.id.expand_refresh_textview);
                holder.refreshIcon = (ImageView) view
                        .findViewById(R.id.expand_refresh_imageview);
                holder.refreshText.setText("打卡");
                // 修改
                holder.changeText = (TextView) view
                        .findViewById(R.id.expand_change_textview);
                holder.changeButton = (LinearLayout) view
                        .findViewById(R.id.expand_change_button);
                holder.changeButton.setVisibility(View.VISIBLE);
                holder.changeIcon = (ImageView) view
                        .findViewById(R.id.expand_change_imageview);
                // 删除
                holder.deleteText = (TextView) view
                        .findViewById(R.id.delete_button_text);
                holder.deleteButton = (LinearLayout) view
                        .findViewById(R.id.expand_delete_button);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteIcon = (ImageView) view
                        .findViewById(R.id.expand_delete_imageview);
                view.setTag(holder);
            }

            ServiceShopViewHolder holder = (ServiceShopViewHolder) view
                    .getTag();

            int i = position;

            // The three flags are read on each bind and handed to ExpandClickListener, which
            // enables a button only when its flag is 1.
            canCard = ImageUrlUtils.toInt(data.getField("CanCard"), 0);
            canEdit = ImageUrlUtils.toInt(data.getField("CanEdit"), 0);
            canDelete = ImageUrlUtils.toInt(data.getField("CanDelete"), 0);

            String title = data.getField("Title");
            // A field that is null, empty or the literal text "null" leaves its text view
            // untouched.
            if (title != null && title.length() > 0 && !title.equals("null"))
            {
                holder.title.setText(title);
            }

            String operateRange = data.getField("ScopeItems");
            if (operateRange != null && operateRange.length() > 0
                    && !operateRange.equals("null"))
            {
                holder.operateRange.setText(operateRange);
            }

            String operateStatus = data.getField("PostState");
            if (operateStatus != null && operateStatus.length() > 0
                    && !operateStatus.equals("null"))
            {
                holder.operateStatus.setText(operateStatus);
            }


            // isShown is true only when the bar and all its ancestors are visible. An open bar is
            // made disabled and unfocusable; a hidden one is made enabled and focusable.
            if (holder.expandLayout.isShown())
            {
                holder.expandLayout.setEnabled(false);
                holder.expandLayout.setFocusable(false);
            }
            else
            {
                holder.expandLayout.setEnabled(true);
                holder.expandLayout.setFocusable(true);
            }

            // New listeners are created on every bind, so each captures the current position and
            // flags and replaces a recycled row's old listeners.
            holder.expandButtonLayout
                    .setOnClickListener(new ExpandClickListener(this, i,
                            holder, canCard, canEdit, canDelete));

            holder.refreshButton.setOnClickListener(new RefreshClickListener(
                    this, i));

            holder.changeButton.setOnClickListener(new ChangeClickListener(
                    this, i));

            holder.deleteButton.setOnClickListener(new DeleteClickListener(
                    this, i));
        }

        return view;
    }


    /**
     * Views of the row opened last, kept so that the next expand tap on another row can hide them.
     */
    LinearLayout expandedLayout;
    LinearLayout expandButton;
    LinearLayout itemListLayout;
    /** Position of the row whose bar is open while state is 1. */
    int expandePosition;
    /**
     * Toggled between 0 and 1 by ExpandClickListener after each expand tap, and sent as arg1 of
     * message 257.
     */
    int state;
    /**
     * Receives every row message built by the click listeners: 257 with state and expandePosition,
     * and 258 to 260 with the row position as arg1.
     */
    Handler handler;

}
