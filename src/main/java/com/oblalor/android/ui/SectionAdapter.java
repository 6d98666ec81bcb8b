/*
 * Builds one list row per InfoGroup. Group modes 1 and 3 become a titled grid of GridIconAdapter
 * tiles handled by SectionItemClickListener. Mode 2 becomes a four-column grid of
 * SecondhandCategoryAdapter tags handled by TagItemClickListener, and any other mode becomes a
 * boundary bar. Each built row is stored in cachedViews by position and returned on later calls,
 * so convertView is used only for rows that are not InfoGroup. The listeners read activity,
 * location and mode from this adapter directly.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.InfoGroup;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.AnimUtils;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.ArrayList;

public final class SectionAdapter extends ListAdapterBase {
    Activity activity;
    // Section views are built once and reused by position.
    private ArrayList cachedViews;
    String location;
    /**
     * Only the value 2 matters: tag rows then hide their divider and gain a 10 dp top margin.
     */
    private int layoutStyle;
    /**
     * Category code handed to each GridIconAdapter and switched on by both listeners, which have
     * branches for 5, 6 and 14.
     */
    int mode;

    public SectionAdapter(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        cachedViews = new ArrayList();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ImageView imageview;
        Object obj = mContent.elementAt(i);
        LinearLayout.LayoutParams layoutparams;
        // Rows that are not InfoGroup, or are null, return the convertView as passed, which may
        // itself be null.
        if (!(obj instanceof InfoGroup)) {
            return view;
        }
        InfoGroup infogroup = (InfoGroup) mContent.get(i);
        if (infogroup == null) {
            return view;
        }
        int j = infogroup.getMode();
        if (j == 1 || j == 3) {
            // A position that already has a cached view returns it instead of inflating and
            // laying out the section again.
            if (cachedViews.size() > i && cachedViews.get(i) != null) {
                return (View) cachedViews.get(i);
            }
            SectionViewHolder sectionviewholder = new SectionViewHolder(this);
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_section_category, null);
            sectionviewholder.title = (TextView) view1.findViewById(R.id.item_section_title);
            sectionviewholder.titleDivider = (ImageView) view1.findViewById(R.id.item_section_divider);
            sectionviewholder.gridView = (GridView) view1.findViewById(R.id.item_section_gridview);
            // The row itself is disabled; taps are handled by the inner grid's item listener set
            // below.
            view1.setEnabled(false);
            // With no title, the title and divider are hidden and the grid gets 2 dp above and 10
            // dp below instead.
            if (TextUtils.isEmpty(infogroup.getTitle())) {
                sectionviewholder.title.setVisibility(View.GONE);
                sectionviewholder.titleDivider.setVisibility(View.GONE);
                layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutparams.setMargins(0, Analytics.dipToPx(2F), 0, Analytics.dipToPx(10F));
                sectionviewholder.gridView.setLayoutParams(layoutparams);
            } else {
                // Mode 3 gives the 1 dp divider a 6 dp bottom margin; mode 1 gives it none.
                if (j == 3) {
                    layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Analytics.dipToPx(1F));
                    layoutparams.setMargins(0, 0, 0, Analytics.dipToPx(6F));
                    sectionviewholder.titleDivider.setLayoutParams(layoutparams);
                } else {
                    layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Analytics.dipToPx(1F));
                    layoutparams.setMargins(0, 0, 0, 0);
                    sectionviewholder.titleDivider.setLayoutParams(layoutparams);
                }
                // Only the group equal to the first element gets a 10 dp top margin on its title.
                // Later titles get only the 10 dp bottom margin.
                if (infogroup.equals(mContent.elementAt(0))) {
                    layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutparams.setMargins(Analytics.dipToPx(5F), Analytics.dipToPx(10F), 0, Analytics.dipToPx(10F));
                    sectionviewholder.title.setLayoutParams(layoutparams);
                } else {
                    layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutparams.setMargins(Analytics.dipToPx(5F), 0, 0, Analytics.dipToPx(10F));
                    sectionviewholder.title.setLayoutParams(layoutparams);
                }
                sectionviewholder.title.setText(infogroup.getTitle());
            }
            // setCategory runs before setMode so that setMode decodes the placeholder for this
            // category.
            GridIconAdapter gridiconadapter = new GridIconAdapter(activity, infogroup.getItems());
            gridiconadapter.setCategory(mode);
            gridiconadapter.setMode(j);
            sectionviewholder.gridView.setAdapter(gridiconadapter);
            // Mode 1 lays tiles out in 2 columns with 8 dp gaps and mode 3 in 3 columns with 4 dp
            // gaps. adjustGridViewHeight receives the same column count.
            if (j == 1) {
                sectionviewholder.gridView.setNumColumns(2);
                sectionviewholder.gridView.setHorizontalSpacing(Analytics.dipToPx(8F));
                AnimUtils.adjustGridViewHeight(sectionviewholder.gridView, 2);
            } else if (j == 3) {
                sectionviewholder.gridView.setNumColumns(3);
                sectionviewholder.gridView.setHorizontalSpacing(Analytics.dipToPx(4F));
                AnimUtils.adjustGridViewHeight(sectionviewholder.gridView, 3);
            }
            sectionviewholder.gridView.setOnItemClickListener(new SectionItemClickListener(this));
            cacheView(i, view1);
            return view1;
        } else if (j == 2) {
            if (cachedViews.size() > i && cachedViews.get(i) != null) {
                return (View) cachedViews.get(i);
            }
            SectionViewHolder sectionviewholder1 = new SectionViewHolder(this);
            View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_section_second_tag, null);
            sectionviewholder1.secondGridView = (GridView) view2.findViewById(R.id.item_section_second_tag_gridview);
            sectionviewholder1.divider = (ImageView) view2.findViewById(R.id.item_section_second_tag_divider);
            view2.setEnabled(false);
            // The compact style drops the divider and puts a 10 dp margin above the grid.
            if (2 == layoutStyle) {
                sectionviewholder1.divider.setVisibility(View.GONE);
                layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutparams.setMargins(0, Analytics.dipToPx(10F), 0, 0);
                sectionviewholder1.secondGridView.setLayoutParams(layoutparams);
            }
            // Tags get their own adapter and listener, so taps here never reach
            // SectionItemClickListener.
            sectionviewholder1.secondGridView.setAdapter(new SecondhandCategoryAdapter(activity, infogroup.getItems()));
            sectionviewholder1.secondGridView.setOnItemClickListener(new TagItemClickListener(this));
            sectionviewholder1.secondGridView.setNumColumns(4);
            sectionviewholder1.secondGridView.setHorizontalSpacing(Analytics.dipToPx(8F));
            sectionviewholder1.secondGridView.setVerticalSpacing(Analytics.dipToPx(8F));
            AnimUtils.adjustGridViewHeight(sectionviewholder1.secondGridView, 4, Analytics.dipToPx(8F));
            // This branch also stores its view in cachedViews by position.
            cacheView(i, view2);
            return view2;
        }
        if (cachedViews.size() > i && cachedViews.get(i) != null) {
            return (View) cachedViews.get(i);
        }
        // Any other mode yields a boundary bar with no padding and its icon hidden.
        view = LayoutInflater.from(mContext).inflate(R.layout.ui_component_boundarybar, null);
        view.setPadding(0, 0, 0, 0);
        imageview = (ImageView) view.findViewById(R.id.ui_component_icon);
        imageview.setVisibility(View.GONE);
        cacheView(i, view);
        return view;
    }

    /**
     * Pads with nulls up to position i before setting it. With size 2 and i 4, nulls fill slots 2,
     * 3 and 4, the size becomes 5, and then slot 4 takes v. Nothing removes entries, so a position
     * keeps its first view even if mContent changes.
     */
    private void cacheView(int i, View v) {
        while (cachedViews.size() <= i) {
            cachedViews.add(null);
        }
        cachedViews.set(i, v);
    }

    /**
     * Both listeners pass this as extra_latlng, together with extra_from 3, only when it is
     * non-empty.
     */
    public final void setLocation(String s) {
        location = s;
    }

    /**
     * Set this before rows are built, because each cached section keeps the category it was built
     * with.
     */
    public final void setMode(int i) {
        mode = i;
    }

    // The argument is ignored; any call switches to the compact layout.
    public final void setLayoutStyle(int i) {
        layoutStyle = 2;
    }
}
