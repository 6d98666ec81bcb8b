/*
 * Drives a horizontal strip of photo thumbnails inside a UIComponent's view. setData rebuilds nine
 * placeholder ImageViews, binds one entity per view, installs click handlers and schedules a
 * scroll back to the last selection. Index 0 holds an add-photo entity created by addDefaultBitmap
 * and reinserted by setPhotoData. Tapping it starts the add-photo action through TemplateManager;
 * tapping any other view opens FullImageActivity with the photo list passed through
 * AppDataHelper's cache. setUIComponent must be called before setData, because fillImages looks
 * the strip up in that component's view.
 */
package com.oblalor.android.template.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.config.ActionConstants;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.BitmapUtils;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.template.control.FullImageActivity;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TemplateManager;
import com.oblalor.android.template.data.GalleryEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * 创建本模版时使用的图片展示控件
 */
public class GalleryAgent
{
	/** 进入全屏图片界面的请求码 */
	public static final int REQUEST_GALLERY_FULL_IMAGE = 99;

	public static final String KEY_GALLERY_ENTITY_DATA = "gallery_entity_data";

	/**
	 * The Vector given to setData, held by reference; tapping a photo removes its index 0 entry.
	 */
	public Vector galleryEntities;

	/**
	 * Null until addDefaultBitmap runs; once set, setPhotoData puts it back at the front of every
	 * new list.
	 */
	private GalleryEntity addBitmapEntity;

	HorizontalScrollView scrollView;

	ViewGroup mImageContainer;

	/**
	 * Position to scroll to on the next setData; -1 means no scroll is pending.
	 */
	int mGalleryLastSelectioin;

	int mImageSpacing;

	TemplateActivity templateActivity;

	private Bitmap mLoadingImage;

	private Bitmap mLoadingFailedImage;

	public GalleryAgent(TemplateActivity activity)
	{
		templateActivity = activity;
		mGalleryLastSelectioin = 0;
		mImageSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, templateActivity.getResources()
				.getDisplayMetrics());
		mLoadingImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.post_image_loding);
		mLoadingFailedImage = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.post_image_loading_failed);
	}

	private UIComponent uiComponent;

	public void setGallerySelection(int pos)
	{
		mGalleryLastSelectioin = pos;
	}

	public void setUIComponent(UIComponent component)
	{
		uiComponent = component;
	}

	public void addDefaultBitmap()
	{
		Bitmap bm = decodeRaw(R.drawable.add_photo);
		addBitmapEntity = new GalleryEntity();
		addBitmapEntity.addPhotoBitmap = bm;
		Vector entities = new Vector(1);
		entities.add(addBitmapEntity);
		setData(entities);
	}

	public void setPhotoData(Vector data)
	{
		// The caller's Vector is changed in place: two photos become three entries with the add
		// entity at 0, which shifts each photo's position by one.
		Vector entities = data;
		if (addBitmapEntity != null)
		{
			if (entities == null)
			{
				entities = new Vector();
			}
			entities.add(0, addBitmapEntity);
		}
		setData(entities);
	}

	public void setData(final Vector entities)
	{
		if (entities != null)
		{
			galleryEntities = entities;
			// isAddComplete becomes true only when there is more than one entry, e.g. the add
			// entity plus one photo.
			int galleryCount = 0;
			if (entities.size() > 0)
			{
				galleryCount = entities.size();
			}
			// 本身有默认的图片
			if (galleryCount > 1)
			{
				setAddPicComplete(true);
			}
			else
			{
				setAddPicComplete(false);
			}
			// Must run before binding: entity i is bound to child i of the nine views that
			// fillImages just created.
			fillImages();
			if (entities.size() > 0)
			{
				for (int i = 0; i < entities.size(); i++)
				{
					final int pos = i;
					ImageView imageView = (ImageView) mImageContainer.getChildAt(i);
					// With nine entries, the add entity plus eight photos, the container's first
					// child, the view bound to the add entity, is removed.
					if (i == 8)
					{
						mImageContainer.removeViewAt(0);
					}
					// 设置图片
					if (entities.get(i) != null)
					{
						if (((GalleryEntity) entities.get(i)).addPhotoBitmap != null)
						{
							imageView.setImageBitmap(((GalleryEntity) entities.get(i)).addPhotoBitmap);
						}
						else
						{
							ImageLoadTask loadTask = new ImageLoadTask();
							// A remote URL is displayed through ImageManager with loading and
							// failure placeholders; a local path replaces the placeholder only
							// when a cached bitmap is found.
							if (((GalleryEntity) entities.get(i)).imageUrl != null)
							{
								loadTask.url = ImageUrlUtils.getResizedUrl(((GalleryEntity) entities.get(i)).imageUrl,
										GJApplication.getShorterSidePixels(), GJApplication.getLongerSidePixels(), false);
								loadTask.folderName = "postImage";
								ImageManager.getInstance().display(loadTask, imageView, mLoadingImage,
										mLoadingFailedImage);
							}
							else
							{
								loadTask.setCachePath(((GalleryEntity) entities.get(i)).path);
								Bitmap bm = ImageManager.getInstance().getBitmap(loadTask);
								if (bm != null)
								{
									imageView.setImageBitmap(BitmapUtils.scaleBitmap(bm, Analytics.dipToPx(80f),
											Analytics.dipToPx(80f), 0));
								}
							}
						}
					}
					// 设置监听
					imageView.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View view)
						{
							mGalleryLastSelectioin = pos;
							if (mGalleryLastSelectioin == 0)
							{
								// More than eight entries means eight photos besides the add
								// entity, so the limit message is shown instead of starting the
								// add action.
								if (galleryEntities != null && galleryEntities.size() > 8)
								{
									String toast = String.format(templateActivity.getString(R.string.photo_count_limit),
											Integer.valueOf(8));
									Toast.makeText(templateActivity, toast, Toast.LENGTH_LONG).show();
									return;
								}
								Intent intent = new Intent(ActionConstants.ACTION_ADD_PHOTO);
								TemplateManager.instance.startActivityForResult(intent, 1);
							}
							else
							{
								if (galleryEntities != null)
								{
									// Removing the add entity makes the cached list hold photos
									// only, hence the position minus one: tapping view 2 opens
									// photo 1. The shared list stays without the add entity until
									// setPhotoData runs again.
									galleryEntities.remove(0);
									Intent intent = new Intent(templateActivity, FullImageActivity.class);
									String key = AppDataHelper.nextTimestamp();
									AppDataHelper.putCache(key, galleryEntities);
									intent.putExtra("image_data", key);
									intent.putExtra("image_position", mGalleryLastSelectioin - 1);
									TemplateManager.instance.intoFullImageActivity(intent,
											REQUEST_GALLERY_FULL_IMAGE);
								}
							}
						}
					});

					// After the first iteration this is -1, so at most one scroll is scheduled per
					// setData.
					if (mGalleryLastSelectioin >= 0)
					{
						// A selection of 8 is lowered to 7 because, with nine entries, one child
						// is removed and 7 is then the last index.
						if (mGalleryLastSelectioin == 8)
						{
							mGalleryLastSelectioin--;
						}
						// Scroll to the last selected image
						final int selection = mGalleryLastSelectioin;
						mGalleryLastSelectioin = -1;
						// Posted so child widths are known after layout. The offset is (childWidth
						// + spacing) × selection, e.g. (200 + 6) × 3 = 618 px.
						mImageContainer.post(new Runnable()
						{
							public void run()
							{
								if (mImageContainer.getChildCount() > 0)
								{
									int childWidth = mImageContainer.getChildAt(0).getWidth();
									if (selection >= 0 && selection < mImageContainer.getChildCount())
									{
										int scrollPos = (childWidth + mImageSpacing) * selection;
										scrollView.scrollTo(scrollPos, 0);
									}
								}
							}
						});
					}
				}

			}
		}
	}

	private void setAddPicComplete(boolean isComplete)
	{
		this.isAddComplete = isComplete;
	}

	private boolean isAddComplete = false;

	public boolean isAddComplete()
	{
		return isAddComplete;
	}

	private void fillImages()
	{
		scrollView = (HorizontalScrollView) uiComponent.getView().findViewById(R.id.template_publish_scroll_view);
		if (scrollView != null)
		{
			mImageContainer = (ViewGroup) scrollView.findViewById(R.id.template_publish_image_container);
			mImageContainer.removeAllViews();
			System.gc();

			// 构造足够数量的图片
			for (int i = 0; i < 9; i++)
			{
				// The cast of the layout parameters requires the container to be a LinearLayout;
				// each of the nine views gets its own decoded placeholder.
				ImageView imageView = (ImageView) LayoutInflater.from(templateActivity).inflate(
						R.layout.option_template_photo, mImageContainer, false);
				imageView.setImageBitmap(decodeRaw(R.drawable.addphoto_placeholder));
				((LinearLayout.LayoutParams) imageView.getLayoutParams()).rightMargin = mImageSpacing;
				mImageContainer.addView(imageView);
			}
		}
	}

	private Bitmap decodeRaw(int resId)
	{
		InputStream in = templateActivity.getResources().openRawResource(resId);
		try
		{
			return BitmapFactory.decodeStream(in);
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
			}
		}
	}

}
