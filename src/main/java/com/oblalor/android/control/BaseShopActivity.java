/*
 * Base activity for broker shop screens. onCreate reads the source, shop id, broker uid and
 * serialized post from the intent. A subclass sets its layout, calls initViews to look up every
 * view, implements loadData, and passes the loaded ShopInfo to bindShop, which fills the header,
 * rating, action rows, certification badge, address and introduction. The three show*State methods
 * switch between the empty, loading and content panels, and each of them hides both error views.
 * The static helpers treat the literal string "null" as missing, fall back to defaults for bad
 * numbers, and send results to a Handler through postMessage.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CallCommentManager;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageLoadTask;
import com.oblalor.android.data.datamodel.ShopInfo;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.ui.FoldTextView;

public abstract class BaseShopActivity extends GJLifeActivity {
    protected Bitmap defaultBitmap = null;
    protected Bitmap placeholderBitmap = null;
    protected Context appContext = null;
    protected GJLifeActivity activity = null;
    protected int fromSource = -1;
    protected String shopId = null;
    protected String brokerUid = null;
    protected PostData2 postEntity = null;
    protected ShopInfo shopInfo;

    protected TextView titleView;
    protected ImageView thumbnailView;
    protected TextView agentNameView;
    protected LinearLayout honorLayout;
    protected LinearLayout levelLayout;
    protected RatingBar ratingBar;
    protected TextView companyView;
    protected LinearLayout commentLayout;
    protected LinearLayout phoneLayout;
    protected LinearLayout certLayout;
    protected LinearLayout chatLayout;
    protected LinearLayout mapLayout;
    protected TextView commentCountView;
    protected TextView extraView;
    protected TextView addressView;
    protected LinearLayout introLayout;
    protected FoldTextView descriptionView;
    protected View emptyView;
    protected LinearLayout loadingLayout;
    protected View networkErrorView;
    protected View serverErrorView;
    protected LinearLayout contentLayout;
    protected LinearLayout callLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag comes from GJLifeActivity; when it is set the activity finishes and every
        // intent-derived field keeps its default (-1 or null).
        if (mApplicationStopedUnexpectedly) {
            finish();
        } else {
            appContext = this.getApplicationContext();
            activity = this;
            Intent i = getIntent();
            fromSource = i.getIntExtra("extra_from", -1);
            shopId = i.getStringExtra("shop_id");
            brokerUid = i.getStringExtra("broker_uid");
            postEntity = (PostData2) i.getSerializableExtra("post_entity");
        }
    }

    /**
     * Must run after the subclass has set its content view, because it only looks up views;
     * bindShop and the show*State methods use the fields set here. Both bitmaps are decoded from
     * the same drawable, so a failed image and a missing image look the same.
     */
    protected final void initViews() {
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aE);
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aE);

        titleView = (TextView) findViewById(R.id.bA);
        titleView.setText("经纪人店铺");

        thumbnailView = (ImageView) findViewById(R.id.jK);
        agentNameView = (TextView) findViewById(R.id.Ba);
        honorLayout = (LinearLayout) findViewById(R.id.nW);
        levelLayout = (LinearLayout) findViewById(R.id.nX);
        ratingBar = (RatingBar) findViewById(R.id.vG);
        companyView = (TextView) findViewById(R.id.AZ);
        commentLayout = (LinearLayout) findViewById(R.id.nY);
        phoneLayout = (LinearLayout) findViewById(R.id.nZ);
        certLayout = (LinearLayout) findViewById(R.id.ob);
        chatLayout = (LinearLayout) findViewById(R.id.oa);
        mapLayout = (LinearLayout) findViewById(R.id.oc);
        commentCountView = (TextView) findViewById(R.id.Bc);
        extraView = (TextView) findViewById(R.id.Bd);
        addressView = (TextView) findViewById(R.id.Bb);
        introLayout = (LinearLayout) findViewById(R.id.oh);
        descriptionView = (FoldTextView) findViewById(R.id.iu);

        descriptionView.setMoreText("展开全部");
        descriptionView.setListener(new FoldListener(this));

        // Empty view.
        emptyView = findViewById(R.id.dc);
        loadingLayout = (LinearLayout) findViewById(R.id.th);
        networkErrorView = findViewById(R.id.tP);
        serverErrorView = findViewById(R.id.sJ);
        contentLayout = (LinearLayout) findViewById(R.id.sZ);

        callLayout = (LinearLayout) findViewById(R.id.tm);
        // The call bar gets a listener with no phone number; bindShop later gives phoneLayout a
        // listener that carries shopInfo.phone.
        callLayout.setOnClickListener(new PhoneClickListener(this, 2029, null));
    }

    protected final void bindShop(ShopInfo shopInfo) {
        // A null ShopInfo is ignored, leaving whatever was bound before in place.
        if (shopInfo != null) {
            this.shopInfo = shopInfo;

            ImageLoadTask request;
            // Determine whether an thumbnail exists.
            request = new ImageLoadTask();
            if (TextUtils.isEmpty(shopInfo.photo) == false) {
                // Make url.
                if (shopInfo.photo.startsWith("http://") == false && shopInfo.photo.startsWith("https://") == false) {
                    if (GJApplication.testMode) {
                        shopInfo.photo = "http://image3.cdn.example/" + shopInfo.photo;
                    } else {
                        shopInfo.photo = "http://image1.cdn.example/" + shopInfo.photo;
                    }
                }
                request.url = StringUtils.buildImageUrl(shopInfo.photo, 90, 120, false);
                request.folderName = "postImage";
                ImageManager.getInstance().display(request, thumbnailView, defaultBitmap, placeholderBitmap);
            } else {
                thumbnailView.setImageBitmap(placeholderBitmap);
            }

            // Names longer than 5 characters are shortened.
            String agentName = shopInfo.name;
            // For example "ABCDEFG" becomes "ABCDE...", while an empty or "null" name shows the
            // default label.
            setTextOrDefault(agentNameView, !TextUtils.isEmpty(agentName) && agentName.length() > 5
                    ? agentName.substring(0, 5) + "..." : agentName, "示例经纪人");
            // visibilityOf returns INVISIBLE rather than GONE, so hidden badges still take up
            // their space in the row.
            levelLayout.setVisibility(visibilityOf(shopInfo.showLevel));
            honorLayout.setVisibility(visibilityOf(shopInfo.showHonor));

            // Integer parsing means a rating such as "4.5", null or "" becomes 0 stars instead of
            // throwing.
            int intRatingValue = parseIntOr(shopInfo.rating, 0);
            ratingBar.setRating(intRatingValue);
            setTextOrDefault(companyView, shopInfo.company, "公司名称");

            String phone = shopInfo.phone;
            if (phoneLayout != null) {
                // The listener is attached even when the row is disabled, and a disabled view does
                // not react to taps.
                if (activity != null && !TextUtils.isEmpty(phone)) {
                    phoneLayout.setEnabled(true);
                } else {
                    phoneLayout.setEnabled(false);
                }
                phoneLayout.setOnClickListener(new PhoneClickListener(this, 2029, phone));
            }

            if (commentLayout != null) {
                // Only the exact string "0" counts as no broker, so "00" would still enable the
                // comment row; a missing post entity also disables it.
                if (activity != null && !TextUtils.isEmpty(brokerUid) && !"0".equals(brokerUid)
                        && postEntity != null) {
                    commentLayout.setEnabled(true);
                } else {
                    commentLayout.setEnabled(false);
                }
                commentLayout.setOnClickListener(new CommentClickListener(this, 2031, brokerUid));
            }

            int commentCount = parseIntOr(shopInfo.commentCount, 0);
            setTextOrDefault(commentCountView, "评价（" + commentCount + "）", "评价（0）");
            // With zero comments extraView is not touched, so it keeps whatever text the layout
            // gave it.
            if (commentCount != 0) {
                setTextOrDefault(extraView, shopInfo.commentSummary, "");
            }

            if (chatLayout != null) {
                if (activity != null && !TextUtils.isEmpty(brokerUid) && !"0".equals(brokerUid)) {
                    chatLayout.setEnabled(true);
                } else {
                    chatLayout.setEnabled(false);
                }
                chatLayout.setOnClickListener(new ChatClickListener(this, 2035));
            }

            // This must run before the certification check below, which depends on postEntity.callComment. A
            // new record is created only when brokerUid parses to a non-zero number.
            if (postEntity != null) {
                // An existing call-comment record just gets its c field set to 1. Otherwise a new
                // CallCommentManager is created whose b field is the parsed uid and whose c field
                // is 1.
                if (null != postEntity.callComment) {
                    postEntity.callComment.c = 1;
                } else {
                    int uid = parseIntOr(brokerUid, 0);
                    if (uid != 0) {
                        CallCommentManager callCommentStatistics = new CallCommentManager();
                        callCommentStatistics.b = uid;
                        callCommentStatistics.c = 1;
                        postEntity.callComment = callCommentStatistics;
                    }
                }
            }

            // The badge shows only when the post has call-comment data, the comment count is above
            // 0, and shopInfo.certified is "1".
            boolean commentDisabled = (postEntity == null
                    || postEntity.callComment == null
                    || this.shopInfo == null
                    || parseIntOr(this.shopInfo.commentCount, 0) <= 0) ? true : false;
            boolean isBrokerCertified = (this.shopInfo != null
                    && "1".equals(this.shopInfo.certified)) ? true : false;
            // For example, a certified value of "1", a commentCount of "3" and a call-comment
            // record give VISIBLE, while a count of "0" or a missing record gives GONE. Since the
            // record is created above only for a non-zero broker uid, the badge also depends on
            // brokerUid.
            boolean isGJCheck = (commentDisabled || !isBrokerCertified) ? false : true;
            if (isGJCheck) {
                certLayout.setVisibility(View.VISIBLE);
            } else {
                certLayout.setVisibility(View.GONE);
            }

            String address = shopInfo.district;
            String subAddress = shopInfo.street;
            String text;
            // For example, district "A" with street "B" gives "A-B", a blank district with street
            // "B" gives "B", and district "A" with street "null" gives "A".
            if (isBlank(address) && isBlank(subAddress)) {
                text = "";
            } else if (isBlank(address) == false) {
                text = address + (isBlank(subAddress) ? "" : "-" + subAddress);
            } else {
                text = subAddress;
            }
            setTextOrDefault(addressView, text, "");

            // The literal "null" from the server is treated like an empty introduction and hides
            // the whole section.
            if (TextUtils.isEmpty(shopInfo.introduction)
                    || "null".equals(shopInfo.introduction)) {
                // Gone.
                introLayout.setVisibility(View.GONE);
            } else {
                // Visible
                introLayout.setVisibility(View.VISIBLE);

                // Bind view.
                descriptionView.setContent(shopInfo.introduction, 200);
            }
        }
    }

    /**
     * Unlike setTextOrDefault, this trims first, so "  " and " null " count as blank here.
     */
    private static boolean isBlank(String str) {
        return str == null || "".equals(str.trim()) || "null".equals(str.trim());
    }

    /**
     * A null view is skipped and a null default becomes an empty string, so callers can pass
     * optional views and defaults.
     */
    protected static void setTextOrDefault(TextView view, String content, String defaultVal) {
        if (view != null) {
            if (TextUtils.isEmpty(content) == false && "null".equals(content) == false) {
                view.setText(content);
            } else {
                view.setText(defaultVal == null ? "" : defaultVal);
            }
        }
    }

    private static int visibilityOf(String visibility) {
        return "1".equals(visibility) ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * Any input Integer.parseInt rejects, including null, "", decimals and values outside the int
     * range, returns defaultValue.
     */
    protected static int parseIntOr(String value, int defaultValue) {
        int zealOut;
        try {
            zealOut = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            zealOut = defaultValue;
        }
        return zealOut;
    }

    public abstract void loadData();

    /**
     * None of the show*State methods makes networkErrorView or serverErrorView visible; each one
     * hides both.
     */
    protected final void showLoadingState() {
        emptyView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
    }

    protected final void showContentState() {
        emptyView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
    }

    protected final void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
    }

    protected static void postMessage(Handler handler, int type, Object obj) {
        if (handler != null) {
            // Message.obtain takes a message from the shared pool; with a null handler nothing is
            // sent and the object is dropped.
            Message message = Message.obtain();
            message.what = type;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }
}
