/*
 * Builds a post-detail page as a vertical list of row views inside a scroll view. setData stores
 * the post and a vector of Result rows, and rebuildItems clears the container and turns each
 * Result into a row through createItemView, which picks a layout and filling logic from
 * Result.code. Row builders read fields from the shared postData, start image loads through
 * ImageManager, and attach click listeners that are handed this view. The horizontal photo gallery
 * lives in galleryScroll and galleryContainer and is reused across rebuilds, while pendingIndex
 * carries one gallery position to scroll to after the next build. setData must come before
 * rebuildItems, since most row builders read postData without a null check.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api.XiaoquPriceResult;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.datamodel.AllTrendChartInfo;
import com.oblalor.android.data.datamodel.Result;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostDataObserver;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lifeservice.LifeServiceItem;
import com.oblalor.android.request.TrendRequest;
import com.oblalor.android.share.WeiboShare;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

public class PostContentScrollView extends ScrollView
    implements PostDataObserver
{

    /**
     * Description rows (code 11) longer than this many characters are cut to this length plus
     * "..." while expanded is false; a text of exactly this length that already ends in "..." also
     * counts as cut.
     */
    private static int MAX_TEXT_LENGTH = 77;
    ContentCallback callback;
    /**
     * Set through setFromType and -1 by default; the values 32, 33 and 35 change title, divider
     * and padding handling in the row builders.
     */
    private int contentType;
    private LinearLayout contentContainer;
    private LayoutInflater inflater;
    /**
     * Result rows given to setData; while this is null, rebuildItems does nothing.
     */
    private Vector items;
    PostData2 postData;
    /**
     * Read only for the image count shown on the single-image row (code 16).
     */
    Vector photoList;
    /**
     * Created by the first gallery row (code 5) and then returned as that row's view on later
     * rebuilds instead of inflating a new one.
     */
    HorizontalScrollView galleryScroll;
    ViewGroup galleryContainer;
    /**
     * Holds the label and detail of the last code-3 row built, joined without a separator.
     */
    String lastItemText;
    private View.OnClickListener copyClickListener;
    final GestureDetector gestureDetector;
    Html.ImageGetter imageGetter;
    private Bitmap loadingBitmap;
    private Bitmap failedBitmap;
    private int imageWidth;
    private int imageHeight;
    int galleryMargin;
    /**
     * Gallery slot to scroll to after the next gallery build; -1 means no scroll is pending.
     */
    int pendingIndex;
    /**
     * Filled from the title row (code 1); usually the text before the last '/', but the full
     * detail for type 32.
     */
    public String categoryPath;
    /**
     * For owner type 201 this is the raw thumbnail field; otherwise it is the sized URL built for
     * the first gallery image.
     */
    public String firstImageUrl;
    /**
     * Read by the description row (code 11) and the price list row (code 19); when true, text is
     * shown in full and their expand buttons are hidden.
     */
    boolean expanded;
    /**
     * Cached trend result; while null, each trend row build submits a new request.
     */
    XiaoquPriceResult trendData;
    private int chartWidth;
    private ContentChangeListener contentChangeListener;
    GJActivity activity;

    public PostContentScrollView(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        // -1 matches none of the special type values, so the default handling applies.
        contentType = -1;
        lastItemText = "";
        copyClickListener = new CopyTagClickListener(this);
        gestureDetector = new GestureDetector(new ContentGestureListener(this));
        imageGetter = new InlineImageGetter(this);
        // A ScrollView takes a single direct child, so every row goes into this one vertical
        // container instead of into the scroll view itself.
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentContainer);
        inflater = LayoutInflater.from(context);
        // The cast means this view can only be inflated with a GJActivity as its Context; any
        // other Context throws ClassCastException here.
        activity = (GJActivity)context;
        Resources resources = activity.getResources();
        // Both placeholder bitmaps are decoded once and then passed to every image load this view
        // starts.
        loadingBitmap = BitmapFactory.decodeResource(resources, R.drawable.post_image_loding);
        failedBitmap = BitmapFactory.decodeResource(resources, R.drawable.post_image_loading_failed);
        int i = resources.getDimensionPixelSize(R.dimen.postContentGalleryItemPadding);
        // The image size requested from the server is the gallery item size minus its padding on
        // both sides, for example 100px wide with 5px padding gives 90px.
        imageWidth = resources.getDimensionPixelSize(R.dimen.postContentGalleryItemWidth) - i * 2;
        imageHeight = resources.getDimensionPixelSize(R.dimen.postContentGalleryItemHeight) - i * 2;
        // Converts 8dp to pixels for the gallery gaps, for example 16px at a display density of
        // 2.0.
        galleryMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, resources.getDisplayMetrics());
        WeiboShare.register(activity.getApplicationContext());
    }

    public final void setFromType(int i)
    {
        contentType = i;
    }

    public final void setPhotos(Vector vector)
    {
        photoList = vector;
    }

    /**
     * Only stores the data; the rows appear once rebuildItems runs. Resetting pendingIndex to 0
     * makes the next gallery build scroll back to its first image.
     */
    public final void setData(PostData2 postdata2, Vector vector)
    {
        postData = postdata2;
        items = vector;
        pendingIndex = 0;
    }

    public final void rebuildItems()
    {
        if (items != null)
        {
            // Clearing first keeps repeated rebuilds from stacking duplicate rows; it also
            // detaches a reused gallery so it can be added again.
            contentContainer.removeAllViews();
            // Every type except 33 and 35 reserves 46dp of bottom padding below the last row.
            if (contentType != 33 && contentType != 35)
                contentContainer.setPadding(0, 0, 0, Analytics.dipToPx(46F));
            Iterator iterator = items.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                Result result = (Result)iterator.next();
                // Builders return null for rows they decide to hide, and those rows are skipped
                // instead of being added.
                View view = createItemView(result, null, contentContainer);
                if (view != null)
                    contentContainer.addView(view);
            } while (true);
            // Fires once, after all rows are in place, and only when the container was rebuilt.
            if (contentChangeListener != null)
                contentChangeListener.onContentChanged();
        }
    }

    public final void setOnCommentPanelListener(ContentChangeListener listener)
    {
        contentChangeListener = listener;
    }

    /**
     * Views added or removed here directly are discarded by the next rebuildItems, which clears
     * the container.
     */
    public final void addItemView(View view)
    {
        contentContainer.addView(view);
    }

    public final LinearLayout getContentContainer()
    {
        return contentContainer;
    }

    public final void removeItemView(View view)
    {
        contentContainer.removeView(view);
    }

    /**
     * Maps one Result to a row view by its code. It returns null for a null Result, for codes
     * without a case, and wherever a case's conditions hide the row, as in codes 9, 14, 20, 25 and
     * some gallery inputs. Each case inflates its own layout and fills it from result.message,
     * result.detail and postData fields.
     */
    private View createItemView(Result result, View view, ViewGroup viewgroup)
    {
        View view1 = null;
        LayoutInflater layoutinflater = inflater;
        if (result != null)
        {
            switch (result.code)
            {
            // Plain label and value row; the prefix and price views start hidden and are shown
            // only when an orange price can be split out of the detail.
            case 0:
            {
                ItemHolder itemholder = new ItemHolder(this);
                view1 = layoutinflater.inflate(R.layout.item_list_text_whitebg, viewgroup, false);
                itemholder.textView = (TextView)view1.findViewById(R.id.textview);
                itemholder.priceView = (TextView)view1.findViewById(R.id.textview_price);
                itemholder.prefixView = (TextView)view1.findViewById(R.id.textview_prefix);
                view1.setTag(itemholder);
                ItemHolder tag = (ItemHolder)view1.getTag();
                tag.prefixView.setVisibility(View.GONE);
                tag.priceView.setVisibility(View.GONE);
                tag.contentView = null;
                if (!TextUtils.isEmpty(result.message))
                {
                    String s1 = "<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp;&nbsp;" + result.detail;
                    // Assumes the detail starts with the orange font tag. The text between that
                    // tag and the first closing tag becomes the price, and the rest goes to
                    // textView as plain text. For example, "<font color='#FF5500'>1200</font> per
                    // month" gives the price "1200" and the text " per month".
                    if (!TextUtils.isEmpty(result.detail) && result.detail.contains("<font color='#FF5500'>"))
                        try
                        {
                            // When there is no closing tag, indexOf returns -1 and the substring
                            // call throws, so control reaches the combined-label fallback.
                            int i = result.detail.indexOf("</font>");
                            String s3 = result.detail.substring("<font color='#FF5500'>".length(), i);
                            tag.prefixView.setText(Html.fromHtml("<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp;&nbsp;"));
                            tag.prefixView.setVisibility(View.VISIBLE);
                            tag.priceView.setText(Html.fromHtml("<font color='#FF5500'>" + s3 + "</font>"));
                            tag.priceView.setVisibility(View.VISIBLE);
                            String s5 = result.detail.substring(i + "</font>".length());
                            tag.textView.setText(s5);
                            break;
                        }
                        catch (Exception exception)
                        {
                            // falls back to the combined label below
                        }
                    tag.textView.setText(Html.fromHtml(s1));
                } else
                {
                    // Without a message, the detail is shown on its own, still parsed as HTML.
                    tag.textView.setText(Html.fromHtml(result.detail));
                }
                break;
            }
            // Title row: splits the detail into title and publish time, records categoryPath, and
            // shows either the property type or the view count.
            case 1:
            {
                ItemHolder itemholder1 = new ItemHolder(this);
                view1 = layoutinflater.inflate(R.layout.item_list_post_title, viewgroup, false);
                itemholder1.textView = (TextView)view1.findViewById(R.id.textview);
                itemholder1.publishTimeView = (TextView)view1.findViewById(R.id.publish_time);
                view1.setTag(itemholder1);
                ItemHolder itemholder5 = (ItemHolder)view1.getTag();
                itemholder5.contentView = null;
                // title and publish time are separated by the last '/'
                int j = result.detail.lastIndexOf("/");
                if (j >= 0)
                {
                    // For example, "Two-room flat/2 hours ago" shows the title "Two-room flat" and
                    // the time "2 hours ago"; a detail with no '/' shows everything as the title
                    // and hides the time view.
                    String s6 = categoryPath = result.detail.substring(0, j);
                    String s7 = result.detail.substring(j + 1);
                    itemholder5.textView.setText(s6);
                    itemholder5.publishTimeView.setText(s7);
                    itemholder5.publishTimeView.setVisibility(View.VISIBLE);
                } else
                {
                    categoryPath = result.detail;
                    itemholder5.textView.setText(result.detail);
                    itemholder5.publishTimeView.setVisibility(View.GONE);
                }
                // Type 32 keeps the full detail, time part included, as categoryPath, overriding
                // the split value.
                if (contentType == 32)
                    categoryPath = result.detail;
                if (postData != null)
                {
                    TextView textview2 = (TextView)view1.findViewById(R.id.pv);
                    // Type 33 shows the prop_type field in the pv view; other types show
                    // view_times after a fixed prefix and hide the view when that field is empty.
                    if (contentType == 33)
                    {
                        textview2.setText(postData.getField("prop_type"));
                        textview2.setVisibility(View.VISIBLE);
                    } else
                    {
                        String s10 = postData.getField("view_times");
                        if (TextUtils.isEmpty(s10))
                        {
                            textview2.setVisibility(View.GONE);
                        } else
                        {
                            textview2.setText("\u6D4F\u89C8\u6B21\u6570:" + s10);
                            textview2.setVisibility(View.VISIBLE);
                        }
                    }
                }
                View view3;
                int i4;
                // The value 8 equals View.GONE and 0 equals View.VISIBLE. The divider stays
                // visible for type 33 and for posts without images, and is hidden when image_count
                // is above 0.
                if (contentType == 33)
                {
                    view3 = view1.findViewById(R.id.list_divider);
                    i4 = 0;
                } else
                {
                    boolean hasImages = postData != null && ImageUrlUtils.parseInt(postData.getField("image_count"), 0) > 0;
                    view3 = view1.findViewById(R.id.list_divider);
                    if (hasImages)
                        i4 = 8;
                    else
                        i4 = 0;
                }
                view3.setVisibility(i4);
                break;
            }
            // Address row with a static map image centred on the post's coordinates.
            case 2:
            {
                view1 = layoutinflater.inflate(R.layout.item_post_content_map, viewgroup, false);
                String s = "<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp&nbsp<font color='#404040' size='0.5'>" + result.detail + "</FONT>";
                ((TextView)view1.findViewById(R.id.address)).setText(Html.fromHtml(s));
                ImageView imageview = (ImageView)view1.findViewById(R.id.map);
                String s1 = postData.getLatLng();
                if (!TextUtils.isEmpty(s1))
                {
                    // swap the two coordinates for the map service
                    int k1 = s1.indexOf(",");
                    // Swaps the two comma-separated parts, for example "39.9,116.4" becomes
                    // "116.4,39.9"; a value without a comma is used unchanged.
                    if (k1 >= 0)
                    {
                        String s2 = s1.substring(0, k1);
                        s1 = s1.substring(k1 + 1) + "," + s2;
                    }
                }
                if (!TextUtils.isEmpty(s1))
                {
                    imageview.setVisibility(View.GONE);
                    imageview.setOnClickListener(new MapClickListener(this));
                    // Map width is the shorter screen side minus the widget margin on both sides,
                    // for example 720 - 2 * 16 = 688px; the height comes from a dimension
                    // resource.
                    int l2 = (int)(GJApplication.getShorterSidePixels() - activity.getResources().getDimension(R.dimen.g_widget_margin) * 2.0F);
                    int l3 = (int)activity.getResources().getDimension(R.dimen.post_content_map_height);
                    ImageLoadTask imageloadtask1 = new ImageLoadTask();
                    // The placeholder {2} fills both the centre and the marker, so the marker sits
                    // at the map centre.
                    imageloadtask1.url = MessageFormat.format("http://api.map.baidu.com/staticimage?width={0}&height={1}&zoom=15&center={2}&markers={2}&markerStyles=m,A,0xFF0000",
                            String.valueOf(l2), String.valueOf(l3), s1);
                    imageloadtask1.requestWidth = l2;
                    imageloadtask1.requestHeight = l3;
                    ImageManager.getInstance().display(imageloadtask1, imageview, null, null);
                }
                break;
            }
            // Label and value shown in two separate text views.
            case 3:
            {
                ItemHolder itemholder2 = new ItemHolder(this);
                view1 = layoutinflater.inflate(R.layout.item_list_text_text_2icon_clickable, viewgroup, false);
                itemholder2.textView = (TextView)view1.findViewById(R.id.textview);
                itemholder2.contentView = (TextView)view1.findViewById(R.id.textviewcontent);
                view1.setTag(itemholder2);
                ItemHolder itemholder6 = (ItemHolder)view1.getTag();
                String s12 = result.message + ":";
                String s13 = result.detail;
                itemholder6.textView.setText(s12);
                itemholder6.contentView.setText(s13);
                // For example, message "Contact" and detail "Wang" store "Contact:Wang".
                lastItemText = s12 + s13;
                break;
            }
            // With a message, the label and detail are combined as HTML; without one, the detail
            // is set as raw text and not parsed as HTML.
            case 4:
            {
                ItemHolder itemholder4 = new ItemHolder(this);
                view1 = layoutinflater.inflate(R.layout.item_webim_start_chat, viewgroup, false);
                itemholder4.textView = (TextView)view1.findViewById(R.id.textview);
                view1.setTag(itemholder4);
                ItemHolder itemholder9 = (ItemHolder)view1.getTag();
                if (!TextUtils.isEmpty(result.message))
                {
                    Spanned spanned = Html.fromHtml("<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp&nbsp<font color='#404040' size='0.5'>" + result.detail + "</FONT>");
                    itemholder9.textView.setText(spanned);
                    break;
                }
                itemholder9.textView.setText(result.detail);
                break;
            }
            case 5:
            {
                // owner type 201 carries a single thumbnail URL
                if (ImageUrlUtils.parseInt(postData.getRawField("ownerType"), 0) == 201)
                {
                    // A negative image count is clamped to 0 below, which leaves the gallery with
                    // no slots.
                    int k2 = ImageUrlUtils.parseInt(postData.getRawField("image_count"), 0);
                    if (galleryScroll == null)
                    {
                        view1 = layoutinflater.inflate(R.layout.post_content_gallery2, viewgroup, false);
                        galleryScroll = (HorizontalScrollView)view1.findViewById(R.id.scroll_view);
                        galleryContainer = (ViewGroup)galleryScroll.findViewById(R.id.image_container);
                        fillGallery(k2 < 0 ? 0 : k2);
                        // Only the first slot gets an image, loaded from the raw ThumbImageUrls
                        // field treated as one URL, and no click listener is attached. This branch
                        // never reads or clears pendingIndex.
                        if (k2 > 0)
                        {
                            String s2 = postData.getRawField("ThumbImageUrls");
                            ImageView imageview = (ImageView)galleryContainer.getChildAt(0);
                            ImageLoadTask imageloadtask3 = new ImageLoadTask();
                            imageloadtask3.url = ImageUrlUtils.buildImageUrl(s2, imageWidth, imageHeight);
                            firstImageUrl = s2;
                            imageloadtask3.folderName = "postImage";
                            ImageManager.getInstance().display(imageloadtask3, imageview, loadingBitmap, failedBitmap);
                        }
                        break;
                    }
                    // On later rebuilds the existing gallery is returned as-is, without loading
                    // its images again.
                    view1 = galleryScroll;
                    break;
                }
                String as1[] = postData.getThumbImageUrls();
                Vector vector = new Vector();
                for (String s11 : as1)
                {
                    // Relative paths get a fixed host prefix. The prefixed list goes to the click
                    // listeners, while the sized load URLs below are built from the unprefixed
                    // entries.
                    if (!s11.startsWith("http://"))
                        s11 = "http://image.static.example/" + s11;
                    vector.add(s11);
                }
                // An empty URL array returns null, so no gallery row is shown.
                if (as1.length > 0)
                {
                    if (galleryScroll == null)
                    {
                        view1 = layoutinflater.inflate(R.layout.post_content_gallery2, viewgroup, false);
                        galleryScroll = (HorizontalScrollView)view1.findViewById(R.id.scroll_view);
                        galleryContainer = (ViewGroup)galleryScroll.findViewById(R.id.image_container);
                        fillGallery(as1.length);
                    } else
                    {
                        view1 = galleryScroll;
                    }
                    if (as1.length > 0)
                    {
                        // A reused gallery whose slot count differs is refilled, for example 3 old
                        // slots for 5 new URLs gives 5 fresh slots.
                        if (as1.length != galleryContainer.getChildCount())
                            fillGallery(as1.length);
                        for (int j4 = 0; j4 < as1.length; j4++)
                        {
                            ImageView imageview1 = (ImageView)galleryContainer.getChildAt(j4);
                            ImageLoadTask imageloadtask2 = new ImageLoadTask();
                            imageloadtask2.url = ImageUrlUtils.buildImageUrl(as1[j4], imageWidth, imageHeight);
                            if (j4 == 0)
                                firstImageUrl = imageloadtask2.url;
                            imageloadtask2.folderName = "postImage";
                            ImageManager.getInstance().display(imageloadtask2, imageview1, loadingBitmap, failedBitmap);
                            // Each listener gets its slot index and the full URL list, so a tap
                            // can open any image of the set.
                            imageview1.setOnClickListener(new GalleryImageClickListener(this, j4, vector));
                        }
                    }
                    // The index is cleared before posting, so later rebuilds do not scroll again
                    // until refreshAt sets a new one. Posting runs the scroll later on the UI
                    // thread, after this build has finished.
                    if (pendingIndex >= 0)
                    {
                        int k4 = pendingIndex;
                        pendingIndex = -1;
                        galleryContainer.post(new GalleryScrollRunnable(this, k4));
                    }
                }
                break;
            }
            // Report row; its background layout opens the report action through
            // ReportClickListener.
            case 7:
            {
                view1 = layoutinflater.inflate(R.layout.item_postcontent_report, viewgroup, false);
                ItemHolder itemholder7 = new ItemHolder(this);
                itemholder7.reportLayout = (LinearLayout)view1.findViewById(R.id.report_bg);
                itemholder7.reportLayout.setOnClickListener(new ReportClickListener(this));
                break;
            }
            case 9:
            {
                // Decides whether this divider is dropped; a break before the inflate leaves the
                // row null.
                int i3 = postData.getCategoryId();
                int j3 = postData.getMajorCategory();
                // In category 7 with major category 1, 3 or 5, "divider_befor_contact" is always
                // dropped, and "divider_after_description" is dropped when pinyin and either
                // domain or city are present.
                if (i3 == 7 && (j3 == 3 || j3 == 1 || j3 == 5))
                {
                    if ("divider_after_description".equals(result.title))
                    {
                        String s4 = postData.getField("pinyin");
                        String s5 = TextUtils.isEmpty(postData.getField("domain")) ? postData.getField("city") : postData.getField("domain");
                        if (!TextUtils.isEmpty(s4) && !TextUtils.isEmpty(s5))
                            break;
                    } else
                    if ("divider_befor_contact".equals(result.title))
                    {
                        break;
                    }
                } else
                if ((i3 == 5 || i3 == 4) && "divider_before_description".equals(result.title) && postData.isQuotation())
                {
                    break;
                }
                view1 = layoutinflater.inflate(R.layout.list_item_divider, viewgroup, false);
                break;
            }
            case 10:
            {
                view1 = layoutinflater.inflate(R.layout.item_post_content_qq, viewgroup, false);
                TextView textview = (TextView)view1.findViewById(R.id.textview);
                if (!TextUtils.isEmpty(result.message))
                    textview.setText(Html.fromHtml("<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp;&nbsp;" + result.detail));
                else
                    textview.setText(Html.fromHtml(result.detail));
                View copyButton = view1.findViewById(R.id.copy_btn);
                // The raw detail is stored as the button's tag, so the shared copyClickListener
                // can read the text to copy from the clicked view.
                copyButton.setTag(result.detail);
                copyButton.setOnClickListener(copyClickListener);
                break;
            }
            case 11:
            {
                ItemHolder itemholder10 = new ItemHolder(this);
                view1 = layoutinflater.inflate(R.layout.item_list_text_whitebg2, viewgroup, false);
                itemholder10.textView = (TextView)view1.findViewById(R.id.textview);
                itemholder10.expandButton = view1.findViewById(R.id.expand_btn);
                view1.findViewById(R.id.LayoutTextView).setOnClickListener(new DescriptionExpandListener(this, itemholder10));
                view1.setTag(itemholder10);
                ItemHolder itemholder11 = (ItemHolder)view1.getTag();
                itemholder11.contentView = null;
                boolean truncated;
                // For example, a 100-character detail is cut to its first 77 characters plus
                // "...", and the expand button is shown until expanded becomes true.
                if (result.detail.length() <= MAX_TEXT_LENGTH && (result.detail.length() != MAX_TEXT_LENGTH || !result.detail.endsWith("...")))
                    truncated = false;
                else
                    truncated = true;
                String s14;
                if (truncated && !expanded)
                    s14 = result.detail.substring(0, MAX_TEXT_LENGTH) + "...";
                else
                    s14 = result.detail;
                itemholder11.expandButton.setVisibility(truncated && !expanded ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(result.message))
                {
                    String s15 = "<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp;&nbsp;" + s14;
                    itemholder11.textView.setText(Html.fromHtml(s15));
                    break;
                }
                itemholder11.textView.setText(Html.fromHtml(s14));
                break;
            }
            case 12:
            {
                view1 = layoutinflater.inflate(R.layout.item_list_text_area_title, viewgroup, false);
                ItemHolder itemholder12 = new ItemHolder(this);
                itemholder12.textView = (TextView)view1.findViewById(R.id.textView1);
                view1.setTag(itemholder12);
                ((ItemHolder)view1.getTag()).textView.setText(result.message);
                break;
            }
            // Shown only when premier_status is "102"; any other status returns null. The field is
            // compared with equals, so a null field would throw.
            case 14:
                if (postData.getField("premier_status").equals("102"))
                {
                    ItemHolder itemholder13 = new ItemHolder(this);
                    view1 = layoutinflater.inflate(R.layout.item_hours_protected, viewgroup, false);
                    itemholder13.textView = (TextView)view1.findViewById(R.id.textview);
                    view1.setTag(itemholder13);
                    ItemHolder itemholder14 = (ItemHolder)view1.getTag();
                    if (!TextUtils.isEmpty(result.message))
                    {
                        String s16 = "<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp;&nbsp;";
                        itemholder14.textView.setText(Html.fromHtml(s16));
                        // The img tag is resolved through imageGetter, which places a drawable
                        // inline between the label and the detail.
                        itemholder14.textView.append(Html.fromHtml("<img src='2130837892'/>", imageGetter, null));
                        String s17 = "&nbsp;&nbsp;" + result.detail;
                        itemholder14.textView.append(Html.fromHtml(s17));
                        break;
                    }
                    // Without a message, only the detail is shown and the inline drawable is left
                    // out.
                    itemholder14.textView.setText(Html.fromHtml(result.detail));
                }
                break;
            case 16:
            {
                ItemHolder itemholder15 = new ItemHolder(this);
                view1 = layoutinflater.inflate(R.layout.item_list_text_single_image, viewgroup, false);
                itemholder15.singleImageLayout = (RelativeLayout)view1.findViewById(R.id.single_image_layout);
                itemholder15.singleImageView = (ImageView)view1.findViewById(R.id.single_image_view);
                itemholder15.imageCountView = (TextView)view1.findViewById(R.id.single_image_count);
                itemholder15.avgPriceView = (TextView)view1.findViewById(R.id.xiaoqu_avg_price);
                itemholder15.avgPriceChangeView = (TextView)view1.findViewById(R.id.xiaoqu_avg_price_change);
                view1.setTag(itemholder15);
                ItemHolder itemholder16 = (ItemHolder)view1.getTag();
                // When the thumbnail field is missing or empty, the whole image block is hidden
                // and only the price lines remain.
                String s18 = postData.getField("thumb_image");
                if (s18 != null && s18.length() > 0)
                {
                    String s19 = !s18.startsWith("http://") ? "http://image.static.example/" + s18 : s18;
                    ImageLoadTask imageloadtask4 = new ImageLoadTask();
                    imageloadtask4.url = ImageUrlUtils.buildImageUrl(s19, imageWidth, imageHeight);
                    imageloadtask4.folderName = "postImage";
                    ImageManager.getInstance().display(imageloadtask4, itemholder16.singleImageView, loadingBitmap, failedBitmap);
                    itemholder16.singleImageLayout.setOnClickListener(new ImagePreviewClickListener(this));
                    // The count shows "0" when photoList is null or empty.
                    if (photoList != null && photoList.size() > 0)
                        itemholder16.imageCountView.setText("" + photoList.size());
                    else
                        itemholder16.imageCountView.setText("0");
                } else
                {
                    itemholder16.singleImageLayout.setVisibility(View.GONE);
                }
                String s20 = "<font color='#7f7f7f'>" + result.message + "</font>&nbsp;&nbsp;";
                itemholder16.avgPriceView.setText(Html.fromHtml(s20));
                String s21 = postData.getField("avg_price") + "\u5143/\u33a1";
                String s22 = "<font color='#FF5500'>" + s21 + "</font>&nbsp;&nbsp;";
                itemholder16.avgPriceView.append(Html.fromHtml(s22));
                itemholder16.avgPriceChangeView.setText(Html.fromHtml("<font color='#7f7f7f'>\u73af\u6bd4\u4e0a\u6708:</font>&nbsp;&nbsp;"));
                // A result starting with "-" appends one inline drawable and shows the number
                // without its sign in grey, for example "-1.5" shows "1.5". Any other result
                // appends a different drawable and is shown in orange, and a null result appends
                // nothing.
                String s23 = ImageUrlUtils.formatPriceChange(postData.getField("avg_price_change"));
                String s24;
                if (s23 != null)
                {
                    if (s23.startsWith("-"))
                    {
                        itemholder16.avgPriceChangeView.append(Html.fromHtml("<img src='2130837736'/>", imageGetter, null));
                        s24 = "<font color='#404040'>" + s23.substring(1);
                    } else
                    {
                        itemholder16.avgPriceChangeView.append(Html.fromHtml("<img src='2130838345'/>", imageGetter, null));
                        s24 = "<font color='#FF5500'>" + s23;
                    }
                } else
                {
                    s24 = "";
                }
                itemholder16.avgPriceChangeView.append(Html.fromHtml(s24));
                break;
            }
            case 17:
            {
                ItemHolder itemholder17 = new ItemHolder(this);
                view1 = layoutinflater.inflate(R.layout.item_list_text_arrow, viewgroup, false);
                itemholder17.textView = (TextView)view1.findViewById(R.id.textview);
                view1.setTag(itemholder17);
                ItemHolder itemholder18 = (ItemHolder)view1.getTag();
                // With a message, a fixed suffix character is appended after the detail; without
                // one, only the detail is shown. The whole row is clickable and the listener gets
                // the Result.
                if (!TextUtils.isEmpty(result.message))
                {
                    String s25 = "<font color='#7f7f7f'>" + result.message + "</font>&nbsp;&nbsp;" + result.detail + "\u5957";
                    itemholder18.textView.setText(Html.fromHtml(s25));
                } else
                {
                    itemholder18.textView.setText(Html.fromHtml(result.detail));
                }
                view1.setOnClickListener(new ArrowItemClickListener(this, result));
                break;
            }
            case 18:
            {
                ItemHolder itemholder19 = new ItemHolder(this);
                view1 = layoutinflater.inflate(R.layout.item_list_text_trend_image, viewgroup, false);
                itemholder19.trendTitleView = (TextView)view1.findViewById(R.id.home_trend_title);
                itemholder19.trendTextView = (TextView)view1.findViewById(R.id.home_trend_text);
                itemholder19.trendWebView = (WebView)view1.findViewById(R.id.home_trend_webview);
                view1.setTag(itemholder19);
                ItemHolder itemholder20 = (ItemHolder)view1.getTag();
                // The row title is the name field followed by the message.
                itemholder20.trendTitleView.setText(postData.getField("name") + result.message);
                itemholder20.trendTextView.setText(Html.fromHtml("<font color='#7f7f7f'>\u8bc4\u4f30\u5355\u4ef7:</font>&nbsp;&nbsp;"));
                String s26 = postData.getField("avg_price") + "\u5143/\u33a1";
                String s27 = "<font color='#FF5500'>" + s26 + "</font>&nbsp;&nbsp;";
                itemholder20.trendTextView.append(Html.fromHtml(s27));
                itemholder20.trendTextView.append(Html.fromHtml("<font color='#7f7f7f'>\u73af\u6bd4\u4e0a\u6708</font>&nbsp;&nbsp;"));
                String s28 = ImageUrlUtils.formatPriceChange(postData.getField("avg_price_change"));
                String s29;
                if (s28 != null)
                {
                    if (s28.startsWith("-"))
                    {
                        itemholder20.trendTextView.append(Html.fromHtml("<img src='2130837736'/>", imageGetter, null));
                        s29 = "<font color='#404040'>" + s28.substring(1);
                    } else
                    {
                        itemholder20.trendTextView.append(Html.fromHtml("<img src='2130838345'/>", imageGetter, null));
                        s29 = "<font color='#FF5500'>" + s28;
                    }
                } else
                {
                    s29 = "";
                }
                itemholder20.trendTextView.append(Html.fromHtml(s29));
                // When trendData is null, the chart is left for the TrendDataCallback, which is
                // handed this row's holder. Once the data is cached, later builds set up the chart
                // at once.
                if (trendData == null)
                {
                    // trend data is requested once; the chart is set up when it arrives
                    TrendRequest trendrequest = new TrendRequest();
                    trendrequest.city = postData.getField("city");
                    trendrequest.pinyin = postData.getField("pinyin");
                    trendrequest.listener = new TrendDataCallback(this, XiaoquPriceResult.class, itemholder20);
                    HttpService.getInstance().submit(trendrequest);
                    break;
                }
                setupTrendChart(itemholder20);
                break;
            }
            case 19:
            {
                ItemHolder itemholder21 = new ItemHolder(this);
                view1 = layoutinflater.inflate(R.layout.item_list_text_veritallayout, viewgroup, false);
                itemholder21.textView = (TextView)view1.findViewById(R.id.textview);
                itemholder21.verticalLayout = (LinearLayout)view1.findViewById(R.id.verticalLinearLayout);
                itemholder21.moreButton = view1.findViewById(R.id.expand_btn);
                view1.setTag(itemholder21);
                ItemHolder itemholder22 = (ItemHolder)view1.getTag();
                // A null or empty list shows the label followed by a fixed no-data text.
                Vector vector1 = PostData2.parsePriceList(result.detail);
                if (vector1 != null)
                {
                    if (vector1.size() > 0)
                    {
                        itemholder22.textView.setText(Html.fromHtml("<font color='#7f7f7f'>" + result.message + "</font>"));
                        // At most six entries are drawn; the more button appears only when there
                        // are more than six and expanded is false.
                        itemholder22.moreButton.setVisibility(vector1.size() > 6 && !expanded ? View.VISIBLE : View.GONE);
                        for (int i5 = 0; i5 < Math.min(6, vector1.size()); i5++)
                        {
                            LifeServiceItem lifeserviceitem = (LifeServiceItem)vector1.get(i5);
                            // Inflating with a null parent means the layout root gets no layout
                            // params from a parent before it is added to verticalLayout.
                            View view2 = layoutinflater.inflate(R.layout.item_list_text_text, null, false);
                            ((TextView)view2.findViewById(R.id.textview)).setText(lifeserviceitem.name);
                            ((TextView)view2.findViewById(R.id.textviewright)).setText(new StringBuilder()
                                    .append(lifeserviceitem.price != null && !"".equals(lifeserviceitem.price) && !"null".equalsIgnoreCase(lifeserviceitem.price)
                                    ? (Object)lifeserviceitem.price : (Object)Integer.valueOf(0)).append("\uffe5").toString());
                            itemholder22.verticalLayout.addView(view2);
                        }
                        // The expand listener is attached only when entries were left out; it gets
                        // the full list and the inflater to add the rest.
                        if (vector1.size() > 6)
                            view1.findViewById(R.id.LayoutTextView).setOnClickListener(new PriceListExpandListener(this, itemholder22, vector1, layoutinflater));
                        break;
                    }
                    itemholder22.moreButton.setVisibility(View.GONE);
                    if (vector1.size() == 0)
                    {
                        String s30 = "<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp;&nbsp;\u6682\u65f6\u6ca1\u6709\u6570\u636e";
                        itemholder22.textView.setText(Html.fromHtml(s30));
                    }
                } else
                {
                    String s31 = "<font color='#7f7f7f'>" + result.message + ":</FONT>&nbsp;&nbsp;\u6682\u65f6\u6ca1\u6709\u6570\u636e";
                    itemholder22.textView.setText(Html.fromHtml(s31));
                }
                break;
            }
            case 20:
            {
                // The entry appears only when domain and pinyin are non-empty and major_category
                // parses as a number; otherwise the row is null.
                String s32 = postData.getField("domain");
                String s33 = postData.getField("pinyin");
                int k = ImageUrlUtils.parseInt(postData.getField("major_category"), -1);
                if (!TextUtils.isEmpty(s32) && !TextUtils.isEmpty(s33) && k != -1)
                {
                    view1 = layoutinflater.inflate(R.layout.item_post_listentry, viewgroup, false);
                    ((LinearLayout.LayoutParams)view1.getLayoutParams()).bottomMargin = 0;
                    ((TextView)view1.findViewById(R.id.item_name)).setText(result.message);
                    view1.setOnClickListener(new CategoryEntryClickListener(this, k, result, s32, s33));
                }
                break;
            }
            case 21:
            {
                view1 = layoutinflater.inflate(R.layout.item_post_listentry, viewgroup, false);
                String s34 = postData.getField("domain");
                String s35 = postData.getField("pinyin");
                int i6 = ImageUrlUtils.parseInt(postData.getField("major_category"), -1);
                // Code 21 rows are always shown; under the same conditions that make a code-20 row
                // appear, the top divider and top margin are removed.
                if (!TextUtils.isEmpty(s34) && !TextUtils.isEmpty(s35) && i6 != -1)
                {
                    view1.findViewById(R.id.divider_top).setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams)view1.getLayoutParams()).topMargin = 0;
                }
                ((TextView)view1.findViewById(R.id.item_name)).setText(result.message);
                view1.setOnClickListener(new ItemEntryClickListener(this, result));
                break;
            }
            case 22:
            {
                ItemHolder itemholder34 = new ItemHolder(this);
                view1 = layoutinflater.inflate(R.layout.item_list_text_whitebg, viewgroup, false);
                itemholder34.textView = (TextView)view1.findViewById(R.id.textview);
                view1.setTag(itemholder34);
                ItemHolder itemholder35 = (ItemHolder)view1.getTag();
                // Only the message is shown, in orange; an empty message leaves the layout's own
                // text unchanged.
                if (!TextUtils.isEmpty(result.message))
                    itemholder35.textView.setText(Html.fromHtml("<font color='#FF5500'>" + result.message + ":</font>"));
                break;
            }
            case 23:
            {
                view1 = layoutinflater.inflate(R.layout.item_postcontent_share, viewgroup, false);
                ItemHolder itemholder36 = new ItemHolder(this);
                itemholder36.weixinShareButton = (LinearLayout)view1.findViewById(R.id.btn_weixin_share);
                itemholder36.systemShareButton = (LinearLayout)view1.findViewById(R.id.btn_sys_share);
                itemholder36.sinaShareButton = (LinearLayout)view1.findViewById(R.id.btn_sina_share);
                // When sharing is disabled, all three buttons are hidden, but their click
                // listeners are still attached below.
                if (!GJApplication.shareEnabled)
                {
                    itemholder36.weixinShareButton.setVisibility(View.GONE);
                    itemholder36.systemShareButton.setVisibility(View.GONE);
                    itemholder36.sinaShareButton.setVisibility(View.GONE);
                }
                view1.setTag(itemholder36);
                ItemHolder itemholder37 = (ItemHolder)view1.getTag();
                itemholder37.weixinShareButton.setOnClickListener(new WeixinShareClickListener(this));
                itemholder37.sinaShareButton.setOnClickListener(new ShareClickListener(this));
                itemholder37.systemShareButton.setOnClickListener(new SystemShareClickListener(this));
                break;
            }
            case 24:
            {
                view1 = layoutinflater.inflate(R.layout.item_house_facilities, viewgroup, false);
                String s12 = postData.getField("peizhi");
                if (!TextUtils.isEmpty(s12))
                {
                    // Splits the comma-separated facility field into keys; a key whose matching
                    // view is missing or is not a TextView is ignored.
                    String as3[] = s12.split(",");
                    for (String s10 : as3)
                    {
                        // facility views are tagged with their facility key
                        View view25 = view1.findViewWithTag(s10);
                        if (view25 instanceof TextView)
                            ((TextView)view25).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.facility_yes), null, null, null);
                    }
                }
                break;
            }
            case 25:
            {
                String s8 = postData.getField("pinyin");
                String s9;
                // Uses the domain field, falling back to city when domain is empty; the row is
                // shown only when pinyin and that value are both non-empty.
                if (TextUtils.isEmpty(postData.getField("domain")))
                    s9 = postData.getField("city");
                else
                    s9 = postData.getField("domain");
                if (!TextUtils.isEmpty(s8) && !TextUtils.isEmpty(s9))
                {
                    view1 = layoutinflater.inflate(R.layout.item_post_listentry, viewgroup, false);
                    ((TextView)view1.findViewById(R.id.item_name)).setText(Html.fromHtml("<font color=\"#808080\">" + result.message + "\uFF1A</font>" + result.detail));
                    view1.setOnClickListener(new CityEntryClickListener(this, s9, s8));
                }
                break;
            }
            case 26:
                view1 = layoutinflater.inflate(R.layout.item_post_quotation, viewgroup, false);
                view1.setOnClickListener(new QuotationClickListener(this));
                break;
            default:
                break;
            }
        }
        return view1;
    }

    /**
     * Requires trendData to be non-null, which both callers ensure. When the data is not
     * available, the web view is hidden and nothing is loaded.
     */
    void setupTrendChart(ItemHolder itemholder)
    {
        if (trendData.isAvailable())
        {
            itemholder.trendWebView.setVisibility(View.VISIBLE);
            // Chart width is the shorter screen side minus 32dp, for example 720 - 32 * 2.0 =
            // 656px at density 2.0.
            chartWidth = GJApplication.getShorterSidePixels() - (int)(32F * activity.getResources().getDisplayMetrics().density);
            AllTrendChartInfo alltrendchartinfo = new AllTrendChartInfo(trendData, chartWidth);
            // The chart data object is exposed to the page's JavaScript under the name "jstest",
            // and JavaScript is enabled before the local chart page loads.
            itemholder.trendWebView.addJavascriptInterface(alltrendchartinfo, "jstest");
            WebSettings websettings = itemholder.trendWebView.getSettings();
            websettings.setJavaScriptCanOpenWindowsAutomatically(true);
            websettings.setJavaScriptEnabled(true);
            websettings.setBuiltInZoomControls(true);
            itemholder.trendWebView.loadUrl("file:///android_asset/mchart.html");
            // The layout and touch listeners are added on every call, so each setup adds one more
            // pair to this web view.
            itemholder.trendWebView.getViewTreeObserver().addOnGlobalLayoutListener(new TrendChartLayoutListener(this, itemholder));
            itemholder.trendWebView.setOnTouchListener(new TrendChartTouchListener(this));
            return;
        } else
        {
            itemholder.trendWebView.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Replaces all gallery slots with i empty image views; i of 0 leaves the gallery empty. Only
     * the first slot gets a left margin and every slot gets a right margin, so the edges and the
     * gaps between slots are each galleryMargin wide.
     */
    private void fillGallery(int i)
    {
        galleryContainer.removeAllViews();
        for (int j = 0; j < i; j++)
        {
            ImageView imageview = (ImageView)inflater.inflate(R.layout.item_post_content_gallery, galleryContainer, false);
            android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams)imageview.getLayoutParams();
            if (j == 0)
                layoutparams.leftMargin = galleryMargin;
            layoutparams.rightMargin = galleryMargin;
            galleryContainer.addView(imageview);
        }

    }

    /**
     * The index is stored before the rebuild, so the gallery row built during that rebuild scrolls
     * to that slot and then clears it.
     */
    public final void refreshAt(int i)
    {
        pendingIndex = i;
        rebuildItems();
    }

    /**
     * Returns a new ARGB_8888 bitmap, 5dp taller than the input, with the input drawn into it from
     * the top-left corner.
     */
    public static Bitmap addBottomPadding(Bitmap bitmap)
    {
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + Analytics.dipToPx(5F), android.graphics.Bitmap.Config.ARGB_8888);
        (new Canvas(bitmap1)).drawBitmap(bitmap, new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight()), new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight()), null);
        return bitmap1;
    }

    /**
     * Stores the callback in a package-visible field; nothing in this class calls it.
     */
    public final void setCallback(ContentCallback contentcallback)
    {
        callback = contentcallback;
    }

}
