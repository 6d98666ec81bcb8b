/*
 * Full-screen pager for a list of image URLs passed in through an AppDataHelper cache key.
 * onCreate copies the URLs into imageUrls, with a parallel imageSaved flag per URL, and posts a
 * message to the handler. initViews builds one indicator dot per URL and three reusable pages.
 * showImages fills those pages with the previous, current and next image, and flipPage moves
 * currentIndex and reloads one edge page. showPage and showBitmap try cached bitmaps first and
 * queue background loads otherwise. The download button shows only while the current image's flag
 * is true, and saveImage writes that image as a JPEG to external storage.
 */
package com.oblalor.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.lib.ui.FlipLayoutListener;
import com.oblalor.android.lib.util.DisplayUtils;
import com.oblalor.android.lib.util.FileType;
import com.oblalor.android.lib.util.FileUtils;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StorageType;
import com.oblalor.android.ui.GJFlipImageLayout;
import com.oblalor.android.ui.TouchView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class CheckBigPictureActivity extends GJLifeActivity {
	/**
	 * Application context, set in onCreate and used to inflate pages and to find the storage root
	 * in saveImage.
	 */
	Context context;

	LinearLayout titleBar;

	/**
	 * One dot ImageView per URL, added by initViews in URL order.
	 */
	Vector pointViews = new Vector();
	/**
	 * Position in imageUrls of the image on the middle page; it starts from the intent's
	 * imageIndex extra, which defaults to 0.
	 */
	int currentIndex;

	/**
	 * imageUrls and imageSaved are parallel: entry i of imageSaved becomes true once image i has
	 * been shown from a bitmap, and it drives the download button.
	 */
	Vector imageUrls = new Vector(0);
	Vector imageSaved = new Vector(0);

	/** Holds the shown bitmaps softly, so a flipped-past one can be freed. */
	private ArrayList bitmaps = new ArrayList();

	/**
	 * Holds the three pages that initViews inflates.
	 */
	GJFlipImageLayout flipImageLayout;

	TextView centerText;
	ImageView leftImageBtn;
	ImageView rightImageBtn;

	Handler handler = new BigPictureHandler(this);
	/**
	 * Set as the callback on every load task that showPage creates.
	 */
	private ImageCallback dataListener = new BigPictureImageCallback(this);
	
	FlipLayoutListener flipListener = new CheckBigPictureFlipListener(this);

	/**
	 * 初始化标题栏、指示点和三个翻页视图
	 */
	static void initViews(CheckBigPictureActivity activity) {
		activity.titleBar = (LinearLayout) activity.findViewById(R.id.titlebar);
		activity.rightImageBtn = (ImageView) activity.findViewById(R.id.right_image_btn);
		activity.rightImageBtn.setImageResource(R.drawable.ic_download);
		activity.rightImageBtn.setVisibility(View.VISIBLE);
		activity.rightImageBtn.setOnClickListener(new BigPictureActionListener(activity));
		activity.centerText = (TextView) activity.findViewById(R.id.center_text);
		activity.leftImageBtn = (ImageView) activity.findViewById(R.id.left_image_btn);
		activity.leftImageBtn.setImageResource(R.drawable.ic_back_normal);
		activity.leftImageBtn.setVisibility(View.VISIBLE);
		activity.leftImageBtn.setOnClickListener(new BigPictureCloseListener(activity));

		int size = activity.imageUrls.size();
		activity.flipImageLayout = (GJFlipImageLayout) activity.findViewById(R.id.flip_image_layout);
		activity.flipImageLayout.setFlipListener(activity.flipListener);
		LinearLayout pointerLayout = (LinearLayout) activity.findViewById(R.id.show_pointer_layout);
		for (int i = 0; i < size; i++) {
			ImageView point = new ImageView(activity);
			point.setImageResource(R.drawable.ic_point_normal);
			// The margins are set after addView because only then does the dot have the
			// LinearLayout.LayoutParams that the cast needs; each side gets 2.5dp.
			pointerLayout.addView(point);
			((LinearLayout.LayoutParams) point.getLayoutParams()).leftMargin = DisplayUtils.dipToPx(2.5F);
			((LinearLayout.LayoutParams) point.getLayoutParams()).rightMargin = DisplayUtils.dipToPx(2.5F);
			activity.pointViews.add(point);
		}

		// Stays hidden until showImages finds at least one URL.
		activity.flipImageLayout.setVisibility(View.GONE);
		activity.flipImageLayout.setFlipListener(activity.flipListener);
		// Exactly three pages: children 0, 1 and 2 hold the previous, current and next image. Each
		// page's tag is its CheckBigPictureHolder, which showPage and showBitmap read back.
		for (int i = 0; i < 3; i++) {
			View page = LayoutInflater.from(activity.context).inflate(
					R.layout.ganjilife_coupon_item_image_layout, null);
			CheckBigPictureHolder holder = new CheckBigPictureHolder(activity);
			holder.loadingLayout = (LinearLayout) page.findViewById(R.id.friends_load_image_layout);
			holder.loadingLayout.setOnTouchListener(new BigPictureTouchListener(activity));
			holder.imageView = (ImageView) page.findViewById(R.id.friends_home_imageView);
			holder.imageView.setVisibility(View.GONE);
			holder.contentLayout = (LinearLayout) page.findViewById(R.id.friends_show_image_layout);
			holder.contentLayout.setVisibility(View.GONE);
			holder.touchView = (TouchView) page.findViewById(R.id.friends_home_image_show);
			holder.touchView.setSwipeListener(new BigPictureSwipeListener(activity));
			holder.touchView.setOnClickListener(new BigPictureToggleListener(activity));
			holder.progressBar = (ProgressBar) page.findViewById(R.id.friends_home_progressbar);
			page.setTag(holder);
			activity.flipImageLayout.addView(page);
		}
	}

	/**
	 * 保存图片到sdcard
	 */
	static void saveImage(CheckBigPictureActivity activity, String url) {
		// The name comes from the original URL and is used both for the duplicate check and as the
		// saved file's name.
		String imageName = ImageUrlUtils.getImageName(url);
		ImageLoadTask task = new ImageLoadTask();
		task.folderName = "postImage_details";
		task.url = ImageUrlUtils.getScaledUrl(url,
				GJApplication.getShorterSidePixels(),
				GJApplication.getLongerSidePixels());
		task.requestWidth = GJApplication.getShorterSidePixels();
		task.requestHeight = GJApplication.getLongerSidePixels();

		// Three sources are tried in order, stopping at the first non-null bitmap: the
		// screen-sized scaled URL, the original URL, then the thumbnail URL. In each step a cached
		// bitmap that has been recycled is reloaded, and OutOfMemoryError is caught so the next
		// source can still be tried.
		Bitmap bitmap = null;
		try {
			System.gc();
			bitmap = ImageManager.getInstance().getBitmap(task);
			if (bitmap != null && bitmap.isRecycled())
				bitmap = ImageManager.getInstance().loadBitmap(task);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}

		if (bitmap == null) {
			// Queues a background load of the scaled image while the code falls back to other
			// cached copies; the same task is queued again below if the original is also missing.
			ImageManager.getInstance().loadAsync(task);

			ImageLoadTask originalTask = new ImageLoadTask();
			originalTask.folderName = "postImage_details";
			originalTask.url = url;
			try {
				System.gc();
				bitmap = ImageManager.getInstance().getBitmap(originalTask);
				if (bitmap != null && bitmap.isRecycled())
					bitmap = ImageManager.getInstance().loadBitmap(originalTask);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}

		if (bitmap == null) {
			ImageManager.getInstance().loadAsync(task);

			ImageLoadTask thumbTask = new ImageLoadTask();
			thumbTask.folderName = "postImage";
			thumbTask.url = ImageUrlUtils.getThumbUrl(url);
			try {
				System.gc();
				bitmap = ImageManager.getInstance().getBitmap(thumbTask);
				if (bitmap != null && bitmap.isRecycled())
					bitmap = ImageManager.getInstance().loadBitmap(thumbTask);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}
		}

		if (bitmap != null) {
			boolean saved;
			try {
				// Without external storage, a toast is shown and nothing is written.
				if (!FileUtils.isSdcardAvailable()) {
					Toast.makeText(GJApplication.getAppContext(), "不存在sdcard",
							Toast.LENGTH_SHORT).show();
					return;
				}

				File imageDir = FileUtils.getDirectory(FileUtils.getRootPath(
						activity.context, StorageType.SDCARD)
						+ File.separator + FileType.image.name());
				// 检查是否已经保存过同名图片
				boolean exists = false;
				// A file counts as already saved when its absolute path contains imageName
				// anywhere, so a duplicate is refused before any file is created.
				if (imageDir != null && imageDir.exists()) {
					File[] files = imageDir.listFiles();
					if (files != null) {
						for (File file : files) {
							if (file.getAbsolutePath().contains(imageName)) {
								exists = true;
								break;
							}
						}
					}
				}
				if (exists) {
					Toast.makeText(GJApplication.getAppContext(),
							"您已经保存过了这张图片,请勿重复保存！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				File imageFile = FileUtils.createFile(FileUtils.getRootPath(
						activity.context, StorageType.SDCARD),
						FileType.image, "jpg", imageName);
				Logger.log("createTempFile",
						"createTempFile captureFile.exists = " + imageFile.exists());
				// Written as JPEG at quality 100; the finally block closes the stream even when
				// compress or flush throws.
				BufferedOutputStream stream = new BufferedOutputStream(
						new FileOutputStream(imageFile));
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.flush();
				} finally {
					stream.close();
				}
				saved = true;
			} catch (IOException e) {
				e.printStackTrace();
				saved = false;
			}

			if (saved) {
				Toast.makeText(GJApplication.getAppContext(), "图片成功保存至sdcard/image",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(GJApplication.getAppContext(), "保存图片失败！",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// No source produced a bitmap, so nothing is written.
			Toast.makeText(GJApplication.getAppContext(), "保存图片失败！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 翻到上一张或下一张图片
	 */
	static void flipPage(CheckBigPictureActivity activity, boolean isNext) {
		Logger.log("DisplayImageViewsActivity", "isNext=" + isNext);
		Logger.log("DisplayImageViewsActivity", "mCurrentIndex = " + activity.currentIndex);
		// Moving forward stops at the last URL. Example with 5 URLs and currentIndex 3: it becomes
		// 4, and child 2 gets null because 5 is not below 5, so showPage hides it.
		if (isNext) {
			if (activity.currentIndex < activity.imageUrls.size() - 1) {
				activity.currentIndex++;
				activity.showPage(activity.flipImageLayout.getChildAt(2),
						activity.currentIndex + 1 < activity.imageUrls.size()
								? (String) activity.imageUrls.get(activity.currentIndex + 1)
								: null);
				activity.resetPointers();
				((CheckBigPictureHolder) activity.flipImageLayout.getChildAt(0).getTag()).touchView.fitToScreen();
			}
		} else if (activity.currentIndex > 0) {
			activity.currentIndex--;
			activity.showPage(activity.flipImageLayout.getChildAt(0),
					activity.currentIndex > 0
							? (String) activity.imageUrls.get(activity.currentIndex - 1)
							: null);
			activity.resetPointers();
			((CheckBigPictureHolder) activity.flipImageLayout.getChildAt(2).getTag()).touchView.fitToScreen();
		}

		activity.centerText.setText("图片");
		// Runs even when the index did not move, so the button always follows the current image's
		// flag.
		if ((Boolean) activity.imageSaved.get(activity.currentIndex)) {
			activity.rightImageBtn.setVisibility(View.VISIBLE);
		} else {
			activity.rightImageBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示当前图片及其前后两张图片
	 */
	static void showImages(CheckBigPictureActivity activity) {
		int size = activity.imageUrls.size();
		// With no URLs the pages stay hidden. Example with 3 URLs and currentIndex 0: child 0 gets
		// null and is hidden, child 1 shows URL 0, and child 2 shows URL 1.
		if (size > 0) {
			activity.flipImageLayout.setVisibility(View.VISIBLE);
			activity.showPage(activity.flipImageLayout.getChildAt(0),
					activity.currentIndex > 0
							? (String) activity.imageUrls.get(activity.currentIndex - 1)
							: null);
			activity.showPage(activity.flipImageLayout.getChildAt(1),
					(String) activity.imageUrls.get(activity.currentIndex));
			activity.showPage(activity.flipImageLayout.getChildAt(2),
					activity.currentIndex + 1 < size
							? (String) activity.imageUrls.get(activity.currentIndex + 1)
							: null);
		}
		activity.resetPointers();

		activity.centerText.setText("图片");
		// Needs an imageSaved entry at currentIndex; onCreate finishes the activity when the URL
		// list is empty.
		if ((Boolean) activity.imageSaved.get(activity.currentIndex)) {
			activity.rightImageBtn.setVisibility(View.VISIBLE);
		} else {
			activity.rightImageBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Takes a finished load task and updates only the page whose holder's pictureData equals that
	 * task; a result that matches no page is ignored.
	 */
	protected final void showBitmap(ImageLoadTask task) {
		if (null != task) {
			CheckBigPictureHolder holder = null;
			View currentPage = null;
			for (int i = 0; i < flipImageLayout.getChildCount(); i++) {
				currentPage = flipImageLayout.getChildAt(i);
				if (currentPage != null) {
					holder = (CheckBigPictureHolder) currentPage.getTag();
					if (holder != null && task.equals(holder.pictureData)) {
						break;
					}
				}
				// Cleared at the end of each iteration that did not break, so after the loop
				// holder is non-null only for a matching page.
				holder = null;
			}

			if (holder != null) {
				Bitmap dynamicScaleBitmap = null;
				try {
					System.gc();
					// Decodes the task's own image first, then falls back to the thumbnail in the
					// postImage folder.
					dynamicScaleBitmap = ImageManager.getInstance().loadBitmap(task);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}

				// 如果原图没有，则从缩略图缓存中读取
				if (null == dynamicScaleBitmap) {
					ImageLoadTask thumbTask = new ImageLoadTask();
					thumbTask.url = ImageUrlUtils.getThumbUrl(task.url);
					thumbTask.folderName = "postImage";
					thumbTask.requestWidth = GJApplication.getShorterSidePixels();
					thumbTask.requestHeight = GJApplication
							.getLongerSidePixels();
					
					try {
						System.gc();
						dynamicScaleBitmap = ImageManager.getInstance()
							.loadBitmap(thumbTask);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}
				}

				if (dynamicScaleBitmap != null) {
					holder.contentLayout.setVisibility(View.VISIBLE);
					holder.loadingLayout.setVisibility(View.GONE);
					holder.touchView.setImageBitmap(dynamicScaleBitmap);
					bitmaps.add(new SoftReference(dynamicScaleBitmap));
					// task.tag must hold the page URL, as showPage sets it, because markSaved and
					// markUnsaved look it up in imageUrls.
					markSaved(task.tag.toString());
				} else {
					holder.contentLayout.setVisibility(View.GONE);
					holder.loadingLayout.setVisibility(View.VISIBLE);
					try {
						holder.imageView
								.setImageResource(R.drawable.post_image_loading_failed);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					markUnsaved(task.tag.toString());
				}
			}
		}
	}
	
	/*
	 * Activity Lifecycle Begin
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When mApplicationStopedUnexpectedly is set, the method returns before any layout or data
		// is set up.
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		context = getApplicationContext();
		setContentView(R.layout.activity_display_image);

		Intent startIntent = getIntent();

		String intentKey = startIntent.getStringExtra("key");

		// A missing cache entry or an empty URL list finishes the activity at once, so later code
		// can count on at least one URL.
		if (AppDataHelper.hasCache(intentKey) == false) {
			finish();
		} else {
			currentIndex = startIntent.getIntExtra(
					"imageIndex", 0);
			Vector localImageUrls = (Vector) AppDataHelper.getCache(intentKey,
					true);
			if (localImageUrls != null && localImageUrls.size() > 0) {
				Iterator it = localImageUrls.iterator();
				while (it.hasNext()) {
					String image = (String) it.next();
					imageUrls.add(image);
					// Every URL starts unsaved; showPage or showBitmap sets its flag once a bitmap
					// is shown.
					imageSaved.add(Boolean.valueOf(false));
				}
				imageUrls.trimToSize();
				imageSaved.trimToSize();

				// View setup is left to the handler through message 1 rather than done here.
				handler.sendEmptyMessage(1);
			} else {
				finish();
			}
		}
	}

	/**
	 * 根据url在页面上显示相应图片，如果图片已缓存到内存，则直接显示，否则异步下载
	 */
	final void showPage(View currentPage, String url) {
		// A null page is ignored; an empty url hides the page and both of its layouts.
		if (null != currentPage) {
			currentPage.setVisibility(View.VISIBLE);

			Object tag = currentPage.getTag();
			CheckBigPictureHolder holder = (CheckBigPictureHolder) tag;
			if (tag != null && tag instanceof CheckBigPictureHolder) {
				if (!TextUtils.isEmpty(url)) {
					Bitmap dynamicScaleBitmap = null;
					// The scaled task becomes the page's pictureData, which showBitmap matches
					// against finished loads.
					holder.pictureData = null;
					ImageLoadTask task = new ImageLoadTask();
					task.folderName = "postImage_details";
					task.url = ImageUrlUtils.getScaledUrl(url,
							GJApplication.getShorterSidePixels(),
							GJApplication.getLongerSidePixels());
					task.tag = url;
					task.requestWidth = GJApplication.getShorterSidePixels();
					task.requestHeight = GJApplication.getLongerSidePixels();
					holder.pictureData = task;
					task.callback = dataListener;

					try {
						System.gc();
						dynamicScaleBitmap = ImageManager.getInstance()
								.getBitmap(task);
						if (null != dynamicScaleBitmap
								&& dynamicScaleBitmap.isRecycled())
							dynamicScaleBitmap = ImageManager.getInstance()
									.loadBitmap(task);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}

					// Second try: queue the scaled load in the background and look for the
					// original URL in the cache.
					if (null == dynamicScaleBitmap) {
						ImageManager.getInstance().loadAsync(task);
						
						ImageLoadTask thumbTask = new ImageLoadTask();
						thumbTask.folderName = "postImage_details";
						thumbTask.url = url;
						thumbTask.tag = url;
						thumbTask.callback = dataListener;

						try {
							System.gc();
							dynamicScaleBitmap = ImageManager.getInstance()
									.getBitmap(thumbTask);
							if (null != dynamicScaleBitmap
									&& dynamicScaleBitmap.isRecycled())
								dynamicScaleBitmap = ImageManager.getInstance()
										.loadBitmap(thumbTask);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							System.gc();
						}
					}

					// 如果原图没有，则从缩略图缓存中读取
					if (null == dynamicScaleBitmap) {
						if (url.startsWith("http://")) {
							ImageManager.getInstance().loadAsync(task);
							
							ImageLoadTask smallTask = new ImageLoadTask();
							smallTask.folderName = "postImage";
							smallTask.url = ImageUrlUtils.getThumbUrl(url);
							smallTask.tag = url;
							smallTask.callback = dataListener;

							try {
								System.gc();
								dynamicScaleBitmap = ImageManager.getInstance()
										.getBitmap(smallTask);
								if (null != dynamicScaleBitmap
										&& dynamicScaleBitmap.isRecycled())
									dynamicScaleBitmap = ImageManager
											.getInstance().loadBitmap(smallTask);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								System.gc();
							}
						} else {
							dynamicScaleBitmap = decodeScaled(url);
						}
					}

					// A bitmap from any step is shown at once and held softly in bitmaps;
					// otherwise the loading layout and its drawable are shown and the image is
					// marked unsaved.
					if (dynamicScaleBitmap != null) {
						holder.contentLayout.setVisibility(View.VISIBLE);
						holder.loadingLayout.setVisibility(View.GONE);
						holder.touchView.setImageBitmap(dynamicScaleBitmap);
						bitmaps.add(new SoftReference(dynamicScaleBitmap));
						markSaved(url);
					} else {
						holder.contentLayout.setVisibility(View.GONE);
						holder.loadingLayout.setVisibility(View.VISIBLE);
						try {
							holder.imageView
									.setImageResource(R.drawable.post_image_loding);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
						markUnsaved(url);
					}
				} else {
					currentPage.setVisibility(View.GONE);
					holder.contentLayout.setVisibility(View.GONE);
					holder.loadingLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Loads a local file through the image manager at a 400 by 400 request, then scales it evenly.
	 * It first matches the width to GJApplication's shorter-side pixels, and if that makes the
	 * height exceed the longer-side pixels, it matches the height instead. Example with 720 and
	 * 1280 and a 300 by 800 bitmap: s is 2.4, and 800 times 2.4 is 1920, which exceeds 1280, so s
	 * becomes 1.6 and the result is 480 by 1280.
	 */
	private static Bitmap decodeScaled(String filePath) {
		Bitmap newBitmap = null;
		Bitmap bitmap = null;
		ImageLoadTask loadeTask = new ImageLoadTask();
		loadeTask.setCachePath(filePath);
		loadeTask.requestWidth = 400;
		loadeTask.requestHeight = 400;
		try {
			bitmap = ImageManager.getInstance().getBitmap(loadeTask);
			if (bitmap != null && bitmap.isRecycled())
				bitmap = ImageManager.getInstance().loadBitmap(loadeTask);

			// A null bitmap makes getWidth throw, and the generic catch then returns null.
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();

			float s = (float) GJApplication.getShorterSidePixels() / w;

			if (h * s > GJApplication.getLongerSidePixels()) {
				s = (float) GJApplication.getLongerSidePixels() / h;
			}

			Matrix matrix = new Matrix();
			matrix.setScale(s, s);

			newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);

			// The source is recycled only when createBitmap returned a different object, so the
			// returned bitmap is never recycled here.
			if (bitmap != null && bitmap != newBitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			newBitmap = null;
		} catch (Exception e) {
			newBitmap = null;
		}
		return newBitmap;
	}

	/**
	 * 重制 点点的状况
	 */
	final void resetPointers() {
		// Both branches set the same transparent resource, so every dot looks alike whatever
		// currentIndex is.
		if (null != pointViews) {
			for (int i = 0, size = pointViews.size(); i < size; i++) {
				ImageView candiate = (ImageView) pointViews.get(i);
				if (i == currentIndex)
					candiate.setImageResource(R.color.transparent);
				else
					candiate.setImageResource(R.color.transparent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// Back hands currentIndex to the caller under extra_last_shown_image_index with RESULT_OK,
		// then finishes. Any other key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("extra_last_shown_image_index",
					currentIndex);
			setResult(Activity.RESULT_OK, intent);
			finish();
			System.gc();
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * url must be in imageUrls: otherwise indexOf returns -1 and Vector.set throws
	 * ArrayIndexOutOfBoundsException. The button changes only when this page is the current one.
	 */
	private void markSaved(String url) {
		int indexOfPage = imageUrls.indexOf(url);
		imageSaved.set(indexOfPage, Boolean.valueOf(true));
		if (currentIndex == indexOfPage)
			rightImageBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Mirrors markSaved with the same lookup rule; it hides the download button when this page is
	 * the current one.
	 */
	private void markUnsaved(String url) {
		int indexOfPage = imageUrls.indexOf(url);
		imageSaved.set(indexOfPage, Boolean.valueOf(false));
		if (currentIndex == indexOfPage)
			rightImageBtn.setVisibility(View.GONE);
	}
}
