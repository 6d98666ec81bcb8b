/*
 * Binds the rows of a job post detail list, where each row is a Result whose code picks the layout
 * and binding. Most row types reuse a convertView only when its root id matches that type's
 * layout, and they keep child views in a CompanyViewHolder or DetailViewHolder tag. The image
 * gallery is built once and cached in fields instead of being recycled. ExpandClickListener,
 * GalleryImageClickListener and GalleryScrollRunnable read and write this adapter's
 * package-private fields (the expanded flag, the pending scroll index and the gallery views).
 * setContents resets the pending scroll to the first image and may drop the first row before
 * binding starts.
 */
package com.oblalor.android.jobs.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.datamodel.Result;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostContentActivity;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.share.WeiboShare;

import java.util.Vector;

/**
 * 类描述：主要用于post content界面逻辑
 */
public final class PostContentAdapter extends ListAdapterBase {

    /**
     * Description length shown before the code 11 row is cut with ... and its expand marker is
     * shown.
     */
    private static int sMaxDescriptionLength = 77;

    /**
     * Set on the first gallery bind and returned as the row view for later gallery binds, so there
     * is one shared gallery view rather than recycled copies.
     */
    HorizontalScrollView mGalleryScrollView;

    /**
     * item的图片容器
     */
    ViewGroup mImageContainer;

    /**
     * Used to launch the image viewer with startActivityForResult and to reach display metrics.
     */
    Activity mActivity;

    /**
     * 待滚动的图片位置
     */
    int mPendingScrollIndex;

    private View.OnClickListener mReportClickListener;

    private View.OnClickListener mButtonClickListener;

    /**
     * When false, setContents removes the first row of each new list; when true, the title row
     * (code 1) also shows the view count.
     */
    private boolean mHideFirstItem = true;

    int mSelectedIndex;

    /**
     * Decoded once in the constructor and shared by every thumbnail load as its placeholder;
     * mFailedBitmap is the image shown when a load fails.
     */
    private Bitmap mLoadingBitmap;

    private Bitmap mFailedBitmap;

    /**
     * Thumbnail size requested from ImageUrlUtils, equal to the gallery item dimension minus the
     * padding on both sides.
     */
    private int mImageWidth;

    private int mImageHeight;

    /**
     * 初始化图库时的边距
     */
    int mGalleryMargin;

    /**
     * Once ExpandClickListener sets this, every description bind shows full text and hides the
     * marker; nothing in this adapter sets it back.
     */
    boolean mDescriptionExpanded;

    String mDefaultText = "";

    /**
     * Overwritten with the first gallery image's thumbnail URL on each gallery bind that has
     * thumbnails.
     */
    public String mCurrentImageUrl;

    /**
     * 帖子数据
     */
    PostData2 mPostData;

    /**
     * Written while a title row (code 1) is bound: the part of the detail before the last slash,
     * or the whole detail.
     */
    public String mCategoryPath;

    /**
     * When true, the title row hides its bottom list divider on each bind.
     */
    public boolean mHideListDivider;

    /**
     * Gates the company's other-jobs entry in the comment row (code 15), together with a positive
     * company_id.
     */
    public boolean mShowCompanyJobs = false;

    public void setShowCompanyJobs(final boolean showCompanyJobs) {
        this.mShowCompanyJobs = showCompanyJobs;
    }

    public PostContentAdapter(final Activity context, final PostData2 data, final boolean hideFirstItem) {
        super(context);
        if (context instanceof JobsPostContentActivity) {
            mActivity = (JobsPostContentActivity) context;
        } else {
            mActivity = context;
        }
        mPostData = data;
        mHideFirstItem = hideFirstItem;

        // Decoded here rather than per bind; ImageManager shows them while a thumbnail loads or
        // after it fails.
        mLoadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.post_image_loding);
        mFailedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.post_image_loading_failed);

        // With padding p on each side, e.g. an item width of 120 and p = 5 give a 110-pixel image
        // width.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.postContentGalleryItemPadding);
        mImageWidth = context.getResources().getDimensionPixelSize(R.dimen.postContentGalleryItemWidth) - padding * 2;
        mImageHeight = context.getResources().getDimensionPixelSize(R.dimen.postContentGalleryItemHeight) - padding
                * 2;

        // 8 dp converted to pixels, e.g. 16 px at density 2.0. It is used both for item margins
        // and for the scroll offset in GalleryScrollRunnable.
        mGalleryMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                mActivity.getResources().getDisplayMetrics());
        // Registers with WeiboShare through the application context, which outlives this activity.
        WeiboShare.register(mActivity.getApplicationContext());
    }

    /**
     * @param selectedIndex the selectedIndex to set
     */
    public void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
    }

    /**
     * @param reportClickListener the reportClickListener to set
     */
    public void setReportClickListener(View.OnClickListener reportClickListener) {
        this.mReportClickListener = reportClickListener;
    }

    /**
     * Rebuilds the gallery with imageCount unloaded thumbnail views. Each item gets a right margin
     * and only the first also gets a left margin, so three items lay out as margin, item, margin,
     * item, margin, item, margin, with equal gaps everywhere.
     */
    private void populateGallery(int imageCount) {
        mImageContainer.removeAllViews();

        for (int i = 0; i < imageCount; i++) {
            // Inflated with the container as parent but not attached, so the layout's LinearLayout
            // params exist and can be adjusted before addView.
            ImageView item = (ImageView) mInflater.inflate(R.layout.item_post_content_gallery, mImageContainer, false);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
            if (i == 0) {
                params.leftMargin = mGalleryMargin;
            }
            params.rightMargin = mGalleryMargin;
            mImageContainer.addView(item);
        }
    }

    /**
     * Chooses the row type from result.code and either reuses or inflates the matching layout. A
     * null Result or an unlisted code returns convertView unchanged.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View v = convertView;
        LayoutInflater vi = mInflater;
        CompanyViewHolder holder;
        Vector<String> imageUrls;
        Result result = (Result) mContent.get(position);
        if (result != null) {
            // Codes in use: 0 label/value, 1 title and time, 2 value with map button, 4 chat, 5
            // gallery, 7 fraud warning, 9 divider, 11 description, 12 section title, 13 company
            // badges, 15 comment summary, 23 share buttons.
            switch (result.code) {
                case 0:
                    // The layout root id identifies the row type, so a recycled view of another
                    // type is replaced rather than bound with a mismatched holder.
                    if (v == null || v.getId() != R.id.item_list_text_whitebg) {
                        holder = new CompanyViewHolder(this);
                        v = vi.inflate(R.layout.item_list_text_whitebg, parent, false);

                        holder.nameText = (TextView) v.findViewById(R.id.textview);
                        holder.levelText = (TextView) v.findViewById(R.id.textview_prefix);
                        holder.tagText = (TextView) v.findViewById(R.id.textview_price);
                        v.setTag(holder);
                    } else {
                        holder = (CompanyViewHolder) v.getTag();
                    }
                    // Reset on every bind, because a reused view may still show the split salary
                    // views from an earlier salary row.
                    holder.levelText.setVisibility(View.GONE);
                    holder.tagText.setVisibility(View.GONE);
                    holder.avatarImage = null;
                    holder.statusText = null;
                    if (!TextUtils.isEmpty(result.message)) {
                        // The salary label is matched with its full-width spaces exactly; only
                        // this label gets the split highlighted display.
                        if (result.message.equals("薪　　金")) {
                            // Fallback markup: a grey label followed by the whole detail in
                            // orange, used when the detail has no highlight tag or the split
                            // fails.
                            String detail = "<font color='#7f7f7f'>薪&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;金:</FONT>&nbsp&nbsp"
                                    + "<font color='#FF9900' size='0.5'>"
                                    + result.detail
                                    + "</FONT>";
                            // 薪金格式类似<font color='#FF5500'>3000-4000</font>元/月，
                            // 把高亮部分单独设置为桔黄色，其余部分使用默认颜色
                            if (!TextUtils.isEmpty(result.detail)
                                    && result.detail.contains("<font color='#FF5500'>")) {
                                // Assumes the highlight tag starts the detail; e.g. <font
                                // color='#FF5500'>3000</font>元/月 puts the label in levelText, 3000
                                // in tagText and 元/月 in nameText. Index errors from other shapes
                                // fall to the catch.
                                try {
                                    final String hightLight = "<font color='#FF5500'>";
                                    int end = result.detail.indexOf("</font>");
                                    String strNum = result.detail.substring(hightLight.length(), end);
                                    String strLeft = "<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp;&nbsp;";
                                    Spanned spLeft = Html.fromHtml(strLeft);
                                    holder.levelText.setText(spLeft);
                                    holder.levelText.setVisibility(View.VISIBLE);
                                    String strNumHtml = "<font color='#FF5500'>" + strNum + "</font>";
                                    holder.tagText.setText(Html.fromHtml(strNumHtml));
                                    holder.tagText.setVisibility(View.VISIBLE);
                                    // The remainder after the closing tag is set as plain text, so
                                    // any markup left in it is shown literally.
                                    String strRight = result.detail.substring(end + "</font>".length());
                                    holder.nameText.setText(strRight);
                                } catch (Exception e) {
                                    Spanned sp = Html.fromHtml(detail);
                                    holder.nameText.setText(sp);
                                }
                            } else {
                                Spanned sp = Html.fromHtml(detail);
                                holder.nameText.setText(sp);
                            }
                        } else {
                            String detail = "<font color='#7f7f7f'>" + result.message
                                    + ":</FONT>&nbsp&nbsp" + "<font color='#000000' size='0.5'>" + result.detail
                                    + "</FONT>";
                            Spanned sp = Html.fromHtml(detail);
                            holder.nameText.setText(sp);
                        }

                    } else {
                        // With no label, the detail is set as plain text instead of being parsed
                        // as HTML.
                        holder.nameText.setText(result.detail);
                    }
                    break;
                case 1: {
                    if (v == null || v.getId() != R.id.item_list_post_title) {
                        holder = new CompanyViewHolder(this);
                        v = vi.inflate(R.layout.item_list_post_title, parent, false);

                        holder.nameText = (TextView) v.findViewById(R.id.textview);
                        holder.priceText = (TextView) v.findViewById(R.id.publish_time);
                        v.setTag(holder);
                    } else {
                        holder = (CompanyViewHolder) v.getTag();
                    }
                    holder.statusText = null;
                    holder.avatarImage = null;

                    // The detail holds category path and post time split at the last slash; e.g.
                    // a/b/t gives path a/b and time t. With no slash, the whole detail is the path
                    // and the time view is hidden.
                    int pathEndIndex = result.detail.lastIndexOf("/");
                    if (pathEndIndex >= 0) {
                        String categoryPath = result.detail.substring(0, pathEndIndex);
                        mCategoryPath = categoryPath;
                        String postTime = result.detail.substring(pathEndIndex + 1);

                        holder.nameText.setText(categoryPath);
                        holder.priceText.setText(postTime);
                        holder.priceText.setVisibility(View.VISIBLE);
                    } else {
                        mCategoryPath = result.detail;
                        holder.nameText.setText(result.detail);
                        holder.priceText.setVisibility(View.GONE);
                    }

                    // The view count is updated only when post data exists and mHideFirstItem is
                    // true; an empty view_times hides the view.
                    if (mPostData != null && mHideFirstItem) {
                        TextView pv = (TextView) v.findViewById(R.id.pv);
                        String viewTimes = mPostData.getField("view_times");
                        if (TextUtils.isEmpty(viewTimes)) {
                            pv.setVisibility(View.GONE);
                        } else {
                            pv.setText("浏览次数:" + viewTimes);
                            pv.setVisibility(View.VISIBLE);
                        }
                    }

                    View divider = v.findViewById(R.id.list_divider);
                    divider.setVisibility(mHideListDivider ? View.GONE : View.VISIBLE);
                }
                    break;
                case 2:
                    if (v == null || v.getId() != R.id.item_list_text_icon_post) {
                        holder = new CompanyViewHolder(this);
                        v = vi.inflate(R.layout.item_list_text_icon_post, parent, false);

                        holder.nameText = (TextView) v.findViewById(R.id.textview);
                        v.setTag(holder);
                    } else {
                        holder = (CompanyViewHolder) v.getTag();
                    }
                    holder.statusText = null;
                    // 有坐标时才显示按钮
                    String conx = mPostData.getLatLng();
                    View imageview = v.findViewById(R.id.btn);
                    // The button is shown only for coordinates that are neither null, empty nor
                    // the literal text "null".
                    imageview.setVisibility(!TextUtils.isEmpty(conx) && !conx.equals("null") ? View.VISIBLE : View.GONE);
                    // Set on every bind, so the row picks up whatever listener was last given to
                    // setButtonClickListener.
                    imageview.setOnClickListener(this.mButtonClickListener);
                    String detail = "<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp&nbsp"
                            + "<font color='#000000' size='0.5'>" + result.detail + "</FONT>";
                    Spanned sp = Html.fromHtml(detail);
                    holder.nameText.setText(sp);
                    break;
                case 11:
                    if (v == null || v.getId() != R.id.item_list_text_whitebg2) {
                        holder = new CompanyViewHolder(this);
                        v = vi.inflate(R.layout.item_list_text_whitebg2, parent, false);

                        holder.nameText = (TextView) v.findViewById(R.id.textview);
                        // The divider field holds the expand marker here; ExpandClickListener
                        // checks its visibility to decide whether a tap expands.
                        holder.divider = v.findViewById(R.id.expand_btn);
                        View view = v.findViewById(R.id.LayoutTextView);
                        // Attached once at inflation; the listener keeps this holder, which stays
                        // with the view as it is recycled.
                        view.setOnClickListener(new ExpandClickListener(this, holder));
                        v.setTag(holder);
                    } else {
                        holder = (CompanyViewHolder) v.getTag();
                    }
                    holder.avatarImage = null;
                    holder.statusText = null;

                    // Also counts a detail of exactly the limit that ends in ... as expandable.
                    // With limit 77, an 80-character detail shows its first 77 characters plus ...
                    // and the marker; a 50-character detail shows unchanged.
                    boolean needExpand = result.detail.length() > sMaxDescriptionLength
                            || ((result.detail.length() == sMaxDescriptionLength) && result.detail.endsWith("..."));
                    String text = (needExpand && !mDescriptionExpanded) ? result.detail.substring(0,
                            sMaxDescriptionLength) + "..." : result.detail;
                    holder.divider.setVisibility(needExpand && !mDescriptionExpanded ? View.VISIBLE : View.GONE);

                    // The description is parsed as HTML in both branches, unlike the plain-text
                    // fallback of the code 0 row.
                    if (!TextUtils.isEmpty(result.message)) {
                        String strLeft = "<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp;&nbsp;" + text;
                        Spanned sp1 = Html.fromHtml(strLeft);
                        holder.nameText.setText(sp1);
                    } else {
                        holder.nameText.setText(Html.fromHtml(text));
                    }

                    break;
                case 13:
                    ImageView mLogoImageView;
                    if (v == null || v.getId() != R.id.item_list_text_icon_post_jobs) {
                        holder = new CompanyViewHolder(this);
                        v = vi.inflate(R.layout.item_list_text_icon_post_jobs, parent, false);

                        holder.nameText = (TextView) v.findViewById(R.id.textview);
                        holder.avatarImage = (ImageView) v.findViewById(R.id.logoImageView);
                        holder.ratingBar = (RatingBar) v.findViewById(R.id.item_star);
                        v.setTag(holder);
                    } else {
                        holder = (CompanyViewHolder) v.getTag();
                    }
                    // On every bind the rating bar and the icon are hidden, the text is cleared
                    // and both views are made non-clickable. Only the credit row shows the bar
                    // again.
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.avatarImage.setVisibility(View.GONE);
                    holder.nameText.setText("");
                    holder.nameText.setClickable(false);
                    holder.ratingBar.setClickable(false);

                    // Credit row: the detail is a star count. Null, empty or the text "null" gives
                    // 0, and the bar shows that many stars, all filled, e.g. a detail of 3 gives 3
                    // of 3.
                    if (result.message != null && result.message.equalsIgnoreCase("信誉度")) {
                        holder.nameText.setText("信  誉  度: ");

                        int level = 0;
                        if (result.detail != null && result.detail.length() > 0 && !result.detail.equals("null")) {
                            level = ImageUrlUtils.parseInt(result.detail, 0);
                        }
                        holder.ratingBar.setNumStars(level);
                        holder.ratingBar.setRating(level);
                        holder.ratingBar.setVisibility(View.VISIBLE);
                    } else if (result.message != null && result.message.equalsIgnoreCase("营业执照")) {
                        holder.nameText.setText(result.message + ": ");
                        mLogoImageView = holder.avatarImage;
                        mLogoImageView.setBackgroundResource(R.drawable.jobs_yanzheng_icon);
                        mLogoImageView.setVisibility(View.VISIBLE);
                    } else if (result.message != null && result.message.equalsIgnoreCase("来        源")) {
                        holder.nameText.setText(result.message + ": ");
                        mLogoImageView = holder.avatarImage;
                        mLogoImageView.setBackgroundResource(R.drawable.jobs_zhongjie_icon);
                        mLogoImageView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5: {
                    // image_count decides whether the gallery appears, while the thumbnail list
                    // sets the item count when it has any. E.g. a count of 4 with 3 thumbnails
                    // builds 3 items; 4 with none builds 4 unloaded placeholders.
                    int imageCount = ImageUrlUtils.parseInt(mPostData.getField("image_count"), 0);
                    String[] imageThumbUrls = mPostData.getThumbImageUrls();
                    // Collects the thumbnail paths into the Vector handed to each image listener
                    // and passed on to the full-screen viewer.
                    imageUrls = new Vector<String>();
                    for (String url : imageThumbUrls) {
                        imageUrls.add(url);
                        if (!url.startsWith("http://")) {
                            String fullUrl = "http://images.example/" + url;
                        }
                    }
                    if (imageCount > 0) {
                        // The gallery is inflated once, and the cached scroll view is returned for
                        // later gallery rows regardless of convertView.
                        if (mGalleryScrollView == null) {
                            v = mInflater.inflate(R.layout.post_content_gallery2, parent, false);
                            mGalleryScrollView = (HorizontalScrollView) v.findViewById(R.id.scroll_view);
                            mImageContainer = (ViewGroup) mGalleryScrollView.findViewById(R.id.image_container);
                            populateGallery(imageThumbUrls.length > 0 ? imageThumbUrls.length : imageCount);
                        } else {
                            v = mGalleryScrollView;
                        }
                        if (imageThumbUrls.length > 0) {
                            // Rebuilds only when the thumbnail count changed, so later binds reuse
                            // the existing image views.
                            if (imageThumbUrls.length != mImageContainer.getChildCount()) {
                                populateGallery(imageThumbUrls.length);
                            }
                            for (int i = 0; i < imageThumbUrls.length; i++) {
                                ImageView imageView = (ImageView) mImageContainer.getChildAt(i);
                                ImageLoadTask task = new ImageLoadTask();
                                // Each bind starts a display request for every thumbnail, sized to
                                // mImageWidth by mImageHeight and stored under the postImage
                                // folder.
                                task.url = ImageUrlUtils.buildThumbUrl(imageThumbUrls[i], mImageWidth, mImageHeight);
                                if (i == 0) {
                                    mCurrentImageUrl = task.url;
                                }
                                task.folderName = "postImage";
                                ImageManager.getInstance().display(task, imageView, mLoadingBitmap, mFailedBitmap);
                                // A new listener on every bind, each holding its own index and the
                                // shared URL list.
                                imageView.setOnClickListener(new GalleryImageClickListener(this, i, imageUrls));
                            }
                        }

                        // A pending index (0 after setContents, or the last tapped image) is used
                        // once and reset to -1. The scroll is posted so it runs after layout has
                        // given the thumbnails their width.
                        if (mPendingScrollIndex >= 0) {
                            int index = mPendingScrollIndex;
                            mPendingScrollIndex = -1;
                            mImageContainer.post(new GalleryScrollRunnable(this, index));
                        }
                    }
                }
                    break;
                case 9: {
                    // Divider rows have no holder; a recycled divider is returned as it is.
                    if (v == null || v.getId() != R.id.list_divider) {
                        v = vi.inflate(R.layout.list_item_divider, parent, false);
                    }
                }
                    break;
                case 15: {
                    // A holder is created only with a fresh inflation and is always read back from
                    // the tag afterwards.
                    if (v == null || v.getId() != R.id.item_list_comment_and_job) {
                        v = vi.inflate(R.layout.item_list_comment_and_job, parent, false);
                        DetailViewHolder holder2 = new DetailViewHolder(this);
                        holder2.topDivider = v.findViewById(R.id.item_list_comment_and_job);
                        holder2.bottomDivider = v.findViewById(R.id.item_progress_large);
                        holder2.contactLayout = (LinearLayout) v.findViewById(R.id.item_list_comment_all_layout);
                        holder2.addressLayout = (LinearLayout) v.findViewById(R.id.jobs_company_comment_layout);
                        holder2.contactText = (TextView) v.findViewById(R.id.jobs_comment_percent);
                        holder2.addressText = (TextView) v.findViewById(R.id.jobs_comment_count);
                        holder2.phoneDivider = v.findViewById(R.id.jobs_comment_content_all_layout);
                        holder2.wageText = (TextView) v.findViewById(R.id.jobs_comment_name);
                        holder2.needNumText = (TextView) v.findViewById(R.id.jobs_comment_date);
                        holder2.degreeText = (TextView) v.findViewById(R.id.jobs_comment_detail);
                        holder2.shareLayout = (LinearLayout) v.findViewById(R.id.jobs_company_other_job);
                        holder2.shareDivider = v.findViewById(R.id.jobs_company_divider);
                        v.setTag(holder2);
                    }
                    DetailViewHolder tag = (DetailViewHolder) v.getTag();
                    tag.topDivider.setFocusable(true);
                    // Counts are read raw from the fields map, and each null or empty value shows
                    // as 0; e.g. positive 5 with the others missing gives (好评5人；中评0人；差评0人).
                    String positivePercent = (String) mPostData.getFields().get("postivePercent");
                    String positiveCount = (String) mPostData.getFields().get("positive_comment");
                    String moderateCount = (String) mPostData.getFields().get("moderate_comment");
                    String negatitveCount = (String) mPostData.getFields().get("negative_comment");

                    String userName = (String) mPostData.getFields().get("username");
                    String commentTime = (String) mPostData.getFields().get("time");
                    String commentDetail = (String) mPostData.getFields().get("comment_content");
                    if (positivePercent != null && positivePercent.length() > 0) {
                        tag.contactText.setText(positivePercent + "%");
                    } else {
                        tag.contactText.setText("0%");
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("(好评");
                    if (positiveCount != null && positiveCount.length() > 0) {
                        sb.append(positiveCount + "人；");
                    } else {
                        sb.append("0人；");
                    }
                    sb.append("中评");
                    if (moderateCount != null && moderateCount.length() > 0) {
                        sb.append(moderateCount + "人；");
                    } else {
                        sb.append("0人；");
                    }
                    sb.append("差评");
                    if (negatitveCount != null && negatitveCount.length() > 0) {
                        sb.append(negatitveCount + "人");
                    } else {
                        sb.append("0人");
                    }
                    tag.addressText.setText(sb.toString());

                    // The latest comment block appears only when user name, time and text are all
                    // non-empty.
                    if (userName != null && userName.length() > 0 && commentTime != null && commentTime.length() > 0
                            && commentDetail != null && commentDetail.length() > 0) {
                        tag.wageText.setText(userName);
                        tag.needNumText.setText(commentTime);
                        tag.degreeText.setText(commentDetail);
                        tag.phoneDivider.setVisibility(View.VISIBLE);
                    } else {
                        tag.phoneDivider.setVisibility(View.GONE);
                    }

                    // 公司id无效时隐藏公司其它职位入口
                    int companyId = ImageUrlUtils.parseInt(mPostData.getField("company_id"), 0);
                    // The entry is also hidden unless mShowCompanyJobs is set (not for posts opened from that list).
                    if (!mShowCompanyJobs || companyId <= 0) {
                        tag.shareDivider.setVisibility(View.GONE);
                        tag.shareLayout.setVisibility(View.GONE);
                    } else {
                        tag.shareDivider.setVisibility(View.VISIBLE);
                        tag.shareLayout.setVisibility(View.VISIBLE);
                    }

                    // 隐藏加载进度，显示评论区
                    if (mPostData.selected) {
                        tag.bottomDivider.setVisibility(View.GONE);
                        tag.contactLayout.setVisibility(View.VISIBLE);
                    }

                    // New listeners are created on each bind, and each is given this adapter.
                    tag.addressLayout.setOnClickListener(new CompanyCommentClickListener(this));
                    tag.shareLayout.setOnClickListener(new CompanyJobsClickListener(this));
                    break;
                }
                case 7:
                    if (v == null || v.getId() != R.id.item_postcontent_report) {
                        v = vi.inflate(R.layout.item_postcontent_report, parent, false);
                        holder = new CompanyViewHolder(this);
                        // The report listener is attached only at inflation, so a later
                        // setReportClickListener call does not reach rows already created.
                        holder.phoneLayout = (LinearLayout) v.findViewById(R.id.item_postcontent_report);
                        holder.statusText = (TextView) v.findViewById(R.id.content_textview);
                        holder.infoLayout = (LinearLayout) v.findViewById(R.id.report_bg);
                        holder.infoLayout.setOnClickListener(mReportClickListener);
                        v.setTag(holder);
                    } else {
                        holder = (CompanyViewHolder) v.getTag();
                    }
                    holder.phoneLayout.setFocusable(true);
                    // Fixed fraud warning text, rewritten on every bind; the leading spaces indent
                    // the first line.
                    holder.statusText.setText("    以任何理由收取服装费、伙食费、押金、报名费；签约前要身份证；告知“无需任何条件，直接面试”等，都是骗子行为，请您当心不要受骗！如遇到请举报！");
                    break;
                case 12:
                    if (v == null || v.getId() != R.id.item_list_text_area_title) {
                        v = mInflater.inflate(R.layout.item_list_text_area_title, parent, false);
                        holder = new CompanyViewHolder(this);
                        holder.nameText = (TextView) v.findViewById(R.id.textView1);
                        v.setTag(holder);
                    }
                    // Reading the tag after the branch covers both fresh and recycled views.
                    holder = (CompanyViewHolder) v.getTag();
                    holder.nameText.setText(result.message);
                    break;
                case 23:
                    if (v == null || v.getId() != R.id.item_postcontent_share) {
                        v = vi.inflate(R.layout.item_postcontent_share, parent, false);
                        holder = new CompanyViewHolder(this);
                        holder.emailLayout = (LinearLayout) v.findViewById(R.id.btn_weixin_share);
                        holder.timeLayout = (LinearLayout) v.findViewById(R.id.btn_sys_share);
                        holder.addressLayout = (LinearLayout) v.findViewById(R.id.btn_sina_share);

                        // Share buttons are hidden only at inflation when GJApplication.appCreated
                        // is false; a recycled view keeps the visibility it had when created.
                        if (!GJApplication.appCreated) {
                            holder.emailLayout.setVisibility(View.GONE);
                            holder.timeLayout.setVisibility(View.GONE);
                            holder.addressLayout.setVisibility(View.GONE);
                        }
                        v.setTag(holder);
                    } else {
                        holder = (CompanyViewHolder) v.getTag();
                    }

                    // Listeners are replaced on every bind. Per the view ids, emailLayout is the
                    // WeChat button, timeLayout the system share button and addressLayout the
                    // Weibo button.
                    holder.emailLayout.setOnClickListener(new WeixinShareListener(this));
                    holder.addressLayout.setOnClickListener(new ShareClickListener(this));
                    holder.timeLayout.setOnClickListener(new SystemShareListener(this));
                    break;
                case 4:// 开始聊天
                    if (v == null || v.getId() != R.id.item_webim_start_chat) {
                        holder = new CompanyViewHolder(this);
                        v = vi.inflate(R.layout.item_webim_start_chat, parent, false);

                        holder.nameText = (TextView) v.findViewById(R.id.textview);
                        v.setTag(holder);
                    } else {
                        holder = (CompanyViewHolder) v.getTag();
                    }

                    // Same grey label and black value markup as the generic code 0 row; with no
                    // label the detail is set as plain text.
                    if (!TextUtils.isEmpty(result.message)) {
                        String detailStr = "<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp&nbsp"
                                + "<font color='#000000' size='0.5'>" + result.detail + "</FONT>";
                        Spanned myTextSpan = Html.fromHtml(detailStr);
                        holder.nameText.setText(myTextSpan);
                    } else {
                        holder.nameText.setText(result.detail);
                    }
                    break;
            }
        }
        return v;
    }

    /**
     * Read on each map-button bind, so a change applies to rows bound afterwards.
     */
    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.mButtonClickListener = buttonClickListener;
    }

    @Override
    public void finalize() throws Throwable {
        if (mContent != null) {
            mContent.clear();
            notifyDataSetChanged();
        }
        super.finalize();
    }

    @Override
    public void setContents(Vector c) {
        // Resetting to 0 makes the next gallery bind scroll back to the first image.
        mPendingScrollIndex = 0;
        mContent = c;
        if (mContent != null && !mContent.isEmpty()) {
            // The first row is removed from the caller's own Vector, since mContent is the same
            // object; e.g. 5 rows become 4. No change notification is sent here.
            if (!mHideFirstItem) {
                mContent.remove(0);
            }
        }
    }
}
