/*
 * Shows one post and, when a navigator is present, moves between posts by pulling. onCreate takes
 * one of two paths: a post found in CacheStore is bound at once through openCalledComment, while a
 * puid or postid starts a fetch through buildDetailItems. With neither, the screen closes.
 * requestFavorite inflates the layout and assigns every view field, so it runs before either path
 * touches a view. With a navigator, setImResult and bindNextPost label the pull header and footer
 * from its neighbours, and showPost rebinds the screen to another post. onDetailUpdate fills the
 * phone views and onDetailRefresh gives them click handlers.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.broker.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshMode;
import com.oblalor.android.lib.ui.pullrefresh.PullState;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.ui.DetailViewHelper;
import com.oblalor.android.f.TextJoiner;

/**
 * Detail screen for one post. It shows a cached PostData2 when given, or fetches one by puid or
 * postid. With a navigator, pulling down or up moves to the previous or next post.
 */
public class PostDetailActivity extends BaseDetailActivity {

    /**
     * Hidden both when a post is bound and when a fetch starts.
     */
    LinearLayout loadingContainer;

    /**
     * Shown while a fetch started by buildDetailItems is pending, and hidden again once a post is
     * bound.
     */
    LinearLayout detailContainer;

    View emptyDetailView;

    View errorView;

    PullToRefreshCustom pullRefreshView;

    private TextView titleView;

    private View headerView;

    private LinearLayout bottomButton;

    private ScrollView scrollView;

    /**
     * Created by the first openCalledComment and reused for later posts, so it keeps the category
     * ids and header view from that first bind.
     */
    DetailViewHelper detailHelper;

    /**
     * Taken from CacheStore under the "extra_post_simple_fetcher" key. When it is null, pulling is
     * disabled and no neighbour labels are set.
     */
    ItemNavigatorApi postFetcher;

    /**
     * Starts one screen height below its place and moves into it over 400 ms, keeping the end
     * position afterwards.
     */
    TranslateAnimation slideInAnimation;

    SlideAnimationListener slideInListener;

    /**
     * Same as slideInAnimation, but it starts one screen height above its place.
     */
    TranslateAnimation slideOutAnimation;

    SlideAnimationListener slideOutListener;

    /**
     * The "d_sign" extra. It is sent with the detail request only for fromType 27 and is cleared
     * by clearPostSign.
     */
    String postSign;

    /**
     * Holds the "postid" extra, which is passed next to postId in the detail request.
     */
    String extraText;

    /**
     * Set to false each time openCalledComment binds a post.
     */
    boolean loadingFlag;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 returns the index of the last image shown, with -1 when the extra is missing.
        // Request 9 with RESULT_OK posts message 4 to refreshHandler and reloads related info.
        // super runs for every result.
        if (requestCode != 2) {
            if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
                Message message = Message.obtain();
                message.what = 4;
                this.refreshHandler.sendMessage(message);
                this.fetchRelatedInfo();
            }
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            int imageIndex = data.getIntExtra("extra_last_shown_image_index", -1);
            detailHelper.showImage(imageIndex);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is set up when the base class flags an unexpected stop.
        if (!this.mApplicationStopedUnexpectedly) {
            GJApplication.getInstance().trackEvent(557);
            Intent intent = this.getIntent();
            this.fromType = intent.getIntExtra("extra_from", -1);
            this.postSign = intent.getStringExtra("d_sign");
            // The post comes from CacheStore under the "extra_post" key; without an entry,
            // onCreate takes the fetch-by-id path.
            this.post = (PostData2) CacheStore.get(intent.getStringExtra("extra_post"), true);
            if (this.post != null) {
                applyIntent(intent);
                String fetcherKey = this.getIntent().getStringExtra("extra_post_simple_fetcher");
                if (!TextUtils.isEmpty(fetcherKey)) {
                    this.postFetcher = (ItemNavigatorApi) CacheStore.get(fetcherKey, true);
                }

                // Inflates the layout. It must come before pullRefreshView is used below, because
                // that field is only assigned there.
                this.requestFavorite();
                if (this.postFetcher != null) {
                    pullRefreshView.setMode(PullRefreshMode.BOTH);
                    // Labels the header and footer from the navigator's neighbours before the pull
                    // listeners can fire.
                    this.setImResult();

                    this.bindNextPost();
                    pullRefreshView.setPullDownListener(new PullDownListener(this));
                    pullRefreshView.setPullUpListener(new PullUpListener(this));
                    // onDestroy removes this callback again.
                    this.postFetcher.setListener(new PostFetchCallback(this));
                } else {
                    pullRefreshView.setMode(PullRefreshMode.DISABLED);
                }

                // Both slide animations are built once here and reused for every navigated post.
                this.slideInAnimation = new TranslateAnimation(0.0F, 0.0F, GJApplication.getScreenHeight(), 0.0F);
                this.slideInAnimation.setDuration(400L);
                this.slideInAnimation.setFillAfter(true);
                this.slideInAnimation.setFillEnabled(true);
                this.slideInListener = new SlideAnimationListener(this);
                this.slideInAnimation.setAnimationListener(this.slideInListener);
                this.slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, -GJApplication.getScreenHeight(), 0.0F);
                this.slideOutAnimation.setDuration(400L);
                this.slideOutAnimation.setFillAfter(true);
                this.slideOutAnimation.setFillEnabled(true);
                this.slideOutListener = new SlideAnimationListener(this);
                this.slideOutAnimation.setAnimationListener(this.slideOutListener);
                this.bindPhoneService();
                // Binds the cached post to the views.
                this.openCalledComment();
            } else {
                this.postId = intent.getStringExtra("puid");
                this.extraText = intent.getStringExtra("postid");
                // Either id is enough; with both empty, the screen closes.
                if (!TextUtils.isEmpty(this.postId) || !TextUtils.isEmpty(this.extraText)) {
                    this.categoryId = intent.getIntExtra("extra_category_id", 0);
                    this.subCategoryId = intent.getIntExtra("extra_subcategory_id", 0);
                    this.requestFavorite();
                    // The favourite button stays hidden on this path.
                    this.favoriteButton.setVisibility(View.GONE);
                    this.pullRefreshView.setMode(PullRefreshMode.DISABLED);
                    this.emptyDetailView.setVisibility(View.GONE);
                    this.errorView.setVisibility(View.GONE);
                    // Shows the detail container and starts the request with a
                    // DetailRequestCallback tied to this activity.
                    this.buildDetailItems();
                } else {
                    this.finish();
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the navigator so the navigator no longer calls back into it
        // after destruction.
        if(postFetcher != null)
        {
            postFetcher.setListener(null);
        }

    }

    /**
     * Only postSign changes; it affects later buildDetailItems calls made with fromType 27.
     */
    static void clearPostSign(PostDetailActivity activity, String sign) {
        activity.postSign = null;
    }

    private void requestFavorite() {
        // Every view field below is assigned only here, so callers must run this before touching
        // any of them.
        this.setContentView(R.layout.post_detail);
        this.titleView = (TextView) this.findViewById(R.id.title_text);
        this.titleView.setText("信息详情");
        this.favoriteButton = (TextView) this.findViewById(R.id.favorite_button);
        this.favoriteButton.setOnClickListener(new FavoriteClickListener(this));
        this.pullRefreshView = (PullToRefreshCustom) this.findViewById(R.id.pull_refresh_view);
        this.pullRefreshView.setScrollDuration(300);
        this.headerView = this.findViewById(R.id.detail_header);
        this.scrollView = (ScrollView) this.findViewById(R.id.detail_scroll);
        this.detailContainer = (LinearLayout) this.findViewById(R.id.detail_container);
        this.emptyDetailView = this.findViewById(R.id.empty_detail);
        this.errorView = this.findViewById(R.id.error_view);
        this.loadingContainer = (LinearLayout) this.findViewById(R.id.loading_container);
        this.bottomButton = (LinearLayout) this.findViewById(R.id.bottom_button);
        this.bottomButton.setOnClickListener(new BottomClickListener(this));
    }

    static void startContainerAnimation(PostDetailActivity activity, Animation animation) {
        // Clears any running animation on the container so only the new one plays.
        activity.detailContainer.clearAnimation();
        activity.detailContainer.startAnimation(animation);
    }

    final void setImResult() {
        PostData2 previousPost;
        // With a previous post, the header shows pull and release labels plus that post's title.
        // At the start of the list the labels are blank and a fixed message replaces the title.
        if((previousPost = postFetcher.peekPrevious())!= null)
        {
            pullRefreshView.getHeaderLayout().setPullLabel("下拉可显示上一条");
            pullRefreshView.getHeaderLayout().setReleaseLabel("松开即显示");
            pullRefreshView.setHeaderText(previousPost.getField("title"));
        } else
        {
            pullRefreshView.getHeaderLayout().setPullLabel("");
            pullRefreshView.getHeaderLayout().setReleaseLabel("");
            pullRefreshView.setHeaderText("已经到顶啦");
        }
    }

    final void bindNextPost() {
        PostData2 nextPost;
        // With a next post, the footer shows its title. Without one, the text follows the pull
        // state: refreshing, pull and release each get their own text with blank labels, and any
        // other state leaves the footer unchanged.
        if ((nextPost = this.postFetcher.peekNext()) != null) {
            this.pullRefreshView.getFooterLayout().setPullLabel("上拉可显示下一条");
            this.pullRefreshView.getFooterLayout().setReleaseLabel("松开即显示");
            this.pullRefreshView.setFooterText(nextPost.getField("title"));
        } else if (this.pullRefreshView.getState() == PullState.REFRESHING) {
            this.pullRefreshView.getFooterLayout().setPullLabel("");
            this.pullRefreshView.getFooterLayout().setReleaseLabel("");
            this.pullRefreshView.setFooterText("信息加载中...");
        } else if (this.pullRefreshView.getState() == PullState.PULL_TO_REFRESH) {
            this.pullRefreshView.getFooterLayout().setPullLabel("");
            this.pullRefreshView.getFooterLayout().setReleaseLabel("");
            this.pullRefreshView.setFooterText("上拉加载更多");
        } else if (this.pullRefreshView.getState() == PullState.RELEASE_TO_REFRESH) {
            this.pullRefreshView.getFooterLayout().setPullLabel("");
            this.pullRefreshView.getFooterLayout().setReleaseLabel("");
            this.pullRefreshView.setFooterText("松开加载更多");
        }

    }

    protected final void openCalledComment() {
        String title = this.post.getField("agent");
        // fromType 24 keeps the current title and 21 forces the fixed title. Other sources build
        // the title from the agent field, but only when that field is non-empty.
        if (this.fromType != 24) {
            if (this.fromType == 21) {
                this.titleView.setText("信息详情");
            } else if (!TextUtils.isEmpty(title)) {
                // Category ids 7, 14, 6 and 1 add a suffix, and other ids keep the bare agent
                // name. For example, agent "A", category 6 and city "B" give "A", then the
                // category 6 suffix, then "(B)".
                if (this.categoryId == 7) {
                    title = title + "房源";
                } else if (this.categoryId == 14) {
                    title = title + "出售";
                } else if (this.categoryId == 6) {
                    title = title + "车源";
                } else if (this.categoryId == 1) {
                    title = title + "出售";
                }

                String city = this.post.getField("city");
                if (!TextUtils.isEmpty(city)) {
                    title = title + "(" + city + ")";
                }

                this.titleView.setText(title);
            }
        }

        this.updateFavoriteButton();
        String storePuid;
        // The store request uses the store_puid field, falling back to the post's own puid when
        // that field is empty.
        if (TextUtils.isEmpty(storePuid = this.post.getField("store_puid"))) {
            storePuid = this.post.getPuid();
        }

        // Only a post that is not yet fully loaded triggers the store request, which carries the
        // post's d_sign field.
        if (!this.post.fullyLoaded && this.post != null) {
            PostDetailRequester.getInstance();
            PostDetailRequester.requestStore(new PostLoadCallback(this, storePuid), storePuid, this.post.getField("d_sign"));
        }

        this.loadDetail();
        CityNode geography = CacheStore.getCity(this.mContext);
        // The stat label joins the unique id, the puid, both category names and the city. The
        // current city's name is used when cityName is null.
        String statLabel = TextJoiner.join(this.post.getField("UniqueId"), this.post.getPuid(), this.bigCategoryName, this.smallCategoryName, this.cityName == null ? geography.name : this.cityName);
        GJApplication.getInstance().trackEventWithLabel(19, statLabel);
        CacheStore.markViewed(this.post.getPuid());
        // Posts opened from sources 24 and 22 are not written to browse history.
        if (this.fromType != 24 && this.fromType != 22) {
            this.post.saveBrowseHistory(this.mContext, "browsehistory");
        }

        if (this.detailHelper == null) {
            this.detailHelper = new DetailViewHelper(this, this.categoryId, this.subCategoryId, this.headerView);
        }

        this.loadingFlag = false;
        this.detailHelper.bind(this.post);
        // Each bound post starts scrolled to the top, which matters when showPost swaps posts
        // inside the same view.
        this.scrollView.scrollTo(0, 0);
        this.emptyDetailView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        // Once a post is bound, only the pull view stays visible; the empty, error, detail and
        // loading views are all hidden.
        this.detailContainer.setVisibility(View.GONE);
        this.loadingContainer.setVisibility(View.GONE);
        this.pullRefreshView.setVisibility(View.VISIBLE);
        // The poster's phone shows only to a logged-in user with a bound phone: the page checks
        // once shown, and the call button checks again until the phone is shown (onDetailRefresh).
        this.findViewById(R.id.call_button).setOnClickListener(new ContactCheckClickListener(this));
        this.checkBindPhone(2038);
    }

    public final void buildDetailItems() {
        this.loadingContainer.setVisibility(View.GONE);
        this.pullRefreshView.setVisibility(View.GONE);
        this.detailContainer.setVisibility(View.VISIBLE);
        DetailRequestCallback callback = new DetailRequestCallback(this);
        // Only fromType 27 sends postSign; every other source sends null in its place.
        if (this.fromType == 27) {
            PostDetailRequester.getInstance();
            PostDetailRequester.requestDetail(callback, this.postId, this.extraText, this.postSign, null);
        } else {
            PostDetailRequester.getInstance();
            PostDetailRequester.requestDetail(callback, this.postId, this.extraText, null, null);
        }

    }

    /**
     * Shows another post of the navigator, sliding it in with the given animation.
     */
    final void showPost(PostData2 next, TranslateAnimation animation) {
        this.post = next;
        // Rebinds the title, store request, detail helper and scroll position before the slide
        // animation plays.
        this.openCalledComment();
        this.pullRefreshView.startAnimation(animation);
    }

    @Override
    public final void onDetailUpdate() {
        // phones[0] goes to the header phone view, and phones[i] for i from 1 goes to child i - 1
        // of the phone list; e.g. three phones fill the header plus children 0 and 1.
        String[] phones = this.post.getPhones();
        LinearLayout phoneList;
        View header;
        TextView phoneView;
        if ((header = this.findViewById(R.id.detail_header)) != null && (phoneView = (TextView) header.findViewById(R.id.header_phone)) != null) {
            phoneView.setText(phones[0]);
            DetailViewHelper.decorate(phoneView, this, R.drawable.phone_highlight);
            phoneView.invalidate();
        }

        int index;
        if ((phoneList = (LinearLayout) header.findViewById(R.id.header_phone_list)) != null && phoneList.getChildCount() >= 0) {
            for (index = 1; index < phones.length; ++index) {
                TextView itemView;
                if ((itemView = (TextView) phoneList.getChildAt(index - 1).findViewById(R.id.phone_item_text)) != null) {
                    itemView.setText(phones[index]);
                    DetailViewHelper.decorate(itemView, this, R.drawable.phone_highlight);
                    itemView.invalidate();
                }
            }
        }

        TextView callNumberView = (TextView) this.findViewById(R.id.call_bar).findViewById(R.id.call_number);
        String[] callPhones;
        // The call bar number is set only when at least one phone exists.
        if ((callPhones = this.post.getPhones()) != null && callPhones.length > 0) {
            callNumberView.setText("" + callPhones[0]);
        }

        LinearLayout iconBar = (LinearLayout) this.findViewById(R.id.phone_icon_bar);
        // The two phone icons are shown only while their bar is visible.
        if (iconBar != null && iconBar.getVisibility() == View.VISIBLE) {
            ImageView leftIcon = (ImageView) this.findViewById(R.id.phone_icon_left);
            ImageView rightIcon = (ImageView) this.findViewById(R.id.phone_icon_right);
            leftIcon.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
        }

        ((TextView) this.findViewById(R.id.call_bar).findViewById(R.id.call_label)).setText("电话");
    }

    @Override
    public final void onDetailRefresh() {
        // Wires clicks to the phone views shown by onDetailUpdate, then replaces the call button's
        // contact check with a CallClickListener.
        String[] phones = this.post.getPhones();
        View header = this.findViewById(R.id.detail_header);
        TextView phoneView;
        if (header != null && (phoneView = (TextView) header.findViewById(R.id.header_phone)) != null) {
            // Each phone view gets its own HeaderPhoneClickListener.
            phoneView.setOnClickListener(new HeaderPhoneClickListener(this));
        }

        LinearLayout phoneList = (LinearLayout) header.findViewById(R.id.header_phone_list);
        if (phoneList != null && phoneList.getChildCount() >= 0) {
            // Uses the same index shift as onDetailUpdate: phone i pairs with child i - 1.
            for (int index = 1; index < phones.length; ++index) {
                TextView itemView;
                if ((itemView = (TextView) phoneList.getChildAt(index - 1).findViewById(R.id.phone_item_text)) != null) {
                    itemView.setOnClickListener(new HeaderPhoneClickListener(this));
                }
            }
        }

        ((LinearLayout) this.findViewById(R.id.call_button)).setOnClickListener(new CallClickListener(this));
    }
}
