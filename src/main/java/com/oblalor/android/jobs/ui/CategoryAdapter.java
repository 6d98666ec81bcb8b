/*
 * Binds a Vector of CategoryItem rows into a list. Each row shows a letter header only when it is
 * the first row of its section, as reported by the SectionListener, along with the item name and
 * an arrow for items without children. Items with children also get an expanded grid of their
 * tags. Each bind gives that grid a fresh ImageItemAdapter and a CategoryItemClickListener, which
 * read this adapter's activity, category and controller fields when a tag is tapped.
 * setSectionListener must be called before any CategoryItem row is drawn, because getView
 * dereferences it for every such row.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.jobs.category.CategoryItem;
import com.oblalor.android.jobs.control.JobFilterController;
import com.oblalor.android.lib.util.AnimUtils;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.pinned.SectionListener;

import java.util.Vector;

/**
 * 全部分类列表adapter
 */
public final class CategoryAdapter extends ListAdapterBase {

    /**
     * Maps a position to its section index and a section to its first position; getView uses the
     * pair to decide whether a row's letter header is visible.
     */
    private SectionListener sectionListener;

    /**
     * activity 用于页面跳转
     */
    Activity activity;

    /**
     * category 用于根据当前分类信息跳转页面
     */
    FilterItem category;

    /**
     * 过滤器控制器
     */
    public JobFilterController controller;

    /**
     * The Activity is kept apart from the Context given to the base class because
     * CategoryItemClickListener starts new screens through it.
     */
    public CategoryAdapter(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    public void setSectionListener(SectionListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    /**
     * 加载内容，并且刷新列表
     */
    public void setContent(Vector content) {
        // A null or empty vector is ignored, so the previous content stays on screen; this method
        // cannot clear the list.
        if (content != null && content.size() != 0) {
            this.mContent = content;
            notifyDataSetChanged();
        }
    }

    /**
     * While this is null, CategoryItemClickListener ignores every tag tap.
     */
    public void setCategory(FilterItem category) {
        this.category = category;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Elements that are not CategoryItem get no binding, and convertView is returned as it
        // came in.
        if (mContent.elementAt(position) instanceof CategoryItem) {
            // A recycled view is reused only when its id matches the category row id. Otherwise a
            // new row is inflated and its holder is stored as the tag, so the getTag below always
            // yields a CategoryViewHolder.
            if (convertView == null
                    || convertView.getId() != R.id.jobs_item_all_category_listview_content) {
                rowView = mInflater.inflate(
                        R.layout.jobs_item_all_category_listview_content, null);
                CategoryViewHolder viewHolder = new CategoryViewHolder(this);
                viewHolder.titleLayout = (LinearLayout) rowView
                        .findViewById(R.id.jobs_all_title);
                viewHolder.titleLetter = (TextView) rowView
                        .findViewById(R.id.jobs_title_letter);
                viewHolder.contentText = (TextView) rowView
                        .findViewById(R.id.jobs_all_category_content_textview);
                viewHolder.firstLetter = (TextView) rowView
                        .findViewById(R.id.jobs_all_category_content_first_letter);
                viewHolder.contentText2 = (TextView) rowView
                        .findViewById(R.id.jobs_all_category_content_textview02);
                viewHolder.arrowImage = (ImageView) rowView
                        .findViewById(R.id.jobs_all_category_content_right_imageview);
                viewHolder.lineImage = (ImageView) rowView
                        .findViewById(R.id.jobs_item_line_imageview);
                viewHolder.scrollLayout = (LinearLayout) rowView
                        .findViewById(R.id.jobs_all_category_scrollLayout);
                viewHolder.gridView = (GridView) rowView
                        .findViewById(R.id.jobs_all_category_gridview);
                rowView.setTag(viewHolder);
            }
            CategoryViewHolder holder = (CategoryViewHolder) rowView.getTag();
            CategoryItem item = (CategoryItem) mContent.elementAt(position);
            if (item != null) {
                // 根据title位置判断是否显示首字母
                int section = sectionListener.getSectionForPosition(position);
                if (sectionListener.getPositionForSection(section) == position) {
                    if (item.initial != null) {
                        holder.titleLetter.setText(item.initial);
                    }
                    holder.titleLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.titleLayout.setVisibility(View.GONE);
                }

                if (item.getName() != null) {
                    holder.contentText.setText(item.getName());
                }

                // The arrow appears only for items without children, because rows with children
                // expand in place into a tag grid instead.
                if (item.getChildren() != null) {
                    holder.arrowImage.setVisibility(View.GONE);
                } else {
                    holder.arrowImage.setVisibility(View.VISIBLE);
                }

                // The divider line is hidden for selected items and shown for all others.
                if (!item.isSelected()) {
                    holder.lineImage.setVisibility(View.VISIBLE);
                } else {
                    holder.lineImage.setVisibility(View.GONE);
                }
                // Rows with children are disabled so that taps land on the grid cells. A new
                // adapter and listener are built on every bind, so a recycled view always reflects
                // the current item's tags.
                if (item.getChildren() != null) {
                    rowView.setEnabled(false);
                    Vector categories = item.getChildren().getItems();
                    // 在每次获取 item 视图的时候，初始化适配器，传递数据，进行绑定
                    ImageItemAdapter adapter = new ImageItemAdapter(mContext);
                    adapter.setItems(categories);
                    holder.gridView.setAdapter(adapter);

                    // 绑定监听器
                    holder.gridView
                            .setOnItemClickListener(new CategoryItemClickListener(
                                    this, adapter, item));
                    // The grid height is adjusted after setAdapter, so it is sized against the tag
                    // set that was just bound.
                    AnimUtils.adjustGridHeight(holder.gridView, 3,
                            Analytics.dipToPx(4.0F));
                    holder.scrollLayout.setVisibility(View.VISIBLE);

                } else {
                    rowView.setEnabled(true);
                    holder.scrollLayout.setVisibility(View.GONE);
                }
            }
        }
        // The position is stored under a separate tag key so that it coexists with the holder kept
        // in the default tag; it is set for every row type.
        rowView.setTag(R.id.tag_first, Integer.valueOf(position));
        return rowView;
    }

}
