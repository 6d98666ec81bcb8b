/*
 * Binds posts into list rows of two kinds. Categories 2 and 3 use a jobs row with title, flags,
 * time, area or distance, wage, requirements, company and a star rating. Every other category uses
 * a generic row of six text cells plus thumbnail, alternative image, indicator and title icon.
 * canReuse, createView and bindView all branch on the same category test: the first matches a
 * recycled view's id, the second inflates and tags a PostListViewHolder, the third fills it.
 * setItems binds once with refreshing set, showing loading bitmaps, and then posts
 * NotifyDataRunnable to clear the flag and bind again with real image loads.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.InfoListSettings;
import com.oblalor.android.data.post.Cell;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.a.GeoPoint2;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.List;

public final class PostListAdapter extends BasePostAdapter {
    /**
     * Decided once in the constructor from the display model.
     */
    private boolean showThumb;

    /**
     * Controls textViews[4] (txt5) on generic rows; changed through setShowExtraField.
     */
    private boolean showExtraField = false;

    /**
     * When true, and the post's puid has no RSS alert key, the generic title is dark grey and
     * textViews[3] is orange. Otherwise both are dimmed.
     */
    private boolean highlightPrice = true;

    private Bitmap loadingBitmap;

    private Bitmap noImageBitmap;

    private Bitmap failedBitmap;

    private boolean bitmapsLoaded;

    protected boolean loading = false;

    /**
     * Package-private so NotifyDataRunnable can reset it. While it is true, generic rows with
     * thumbnails show loadingBitmap and start no load.
     */
    boolean refreshing;

    private int layoutMode;

    private Context context;

    /**
     * Created on the constructing thread's Looper, so the adapter must be built on a thread with a
     * Looper, such as the UI thread.
     */
    private Handler handler;

    private boolean showDistance = false;

    public PostListAdapter(Activity activity) {
        super(activity);
        context = (Context) activity;

        if (!bitmapsLoaded) {
            loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.post_list_thumb_loading);
            noImageBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.post_list_noimg);
            failedBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.post_list_failed);
            bitmapsLoaded = true;
        }

        handler = new Handler();

        boolean showThumb;
        // Model 0 defers to FeatureUtil and model 1 turns thumbnails off. Model 2 and any unknown
        // value turn them on.
        switch (InfoListSettings.getDisplayModel()) {
            case 0:
                showThumb = FeatureUtil.shouldShowThumbnails();
                break;
            case 1:
                showThumb = false;
                break;
            case 2:
                showThumb = true;
                break;
            default:
                showThumb = true;
        }
        this.showThumb = showThumb;
    }

    public final void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    @Override
    public final void setItems(List items) {
        super.setItems(items);

        // The flag must be set before notifyDataSetChanged, so the immediate rebind shows
        // placeholders. The runnable posted next runs after that pass and triggers the second bind
        // that loads images.
        refreshing = true;
        notifyDataSetChanged();
        handler.post(new NotifyDataRunnable(this));
    }

    @Override
    protected final boolean canReuse(PostData2 post, View convertView) {
        int minorCategory = post.getCategoryId();

        // A null view, or one inflated for the other row kind, makes the caller create a fresh
        // view. A jobs holder has no textViews entries, and a generic holder has no jobs views.
        if (convertView == null) {
            return false;
        }

        // This category test must match the ones in createView and bindView, or a holder would be
        // bound with the wrong set of views.
        if (minorCategory == 2 || minorCategory == 3) {
            return convertView.getId() == R.id.jobs_list_item;
        } else {
            return convertView.getId() == R.id.ganji_list_item;
        }
    }

    @Override
    protected final View createView(PostData2 post, ViewGroup parent,
            LayoutInflater inflater) {

        View convertView;
        int minorCategory = post.getCategoryId();

        if (minorCategory == 2 || minorCategory == 3) {
            convertView = inflater.inflate(R.layout.jobs_item_post_list,
                    parent, false);
            PostListViewHolder holder = new PostListViewHolder(this);

            holder.titleView = (TextView) convertView.findViewById(R.id.item_title_text_view);
            holder.agentView = (ImageView) convertView
                    .findViewById(R.id.item_zhong_jie_image_view);
            holder.pinnedView = (ImageView) convertView
                    .findViewById(R.id.item_ding_image_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_time_text_view);
            holder.nearView = (ImageView) convertView
                    .findViewById(R.id.item_near_image_view);
            holder.areaView = (TextView) convertView.findViewById(R.id.item_area_text_view);
            holder.wageView = (TextView) convertView.findViewById(R.id.item_wage_text_view);
            holder.needNumView = (TextView) convertView.findViewById(R.id.item_need_num);
            holder.workYearsView = (TextView) convertView.findViewById(R.id.item_work_years);
            holder.validatedView = (ImageView) convertView
                    .findViewById(R.id.item_validate_image_view);
            holder.descriptionView = (TextView) convertView
                    .findViewById(R.id.item_description_key);
            holder.degreeView = (TextView) convertView.findViewById(R.id.item_degree);
            holder.companyView = (TextView) convertView
                    .findViewById(R.id.item_company_name);
            holder.starBar = (RatingBar) convertView.findViewById(R.id.item_star);

            styleTextView(holder.titleView);
            styleTextView(holder.timeView);
            styleTextView(holder.areaView);
            styleTextView(holder.wageView);
            styleTextView(holder.needNumView);
            styleTextView(holder.workYearsView);
            styleTextView(holder.degreeView);
            styleTextView(holder.companyView);

            convertView.setTag(holder);
        } else {
            convertView = inflater.inflate(R.layout.item_post_list, parent,
                    false);

            PostListViewHolder holder = new PostListViewHolder(this);
            // The index order does not follow the ids: textViews[2] is txt4 and textViews[3] is
            // txt3. Cell i therefore lands in those views, and the highlight colour goes to txt3.
            holder.textViews[0] = (TextView) convertView
                    .findViewById(R.id.txt1);
            holder.textViews[1] = (TextView) convertView
                    .findViewById(R.id.txt2);
            holder.textViews[2] = (TextView) convertView
                    .findViewById(R.id.txt4);
            holder.textViews[3] = (TextView) convertView
                    .findViewById(R.id.txt3);
            holder.textViews[4] = (TextView) convertView
                    .findViewById(R.id.txt5);
            holder.textViews[5] = (TextView) convertView.findViewById(R.id.txt6);
            holder.thumbView = (ImageView) convertView
                    .findViewById(R.id.thumb);
            holder.alternativeView = (ImageView) convertView
                    .findViewById(R.id.alternative);
            holder.indicatorView = (ImageView) convertView
                    .findViewById(R.id.indicator);
            holder.titleIconView = (ImageView) convertView
                    .findViewById(R.id.title_icon);

            styleTextView(holder.textViews[0]);
            styleTextView(holder.textViews[1]);
            styleTextView(holder.textViews[2]);

            styleTextView(holder.textViews[3]);
            styleTextView(holder.textViews[4]);

            styleTextView(holder.textViews[5]);

            convertView.setTag(holder);
        }

        return convertView;
    }

    @Override
    protected final void bindView(View convertView, PostData2 post) {
        int minorCategory = post.getCategoryId();
        int majorCategory = post.getMajorCategory();

        if (minorCategory == 2 || minorCategory == 3) {
            final PostListViewHolder holder = (PostListViewHolder) convertView.getTag();
            String str = post.getField("id");
            // Posts whose puid has an RSS alert key are greyed. The id field only has to be
            // non-null. Other posts take the layout's own colour, which areaView keeps.
            if (str != null && DataCore.hasRssAlertKey(post.getPuid())) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.g_grey));
                holder.wageView.setTextColor(context.getResources().getColor(R.color.g_grey));
            } else {
                holder.titleView.setTextColor(holder.areaView.getTextColors());
                holder.wageView.setTextColor(holder.areaView.getTextColors());
            }

            str = post.getField("title");
            // The literal text "null" counts as missing here and for every other field below.
            if (str != null && str.length() > 0 && !str.equals("null"))
                holder.titleView.setText(str);
            else
                holder.titleView.setText("");

            // Only a flag value of exactly 1 shows the agent icon; the pinned and validated flags
            // below follow the same rule.
            if (Analytics.getAgentFlag(post.getFields()) == 1) {
                holder.agentView.setVisibility(View.VISIBLE);
            } else {
                holder.agentView.setVisibility(View.GONE);
            }

            if (Analytics.getPinnedFlag(post.getFields()) == 1) {
                holder.pinnedView.setVisibility(View.VISIBLE);
            } else {
                holder.pinnedView.setVisibility(View.GONE);
            }

            str = post.getField("PostAtText");
            if (str != null && str.length() > 0 && !str.equals("null")) {
                holder.timeView.setText(str);
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                holder.timeView.setVisibility(View.GONE);
            }

            if (showDistance) {
                String dist = formatDistance(post);
                if (dist != null && dist.length() > 0) {
                    holder.nearView.setVisibility(View.VISIBLE);
                } else {
                    holder.nearView.setVisibility(View.GONE);
                }
                // areaView receives the distance text even when it is empty, so the street is
                // never shown in this mode.
                holder.areaView.setText(dist);
            } else {
                holder.nearView.setVisibility(View.GONE);

                str = post.getDistrictStreet();
                if (str != null && str.length() > 0) {
                    holder.areaView.setText(str);
                } else {
                    holder.areaView.setText("");
                }
            }

            str = post.getField("price");
            if (str != null && str.length() > 0 && !str.equals("null")) {
                holder.wageView.setText(str);
            } else {
                holder.wageView.setText("面议");
            }

            boolean needNumValid = false;
            str = post.getField("need_num");
            if (str != null && str.length() > 0 && !str.equals("null")) {
                needNumValid = true;
                // After trimming, "0" shows 若干 instead of "0人"; any other value is suffixed, so
                // "3" becomes "3人".
                if (!str.trim().equals("0")) {
                    holder.needNumView.setText(str + "人");
                } else {
                    holder.needNumView.setText("若干");
                }
                holder.needNumView.setVisibility(View.VISIBLE);
            } else {
                holder.needNumView.setVisibility(View.GONE);
            }

            boolean workYearsValid = false;
            str = post.getField("work_years");
            if (str != null && str.length() > 0 && !str.equals("null")) {
                workYearsValid = true;
                holder.workYearsView.setText(str);
                holder.workYearsView.setVisibility(View.VISIBLE);
            } else {
                holder.workYearsView.setVisibility(View.GONE);
            }

            // 是否显示学历
            boolean degreeValid = false;
            str = post.getField("degree");
            if (str != null && str.length() > 0 && !str.equals("null")) {
                degreeValid = true;
                holder.degreeView.setText(str);
                holder.degreeView.setVisibility(View.VISIBLE);
            } else {
                holder.degreeView.setVisibility(View.GONE);
            }

            // The description label shows only when at least one of need_num, work_years or degree
            // is present.
            if (!needNumValid && !workYearsValid && !degreeValid) {
                holder.descriptionView.setVisibility(View.GONE);
            } else {
                holder.descriptionView.setVisibility(View.VISIBLE);
            }

            if (Analytics.getValidatedFlag(post.getFields()) == 1) {
                holder.validatedView.setVisibility(View.VISIBLE);
            } else {
                holder.validatedView.setVisibility(View.GONE);
            }

            str = post.getField("CompanyNameText");
            if (str != null && str.length() > 0 && !str.equals("null")) {
                holder.companyView.setText(str);
                holder.companyView.setVisibility(View.VISIBLE);
            } else {
                holder.companyView.setVisibility(View.GONE);
            }

            // Non-numeric or missing credibility parses to 0 and hides the bar. Because the star
            // count and the rating are equal, every shown star is filled: credibility 3 gives
            // three lit stars.
            int credit = ImageUrlUtils
                    .parseInt(post.getField("credibility"), 0);
            if (credit > 0) {
                holder.starBar.setNumStars(credit);
                holder.starBar.setRating(credit);
                holder.starBar.setVisibility(View.VISIBLE);
            } else {
                holder.starBar.setVisibility(View.GONE);
            }

            // Returning here keeps the generic code below from running on a jobs holder, whose
            // textViews are all null.
            return;
        }

        PostListViewHolder holder = (PostListViewHolder) convertView.getTag();

        Cell[] cells = post.cells;

        // Cells are stored on the post so later binds reuse them. When prepareItem has already
        // run, as CursorPrefetcher does, this is skipped.
        if (cells == null) {
            cells = post.buildCells();
            post.cells = cells;
        }

        TextView[] textViews = holder.textViews;

        // txt5
        textViews[4].setVisibility(showExtraField ? View.VISIBLE : View.GONE);

        if (highlightPrice && !DataCore.hasRssAlertKey(post.getPuid())) {
            textViews[0].setTextColor(context.getResources().getColor(R.color.g_dark_grey));
            textViews[3].setTextColor(context.getResources().getColor(R.color.g_orange));
        } else {
            textViews[0].setTextColor(context.getResources().getColor(R.color.g_grey));
            textViews[3].setTextColor(context.getResources().getColor(R.color.g_dark_grey));
        }

        // Only cells 0 to 4 are text for the first five views; cell 5 drives the thumbnail and
        // cell 6 feeds the sixth view.
        for (int i = 0; i < 5; i++) {
            if (textViews[i] != null) {
                if (cells[i] != null) {
                    textViews[i].setText(cells[i].text);
                }
            }
        }

        // Only one title icon shows, tested in order: protected for category 7 with premier_status
        // "102", quotation for categories 4 and 5, recommendation for category 6 in major category
        // 1.
        if (minorCategory == 7 && post.getField("premier_status").equals("102")) {
            holder.titleIconView.setImageResource(R.drawable.ic_protected);
            holder.titleIconView.setVisibility(View.VISIBLE);
        } else if ((minorCategory == 5 || minorCategory == 4)
                && post.isQuotation()) {
            holder.titleIconView.setImageResource(R.drawable.ic_quotation);
            holder.titleIconView.setVisibility(View.VISIBLE);
        } else if (minorCategory == 6 && majorCategory == 1
                && post.getFieldOrEmpty("post_type").indexOf("\"28\"") >= 0) {
            holder.titleIconView.setImageResource(R.drawable.ic_recm);
            holder.titleIconView.setVisibility(View.VISIBLE);
        } else {
            holder.titleIconView.setVisibility(View.GONE);
        }

        // The sixth text line appears only for category 7 in major category 5, and it takes its
        // text from cells[6].
        if (minorCategory == 7 && majorCategory == 5) {
            if (textViews[5] != null) {
                if (cells[6] != null) {
                    textViews[5].setText(cells[6].text);
                    textViews[5].setVisibility(View.VISIBLE);
                }
            }
        } else if (textViews[5] != null) {
            textViews[5].setVisibility(View.GONE);
        }

        // The thumbnail shows only when cell 5 is visible and thumbnails are enabled. Otherwise
        // the indicator appears if image_count parses above 0.
        if (cells[5].visible && showThumb) {
            holder.thumbView.setVisibility(View.VISIBLE);
            holder.alternativeView.setVisibility(View.GONE);
            holder.indicatorView.setVisibility(View.GONE);

            if (refreshing) {
                // set loading image
                holder.thumbView.setImageBitmap(loadingBitmap);
            } else {
                if (!TextUtils.isEmpty(cells[5].text)) {

                    ImageLoadTask task = new ImageLoadTask();
                    task.url = cells[5].text;
                    task.folderName = "postImage";

                    // The requested decode size comes from PostData2's static thumbnail
                    // dimensions, not from the view.
                    task.requestWidth = PostData2.thumbWidth;
                    task.requestHeight = PostData2.thumbHeight;

                    task.showInSecondView = true;
                    // alternativeView and failedBitmap are given to the image manager, so a failed
                    // load has both a second view and an error image.
                    ImageManager.getInstance().displayWithTransition(task,
                            holder.thumbView, holder.alternativeView,
                            loadingBitmap, failedBitmap);
                } else {
                    holder.thumbView.setImageBitmap(noImageBitmap);
                    holder.thumbView.setTag(null);
                }
            }
        } else {
            holder.thumbView.setVisibility(View.GONE);
            holder.alternativeView.setVisibility(View.GONE);

            int imgCount = ImageUrlUtils.parseInt(
                    post.getField("image_count"), 0);
            if (imgCount > 0) {
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else {
                holder.indicatorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected final void prepareItem(PostData2 item) {
        if (item.cells == null) {
            item.cells = item.buildCells();
        }
        super.prepareItem(item);
    }

    public final void setShowExtraField(boolean show) {
        this.showExtraField = show;
    }

    /**
     * Parses "lat,lng" from latlng and measures the straight-line distance from DataCore's current
     * location with Location.distanceBetween. The result is truncated to whole metres: 1234.7 m
     * gives "1234米".
     */
    private static String formatDistance(PostData2 post) {
        String distance = "";
        String end = post.getField("latlng");

        if (TextUtils.isEmpty(end) || end.equals("null")) {
            return "";
        }

        try {
            String[] ends = end.split(",");

            double latitude = Double.valueOf(ends[0]);
            double longitude = Double.valueOf(ends[1]);

            GeoPoint2 point = DataCore.getLocationInfo();

            if (point != null) {
                float[] results = new float[1];
                Location.distanceBetween(point.getLatitude(), point
                        .getLongitude(), latitude, longitude, results);
                distance = (int) results[0] + "米";
            } else {
                distance = "";
            }
        } catch (Exception e) {
            distance = "";
        }

        return distance;
    }
}
