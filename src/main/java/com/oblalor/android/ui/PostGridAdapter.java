/*
 * Binds posts into grid cells that show a title, a mileage and year subtitle, a spanned price line
 * and a resized thumbnail. The constructor sizes thumbnails to half the screen's shorter side less
 * a margin, at a 140:105 width-to-height ratio, and adds two empty zero-size headers. createView
 * inflates the cell and stores a GridViewHolder in its tag, and bindView reads that tag back.
 * bindView therefore only works on views that came from createView.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PostGridAdapter extends BasePostAdapter {

    private int thumbWidth;

    private int thumbHeight;

    private Bitmap loadingBitmap;

    /**
     * Captures the first run of digits in the msrp field.
     */
    private Pattern pricePattern = Pattern.compile("(\\d+)");

    public PostGridAdapter(Activity activity) {
        super(activity);

        int shorterSide = GJApplication.getShorterSidePixels();
        int margin = (int) activity.getResources().getDimension(
                R.dimen.g_widget_margin);
        // Example: shorter side 720 and margin 20 give width (720 - 20) / 2 = 350, and height 350
        // * 105 / 140 = 262 after integer division.
        thumbWidth = (shorterSide - margin) / 2;
        thumbHeight = thumbWidth * 105 / 140;

        View left = new View(activity);
        left.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        addHeaderView(left);

        View right = new View(activity);
        right.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        addHeaderView(right);

        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.post_list_thumb_loading);
    }

    @Override
    protected final View createView(PostData2 item, ViewGroup parent,
            LayoutInflater inflater) {
        View convertView = inflater.inflate(R.layout.item_post_gridview, parent,
                false);

        GridViewHolder holder = new GridViewHolder();
        holder.thumbView = (ImageView) convertView.findViewById(R.id.thumb);
        holder.titleView = (TextView) convertView.findViewById(R.id.title1);
        holder.subtitleView = (TextView) convertView.findViewById(R.id.title2);
        holder.priceView = (TextView) convertView.findViewById(R.id.title3);

        styleTextView(holder.titleView);
        styleTextView(holder.subtitleView);
        styleTextView(holder.priceView);
        
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    protected final void bindView(View convertView, PostData2 item) {
        GridViewHolder holder = (GridViewHolder) convertView.getTag();

        holder.titleView.setText(item.getField("title"));

        String year = item.getField("license_year");
        // The year suffix is added only when license_year is present, so the subtitle never ends
        // in a bare 年.
        String yearStr = TextUtils.isEmpty(year) ? "" : (year + "年");

        holder.subtitleView.setText(item.getField("road_haul") + "万公里  "
                + yearStr);

        String sp = item.getFormattedPrice();

        String op = item.getField("msrp");
        if (!TextUtils.isEmpty(op)) {
            Matcher matcher = pricePattern.matcher(op);
            // The digits are read as an integer, divided by 10000 and shown with at most one
            // decimal: msrp 158000 becomes " 原价15.8万". Without a digit run, op keeps its raw text.
            if (matcher.find()) {
                double opv = ((double) ImageUrlUtils.parseInt(
                        matcher.group(1), 0)) / 10000;

                DecimalFormat f = new DecimalFormat("#.#");
                op = " 原价" + f.format(opv) + "万";
            }

        }

        // "特价" takes indices 0 and 1, so the formatted price starts at index 2, which both spans
        // below rely on.
        String tmp = String.format("特价%s%s", sp, op);
        SpannableStringBuilder str = new SpannableStringBuilder(tmp);

        // The end index leaves out the last character of sp. For sp "12.5万" (length 5) the span
        // covers 2 up to 6, which enlarges and colours "12.5" but not the unit.
        str.setSpan(new RelativeSizeSpan(1.2f), 2, 2 + sp.length() - 1,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(convertView.getResources()
                .getColor(R.color.g_orange)), 2, 2 + sp.length() - 1,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (op.length() > 0 && tmp.indexOf("原价") >= 0) {
            // The strikethrough starts right after "原价" and runs to the end, only when op is
            // non-empty and holds the formatted original price.
            str.setSpan(new StrikethroughSpan(), tmp.indexOf("原价") + 2, tmp
                    .length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.priceView.setText(str);

        // With a non-positive thumbWidth the thumbnail view is left as it was.
        if (thumbWidth > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.thumbView
                    .getLayoutParams();
            // Only the height is forced; the width comes from the layout.
            params.height = thumbHeight;
            holder.thumbView.setLayoutParams(params);

            String cellString = item.getField("resize_thumb_img");
            if (!TextUtils.isEmpty(cellString)) {

                String host = "http://image.cdn.example/";
                // Relative paths get the image host prefix; http and https URLs are used as given.
                if (!cellString.startsWith("http://")
                        && !cellString.startsWith("https://")) {
                    cellString = host + cellString;
                }

                // The URL is rewritten for the cell size, and the same size is passed below as the
                // decode request.
                cellString = ImageUrlUtils.getResizedUrl(cellString,
                        thumbWidth, thumbHeight, true);

                ImageLoadTask task = new ImageLoadTask();
                task.url = cellString;
                task.folderName = "postImage";

                task.requestWidth = thumbWidth;
                task.requestHeight = thumbHeight;

                task.showInSecondView = true;
                // loadingBitmap shows until the load finishes; no alternative view or failure
                // bitmap is given.
                ImageManager.getInstance().displayWithTransition(task,
                        holder.thumbView, null, loadingBitmap, null);
            } else {
                // Posts without resize_thumb_img show the static no-image drawable.
                holder.thumbView.setImageResource(R.drawable.post_list_noimg);
            }

        }
    }
}
