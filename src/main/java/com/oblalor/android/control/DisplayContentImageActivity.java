/*
 * Shows a list of image URLs, read from the DataCore cache entry named by the intent's "key"
 * extra, as a swipeable gallery built from three reused page views for the previous, current and
 * next image. onCreate fills imageUrls and the parallel savedFlags list, then posts message 1 to
 * the handler. initViews builds the title bar, one pointer dot per URL and the three pages.
 * showImages fills all three pages for currentIndex, and flipImage moves the index by one and
 * refills only the page at the edge. Each page tries up to three ImageManager sources in turn;
 * reloadImage takes a finished ImageLoadTask and refreshes the page whose holder still holds that
 * task, while savedFlags decides whether the download button is visible.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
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

public class DisplayContentImageActivity extends GJLifeActivity {
    /**
     * Pointer dots, one per URL in the same order, so the dot at position currentIndex is the one
     * updatePointers highlights.
     */
    Vector pointViews = new Vector();

    /**
     * Position in imageUrls of the image on the middle page; flipImage changes it only when a
     * neighbour exists in the direction of the flip.
     */
    int currentIndex = 0;

    Handler handler = new DisplayImageHandler(this);

    LinearLayout titleBar;

    ImageView rightButton;

    ImageView leftButton;

    TextView titleText;

    GJFlipImageLayout flipLayout;

    /**
     * Image URLs in display order; markSaved and markUnsaved map a task's tag back to a position
     * with indexOf, so with duplicate URLs the first match is the one updated.
     */
    Vector imageUrls = new Vector(0);

    /**
     * Parallel to imageUrls: true while that image has a bitmap on screen, false otherwise; the
     * download button is visible only when the entry at currentIndex is true.
     */
    Vector savedFlags = new Vector(0);

    /**
     * Set as the callback on every ImageLoadTask that showImage creates.
     */
    private ImageCallback dataListener = new ImageDataListener(this);

    FlipLayoutListener flipListener = new ImageFlipListener(this);

    Context appContext;
    /** Holds the shown bitmaps softly, as ImageManager's cache does, so a flipped-past one can be freed. */
    private ArrayList bitmaps = new ArrayList();

    /**
     * Must run after setContentView and after imageUrls is filled, since the number of dots is
     * taken from imageUrls.size(). The three pages are added in a fixed order that showImages and
     * flipImage rely on: child 0 previous, child 1 current, child 2 next.
     */
    static void initViews(final DisplayContentImageActivity activity) {
        activity.titleBar = (LinearLayout) activity.findViewById(R.id.titlebar);
        activity.rightButton = (ImageView) activity.findViewById(R.id.right_image_btn);
        // A global style flag chooses between the two green backgrounds for the download button.
        if (GJApplication.useGreenButtonStyle) {
            activity.rightButton.setBackgroundResource(R.drawable.g_green_btn);
        } else {
            activity.rightButton.setBackgroundResource(R.drawable.g_green_btn2);
        }
        activity.rightButton.setImageResource(R.drawable.ic_download);
        activity.rightButton.setVisibility(View.VISIBLE);
        activity.rightButton.setOnClickListener(new DisplayImageClickListener(activity));
        activity.titleText = (TextView) activity.findViewById(R.id.center_text);
        activity.leftButton = (ImageView) activity.findViewById(R.id.left_image_btn);
        activity.leftButton.setBackgroundResource(R.drawable.bg_back);
        activity.leftButton.setImageResource(R.drawable.ic_back);
        activity.leftButton.setVisibility(View.VISIBLE);
        activity.leftButton.setOnClickListener(new BackButtonClickListener(activity));
        final int size = activity.imageUrls.size();
        activity.flipLayout = (GJFlipImageLayout) activity.findViewById(R.id.flip_image_layout);
        activity.flipLayout.setFlipListener(activity.flipListener);
        final LinearLayout pointerLayout = (LinearLayout) activity.findViewById(R.id.show_pointer_layout);
        for (int i = 0; i < size; i++) {
            final ImageView point = new ImageView(activity);
            point.setImageResource(R.drawable.ic_point_normal);
            pointerLayout.addView(point);
            ((LinearLayout.LayoutParams) point.getLayoutParams()).leftMargin = DisplayUtils.dipToPx(2.5F);
            ((LinearLayout.LayoutParams) point.getLayoutParams()).rightMargin = DisplayUtils.dipToPx(2.5F);
            activity.pointViews.add(point);
        }
        // The flip area stays hidden until showImages finds at least one URL.
        activity.flipLayout.setVisibility(View.GONE);
        activity.flipLayout.setFlipListener(activity.flipListener);
        // 前一张、当前、后一张三个视图
        for (int i = 0; i < 3; i++) {
            // Inflated with no parent; flipLayout supplies the layout params when the view is
            // added below.
            final View itemView = LayoutInflater.from(activity.appContext)
                    .inflate(R.layout.ganjilife_coupon_item_image_layout, null);
            final ImageViewHolder holder = new ImageViewHolder(activity);
            holder.panel = (LinearLayout) itemView.findViewById(R.id.friends_load_image_layout);
            holder.panel.setOnTouchListener(new ImageTouchListener(activity));
            holder.imageView = (ImageView) itemView.findViewById(R.id.friends_home_imageView);
            // Both image areas start hidden; showImage decides whether the bitmap container or the
            // placeholder panel is shown.
            holder.imageView.setVisibility(View.GONE);
            holder.container = (LinearLayout) itemView.findViewById(R.id.friends_show_image_layout);
            holder.container.setVisibility(View.GONE);
            holder.touchView = (TouchView) itemView.findViewById(R.id.friends_home_image_show);
            holder.touchView.setSwipeListener(new ImageNavigationListener(activity));
            holder.touchView.setOnClickListener(new ImageToolbarToggleListener(activity));
            holder.progressBar = (ProgressBar) itemView.findViewById(R.id.friends_home_progressbar);
            // The holder is stored as the view's tag so showImage, flipImage and reloadImage can
            // reach a page's widgets from flipLayout's child.
            itemView.setTag(holder);
            activity.flipLayout.addView(itemView);
        }
    }

    /**
     * Looks for a bitmap through the same three sources as showImage, in order: the screen-sized
     * URL under postImage_details, the raw URL under postImage_details, then the post-image URL
     * under postImage. The first bitmap found is written as a quality-100 JPEG into the image
     * folder under the SD card root. A toast reports each outcome: no SD card, a file already
     * saved, success or failure.
     */
    static void saveImage(final DisplayContentImageActivity activity, final String contentImageUrl) {
        // The same fileName serves for the duplicate check and as the name of the new file.
        final String fileName = ImageUrlUtils.getImageFileName(contentImageUrl);
        final ImageLoadTask data = new ImageLoadTask();
        data.folderName = "postImage_details";
        data.url = ImageUrlUtils.buildImageUrl(contentImageUrl,
                GJApplication.getShorterSidePixels(),
                GJApplication.getLongerSidePixels());
        data.requestWidth = GJApplication.getShorterSidePixels();
        data.requestHeight = GJApplication.getLongerSidePixels();

        Bitmap b = null;

        try {
            // Each source is tried with getBitmap first, and with loadBitmap only if the returned
            // bitmap was already recycled; an OutOfMemoryError is caught and leaves b null, so the
            // next source is tried.
            System.gc();
            b = ImageManager.getInstance().getBitmap(data);

            if (b != null && b.isRecycled()) {
                b = ImageManager.getInstance().loadBitmap(data);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }

        if (b == null) {
            // An asynchronous load of the sized task is queued before the fallback sources are
            // tried synchronously.
            ImageManager.getInstance().loadAsync(data);

            final ImageLoadTask data2 = new ImageLoadTask();
            data2.folderName = "postImage_details";
            data2.url = contentImageUrl;

            try {
                System.gc();
                b = ImageManager.getInstance().getBitmap(data2);

                if (b != null && b.isRecycled()) {
                    b = ImageManager.getInstance().loadBitmap(data2);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }

        if (b == null) {
            ImageManager.getInstance().loadAsync(data);

            final ImageLoadTask data2 = new ImageLoadTask();
            data2.folderName = "postImage";
            data2.url = ImageUrlUtils.buildPostImageUrl(contentImageUrl);

            try {
                System.gc();
                b = ImageManager.getInstance().getBitmap(data2);

                if (b != null && b.isRecycled()) {
                    b = ImageManager.getInstance().loadBitmap(data2);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }

        if (b != null) {
            boolean saved;
            try {
                if (!FileUtils.isSdCardAvailable()) {
                    Toast.makeText(GJApplication.getAppContext(), "不存在sdcard", Toast.LENGTH_SHORT).show();
                    return;
                }
                final File imageDir = FileUtils.getDirectory(FileUtils.getRootPath(activity.appContext,
                        StorageType.SDCARD) + File.separator + FileType.image.name());
                // 检查是否已经保存过这张图片
                boolean exists = false;
                // A save is refused when any file's full path contains fileName, so a file whose
                // name merely includes it as a substring also counts as already saved.
                if (imageDir != null && imageDir.exists()) {
                    final File[] files = imageDir.listFiles();
                    if (files != null) {
                        for (final File file : files) {
                            if (file.getAbsolutePath().contains(fileName)) {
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
                final File imageFile = FileUtils.createFile(FileUtils.getRootPath(activity.appContext,
                        StorageType.SDCARD), FileType.image, "jpg", fileName);
                Logger.debug("createTempFile", "createTempFile captureFile.exists = " + imageFile.exists());
                // The stream is closed in the finally block even when compress or flush throws;
                // any IOException from opening or writing sets saved to false.
                final BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(imageFile));
                try {
                    b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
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
                Toast.makeText(GJApplication.getAppContext(), "图片成功保存至sdcard/image", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GJApplication.getAppContext(), "保存图片失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // No source produced a bitmap, so nothing is written.
            Toast.makeText(GJApplication.getAppContext(), "保存图片失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves currentIndex by one and does nothing at either end. Only one page is refilled: child 2
     * with the image after the new current one on a forward flip, or child 0 with the image before
     * it on a backward flip. Past the end the URL is null, which hides that page; with 5 URLs and
     * currentIndex 3, a forward flip makes it 4, and child 2 gets null because 5 is not below 5.
     */
    static void flipImage(final DisplayContentImageActivity activity, final boolean next) {
        Logger.debug("DisplayImageViewsActivity", "isNext=" + next);
        Logger.debug("DisplayImageViewsActivity", "mCurrentIndex = " + activity.currentIndex);
        if (next) {
            if (activity.currentIndex < activity.imageUrls.size() - 1) {
                activity.currentIndex++;
                activity.showImage(activity.flipLayout.getChildAt(2),
                        activity.currentIndex + 1 < activity.imageUrls.size()
                                ? (String) activity.imageUrls.get(activity.currentIndex + 1) : null);
                activity.updatePointers();
                ((ImageViewHolder) activity.flipLayout.getChildAt(0).getTag()).touchView.fitToScreen();
            }
        } else if (activity.currentIndex > 0) {
            activity.currentIndex--;
            activity.showImage(activity.flipLayout.getChildAt(0),
                    activity.currentIndex > 0 ? (String) activity.imageUrls.get(activity.currentIndex - 1) : null);
            activity.updatePointers();
            ((ImageViewHolder) activity.flipLayout.getChildAt(2).getTag()).touchView.fitToScreen();
        }
        // The title shows the 1-based position and the total; currentIndex 3 of 5 URLs gives 第4张
        // (共5张).
        activity.titleText.setText("第" + (activity.currentIndex + 1) + "张  (共" + activity.imageUrls.size() + "张)");
        // The download button follows the flag of the image now current.
        if ((Boolean) activity.savedFlags.get(activity.currentIndex)) {
            activity.rightButton.setVisibility(View.VISIBLE);
        } else {
            activity.rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fills all three pages around currentIndex. With 3 URLs and currentIndex 0, child 0 gets null
     * and is hidden, child 1 shows URL 0 and child 2 shows URL 1. With no URLs the flip area stays
     * hidden.
     */
    static void showImages(final DisplayContentImageActivity activity) {
        final int size = activity.imageUrls.size();
        if (size > 0) {
            activity.flipLayout.setVisibility(View.VISIBLE);
            activity.showImage(activity.flipLayout.getChildAt(0),
                    activity.currentIndex > 0 ? (String) activity.imageUrls.get(activity.currentIndex - 1) : null);
            activity.showImage(activity.flipLayout.getChildAt(1),
                    (String) activity.imageUrls.get(activity.currentIndex));
            activity.showImage(activity.flipLayout.getChildAt(2),
                    activity.currentIndex + 1 < size ? (String) activity.imageUrls.get(activity.currentIndex + 1) : null);
        }
        activity.updatePointers();
        activity.titleText.setText("第" + (activity.currentIndex + 1) + "张  (共" + activity.imageUrls.size() + "张)");
        // onCreate finishes before this point when the list is empty, so index currentIndex exists
        // in savedFlags here.
        if ((Boolean) activity.savedFlags.get(activity.currentIndex)) {
            activity.rightButton.setVisibility(View.VISIBLE);
        } else {
            activity.rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns without setting a layout when the base class has flagged an unexpected stop, and
     * finishes when the cache has no entry for the key or the entry is null or empty. The starting
     * position comes from the "imageIndex" extra and defaults to 0.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        appContext = getApplicationContext();
        setContentView(R.layout.activity_display_image);
        final Intent intent = getIntent();
        final String key = intent.getStringExtra("key");
        if (!DataCore.hasCache(key)) {
            finish();
            return;
        }
        currentIndex = intent.getIntExtra("imageIndex", 0);
        final Vector allContents = (Vector) DataCore
                .getCache(intent.getStringExtra("key"), true);
        if (allContents == null) {
            finish();
            return;
        }
        if (allContents.size() <= 0) {
            finish();
            return;
        }
        // Each cached element is cast to String; every flag starts false, so the download button
        // stays hidden until a bitmap is shown.
        for (final Iterator iter = allContents.iterator(); iter.hasNext();) {
            imageUrls.add((String) iter.next());
            savedFlags.add(false);
        }
        // trim capacity
        imageUrls.trimToSize();
        savedFlags.trimToSize();
        // The handler was created on this thread, so message 1 is handled on a later pass of the
        // main loop, after onCreate has returned.
        handler.sendEmptyMessage(1);
    }

    /**
     * Shows contentImageUrl on the given page, or hides the page when the URL is null or empty.
     * The page's holder receives a new ImageLoadTask that carries the URL as its tag and
     * dataListener as its callback, which lets reloadImage match a later result to this page. If
     * no cached source yields a bitmap, the loading placeholder is shown and the flag is cleared.
     */
    final void showImage(final View view, final String contentImageUrl) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);

            final Object tag = view.getTag();
            final ImageViewHolder holder = (ImageViewHolder) tag;
            if (tag != null && tag instanceof ImageViewHolder) {
                if (!TextUtils.isEmpty(contentImageUrl)) {
                    // The holder's previous task is dropped, so a late result for the image this
                    // page showed before no longer matches it.
                    holder.data = null;
                    final ImageLoadTask data = new ImageLoadTask();
                    data.folderName = "postImage_details";
                    data.url = ImageUrlUtils.buildImageUrl(contentImageUrl,
                            GJApplication.getShorterSidePixels(),
                            GJApplication.getLongerSidePixels());
                    // The unsized URL kept in tag is what markSaved, markUnsaved and reloadImage
                    // use to find the image's position and build the fallback URL.
                    data.tag = contentImageUrl;// 将URL作为tag，做映射

                    data.requestWidth = GJApplication.getShorterSidePixels();
                    data.requestHeight = GJApplication.getLongerSidePixels();

                    // holder.data is always the sized task; reloadImage compares finished tasks
                    // against this one and not against the fallback tasks.
                    holder.data = data;
                    data.callback = dataListener;// Distributing messages

                    Bitmap b = null;

                    try {
                        System.gc();
                        // 优先使用拼装大图资源
                        b = ImageManager.getInstance().getBitmap(data);

                        if (b != null && b.isRecycled()) {
                            b = ImageManager.getInstance().loadBitmap(data);
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        System.gc();
                    }

                    if (b == null) {
                        // 再尝试使用详情图资源
                        ImageManager.getInstance().loadAsync(data);

                        final ImageLoadTask data2 = new ImageLoadTask();
                        data2.folderName = "postImage_details";
                        data2.url = contentImageUrl;
                        data2.tag = contentImageUrl;
                        data2.callback = dataListener;

                        try {
                            System.gc();
                            b = ImageManager.getInstance().getBitmap(data2);

                            if (b != null && b.isRecycled()) {
                                b = ImageManager.getInstance().loadBitmap(data2);
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            System.gc();
                        }
                    }

                    if (b == null) {
                        // 最后尝试使用帖子图资源
                        ImageManager.getInstance().loadAsync(data);

                        final ImageLoadTask data2 = new ImageLoadTask();
                        data2.folderName = "postImage";
                        data2.url = ImageUrlUtils.buildPostImageUrl(contentImageUrl);
                        data2.tag = contentImageUrl;
                        data2.callback = dataListener;

                        try {
                            System.gc();
                            b = ImageManager.getInstance().getBitmap(data2);

                            if (b != null && b.isRecycled()) {
                                b = ImageManager.getInstance().loadBitmap(data2);
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            System.gc();
                        }
                    }

                    // With a bitmap, the zoomable container replaces the panel, a soft reference
                    // is kept, and the flag for this URL becomes true.
                    if (b != null) {
                        holder.container.setVisibility(View.VISIBLE);
                        holder.panel.setVisibility(View.GONE);
                        holder.touchView.setImageBitmap(b);
                        bitmaps.add(new SoftReference(b));
                        markSaved(contentImageUrl);
                    } else {
                        holder.container.setVisibility(View.GONE);
                        holder.panel.setVisibility(View.VISIBLE);

                        try {
                            holder.imageView.setImageResource(R.drawable.post_image_loding);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }

                        // The flag becomes false, which hides the download button if this is the
                        // current image.
                        markUnsaved(contentImageUrl);
                    }
                } else {
                    // An empty URL hides the whole page along with both of its areas.
                    view.setVisibility(View.GONE);
                    holder.container.setVisibility(View.GONE);
                    holder.panel.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Walks the dots with a counter and highlights only the one at currentIndex; with 4 dots and
     * currentIndex 2 the result is normal, normal, pressed, normal.
     */
    final void updatePointers() {
        if (pointViews != null) {
            int index = 0;
            for (final Iterator iter = pointViews.iterator(); iter.hasNext();) {
                final ImageView imageView = (ImageView) iter.next();
                if (index != currentIndex) {
                    imageView.setImageResource(R.drawable.ic_point_normal);
                } else {
                    imageView.setImageResource(R.drawable.ic_point_pressed);
                }
                index++;
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back returns the last shown position to the caller as "extra_last_shown_image_index"
        // with RESULT_OK before finishing; other keys return false without calling the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            final Intent result = new Intent();
            result.putExtra("extra_last_shown_image_index", currentIndex);
            setResult(Activity.RESULT_OK, result);
            // 销毁大图
            finish();

            // 释放图片
            System.gc();
            return true;
        }
        return false;
    }

    /**
     * Refreshes the page whose holder still holds a task equal to the finished one, and returns
     * when the task is null or no page matches, for example after showImage gave the page a new
     * task. The bitmap is loaded directly, with the post-image URL at screen size as a fallback.
     * The outcome updates the page and savedFlags as in showImage, except that a failure shows the
     * failed-loading image.
     */
    protected final void reloadImage(final ImageLoadTask data) {
        if (data == null) {
            return;
        }
        ImageViewHolder holder = null;
        View imageView = null;
        for (int i = 0; i < flipLayout.getChildCount(); i++) {
            imageView = flipLayout.getChildAt(i);
            if (imageView != null) {
                holder = (ImageViewHolder) imageView.getTag();
                if (holder != null) {
                    if (data.equals(holder.data)) {
                        break;
                    }
                }
            }
        }
        // When no child matched, holder is left as the last child's holder, so the match is
        // checked again here.
        if (holder == null || !data.equals(holder.data)) {
            return;
        }

        Bitmap b = null;

        try {
            System.gc();
            // loadBitmap is called directly; there is no getBitmap cache lookup as in showImage.
            b = ImageManager.getInstance().loadBitmap(data);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }

        if (b == null) {
            final ImageLoadTask data2 = new ImageLoadTask();
            // The fallback URL is built from data.tag, the unsized URL that showImage set.
            data2.url = ImageUrlUtils.buildPostImageUrl(data.tag.toString());
            data2.folderName = "postImage";
            data2.requestWidth = GJApplication.getShorterSidePixels();
            data2.requestHeight = GJApplication.getLongerSidePixels();
            try {
                System.gc();
                b = ImageManager.getInstance().loadBitmap(data2);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }

        if (b != null) {
            holder.container.setVisibility(View.VISIBLE);
            holder.panel.setVisibility(View.GONE);
            holder.touchView.setImageBitmap(b);
            bitmaps.add(new SoftReference(b));
            markSaved(data.tag.toString());
        } else {
            holder.container.setVisibility(View.GONE);
            holder.panel.setVisibility(View.VISIBLE);

            try {
                // A finished task that still yields no bitmap shows the failure image in place of
                // the loading image.
                holder.imageView.setImageResource(R.drawable.post_image_loading_failed);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            markUnsaved(data.tag.toString());
        }
    }

    /**
     * Finds the URL's position with indexOf and sets its flag; the button changes only when that
     * position is the current image.
     */
    private void markSaved(final String contentImageUrl) {
        final int i = imageUrls.indexOf(contentImageUrl);
        savedFlags.set(i, true);
        if (currentIndex == i) {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counterpart of markSaved: clears the flag, and hides the button only when the URL is the
     * current image.
     */
    private void markUnsaved(final String contentImageUrl) {
        final int i = imageUrls.indexOf(contentImageUrl);
        savedFlags.set(i, false);
        if (currentIndex == i) {
            rightButton.setVisibility(View.GONE);
        }
    }
}
