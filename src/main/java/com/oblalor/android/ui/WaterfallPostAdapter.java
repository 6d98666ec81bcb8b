/*
 * Binds posts into waterfall cells whose image height follows each thumbnail's aspect ratio, at
 * half the screen's shorter side less a margin. createView stores a WaterfallViewHolder in the
 * view's tag. bindView writes a location line on the left and the price on the right with its
 * leading digits coloured. It then sizes the image view and either loads the resized thumbnail or
 * shows the placeholder bitmap.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WaterfallPostAdapter extends BasePostAdapter {

    private Pattern digitPattern;

    private int thumbWidth;

    private Bitmap placeholderBitmap;

    public WaterfallPostAdapter(Activity activity) {
        super(activity);
        
        digitPattern = Pattern.compile("(\\d+)");

        int shorterSide = GJApplication.getShorterSidePixels();
        int margin = (int) activity.getResources().getDimension(R.dimen.g_widget_margin);
        thumbWidth = (shorterSide - margin) / 2;

        placeholderBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.trans);
    }

    @Override
    protected final View createView(PostData2 item, ViewGroup parent, LayoutInflater inflater) {
        View convertView = inflater.inflate(R.layout.item_post_waterfall, parent, false);

        WaterfallViewHolder holder = new WaterfallViewHolder();
        holder.imageView = (ImageView) convertView.findViewById(R.id.image);
        holder.leftView = (TextView) convertView.findViewById(R.id.txt_left);
        holder.rightView = (TextView) convertView.findViewById(R.id.txt_right);

        styleTextView(holder.leftView);
        styleTextView(holder.rightView);

        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected final void bindView(View convertView, PostData2 item) {
        WaterfallViewHolder holder = (WaterfallViewHolder) convertView.getTag();

        // Category 1 shows the district plus an optional minor category name. Others show the
        // street, falling back to the district when the street is empty or 不限, plus an optional
        // tag.
        if (item.getCategoryId() == 1) {
            String minor = item.getField("minor_category_name");
            holder.leftView.setText(
                    item.getField("district_name")
                    + (TextUtils.isEmpty(minor) ? "" : " - " + minor));
        } else {
            String street = item.getField("street_name");
            if (TextUtils.isEmpty(street) || street.equals("不限")) {
                street = item.getField("district_name");
            }

            String tag = item.getField("tag_name");
            holder.leftView.setText(street + (TextUtils.isEmpty(tag) ? "" : " - " + tag));
        }

        String price = item.getFormattedPrice();

        if (!TextUtils.isEmpty(price)) {
            Matcher matcher = digitPattern.matcher(price);
            if (matcher.find()) {
                String digital = matcher.group(1);

                SpannableStringBuilder str = new SpannableStringBuilder(price);

                // The span starts at index 0 and is as long as the first digit run, so for price
                // "35万" it colours "35".
                str.setSpan(new ForegroundColorSpan(convertView.getResources()
                        .getColor(R.color.g_orange)), 0, digital.length(),
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.rightView.setText(str);
            } else {
                holder.rightView.setText(price);
            }
        } else {
            holder.rightView.setText("");
        }

        String thumb = item.getField("resize_thumb_img");

        int tWidth = ImageUrlUtils.parseInt(item
                .getField("thumb_img_width"), -1);
        int tHeight = ImageUrlUtils.parseInt(item
                .getField("thumb_img_height"), -1);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView
                .getLayoutParams();
        // Example: thumbWidth 350 and a 400 x 600 thumbnail give height 350 * 600 / 400 = 525.
        // Missing or non-positive width, or missing height, gives a square of thumbWidth.
        params.height = tWidth > 0 && tHeight != -1 ? thumbWidth * tHeight / tWidth : thumbWidth;
        holder.imageView.setLayoutParams(params);

        // A load starts only with a thumbnail path and usable dimensions, the same condition that
        // sized the view above.
        if (!TextUtils.isEmpty(thumb) && tWidth > 0 && tHeight != -1) {

            String host = "http://image.cdn.example/";
            if (!thumb.startsWith("http://")) {
                thumb = host + thumb;
            }

            // This recomputes the same height used for the layout, so the URL and the decode
            // request match the view.
            int height = thumbWidth * tHeight / tWidth;

            thumb = ImageUrlUtils.getResizedUrl(thumb, thumbWidth, height,
                    true);

            ImageLoadTask task = new ImageLoadTask();
            task.url = thumb;
            task.folderName = "postImage";

            task.requestWidth = thumbWidth;
            task.requestHeight = height;

            // The placeholder shows while loading; no alternative view or failure bitmap is given.
            ImageManager.getInstance().displayWithTransition(task,
                    holder.imageView, null, placeholderBitmap, null);
        } else {
            holder.imageView.setImageBitmap(placeholderBitmap);
        }
    }
}
