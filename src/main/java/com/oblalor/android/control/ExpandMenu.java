/*
 * Inline action menu for rows of the agent's post list. One inflated view is moved between row
 * containers, so at most one row holds it at a time. toggle decides whether to open or close,
 * expand attaches the menu and records the row, and collapse detaches it and clears that record.
 * The three buttons route clicks through onClick, which opens confirm dialogs
 * (CancelPremierListener, RefreshConfirmListener) or starts the scheduled-refresh screen; all of
 * these read the post from the tag of clickedView.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.Analytics;

final class ExpandMenu implements View.OnClickListener {
		/**
		 * Position of the row that holds the menu, or -1 when the menu is attached to no row.
		 */
		int expandedPosition;
		View menuView;
		LinearLayout container;
		private LinearLayout deleteButton;
		private LinearLayout refreshButton;
		private LinearLayout preRefreshButton;
		/**
		 * Row view whose tag holds the PostData2 the buttons act on; it is null whenever the menu
		 * is collapsed.
		 */
		View clickedView;
		final HouseAgentPostListActivity activity;

		ExpandMenu(HouseAgentPostListActivity activity) {
			this.activity = activity;
			expandedPosition = -1;
			// Inflated once with no parent and reused for every row; expand adds it to a container
			// and collapse removes it.
			menuView = activity.getLayoutInflater().inflate(R.layout.item_list_member_center_expande_layout, null);

			deleteButton = (LinearLayout) menuView.findViewById(R.id.expand_delete_button);
			((TextView) deleteButton.findViewById(R.id.delete_button_text)).setText("取消推广");
			refreshButton = (LinearLayout) menuView.findViewById(R.id.expand_refresh_button);
			((TextView) refreshButton.findViewById(R.id.expand_refresh_textview)).setText("立即刷新");
			((LinearLayout) menuView.findViewById(R.id.expand_change_button)).setVisibility(View.GONE);

			// The change button above is hidden, so delete (relabelled), refresh and this
			// pre-refresh button are the visible actions, and all three route to onClick.
			preRefreshButton = (LinearLayout) menuView.findViewById(R.id.expand_pre_refresh_button);
			preRefreshButton.setVisibility(View.VISIBLE);
			((TextView) preRefreshButton.findViewById(R.id.expand_pre_refresh_textview)).setText("预约刷新");
			deleteButton.setOnClickListener(this);
			refreshButton.setOnClickListener(this);
			preRefreshButton.setOnClickListener(this);
		}

		/**
		 * Posts the toast through runOnUiThread, so this may be called from any thread.
		 */
		final void showToast(int messageId) {
			activity.runOnUiThread(new ToastRunnable(this, messageId));
		}

		// Collapses the menu if it is open at this position, otherwise moves it there
		final void toggle(LinearLayout con, View clickView, int position) {
			// Example: with the menu on row 3, tapping row 3 collapses it; tapping row 5 collapses
			// row 3 and then expands on row 5; with nothing open (-1), tapping row 5 only expands.
			if (position == expandedPosition) {
				collapse();
			} else {
				// Detaching first is required because an Android View can have only one parent;
				// adding menuView to a new container while it is still attached would throw.
				if (expandedPosition != -1 && position != expandedPosition) {
					collapse();
				}
				expand(con, clickView, position);
			}
		}

		final void expand(LinearLayout con, View clickView, int position) {
			container = con;
			clickedView = clickView;
			expandedPosition = position;
			container.addView(menuView);
			menuView.setVisibility(View.VISIBLE);
			clickedView.setBackgroundResource(R.drawable.open_menu_btn);
		}

		final void collapse() {
			// container is null when nothing is expanded, so a second collapse only resets the
			// fields again.
			if (container != null) {
				container.removeView(menuView);
				clickedView.setBackgroundResource(R.drawable.close_menu_btn);
			}
			container = null;
			expandedPosition = -1;
			clickedView = null;
		}

		@Override
		public final void onClick(View v) {
			// Dispatch is on the id of the pressed button. Each branch reads the post through
			// clickedView, so the menu must still be expanded when the button or its dialog fires.
			if (v.getId() == R.id.expand_delete_button) {
				activity.showConfirmDialog("您要取消推广？", new CancelPremierListener(this));
				activity.setDialogRightButtonText("取消推广");
				activity.setDialogLeftButtonText("放弃");
			} else if (v.getId() == R.id.expand_refresh_button) {
				Analytics.logEvent("bn_refresh_now");
				activity.showConfirmDialog(activity.getResources().getString(R.string.sure_immedia_refresh), new RefreshConfirmListener(this));
				activity.setDialogRightButtonText(activity.getResources().getString(R.string.OK));
				activity.setDialogLeftButtonText(activity.getResources().getString(R.string.CANCEL));
				ClientApplication.getAnalyticsTracker().sendEvent(791);
			} else if (v.getId() == R.id.expand_pre_refresh_button) {
				Analytics.logEvent("bn_refresh");
				Intent intent = new Intent(activity, PrecontractRefreshActivity.class);
				PostData2 post = (PostData2) clickedView.getTag();
				intent.putExtra("postId", post.getField("house_id"));
				intent.putExtra("subcategoryId", post.getField("type"));
				// refreshableTotal receives the activity's current pageNumber field.
				intent.putExtra("refreshableTotal", activity.pageNumber);
				activity.startActivity(intent);
				ClientApplication.getAnalyticsTracker().sendEvent(792);
			}
		}
	}
