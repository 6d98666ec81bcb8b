/*
 * Drives the second-hand screen's UI steps as numbered messages that the handler sends to itself.
 * Message 2 turns the loaded home data into promo blocks and a category grid, then sends 4.
 * Message 4 reveals the content and sends 3. Message 3 gathers one bitmap per promo block and,
 * once all are at hand, builds the banner, its page dots, the slide timer and the slide thread.
 * Message 1 moves the banner to the position a SlideTask sends. The handler reads and writes the
 * activity's package fields directly, so items, tags and bitmaps are shared state.
 */
package com.oblalor.android.secondhand.control;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.secondhand.model.PromoBlock;
import com.oblalor.android.secondhand.ui.CategoryGridAdapter;
import com.oblalor.android.secondhand.ui.YunyingGalleryAdapter;

final class ActivityHandler extends Handler {

    final SecondHandActivity activity;

    ActivityHandler(SecondHandActivity secondHandActivity) {
        activity = secondHandActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A message still queued when the screen closes, such as a slide tick, is dropped here
        // instead of touching views of a finished activity.
        if (activity.isFinishing() || activity.destroyed) {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            // 请求显示 下一屏
            case 1:
                // The target index comes from SlideTask as the banner's current selection plus
                // one.
                int position = msg.getData().getInt("pos");
                activity.banner.setSelection(position);
                break;

            case 2:

                // Data counts as usable only when it has a non-empty version. Otherwise the
                // spinner gives way to the content area and a network error dialog appears, while
                // items and tags keep their earlier values.
                if (activity.secondHandData != null && !TextUtils.isEmpty(activity.secondHandData.getVersion())) {
                    if (activity.secondHandData != null) {
                        activity.items = activity.secondHandData.getPromoBlocks();
                        if (activity.secondHandData.getCategoryList() != null) {
                            // With no category list, tags keeps its earlier value, and the grid
                            // gets no adapter or click listener if that value is null.
                            activity.tags = activity.secondHandData.getCategoryList().getCategories();
                        }
                    }
                    if (activity.tags != null) {
                        activity.gridView.setAdapter(new CategoryGridAdapter(activity.context, activity.tags));
                        activity.gridView.setOnItemClickListener(new TagClickListener(activity));
                    }
                    // This is queued, not called, so message 4 runs after this one returns: it
                    // reveals the content and then starts the banner through message 3.
                    activity.handler.sendEmptyMessage(4); // 内容显示完全
                } else {
                    activity.showContent();
                    activity.showAlertDialog(activity.getResources().getString(R.string.networkerror));
                }
                break;
            case 3:
                // Without promo blocks no banner is built and the banner container keeps its
                // layout visibility.
                if (activity.items == null || activity.items.isEmpty() || activity.items.size() <= 0) {
                    return;
                }
                for (Object o : activity.items) {
                    PromoBlock item = (PromoBlock) o;
                    if (item == null || TextUtils.isEmpty(item.getImageUrl())) {
                        continue;
                    }
                    final String url = item.getImageUrl();
                    final ImageLoadTask task = new ImageLoadTask();
                    task.url = url;
                    task.folderName = "actionImage";
                    task.callback = activity.bitmapCallback;
                    // A cache hit is added to bitmaps at once. A miss starts an async load whose
                    // callback adds the bitmap later; the activity.bitmap field only holds the
                    // latest lookup.
                    activity.bitmap = ImageManager.getInstance().getBitmap(task);
                    if (activity.bitmap == null) {
                        ImageManager.getInstance().loadAsync(task);
                    } else {
                        activity.bitmaps.add(activity.bitmap);
                    }
                }
                // Building waits until there is one bitmap per block. For example, with 3 blocks
                // and 2 cached, the run stops here, and the third async load brings the count to
                // 3. A block skipped for lacking an image URL adds no bitmap, so the counts then
                // stay unequal.
                if (activity.bitmaps == null || activity.bitmaps.isEmpty() || activity.bitmaps.size() <= 0
                        || activity.bitmaps.size() != activity.items.size()) {
                    return;
                }

                for (Object bitmap1 : activity.bitmaps) {
                    final Bitmap bitmap = (Bitmap) bitmap1;
                    if (bitmap != null) {
                        int imgWidth = bitmap.getWidth();
                        int imgHeight = bitmap.getHeight();
                        // The banner height keeps the first non-null bitmap's aspect ratio, using
                        // the screen's shorter side as width. A 640x240 image with a 720-pixel
                        // shorter side gives 240 / 640 * 720 = 270 pixels.
                        int newHeight = (int) ((float) imgHeight / imgWidth * GJApplication.getShorterSidePixels());
                        activity.bannerContainer.getLayoutParams().height = newHeight;
                        break;
                    }
                }
                activity.bannerContainer.setVisibility(View.VISIBLE);
                YunyingGalleryAdapter galleryAdapter = new YunyingGalleryAdapter(activity.items, activity.bitmaps,
                        activity);
                activity.banner.setAdapter(galleryAdapter);
                // Dots are created only when the row is empty: one per bitmap, with the first
                // drawn as selected. A later run of message 3 keeps the existing ones.
                if (activity.pointLayout.getChildCount() == 0) {
                    for (int i = 0; i < activity.bitmaps.size(); i++) {
                        final ImageView point = new ImageView(activity);
                        // This converts 8 dp to pixels for the current density; at density 2.0
                        // that is 16 px.
                        final int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                                activity.getResources().getDisplayMetrics());
                        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        pointParams.rightMargin = rightMargin;
                        point.setLayoutParams(pointParams);
                        if (i == 0) {
                            point.setBackgroundResource(R.drawable.page_selected);
                        } else {
                            point.setBackgroundResource(R.drawable.page_unselected);
                        }
                        activity.pointLayout.addView(point);
                    }
                }
                activity.banner.setOnItemClickListener(new OperateClickListener(activity));
                activity.slideTask = new SlideTask(activity);
                final int delayMillis = 5000;
                // The slide task first fires 5000 ms from now and then every 5000 ms, and each
                // tick asks for the next banner page through message 1.
                activity.timer.scheduleAtFixedRate(activity.slideTask, delayMillis, delayMillis);
                // 启动轮播切换任务
                activity.slideThread = new SlideThread(activity);
                // The slide thread locks on slideTask, so it is started only after slideTask is
                // assigned above.
                activity.slideThread.start();
                break;
            case 4:
                // This hides the spinner before the banner is attempted, so the grid is visible
                // even while banner images are still loading.
                activity.showContent();
                activity.handler.sendEmptyMessage(3);
                break;

            default:
                break;
        }
    }

}
