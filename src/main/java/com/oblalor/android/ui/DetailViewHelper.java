/*
 * The constructor inserts an empty vertical body at index 0 of the header, and bind clears and
 * refills only that body. Each thumbnail's click listener stores the whole URL list in DataCore
 * under a new key. It then starts the viewer for a result, passing the key and the tapped index.
 * showImage scrolls the strip back to a given index.
 */
package com.oblalor.android.ui;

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
 * Body of the general post detail page, put at the top of its header: the thumbnails in a
 * horizontal strip (a tap opens the full-size viewer, request 2), then title, price and description.
 * bind rebuilds the body for each post; the header's other views stay.
 */
public class DetailViewHelper {
    final Activity activity;
    final int categoryId;
    final int subCategoryId;
    final LinearLayout body;
    /**
     * imageScrollView and imageContainer are null when the current post has no thumbnails, and
     * bind resets both first.
     */
    HorizontalScrollView imageScrollView;
    LinearLayout imageContainer;

    public DetailViewHelper(Activity activity, int categoryId, int subCategoryId, View headerView) {
        this.activity = activity;
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        ((ViewGroup) headerView).addView(body, 0);
    }

    /** Puts the drawable on the left of a phone number. */
    public static void decorate(TextView view, Context context, int drawableId) {
        // The drawable goes on the left at its intrinsic size, and the other three sides are
        // cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(drawableId), null, null, null);
    }

    public final void bind(PostData2 post) {
        body.removeAllViews();
        // 8dp in pixels, for example 12 px at density 1.5. Thumbnails are 10 gaps square (80dp),
        // with a one-gap right margin.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F,
                activity.getResources().getDisplayMetrics());
        String[] thumbs = post.getThumbImageUrls();
        imageScrollView = null;
        imageContainer = null;
        if (thumbs.length > 0) {
            imageScrollView = new HorizontalScrollView(activity);
            imageContainer = new LinearLayout(activity);
            imageScrollView.addView(imageContainer);
            // One vector per bind, shared by every thumbnail's listener, so the viewer gets all
            // the URLs whichever one is tapped.
            final Vector urls = new Vector();
            for (int i = 0; i < thumbs.length; i++) {
                urls.add(thumbs[i]);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gap * 10, gap * 10);
                lp.rightMargin = gap;
                imageContainer.addView(image, lp);
                ImageLoadTask task = new ImageLoadTask();
                task.url = thumbs[i];
                ImageManager.getInstance().display(task, image, null, null);
                // A final copy of i is needed because the anonymous listener captures it.
                final int index = i;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, DisplayContentImageActivity.class);
                        // A new key is taken on each tap, and the viewer reads the URL list from
                        // the cache under that key.
                        String key = DataCore.nextTimestamp();
                        DataCore.putCache(key, urls);
                        intent.putExtra("key", key);
                        intent.putExtra("imageIndex", index);
                        // Request code 2 is how the activity recognises this result.
                        activity.startActivityForResult(intent, 2);
                    }
                });
            }
            body.addView(imageScrollView);
        }
        TextView title = new TextView(activity);
        title.setTextSize(18.0F);
        title.setPadding(gap, gap, gap, gap);
        title.setText(post.getField("title"));
        body.addView(title);
        // The price row is added only when the field is present and non-empty.
        if (post.getField("price") != null && post.getField("price").length() > 0) {
            TextView price = new TextView(activity);
            price.setPadding(gap, 0, gap, gap);
            price.setText("价格: " + post.getField("price"));
            body.addView(price);
        }
        TextView description = new TextView(activity);
        description.setPadding(gap, 0, gap, gap);
        description.setText(post.getField("description"));
        body.addView(description);
    }

    /** Scrolls the thumbnail strip to the image last shown in the viewer. */
    public final void showImage(int index) {
        // An index out of range, or no strip at all, is ignored. For example, index 2 scrolls to
        // the left edge at 2 × (80 + 8) = 176dp.
        if (imageScrollView != null && index >= 0 && index < imageContainer.getChildCount()) {
            imageScrollView.scrollTo(imageContainer.getChildAt(index).getLeft(), 0);
        }
    }
}
