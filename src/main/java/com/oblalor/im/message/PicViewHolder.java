/*
 * Views of one picture row, stored as the row view's tag so the view can be reused.
 */
package com.oblalor.im.message;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 图片消息视图持有者
 *
 */
public final class PicViewHolder {
	public ImageView pic;
	ImageView failedIcon;
	ProgressBar loading;
}
