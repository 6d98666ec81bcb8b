/*
 * Grid adapter with two cell kinds. HotCategoryItem cells show a drawable icon and a name cut to
 * five characters; TagItem cells show only the tag name. Each kind has its own layout, and a
 * recycled view is reused only when its id matches the layout the element needs; otherwise a new
 * one is inflated with a fresh ImageItemViewHolder. CategoryAdapter fills it with a category's
 * children, and CategoryItemClickListener reads tapped items back through getItem.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.jobs.category.HotCategoryItem;
import com.oblalor.android.jobs.category.TagItem;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

public final class ImageItemAdapter extends ListAdapterBase {
	private Context context;

	public ImageItemAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * A null vector is ignored, but an empty one is accepted and clears the grid.
	 */
	public final void setItems(Vector content) {
		if (content != null) {
			this.mContent = content;
			notifyDataSetChanged();
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Elements of any other type get no binding, and convertView is returned unchanged.
		if (mContent.elementAt(position) instanceof HotCategoryItem) {
			if (rowView == null || rowView.getId() != R.id.jobs_item_imageview) {
				rowView = mInflater.inflate(R.layout.jobs_item_imageview, null);
				ImageItemViewHolder viewHolder = new ImageItemViewHolder(this);
				viewHolder.imageView = (ImageView) rowView
						.findViewById(R.id.jobs_item_imageView_imageview);
				viewHolder.textView = (TextView) rowView
						.findViewById(R.id.jobs_item_imageview_textview);
				rowView.setTag(viewHolder);
			}
			ImageItemViewHolder holder = (ImageItemViewHolder) rowView.getTag();
			HotCategoryItem item = (HotCategoryItem) mContent.elementAt(position);
			if (item != null) {
				// 设置icon
				// 解码图片
				Drawable drawable = context.getResources().getDrawable(
						item.getDrawableRes());
				// 如果取到了图片
				if (drawable != null && drawable instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					holder.imageView.setImageBitmap(bitmap);
				}

				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// For example, a seven-character name shows only its first five characters. A name
				// of five characters or fewer, or null, is set as is.
				if (item.getName() != null && item.getName().length() > 5) {
					String text = item.getName().substring(0, 5);
					holder.textView.setText(text);
				} else {
					holder.textView.setText(item.getName());
				}

			}
		} else if (mContent.elementAt(position) instanceof TagItem) {
			if (rowView == null
					|| rowView.getId() != R.id.jobs_item_imageview_text) {
				rowView = mInflater.inflate(R.layout.jobs_item_imageview_text,
						null);
				ImageItemViewHolder viewHolder = new ImageItemViewHolder(this);
				viewHolder.textView = (TextView) rowView
						.findViewById(R.id.jobs_item_imageview_text_textview);
				rowView.setTag(viewHolder);
			}
			ImageItemViewHolder holder = (ImageItemViewHolder) rowView.getTag();
			TagItem tagItem = (TagItem) mContent.elementAt(position);
			if (tagItem != null) {
				holder.textView.setText(tagItem.getTagName());
			} else {
				// A null tag hides the cell instead of showing empty text.
				rowView.setVisibility(View.GONE);
			}

		}
		return rowView;
	}
}
