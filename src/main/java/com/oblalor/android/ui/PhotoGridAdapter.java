/*
 * Feeds a grid of photos being uploaded, plus a trailing add tile while fewer than maxCount photos
 * are present. setContents fills two position-keyed maps, status and progress, that getView reads
 * to show a progress bar, a success or fail icon and a reupload button. updateProgress and
 * updateStatus edit those maps and redraw. Thumbnails are loaded at itemSize square and rounded by
 * roundCorners.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.template.data.GalleryEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * 信息发布的上传图片适配器.
 *
 */

public final class PhotoGridAdapter extends ListAdapterBase {
    private int itemSize = 0;
    
    /**
     * Cap on photos; getCount never exceeds it, and the add tile goes away once it is reached.
     */
    public int maxCount = 8;

    /**
     * Maps position to Boolean: true while uploading or done, false after a failure. getView
     * unboxes the entry for the position it draws.
     */
    public HashMap uploadStatus;
    
    /**
     * Maps position to upload percent, 0 to 100.
     */
    public HashMap uploadProgress;
    
    Handler handler;
    
    /**
     * 构造函数.
     * 
     * @param context
     * @param content
     */
    public PhotoGridAdapter(Context context, Vector content) {
        super(context, null);    
        
        // Item的大小
        int screenWidth = GJApplication.getShorterSidePixels();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Edge of one square cell in pixels: the shorter screen side minus two 10dp and three 5dp
        // amounts, split four ways. For example, 480px at density 1.5 gives (480 - 30 - 22.5) / 4
        // = 106.
        itemSize = (int) ((screenWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics) * 2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics) * 3) / 4);
    }
    
    public final void setHandler (Handler postableHandler) {
    		this.handler = postableHandler;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
		// 检查是否是第一次刷新, 如果是, 创建缓存对象.
		View vi = convertView;
		if (vi == null) {
			vi = mInflater.inflate(R.layout.item_gridview_photo, parent, false);
			PhotoViewHolder holder = new PhotoViewHolder(this);
			holder.image = (ImageView) vi.findViewById(R.id.page_gridview_photo);
			holder.photoLayout = (RelativeLayout) vi.findViewById(R.id.photo_layout);
			holder.photoLayout.getLayoutParams().width = itemSize;
			holder.photoLayout.getLayoutParams().height = itemSize;
			holder.statusIcon = (ImageView) vi.findViewById(R.id.status);
			holder.progressBar = (ProgressBar) vi.findViewById(R.id.progressbar);
			holder.reuploadButton = (Button) vi.findViewById(R.id.reupload_photo);
			vi.setTag(holder);
		}
		
		// A recycled convertView already carries its holder as tag. The last slot is the add tile
		// only while fewer than maxCount photos exist, matching getCount.
		final PhotoViewHolder holder = (PhotoViewHolder) vi.getTag();
		// 显示加号.
		if ((position == getCount() - 1) && (mContent == null || mContent.size() < maxCount)) {
			// 加号
			try {
				System.gc();
				InputStream is = mContext.getResources().openRawResource(R.drawable.add_photo);
				Bitmap displayBitmap = BitmapFactory.decodeStream(is);
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						Logger.error("ganji", e.getMessage());
					}
				}
				
				// Only an image narrower than the cell is scaled up to itemSize square; a wider
				// one is kept as decoded.
				if (displayBitmap.getWidth() < itemSize) {
					displayBitmap = com.oblalor.android.lib.util.BitmapUtils.scaleBitmap(displayBitmap, itemSize, itemSize, 0);
				}
				
				// roundCorners recycles its argument and may return null when memory runs out,
				// which then clears the image.
				displayBitmap = PhotoGridAdapter.roundCorners(displayBitmap, 5);
				holder.image.setImageBitmap(displayBitmap);
			} catch (OutOfMemoryError e) {
				Logger.error("ganji", e.getMessage());
				System.gc();
			}
			
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.reuploadButton.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
		} else {
			final GalleryEntity entity = (GalleryEntity) mContent.get(position);
			holder.statusIcon.setVisibility(View.GONE);
			
			// True: the bar shows the stored percent, with the success icon added at 100.
			if (uploadStatus != null && (Boolean)uploadStatus.get(position) == true) {
				// 进度条
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.reuploadButton.setVisibility(View.GONE);
				holder.progressBar.setProgress((Integer)uploadProgress.get(position));
				if ((Integer) uploadProgress.get(position) == 100) {
					holder.statusIcon.setVisibility(View.VISIBLE);
					holder.statusIcon.setImageResource(R.drawable.ic_status_success);
				}
			} else if (uploadStatus != null && (Boolean)uploadStatus.get(position) == false) {
				// False: the fail icon and reupload button show, and the bar returns to 0.
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.ic_status_fail);
				holder.progressBar.setVisibility(View.GONE);
				holder.progressBar.setProgress(0);
				if (uploadProgress != null) {
					// Resetting the map entry too means updateProgress counts this photo as
					// unfinished until it reports again.
					uploadProgress.put(position, 0);
				}
				holder.reuploadButton.setVisibility(View.VISIBLE);
				// 上传失败
				final int index = position;
				// The listener keeps this position and entity; a click posts message 49 with them.
				holder.reuploadButton.setOnClickListener(new ReuploadClickListener (this, index, entity));
			}

			try {
				// 路径
				final String imgPath = resolveImagePath(entity.uri);
				entity.path = imgPath;
				final ImageLoadTask gt = new ImageLoadTask();
				gt.setCachePath(imgPath);
				System.gc();
				gt.requestWidth = itemSize;
				gt.requestHeight = itemSize;
				// The cache path and requested size go to ImageManager; a cached bitmap that comes
				// back already recycled is loaded again rather than drawn.
				Bitmap bm = ImageManager.getInstance().getBitmap(gt);
				// 修复内存不够图片没有完全读取成功，缓存过来的图片是recycled。重新读取
				if (bm != null && bm.isRecycled()) {
					bm = ImageManager.getInstance().loadBitmap(gt);
				}

				if (bm != null) {
					Bitmap displayBitmap = roundCorners(bm, 5);
					holder.image.setImageBitmap(displayBitmap);
				} else {
					// 照片获取失败, 显示裂图的图标
					try {
						Bitmap displayBitmap = decodeRawResource(R.drawable.post_image_loading_failed);
						holder.image.setImageBitmap(displayBitmap);
					} catch (OutOfMemoryError e) {
						Logger.error("ganji", e.getMessage());
						System.gc();
					}
	            }
			} catch (OutOfMemoryError e2) {
				e2.printStackTrace();
				System.gc();
				try {
					Bitmap displayBitmap = decodeRawResource(R.drawable.post_image_loading_failed);
					holder.image.setImageBitmap(displayBitmap);
				} catch (OutOfMemoryError e) {
					Logger.error("ganji", e.getMessage());
					System.gc();
				}
			}
		}

        return vi;
    }
    
    /**
     * Reads the file path from the media store's DATA column. A null cursor, a missing column, or
     * an empty cursor (getString then throws) all fall back to the Uri's own path. The cursor is
     * closed in every case.
     */
    private String resolveImagePath(Uri uri) {

		Cursor cursor = null;
		String imgPath = null;
		try {
			final String[] projection = { MediaStore.MediaColumns.DATA };
			cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();

				// Link to the image

				final int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

				imgPath = cursor.getString(column_index);
			} else {
				imgPath = uri.getPath();
			}
		} catch (Exception e) {
			// 查询失败时直接使用Uri的路径
			imgPath = uri.getPath();
		} finally {
			if (cursor != null && !cursor.isClosed ()) 
				cursor.close();
		}

		return imgPath;

	}
	
	/**
	 * Decodes a drawable resource and closes the stream even when decoding throws, such as on
	 * OutOfMemoryError.
	 */
	private Bitmap decodeRawResource(int resId) {
		InputStream is = mContext.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Logger.error("ganji", e.getMessage());
			}
		}
	}

	/**
	 * Stores one percent and redraws, then sends message 53 only if no stored entry is below 100.
	 * For example, {0:100, 1:40} sends nothing, and setting 1 to 100 sends it. Needs setContents
	 * and setHandler to have run first.
	 */
	public final void updateProgress(Integer i, int progress) {
		this.uploadProgress.put(i, progress);
		this.notifyDataSetChanged();
		boolean flag = true;
		// 检查上传是否都完成了
		for (Object object : uploadProgress.values()) {
			if ((Integer) object < 100) {
				flag = false;
				break;
			}
		}
		if (flag) {
			handler.obtainMessage(53).sendToTarget();
		}
	}
	
	/**
	 * Records success or failure for one position; with updateView false, the change shows only at
	 * the next redraw.
	 */
	public final void updateStatus(Integer i, Boolean result, Boolean updateView) {
		this.uploadStatus.put(i, result);
		if(updateView) {
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Rebuilds both maps from the new list: every entry starts as true, with progress 100 if it
	 * already has an imageUrl and 0 otherwise. A null list leaves the maps as they were.
	 */
	@Override
	public final void setContents(Vector content) {
		if (content != null) {
			if (uploadStatus == null) {
				uploadStatus = new HashMap ();
				uploadProgress = new HashMap ();
			} else {
				uploadStatus.clear();
				uploadProgress.clear();
			}
			for (int i = 0; i < content.size(); i ++) {
				GalleryEntity entity = (GalleryEntity) content.get(i);
				uploadStatus.put(i, true);
				uploadProgress.put(i, entity.imageUrl == null ? 0 : 100);
			}
		}
		super.setContents(content);
	}

	/**
	 * Adds one slot for the add tile below maxCount and caps at maxCount: 3 photos give 4, 7 give
	 * 8, and 8 or more give 8.
	 */
	@Override
	public final int getCount() {
		int count = super.getCount();
		if (count < maxCount)
			count ++;
		else
			count = maxCount;
		return count;
	}
			
	/**
	 * 生成圆角头像
	 * @param bitmap	原始bitmap
	 * @param pixels	未使用, 圆角半径固定为5
	 * @return			带圆角的图像
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = null;
		try {
			output = Bitmap.createBitmap(bitmap.getWidth(),
	                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(output);
	
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0,bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);
	        paint.setAntiAlias(true);
	        canvas.drawARGB(0, 0, 0, 0);
	        paint.setColor(Color.WHITE);
	        canvas.drawRoundRect(rectF, 5.0F, 5.0F, paint);
	
	        // SRC_IN keeps the source only where the white rounded rectangle was painted, leaving
	        // the four corners transparent.
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	        canvas.drawBitmap(bitmap, rect, rect, paint);
	        // The input is recycled, so callers must use only the returned copy. If createBitmap
	        // itself runs out of memory, null comes back and the input stays unrecycled.
	        bitmap.recycle();
		} catch (OutOfMemoryError e){
			e.printStackTrace();
		}
		return output;
	}
}
