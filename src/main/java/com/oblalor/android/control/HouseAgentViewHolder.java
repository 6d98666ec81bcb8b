/*
 * Holder for one row of the agent post list; it caches the title, info and price views and the
 * action button next to the owning activity.
 */
package com.oblalor.android.control;

import android.widget.Button;
import android.widget.TextView;

final class HouseAgentViewHolder {
		final HouseAgentPostListActivity activity;
		TextView titleView;
		TextView infoView;
		TextView priceView;
		Button actionButton;

		HouseAgentViewHolder(HouseAgentPostListActivity activity) {
			this.activity = activity;
		}
	}
