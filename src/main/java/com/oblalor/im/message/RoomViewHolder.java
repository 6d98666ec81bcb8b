/*
 * Views of one post-link row, kept as the row view's tag together with the RoomLinkContent that
 * created them.
 */
package com.oblalor.im.message;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 房源视图对应的holder
 *
 */
final class RoomViewHolder {

	final RoomLinkContent owner;
	ImageView pic;
	TextView title;
	TextView area;
	TextView price;
	
	RoomViewHolder(RoomLinkContent owner) {
		this.owner = owner;
	}
	
}
