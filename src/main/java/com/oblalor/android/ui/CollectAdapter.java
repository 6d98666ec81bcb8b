/*
 * Rows are built in code the first time and reused through a FilterHolder kept in the row's tag.
 * Each row's delete icon carries its position in its own tag; onClick reads that back and asks
 * CollectActivity to delete that index. The list is filled with setFirstPage and grown with
 * addPage.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.CollectActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.lib.util.CityHelper;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.Vector;

/**
 * Favourite posts of CollectActivity: one row a post with its title and time; a favourite whose
 * post is gone (favourite status 1) says so. In edit mode each row shows a delete icon that removes
 * the favourite through the activity.
 */
public class CollectAdapter extends ListAdapterBase implements View.OnClickListener {

    public CollectAdapter(CollectActivity activity) {
        super(activity);
    }

    /** Replaces the list with the first page. */
    public final void setFirstPage(Vector items) {
        setContents(items);
    }

    /** Appends a further page. */
    public final void addPage(Vector items) {
        // A null or empty page does nothing and triggers no refresh.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The content can still be null if the first page was null.
        if (mContent == null) {
            mContent = new Vector();
        }
        mContent.addAll(items);
        notifyDataSetChanged();
    }

    public final Vector getData() {
        return mContent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterHolder holder;
        if (convertView == null) {
            holder = new FilterHolder(this);
            LinearLayout row = new LinearLayout(mContext);
            // 10dp becomes pixels; for example, at density 2 the padding is 20 px on every side.
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            holder.container = new LinearLayout(mContext);
            holder.container.setOrientation(LinearLayout.VERTICAL);
            // Two labels: index 0 is the title, and index 1 is either the deleted notice or the
            // date.
            for (int i = 0; i < 2; i++) {
                holder.labels[i] = new TextView(mContext);
                holder.container.addView(holder.labels[i]);
            }
            holder.labels[0].setTextSize(16.0f);
            // Width 0 with weight 1 lets the text column take the remaining width, so the icon
            // stays at the right edge.
            row.addView(holder.container, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            holder.iconRight = new ImageView(mContext);
            holder.iconRight.setImageResource(R.drawable.post_full_image_delete);
            holder.iconRight.setOnClickListener(this);
            row.addView(holder.iconRight);
            holder.itemView = row;
            // The holder is stored in the tag so the else branch can find its views when the row
            // is reused.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (FilterHolder) convertView.getTag();
        }
        PostData2 post = (PostData2) getItem(position);
        holder.labels[0].setText(post.getField("title"));
        if (post.getFavoriteStatus() == 1) {
            holder.labels[1].setText("该信息已删除");
        } else {
            String time = post.getField("post_at");
            // post_at is in seconds and is multiplied by 1000 for milliseconds; for example, "90"
            // becomes 90000 ms. An empty value shows no date.
            holder.labels[1].setText(TextUtils.isEmpty(time) ? ""
                    : CityHelper.formatDate(ImageUrlUtils.parseLong(time, 0) * 1000, "MM月dd日"));
        }
        // The position is reset on every bind because a recycled row may now show a different
        // post.
        holder.iconRight.setTag(Integer.valueOf(position));
        // The icon appears only when mIsEditable is set, so rows must be rebound after that flag
        // changes.
        holder.iconRight.setVisibility(mIsEditable ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * The position is read from the tag that getView set on the tapped icon.
     */
    @Override
    public void onClick(View v) {
        ((CollectActivity) mContext).deleteItemAt(((Integer) v.getTag()).intValue());
    }
}
