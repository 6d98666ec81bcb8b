/*
 * Caches one city row's views so that a recycled row can be refilled without looking its views up
 * again.
 */
package com.oblalor.android.lifeservice;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CityViewHolder {
	public LinearLayout titleLayout;
	public TextView nameText;
	public ImageView divider;
	final CityListAdapter owner;

	CityViewHolder(CityListAdapter owner2) {
		this(owner2, (byte) 0);
	}

	private CityViewHolder(CityListAdapter owner2, byte b) {
		super();
		owner = owner2;
	}
}
