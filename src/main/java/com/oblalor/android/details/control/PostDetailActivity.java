/*
 * Activity that shows one post's details, either from a PostData2 already stored in CacheStore or
 * by fetching it over the network from an id in the intent. In the cached case an
 * ItemNavigatorApi, also taken from CacheStore, lets the user pull down or up to move to the
 * previous or next post, with header and footer texts drawn from the neighbours' titles.
 * requestFavorite must run first in both paths because it calls setContentView and looks up every
 * view the later steps use. openCalledComment renders the current post and is called again by
 * showPost on each navigation, and startChat hands a conversation to the chat screen through
 * CacheStore.
 */
package com.oblalor.android.details.control;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.android.CacheStore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.control.ItemNavigatorApi;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.details.view.ImageGalleryHelper;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.ui.pullrefresh.PullRefreshMode;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;
import com.oblalor.android.lib.ui.pullrefresh.PullState;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.request.SignedRequestFactory;
import com.oblalor.im.ImUtils;
import com.oblalor.im.a.Conversation;

import org.apache.http.client.methods.HttpPost;

/**
 * fromType, post, postId, categoryId, subCategoryId, favoriteButton and mContext are inherited
 * from BaseDetailActivity.
 */
public class PostDetailActivity extends BaseDetailActivity {
  /**
   * Static, so the value from the last opened instance is what startChat reads.
   */
  public static boolean openedFromChat = false;
  private ScrollView scrollView;
  LinearLayout loadingLayout;
  View footerView;
  View headerView;
  LinearLayout emptyLayout;
  PullToRefreshCustom refreshView;

  TranslateAnimation slideInAnimation;
  TranslateAnimation slideOutAnimation;
  SlideAnimationListener slideInListener;
  SlideAnimationListener slideOutListener;
  ImageGalleryHelper imageGalleryHelper;
  private TextView titleText;
  private View mainView;
  private LinearLayout actionLayout;
  /**
   * Set only when the intent names a navigator key that CacheStore resolves; null means pulling is
   * disabled.
   */
  ItemNavigatorApi postNavigator;
  /**
   * Post id read from the "postid" extra, sent alongside postId when fetching by id.
   */
  String extraText;
  boolean loadingFlag;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    GJApplication.getStatsTracker().track(557);
    final Intent intent = getIntent();
    if (intent == null) {
      finish();
    }
    // finish() does not stop onCreate by itself, so this return keeps a null intent from being
    // dereferenced below.
    if (isFinishing())
      return;

    fromType = intent.getIntExtra("extra_from", -1);
    // The static flag resets to false when the intent has no "from" extra.
    openedFromChat = intent.getBooleanExtra("from", false);
    // The intent carries only a CacheStore key, not the post itself.
    post = (PostData2) CacheStore.get(intent.getStringExtra("extra_post"), true);
    if (post != null) {
      applyIntent(intent);
      final String st = getIntent().getStringExtra("extra_post_simple_fetcher");
      if (!TextUtils.isEmpty(st)) {
        postNavigator = (ItemNavigatorApi) CacheStore.get(st, true);
      }
      // Inflates the layout and binds views; refreshView and the other views are null before this
      // call.
      requestFavorite();

      // With a navigator, pulls in both directions move between posts and the header and footer
      // texts are filled from the neighbours.
      if (postNavigator != null) {
        refreshView.setMode(PullRefreshMode.BOTH);
        setImResult();
        updateFooterPost();
        refreshView.setOnRefreshListener(new PostRefreshListener(this));
        refreshView.setOnPullEventListener(new PostScrollListener(this));
        postNavigator.setListener(new NavigatorListener(this));
      } else {
        refreshView.setMode(PullRefreshMode.DISABLED);
      }
      // Starts one screen height below its final place and moves up to it in 400 ms; fill-after
      // keeps the view at the end position.
      slideInAnimation = new TranslateAnimation(0, 0, GJApplication.getScreenHeight(), 0);
      slideInAnimation.setDuration(400);
      slideInAnimation.setFillAfter(true);
      slideInAnimation.setFillEnabled(true);
      slideInListener = new SlideAnimationListener(this);
      slideInAnimation.setAnimationListener(slideInListener);

      // Mirror of the slide-in: starts one screen height above and moves down into place.
      slideOutAnimation = new TranslateAnimation(0, 0, -GJApplication.getScreenHeight(), 0);
      slideOutAnimation.setDuration(400);
      slideOutAnimation.setFillAfter(true);
      slideOutAnimation.setFillEnabled(true);
      slideOutListener = new SlideAnimationListener(this);
      slideOutAnimation.setAnimationListener(slideOutListener);

      bindPhoneService();
      openCalledComment();
    } else {
      postId = intent.getStringExtra("puid");
      extraText = intent.getStringExtra("postid");

      // Without a cached post at least one id is needed to fetch; otherwise the screen closes.
      if (TextUtils.isEmpty(postId) && TextUtils.isEmpty(extraText)) {
        finish();
      } else {
        categoryId = intent.getIntExtra("extra_category_id", 0);
        subCategoryId = intent.getIntExtra("extra_subcategory_id", 0);
        requestFavorite();
        // The favourite button stays hidden on this path.
        favoriteButton.setVisibility(View.GONE);

        refreshView.setMode(PullRefreshMode.DISABLED);
        footerView.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        buildDetailItems();
      }
    }
  }

  /**
   * Despite the name, this builds the screen: sets the layout, finds the views and attaches the
   * favourite and action click listeners.
   */
  private void requestFavorite() {
    setContentView(R.layout.activity_post_detail);
    titleText = (TextView) findViewById(R.id.center_title);
    titleText.setText("信息详情");
    favoriteButton = (TextView) findViewById(R.id.favorite_button);
    favoriteButton.setOnClickListener(new FavoriteClickListener(this));
    refreshView = (PullToRefreshCustom) findViewById(R.id.pull_refresh_view);
    refreshView.setScrollDuration(300);
    this.mainView = findViewById(R.id.detail_main);
    this.scrollView = (ScrollView) findViewById(R.id.detail_scroll);

    loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
    footerView = findViewById(R.id.footer_view);
    headerView = findViewById(R.id.header_view);
    emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
    actionLayout = (LinearLayout) findViewById(R.id.action_layout);

    actionLayout.setOnClickListener(new ActionClickListener(this));
  }

  /**
   * Clearing first makes the new animation start from its beginning even if another one is still
   * running on the loading layout.
   */
  static void restartLoadingAnimation(PostDetailActivity activity, Animation animation) {
    activity.loadingLayout.clearAnimation();
    activity.loadingLayout.startAnimation(animation);
  }

/**
 * Sets the pull-down header to the previous post's title, or to a top-reached message with empty
 * labels when the navigator has no previous post.
 */
final void setImResult() {
    PostData2 ci = this.postNavigator.peekPrevious();
    if (ci != null) {
    	refreshView.getHeaderLayout().setPullLabel("下拉可显示上一条");
      refreshView.getHeaderLayout().setReleaseLabel("松开即显示");
      refreshView.setHeaderText(ci.getField("title"));
    } else {
    	refreshView.getHeaderLayout().setPullLabel("");
      refreshView.getHeaderLayout().setReleaseLabel("");
      refreshView.setHeaderText("已经到顶啦");
    }

  }

/**
 * With no next post, the footer text follows the pull state; in any other state the footer texts
 * are left as they were.
 */
final void updateFooterPost() {
    PostData2 ci = this.postNavigator.peekNext();
    if (ci != null) {
      refreshView.getFooterLayout().setPullLabel("上拉可显示下一条");
      refreshView.getFooterLayout().setReleaseLabel("松开即显示");
      refreshView.setFooterText(ci.getField("title"));
    } else {
      if (refreshView.getState() == PullState.REFRESHING) {
        refreshView.getFooterLayout().setPullLabel("");
        refreshView.getFooterLayout().setReleaseLabel("");
        refreshView.setFooterText("信息加载中...");
      } else if (refreshView.getState() == PullState.PULL_TO_REFRESH) {
        refreshView.getFooterLayout().setPullLabel("");
        refreshView.getFooterLayout().setReleaseLabel("");
        refreshView.setFooterText("上拉加载更多");
      } else if (refreshView.getState() == PullState.RELEASE_TO_REFRESH) {
        refreshView.getFooterLayout().setPullLabel("");
        refreshView.getFooterLayout().setReleaseLabel("");
        refreshView.setFooterText("松开加载更多");
      }
    }
  }

  /**
   * Renders the current post: title, favourite state, detail fetch if needed, statistics, history,
   * gallery, and resets the visible layouts.
   */
  protected final void openCalledComment() {
    String source = post.getField("agent");

    // fromType 24 keeps the title unchanged and 21 uses the fixed detail title; otherwise the
    // agent field plus a category suffix is used, e.g. agent "X", categoryId 7 and city "Y" give
    // "X房源(Y)".
    if (fromType != 24) {
      if (fromType == 21) {
        titleText.setText("信息详情");
      } else {
        if (!TextUtils.isEmpty(source)) {
          if (categoryId == 7) {
            source += "房源";
          } else if (categoryId == 14) {
            source += "出售";
          } else if (categoryId == 6) {
            source += "车源";
          } else if (categoryId == 1) {
            source += "出售";
          }

          String city = post.getField("city");

          if (!TextUtils.isEmpty(city)) {
            source = source + "(" + city + ")";
          }

          titleText.setText(source);
        }
      }
    }
    updateFavoriteButton();

    // The store_puid field takes priority, and the post's own puid is the fallback when it is
    // empty.
    String puid = post.getField("store_puid");

    if (TextUtils.isEmpty(puid))
      puid = post.getPuid();

    // Only partly loaded posts trigger a detail fetch; loadDetail below still renders what is
    // present now.
    if (!post.fullyLoaded && post != null) {

      PostDetailRequester.getInstance();
      PostDetailRequester.fetchPostInfo(new PostDetailCallback(this, puid),
          puid, post.getField("d_sign"));
    }

    loadDetail();
    GJApplication.getStatsTracker().trackWithLabel(19, post.getField("UniqueId"));
    CacheStore.markViewed(post.getPuid());

    // Posts opened with fromType 24 or 22 are not added to browse history.
    if (fromType != 24 && fromType != 22) {
      post.saveBrowseHistory(mContext, "browsehistory");
    }

    // One gallery helper is created and then rebound to each post shown, so navigation reuses its
    // views.
    if (imageGalleryHelper == null) {
      imageGalleryHelper = new ImageGalleryHelper(this, categoryId, subCategoryId, mainView);
    }

    loadingFlag = false;

    imageGalleryHelper.bindPost(post);

    // Each post starts at the top, with only refreshView visible.
    scrollView.scrollTo(0, 0);
    footerView.setVisibility(View.GONE);
    headerView.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.GONE);
    refreshView.setVisibility(View.VISIBLE);
  }

  /**
   * Fetches by id: shows the loading layout, hides the content, and queues a signed POST whose
   * response goes to DetailRequestListener.
   */
  public final void buildDetailItems() {
    emptyLayout.setVisibility(View.GONE);
    refreshView.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);

    DetailRequestListener listener = new DetailRequestListener(this);

    PostDetailRequester.getInstance();
    HttpPost post = SignedRequestFactory.createPostDetailRequest(postId, extraText,
        null, null);
    HttpRequestEntry req = new HttpRequestEntry(0, post);
    req.setListener(listener);
    NetworkQueue.getInstance().enqueue(req);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 2 is the image viewer, which reports the last image index it showed.
    if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
      int lastIndex = data.getIntExtra("extra_last_shown_image_index", -1);
      ImageGalleryHelper helper = imageGalleryHelper;
      // Scroll the thumbnail strip to the last image shown in the viewer
      if (lastIndex >= 0 && helper.imageScrollView != null && helper.imageContainer != null
          && helper.imageContainer.getChildCount() > 0) {
        int width = helper.imageContainer.getChildAt(0).getWidth();
        if (lastIndex >= 0 && lastIndex < helper.imageContainer.getChildCount()) {
          // Assumes every thumbnail is as wide as the first and separated by 8 dp; e.g. width 200
          // px at density 2 gives 8 dp = 16 px, so index 3 scrolls to 3 × 216 = 648.
          int offset = lastIndex * (width + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F,
              helper.context.getResources().getDisplayMetrics()));
          helper.imageScrollView.scrollTo(offset, 0);
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Detaching stops the navigator from holding and calling back into this finished activity.
    if (postNavigator != null) {
      postNavigator.setListener(null);
    }
  }

  /**
   * Shows another post of the navigator, sliding it in with the given animation.
   */
  final void showPost(PostData2 next, TranslateAnimation animation) {
    post = next;
    // Re-rendering resets the scroll, gallery and visibility before the slide animation starts.
    openCalledComment();
    refreshView.startAnimation(animation);
  }

  public final void startChat() {
    String uid = post.getUserId();
    // An empty id or "0" means the poster cannot receive messages, and chatting with one's own id
    // is refused too.
    if (TextUtils.isEmpty(uid) || uid.equals("0")) {
      Toast.makeText(mContext, "对方暂时不能接收你的消息哦，试试短信或者打电话吧!", Toast.LENGTH_SHORT).show();
    } else if (uid.equals(ImUtils.getCurrentUserId(mContext))) {
      Toast.makeText(mContext, R.string.chat_with_self_tip, Toast.LENGTH_SHORT).show();
    } else {
      Conversation con = buildImMessage(post);
      if (con != null) {
        Intent intent = new Intent("com.oblalor.android.garield.ExImChatRoomActivity");
        if (openedFromChat) {
          intent.putExtra("extra_from", 1);
        }

        // The conversation goes through CacheStore under the current time in milliseconds as its
        // key; the intent carries only that key.
        String webimResult = System.currentTimeMillis() + "";
        CacheStore.put(webimResult, con);
        intent.putExtra("recv_webim_result",
            webimResult);
        // NEW_TASK lets the chat screen start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      }
    }
  }
}
