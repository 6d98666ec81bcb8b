/*
 * Confirm handler for an immediate refresh. It reads house_id and type from the post tagged on the
 * menu's clicked row, sends an update request with code 3, and reports the outcome to
 * RefreshResultCallback.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.data.post.PostData2;

final class RefreshConfirmListener implements DialogInterface.OnClickListener {
		final ExpandMenu menu;

		RefreshConfirmListener(ExpandMenu menu) {
			this.menu = menu;
		}

		@Override
		public final void onClick(DialogInterface dialog, int button) {
			PostData2 post = (PostData2) menu.clickedView.getTag();
			ApiRequests.getInstance();
			ApiRequests.requestPostUpdate(new RefreshResultCallback(this), post.getField("house_id"), post.getField("type"), 3, 0, null);
		}
	}
