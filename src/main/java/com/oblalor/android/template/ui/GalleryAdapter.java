/*
 * Adapts a Vector of GalleryEntity into single-ImageView rows. For each row, getView picks a
 * source in this order: the entity's in-memory addPhotoBitmap, a server-resized remote URL
 * displayed through ImageManager, or a bitmap fetched by local cache path and scaled to 80 dp. The
 * loading and failure placeholders are decoded once in the constructor and shared by every row.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.BitmapUtils;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.data.GalleryEntity;

import java.util.Vector;

/**
 * 画廊控件的Adapter
 */
public class GalleryAdapter extends BaseAdapter
{
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		// BaseAdapter's observable throws IllegalArgumentException for a null observer, so null is
		// skipped here.
		if (observer != null)
		{
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * Raw Vector whose elements are cast to GalleryEntity; assigning it directly skips
	 * notifyDataSetChanged.
	 */
	public Vector galleryEntities;

	private LayoutInflater layoutInflater;

	private TemplateActivity templateActivity;

	private Bitmap mLoadingImage;

	private Bitmap mLoadingFailedImage;
	/**
	 * 构造方法
	 * 
	 * @param activity TemplateActivity对象
	 */
	public GalleryAdapter(TemplateActivity activity)
	{
		templateActivity = activity;
		layoutInflater = (LayoutInflater) templateActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLoadingImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.post_image_loding);
		mLoadingFailedImage = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.post_image_loading_failed);
	}

	public void setData(Vector entities)
	{
		// A null argument is ignored and the current list kept; a non-null one is held by
		// reference, not copied.
		if (entities != null)
		{
			galleryEntities = entities;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return galleryEntities != null ? galleryEntities.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		Uri uri = null;
		// Returns the entity's uri rather than the entity, and null for a position at or beyond
		// the size.
		if (galleryEntities != null && position < galleryEntities.size())
		{
			uri = ((GalleryEntity) galleryEntities.get(position)).uri;
		}
		return uri;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		View rowView = null;
		if (convertView == null)
		{
			rowView = layoutInflater.inflate(R.layout.option_template_photo, viewGroup, false);
			ViewHolder holder = new ViewHolder();
			holder.photoImageView = (ImageView) rowView.findViewById(R.id.page_gallery_photo);
			rowView.setTag(holder);
		}
		else
		{
			rowView = convertView;
		}
		ViewHolder holder = (ViewHolder) rowView.getTag();

		// With an empty list the row is returned unbound, so a recycled view keeps its previous
		// image.
		if (galleryEntities != null && galleryEntities.size() > 0)
		{
			int pos = position;
			// A position past the end is clamped to the last entry: with 3 entries, position 5
			// shows entry 2.
			if (position > galleryEntities.size() - 1)
			{
				pos = galleryEntities.size() - 1;
			}
			GalleryEntity entity = (GalleryEntity) galleryEntities.get(pos);
			if (entity.addPhotoBitmap != null)
			{
				holder.photoImageView.setImageBitmap(entity.addPhotoBitmap);
			}
			else
			{
				ImageLoadTask loadTask = new ImageLoadTask();
				// A remote URL takes precedence over a local path; the request is resized using
				// GJApplication's shorter and longer side pixel values.
				if (entity.imageUrl != null)
				{
					// 借助于服务器对图片大小进行裁剪。
					loadTask.url = ImageUrlUtils.getResizedUrl(entity.imageUrl, GJApplication.getShorterSidePixels(),
							GJApplication.getLongerSidePixels(), false);
					loadTask.folderName = "postImage";
					ImageManager.getInstance().display(loadTask, holder.photoImageView, mLoadingImage,
							mLoadingFailedImage);
				}
				else
				{
					// Without a URL, path serves as the cache path, and any bitmap found is scaled
					// to fit 80 by 80 dp before display.
					loadTask.setCachePath(entity.path);
					Bitmap bm = ImageManager.getInstance().getBitmap(loadTask);
					// When nothing is cached, the image view shows the loading placeholder.
					if (bm != null)
					{
						Bitmap bitmap = BitmapUtils.scaleBitmap(bm, Analytics.dipToPx(80f), Analytics.dipToPx(80f), 0);
						holder.photoImageView.setImageBitmap(bitmap);
					}
					else
					{
						holder.photoImageView.setImageBitmap(mLoadingImage);
					}
				}
			}
		}
		return rowView;
	}

	private class ViewHolder
	{
		public ImageView photoImageView;
	}

}
