/*
 * Binds resume summary rows for a list of JobOption entries and turns row actions into numbered
 * messages on a Handler. getView inflates or reuses a row and caches its views in a
 * JobItemViewHolder stored as the view's tag. It fills in the title, wanted job, status label and
 * view count, and attaches new click listeners that carry the row position. The expand state and
 * the last-opened row's views live in package fields that ResumeExpandClickListener reads and
 * writes, so the two classes must agree on them; the static helpers send messages 22, 23 and 24.
 */
package com.oblalor.android.jobs.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.detail.JobOption;
import com.oblalor.android.jobs.detail.ResumeListFragment;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.ListAdapterBase;

public final class ResumeListAdapter extends ListAdapterBase {

    public String userName;

    /**
     * Together with the two fields below, holds the views of the last row toggled by
     * ResumeExpandClickListener. They let the next click on another row hide that row's action
     * area, reset its button background and disable its resume layout; they stay null until the
     * first click.
     */
    LinearLayout lastExpandedLayout;

    LinearLayout lastBackgroundLayout;

    LinearLayout lastResumeLayout;

    /**
     * Starts from the constructor's isExpande argument; ResumeExpandClickListener leaves it at 1
     * after opening a row and at 0 after closing one.
     */
    int expandState;

    /**
     * Row whose action area was opened last.
     */
    int expandePosition = -1;

    /**
     * Receives message codes 18, 20, 22, 23 and 24 from this adapter and its row listeners, with
     * the row position or the expand state in arg1.
     */
    Handler handler;

    public ResumeListAdapter(MyWantedJob job, Handler handler, int isExpande) {
        super(job);
        this.handler = handler;
        expandState = isExpande;

        // 如果用户名为空，使用userId
        userName = LoginManager.getLoginId();
        // When LoginManager has no login id, the user id held by ResumeListFragment is used
        // instead.
        if (userName == null) {
            userName = ResumeListFragment.userId;
        }
    }

    @Override
    public final View getView(final int position, View v, ViewGroup parent) {
        JobItemViewHolder holder;
        final JobOption item = (JobOption)mContent.elementAt(position);

        // A null element returns the passed view as it is, or an empty view when there is none.
        if (null == item) {
            return v != null ? v : new View(parent.getContext());
        }

        // Entries without a title skip binding, and v is returned untouched, or an empty view when
        // there is none.
        if (null != item.title) {
            // A recycled view is reused only when its id equals R.id.resume_title; any other view
            // gets a freshly inflated layout and a new holder.
            if (v == null || v.getId() != R.id.resume_title) {
                v = mInflater.inflate(R.layout.item_resume_summary, null);

                holder = new JobItemViewHolder(this);
                // 设置简历title
                holder.titleLayout = (TextView)v.findViewById(R.id.resume_title);
                // 职位
                holder.titleLetter = (TextView)v.findViewById(R.id.wanted_job);
                // 浏览次数
                holder.contentText = (TextView)v.findViewById(R.id.watch_times);
                // 折叠展开按钮
                holder.contentText2 = (LinearLayout)v.findViewById(R.id.item_expande_button_layout);
                holder.firstLetter = (LinearLayout)v.findViewById(R.id.item_expande_button);
                // Newly inflated rows start collapsed, with the plain button background and the
                // action area gone.
                holder.firstLetter.setBackgroundResource(R.drawable.rss_edit_no_bg);
                // 折叠展开区域
                holder.arrowImage = (LinearLayout)v.findViewById(R.id.resume_expande_layout);
                holder.arrowImage.setVisibility(View.GONE);
                holder.fourthRow = (LinearLayout)v.findViewById(R.id.item_resume_layout);

                holder.lineImage = (LinearLayout)v.findViewById(R.id.group_bt_layout);
                holder.lineImage.setVisibility(View.VISIBLE);
                // 简历开关布局
                holder.thirdRow = (LinearLayout)v.findViewById(R.id.expand_onoff_button);
                holder.thirdRow.setVisibility(View.VISIBLE);
                holder.headerText = (TextView)v.findViewById(R.id.resume_onoff_btn_text);
                // 刷新
                holder.scrollLayout = (LinearLayout)v.findViewById(R.id.expand_refresh_button);
                holder.scrollLayout.setVisibility(View.VISIBLE);
                holder.gridView = (TextView)v.findViewById(R.id.expand_refresh_textview);
                holder.icon1 = (ImageView)v.findViewById(R.id.expand_refresh_imageview);
                // 更换标签
                holder.firstRow = (LinearLayout)v.findViewById(R.id.expand_change_button);
                holder.firstRow.setVisibility(View.VISIBLE);
                holder.icon2 = (ImageView)v.findViewById(R.id.expand_change_imageview);
                // 删除
                holder.secondRow = (LinearLayout)v.findViewById(R.id.expand_delete_button);
                holder.secondRow.setVisibility(View.VISIBLE);
                holder.icon3 = (ImageView)v.findViewById(R.id.expand_delete_imageview);

                v.setTag(holder);
            }
            // The holder is read from the tag in both cases, whether it was just set or left by an
            // earlier bind.
            holder = (JobItemViewHolder)v.getTag();

            boolean isGneralResume = item.isGeneralResume;
            // 设置简历标题
            holder.titleLayout.setText(item.title);
            // 设置职位
            holder.titleLetter.setText(item.wantedJob);
            // 设置开启、关闭按钮文字
            if (item.openStatus == 1) {
                holder.headerText.setText("关闭");
            } else {
                holder.headerText.setText("开启");
            }

            // isShown is true only when the area and all its ancestors are visible, so a visible
            // action area is disabled and unfocusable and a hidden one is enabled.
            if (holder.arrowImage.isShown()) {
                holder.arrowImage.setEnabled(false);
                holder.arrowImage.setFocusable(false);
            } else {
                holder.arrowImage.setEnabled(true);
                holder.arrowImage.setFocusable(true);
            }

            // Any listingStatus other than 5 shows 审核中 (under review). For 5, the view count is
            // shown when it is positive, so watchTimes 3 gives 已被浏览3次, and it is hidden at 0 or
            // below.
            if (item.listingStatus != 5) {// 审核中
                Logger.log("dev__----resume listingStatus = ", item.listingStatus + "");
                holder.contentText.setText("审核中");
                holder.contentText.setVisibility(View.VISIBLE);
            } else {// 已发布

                Logger.log("dev__----resume listingStatus = ", item.listingStatus + "");
                if (item.watchTimes > 0) {
                    holder.contentText.setText("已被浏览" + item.watchTimes + "次");
                    holder.contentText.setVisibility(View.VISIBLE);
                } else {
                    holder.contentText.setVisibility(View.GONE);
                }
                Logger.log("dev__----resume watchTimes = ", item.watchTimes + "");
            }

            // 展开折叠监听
            holder.contentText2.setOnClickListener(new ResumeExpandClickListener(this, position, holder,
                    isGneralResume));

            // 简历刷新
            holder.scrollLayout.setOnClickListener(new ResumeRefreshClickListener(this, position));

            // 更换标签
            holder.firstRow.setOnClickListener(new CategoryClickListener(this, position));
            // 删除
            holder.secondRow.setOnClickListener(new CategoryToggleListener(this, position));
            // 简历开启、关闭监听
            holder.thirdRow.setOnClickListener(new CategoryOptionClickListener(this, item, position));
        }
        // Reached with v untouched when the title is null; a null v becomes an empty View so the
        // list is never handed null.
        return v != null ? v : new View(parent.getContext());
    }

    /**
     * 开启、关闭简历：message 22 with the row position and the new status.
     */
    static void updateOptionState(ResumeListAdapter adapter, int position, int status) {
        adapter.handler.sendMessage(adapter.handler.obtainMessage(22, position, status, null));
    }

    /**
     * 修改简历：message 23 with the row position.
     */
    static void onCategoryClick(ResumeListAdapter adapter, int position) {
        adapter.handler.sendMessage(adapter.handler.obtainMessage(23, position, 0, null));
    }

    /**
     * 删除简历：message 24 with the row position; the fragment asks for confirmation.
     */
    static void onCategoryToggle(ResumeListAdapter adapter, int position) {
        adapter.handler.sendMessage(adapter.handler.obtainMessage(24, position, 0, null));
    }
}
