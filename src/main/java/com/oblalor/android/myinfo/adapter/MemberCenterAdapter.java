/*
 * Adapter for the member-center post list. The backing Vector mContent holds PostItem rows, the
 * marker strings "firstItem" and "noRecord", and, while more pages exist, a trailing slot drawn as
 * a loading row. The row whose PostItem is checked gets an inflated action menu. The menu's
 * listeners fetch their item through expandedPosition, which ExpandToggleListener writes alongside
 * the checked flags. mode decides how the status text is chosen and which actions are enabled.
 */
package com.oblalor.android.myinfo.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.myinfo.control.MemberCenterActivity;

import java.util.Vector;

public final class MemberCenterAdapter extends ListAdapterBase implements
		View.OnClickListener {
	/**
	 * Read by the package's click listeners to dispatch refresh, edit, delete, top and expand
	 * events.
	 */
	MemberCenterActivity activity;

	private Handler refreshHandler;

	/**
	 * Set from the last non-empty appendItems call; while true, the final index is drawn with the
	 * loading layout.
	 */
	private boolean hasMore = false;

	/**
	 * Index in mContent of the row whose menu is open, or -1 when none is open.
	 */
	int expandedPosition = -1;

	/**
	 * Fixed by the public constructor. In getView, 1 makes rows clickable in both states and shows
	 * the one-button menu, 0 enables topLayout, and other values grey topLayout out.
	 */
	int mode;

	/**
	 * Cleared on the first bind of an expanded item whose refresh flag is set, so message 4387
	 * goes to refreshHandler at most once per adapter.
	 */
	private boolean firstExpand = true;

	/**
	 * The row view being built in getView; it starts as the recycled convertView and is replaced
	 * when that view lacks the needed layout.
	 */
	private View currentView;

	private MemberCenterAdapter(MemberCenterActivity activity, Vector items) {
		super(activity, null);
		this.activity = activity;
		if (com.oblalor.android.lib.login.LoginManager.getLoginId() != "") {
			ImageUrlUtils.parseInt(
					com.oblalor.android.lib.login.LoginManager.getLoginId(), 0);
		}
	}

	/**
	 * mode is fixed here and read by getView and the click listeners.
	 */
	public MemberCenterAdapter(MemberCenterActivity activity, int mode) {
		this(activity, null);
		this.mode = mode;
	}

	/**
	 * Chooses one of four layouts per index, checked in this order: the "firstItem" header, the
	 * loading row at the last index while hasMore, the "noRecord" text row, and the post row. The
	 * post row casts its item to PostItem, so every marker has to be caught before it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.currentView = convertView;

		ProgressViewHolder holder;
		MenuViewHolder mholder;
		LayoutInflater mInflater = this.mInflater;
		if (getItem(position) instanceof String
				&& ((String) getItem(position)).equals("firstItem")) {
			// Reuse depends on a marker view id, so a recycled view from another row type is
			// inflated fresh rather than bound to views it lacks.
			if (currentView == null
					|| currentView
							.findViewById(R.id.list_member_center_firstitem) == null) {
				holder = new ProgressViewHolder(this);
				currentView = mInflater.inflate(
						R.layout.item_list_member_center_first, parent, false);
				holder.loadingView = (TextView) currentView
						.findViewById(R.id.mcfirsttitle);
				holder.emptyView = (TextView) currentView
						.findViewById(R.id.mcfirstsubtitle);
				currentView.setTag(holder);
			} else {
				holder = (ProgressViewHolder) currentView.getTag();
			}
			holder.progressBar = null;
			holder.retryView = null;
		} else if ((position == getCount() - 1) && hasMore) {
			if (currentView == null
					|| currentView
							.findViewById(R.id.list_member_center_lastitem) == null) {
				holder = new ProgressViewHolder(this);
				currentView = mInflater.inflate(
						R.layout.item_list_member_center_last, parent, false);
				holder.progressBar = (ProgressBar) currentView
						.findViewById(R.id.mcProgressBar);
				currentView.setTag(holder);
			} else {
				holder = (ProgressViewHolder) currentView.getTag();
			}
			holder.loadingView = null;
			holder.emptyView = null;
			holder.retryView = null;
		} else if (getItem(position) instanceof String
				&& ((String) getItem(position)).equals("noRecord")) {
			if (currentView == null
					|| currentView
							.findViewById(R.id.item_list_text_center) == null) {
				holder = new ProgressViewHolder(this);
				currentView = mInflater.inflate(R.layout.item_list_text_center,
						parent, false);
				// The holder's loadingView is reused here as the centered text view.
				holder.loadingView = (TextView) currentView
						.findViewById(R.id.textview);
				currentView.setTag(holder);
			} else {
				holder = (ProgressViewHolder) currentView.getTag();
			}
			// The text is set on every bind, whether the view is new or reused.
			holder.loadingView.setText("没有相关信息");
			holder.emptyView = null;
			holder.retryView = null;
			holder.progressBar = null;
		} else {

			if (currentView == null
					|| currentView
							.findViewById(R.id.list_member_center_item) == null) {
				holder = new ProgressViewHolder(this);
				currentView = mInflater.inflate(R.layout.item_list_member_center,
						parent, false);
				// Post rows reuse the holder's slots: loadingView is the title, emptyView the
				// time, retryView the status, loadingLayout the row, emptyLayout the menu
				// container and retryLayout the expand button.
				holder.loadingView = (TextView) currentView
						.findViewById(R.id.MCItemTitle);
				holder.emptyView = (TextView) currentView
						.findViewById(R.id.MCItemTime);
				holder.retryView = (TextView) currentView
						.findViewById(R.id.MCItemStatus);
				holder.loadingLayout = (LinearLayout) currentView.findViewById(R.id.item_list_member_center);
				holder.emptyLayout = (LinearLayout) currentView
				.findViewById(R.id.expande_layout);

				holder.retryLayout = (LinearLayout) currentView.findViewById(R.id.expande_button);
				currentView.setTag(holder);
			} else {
				holder = (ProgressViewHolder) currentView.getTag();

			}


			// Any slot reaching this branch has to be a PostItem.
			PostItem item = ((PostItem) mContent.get(position));
			String title = item.title;
			String deletedReason = item.deletedReason;
			String postTime = item.postTime;

			int statusId = item.getPostState();

			Logger.debug("isRefresh ","isRefresh = " + item.refresh);

			holder.loadingView.setText(title);
			holder.emptyView.setText(postTime);
			Logger.debug("statusId", "itemStatus1 = " + statusId);
			// In mode 1 the status shows deletedReason when it equals the user-deleted text, else
			// the label for getPostState. equals is called on deletedReason, so it must be
			// non-null in this mode.
			if (mode == 1) {
				holder.loadingLayout.setEnabled(true);
				holder.loadingLayout.setFocusable(true);
				if (deletedReason.equals("用户自己删除")) {
					holder.retryView.setText(deletedReason);
				} else {
					holder.retryView.setText(getStatusText(statusId));
				}
			} else {
				holder.retryView.setText(getStatusText(statusId));
			}

			// A collapsed row drops any menu left in a recycled container and is clickable only in
			// mode 1.
			if (!item.checked) {
				// close
				holder.emptyLayout.removeAllViews();
				holder.emptyLayout.setVisibility(View.GONE);
				if(mode == 1){
					holder.loadingLayout.setEnabled(true);
					holder.loadingLayout.setFocusable(true);
				}else{
					holder.loadingLayout.setEnabled(false);
					holder.loadingLayout.setFocusable(false);
				}
				holder.retryLayout
						.setBackgroundResource(R.drawable.rss_edit_no_bg);
			} else {
				// open
				mholder = new MenuViewHolder(this);
				mholder.divider = LayoutInflater.from(activity).inflate(R.layout.item_list_member_center_expande_layout, null);
				mholder.hintView  = (TextView) mholder.divider.findViewById(R.id.resume_onoff_btn_text);
				mholder.refreshIcon  = (ImageView) mholder.divider.findViewById(R.id.expand_onoff_imageview);
				mholder.topLayout = (LinearLayout) mholder.divider
						.findViewById(R.id.expand_refresh_button);
				mholder.topIcon = (ImageView) mholder.divider.findViewById(R.id.expand_refresh_imageview);
				mholder.titleView  = (TextView) mholder.divider.findViewById(R.id.expand_refresh_textview);
				mholder.deleteLayout = (LinearLayout) mholder.divider.findViewById(R.id.expand_top_button);
				mholder.timeView  = (TextView) mholder.divider.findViewById(R.id.expand_top_textview);
				mholder.openIcon  = (ImageView) mholder.divider.findViewById(R.id.expand_top_imageview);
				mholder.editLayout = (LinearLayout) mholder.divider.findViewById(R.id.expand_change_button);
				mholder.statusView  = (TextView) mholder.divider.findViewById(R.id.expand_change_textview);
				mholder.editIcon  = (ImageView) mholder.divider.findViewById(R.id.expand_change_imageview);
				mholder.openLayout  = (LinearLayout) mholder.divider.findViewById(R.id.expand_delete_button);
				mholder.priceView = (TextView) mholder.divider.findViewById(R.id.delete_button_text);
				mholder.deleteIcon  = (ImageView) mholder.divider.findViewById(R.id.expand_delete_imageview);
				mholder.refreshLayout = (LinearLayout) mholder.divider.findViewById(R.id.expand_onoff_button);
				
				mholder.topMenuLayout = (LinearLayout) mholder.divider.findViewById(R.id.group_bt_layout);
				mholder.bottomMenuLayout = (LinearLayout) mholder.divider.findViewById(R.id.one_bt_layout);
				mholder.extraLayout = (LinearLayout) mholder.divider.findViewById(R.id.expand_delete_one_button);
				
				int status = item.getPostState();
				
				// Mode 1 uses the one-button layout and hides edit and topLayout. Other modes use
				// the grouped buttons, each enabled according to the post state.
				if(mode == 1){
					mholder.topMenuLayout.setVisibility(View.GONE);
					mholder.bottomMenuLayout.setVisibility(View.VISIBLE);
							
					mholder.editLayout.setVisibility(View.INVISIBLE);
					mholder.editLayout.setEnabled(false);
					mholder.editLayout.setFocusable(false);

					mholder.topLayout.setVisibility(View.INVISIBLE);
					mholder.topLayout.setEnabled(false);
					mholder.topLayout.setFocusable(false);
					
					mholder.titleView.setTextColor(GJApplication.getInstance()
							.getResources()
							.getColorStateList(R.color.refresh_gray));

				}else{
					// States 5, 6 and 8 disable deleteLayout, which carries TopClickListener, and
					// grey its text and icon.
					if ((status == 5)
							|| (status == 6)
							|| (status == 8)) {
						mholder.deleteLayout.setEnabled(false);
						mholder.deleteLayout.setFocusable(false);
						mholder.timeView.setTextColor(GJApplication.getInstance()
								.getResources()
								.getColorStateList(R.color.refresh_gray));
						mholder.openIcon.setBackgroundDrawable(GJApplication.getInstance()
								.getResources().getDrawable(
										R.drawable.ic_expand_menu_top_noclickable));
					} else {
						mholder.deleteLayout.setEnabled(true);
						mholder.deleteLayout.setFocusable(true);
					}

					// State 5 also disables openLayout, which carries DeleteClickListener.
					if (status == 5) {
						mholder.openLayout.setEnabled(false);
						mholder.openLayout.setFocusable(false);
						mholder.priceView.setTextColor(GJApplication.getInstance()
								.getResources()
								.getColorStateList(R.color.refresh_gray));
						mholder.deleteIcon.setBackgroundDrawable(GJApplication.getInstance()
								.getResources().getDrawable(
										R.drawable.ic_expand_menu_delete_noclickable));
					}

					// Edit stays enabled only for states 1 and 2.
					if ((status != 1)
							&& (status != 2)) {
						mholder.editLayout.setEnabled(false);
						mholder.editLayout.setFocusable(false);
						mholder.statusView.setTextColor(GJApplication.getInstance()
								.getResources()
								.getColorStateList(R.color.refresh_gray));
						mholder.editIcon.setBackgroundDrawable(GJApplication.getInstance()
								.getResources().getDrawable(
										R.drawable.ic_expand_menu_edit_noclickable));
					} else {
						mholder.editLayout.setEnabled(true);
						mholder.editLayout.setFocusable(true);
					}

					// Mode 0 enables topLayout; any other mode in this branch disables and greys
					// it and rewrites the row's status text.
					if (mode == 0) {
						mholder.topLayout.setEnabled(true);
						mholder.topLayout.setFocusable(true);
						mholder.titleView.setTextColor(GJApplication.getInstance()
								.getResources().getColorStateList(R.color.white));
					}else{
						mholder.topLayout.setEnabled(false);
						mholder.topLayout.setFocusable(false);
						mholder.titleView.setTextColor(GJApplication.getInstance()
								.getResources()
								.getColorStateList(R.color.refresh_gray));
						mholder.topIcon.setBackgroundDrawable(GJApplication.getInstance()
								.getResources().getDrawable(
										R.drawable.ic_expand_menu_refresh_noclickable));
						holder.retryView.setText(getStatusText(status));
					}
				}


				// getCategorySi decides which buttons appear: the nine listed values show
				// deleteLayout, and 11 or 8 show refreshLayout. For those, item.status 1 or 2
				// picks the label, and any other status keeps the layout's default text.
				int majorCategorySi = item.getCategorySi();
				item.getMajorCategorySi();
				if (majorCategorySi == 10
						|| majorCategorySi == 7
						|| majorCategorySi == 14
						|| majorCategorySi == 2
						|| majorCategorySi == 3
						|| majorCategorySi == 6
						|| majorCategorySi == 1
						|| majorCategorySi == 9
						|| majorCategorySi == 12) {
					mholder.deleteLayout.setVisibility(View.VISIBLE);
				} else {
					mholder.deleteLayout.setVisibility(View.GONE);
				}

				if (majorCategorySi == 11
						|| majorCategorySi == 8) {
					mholder.refreshLayout.setVisibility(View.VISIBLE);
					if (item.status == 1) {
						mholder.hintView.setText("关闭");
					} else if (item.status == 2) {
						mholder.hintView.setText("开启");
					}
				} else {
					mholder.refreshLayout.setVisibility(View.GONE);
				}
				
				
				// The fresh menu replaces whatever the recycled container held.
				holder.emptyLayout.removeAllViews();
				holder.emptyLayout.addView(mholder.divider);
				System.gc();
				holder.emptyLayout.setVisibility(View.VISIBLE);
				// An expanded row is enabled in every mode.
				holder.loadingLayout.setEnabled(true);
				holder.loadingLayout.setFocusable(true);
				holder.retryLayout
				.setBackgroundResource(R.drawable.rss_edit_yes_bg);

				// Listeners are recreated on each bind. The menu ones act on the item at
				// expandedPosition, not on this row's captured position.
				mholder.topLayout.setOnClickListener(new RefreshClickListener(this));
				mholder.editLayout.setOnClickListener(new EditClickListener(this, mholder));
				// The field names cross over here: deleteLayout carries TopClickListener and
				// openLayout carries DeleteClickListener, matching the state checks above.
				mholder.deleteLayout.setOnClickListener(new TopClickListener(this,mholder));
				mholder.openLayout.setOnClickListener(new DeleteClickListener(this));
				mholder.extraLayout.setOnClickListener(new OpenActionListener(this));
				mholder.refreshLayout.setOnClickListener(new ToggleStatusListener(this));
				// When item.refresh is set, the first such bind sends 4387 to refreshHandler if
				// one is registered. topLayout is then enabled and whitened with
				// PostActionListener replacing the RefreshClickListener set above, which overrides
				// the mode-based state. The item is also stored as retryLayout's tag. When refresh
				// is not set, topLayout is disabled and greyed.
				if(item.refresh){
					 if(firstExpand) {
						 firstExpand = false;
						 if(refreshHandler != null) {
							 refreshHandler.sendEmptyMessage(4387);
						 }
					 }
					 if(!item.refresh){
						mholder.topLayout.setEnabled(false);	
						mholder.titleView.setTextColor(GJApplication.getInstance()
								.getResources()
								.getColorStateList(R.color.refresh_gray));
						mholder.topIcon.setBackgroundDrawable(GJApplication.getInstance()
								.getResources().getDrawable(
										R.drawable.ic_expand_menu_refresh_noclickable));
					 }else{
						 mholder.topLayout.setEnabled(true);	
								mholder.titleView.setTextColor(GJApplication.getInstance()
										.getResources()
										.getColorStateList(R.color.white));
							
							mholder.topLayout.setOnClickListener(new PostActionListener(this));
							holder.retryLayout.setTag(item);
					 }
				}else{
					mholder.titleView.setTextColor(GJApplication.getInstance()
							.getResources()
							.getColorStateList(R.color.refresh_gray));
					mholder.topIcon.setBackgroundDrawable(GJApplication.getInstance()
							.getResources().getDrawable(
									R.drawable.ic_expand_menu_refresh_noclickable));
					mholder.topLayout.setEnabled(false);					
				}

			}
			// Bound on every post row, open or closed, with this row's position.
			holder.retryLayout.setOnClickListener(new ExpandToggleListener(this,item,position));
			holder.progressBar = null;
		}
		return currentView;
	}

	/**
	 * Null or empty input changes nothing, not even hasMore. Otherwise the call trims the previous
	 * placeholder slot with setSize(getCount() - 1), appends the new items in order, and records
	 * more. When more is true it grows the vector by one via setSize, which fills the new slot
	 * with null.
	 */
	public void appendItems(Vector newItems, boolean more) {
		if (newItems == null) {
			return;
		}
		if (newItems.size() != 0) {
			if (mContent == null) {
				mContent = new Vector();
			}
			if (hasMore && mContent.size() > 1) {
				mContent.setSize(getCount() - 1);
			}
			int count = newItems.size();
			for (int i = 0; i < count; i++) {
				mContent.add(newItems.elementAt(i));
			}
			hasMore = more;
			if (more) {
				mContent.setSize(getCount() + 1);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Reports the flag from the last non-empty appendItems call.
	 */
	public boolean hasMoreItems() {
		return hasMore;
	}

	/**
	 * Removes only the first PostItem for which data.matches returns true. The break is required
	 * because continuing the for-each loop after Vector.remove would throw
	 * ConcurrentModificationException.
	 */
	public void removeItem(PostData2 data) {
		if (data == null) {
			return;
		}
		if (mContent == null || mContent.size() == 0) {
			return;
		}
		for (Object o : mContent) {
			// Null slots, such as the loading placeholder, are skipped.
			if (o == null) {
				continue;
			}
			if (o instanceof PostItem) {
				PostItem item = (PostItem) o;
				if (data.matches(item)) {
					mContent.remove(item);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}
	/**
	 * Optional; without a handler, getView sends no 4387 message but still clears firstExpand.
	 */
	public void setRefreshHandler(Handler refreshHandler){
		this.refreshHandler = refreshHandler;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Maps a post state to its label; any value outside 0 to 10 yields the empty string.
	 */
	private static String getStatusText(int statusId) {
		String itemStatusString = "";
		Logger.debug("statusId", "statusId=" + statusId);
		switch (statusId) {
		case 0:
			itemStatusString = "用户个人删除";
			break;
		case 1:
			itemStatusString = "待审核";
			break;
		case 2:
			itemStatusString = "已发布";
			break;
		case 3:
			itemStatusString = "已过期";
			break;
		case 4:
			itemStatusString = "待付款";
			break;
		case 5:
			itemStatusString = "置顶审核中";
			break;
		case 6:
			itemStatusString = "置顶修改审核中";
			break;
		case 7:
			itemStatusString = "未通过置顶审核";
			break;
		case 8:
			itemStatusString = "置顶推广中";
			break;
		case 9:
			itemStatusString = "露墨删除";
			break;
		case 10:
			itemStatusString = "置顶修改审核未通过 ";
			break;
		}
		return itemStatusString;
	}

}
