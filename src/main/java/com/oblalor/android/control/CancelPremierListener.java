/*
 * Confirm-button handler for the cancel-promotion dialog opened by ExpandMenu. It logs an
 * analytics event, then asks the list activity to update the post tagged on the menu's clicked row
 * with state code 2.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.Analytics;

final class CancelPremierListener implements DialogInterface.OnClickListener {
		final ExpandMenu menu;

		CancelPremierListener(ExpandMenu menu) {
			this.menu = menu;
		}

		@Override
		public final void onClick(DialogInterface dialog, int button) {
			Analytics.logEvent("bn_cancel_premier");
			menu.activity.updatePostState(2, (PostData2) menu.clickedView.getTag());
		}
	}
