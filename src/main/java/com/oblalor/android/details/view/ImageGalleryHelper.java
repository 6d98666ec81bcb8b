/*
 * Builds the post detail body inside a given container: a horizontal strip of thumbnails, then the
 * title and description. bindPost clears and refills the container for each post. Each thumbnail
 * tap hands the whole URL list to a full-size image viewer, which is started for a result.
 */
package com.oblalor.android.details.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.control.DisplayContentImageActivity;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.post.PostData2;

import java.util.Vector;

/**
 * Body of the post detail page: the post's thumbnails in a horizontal strip (a tap opens the
 * full-size viewer at that image, request 2), then its title and description. bindPost rebuilds
 * it for each post shown.
 */
public class ImageGalleryHelper {
    public final Context context;
    final Activity activity;
    final int categoryId;
    final int subCategoryId;
    final ViewGroup mainView;
    /**
     * These point at the current post's thumbnail strip; both are null after binding a post that
     * has no thumbnails.
     */
    public HorizontalScrollView imageScrollView;
    public LinearLayout imageContainer;

    /**
     * The given view must be a ViewGroup, since children are added to it; any other view type
     * fails the cast here.
     */
    public ImageGalleryHelper(Activity activity, int categoryId, int subCategoryId, View mainView) {
        this.activity = activity;
        this.context = activity;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.mainView = (ViewGroup) mainView;
    }

    public final void bindPost(PostData2 post) {
        mainView.removeAllViews();
        // Eight dp in pixels, truncated to an int, used for padding, margins and the thumbnail
        // size; at density 2.0 it is 16 px.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F,
                context.getResources().getDisplayMetrics());
        String[] thumbs = post.getThumbImageUrls();
        // Cleared first so that a post without thumbnails keeps no references to the previous
        // post's strip.
        imageScrollView = null;
        imageContainer = null;
        if (thumbs.length > 0) {
            imageScrollView = new HorizontalScrollView(context);
            imageContainer = new LinearLayout(context);
            imageScrollView.addView(imageContainer);
            // One list is shared by every tap handler of this bind; it is full by the time any tap
            // can happen.
            final Vector urls = new Vector();
            // Thumbnails are square and ten gaps wide, 80 dp; at density 2.0 that is 160 px.
            int size = gap * 10;
            for (int i = 0; i < thumbs.length; i++) {
                urls.add(thumbs[i]);
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = gap;
                imageContainer.addView(image, lp);
                ImageLoadTask task = new ImageLoadTask();
                task.url = thumbs[i];
                ImageManager.getInstance().display(task, image, null, null);
                final int index = i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DisplayContentImageActivity.class);
                        // Each tap gets a fresh cache key; the viewer receives only the key and
                        // the index and reads the URL list from the cache.
                        String key = DataCore.nextTimestamp();
                        DataCore.putCache(key, urls);
                        intent.putExtra("key", key);
                        intent.putExtra("imageIndex", index);
                        activity.startActivityForResult(intent, 2);
                    }
                });
            }
            mainView.addView(imageScrollView);
        }
        TextView title = new TextView(context);
        title.setTextSize(18.0F);
        title.setPadding(gap, gap, gap, gap);
        title.setText(post.getField("title"));
        mainView.addView(title);
        TextView description = new TextView(context);
        description.setPadding(gap, 0, gap, gap);
        description.setText(post.getField("description"));
        mainView.addView(description);
    }
}
