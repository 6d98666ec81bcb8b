/*
 * Shows posts in one of three adapter views (a list, a waterfall or a grid), chosen from the
 * display style in the launching intent. Only the matching container is made visible and only one
 * adapter is built for it; cached fixed posts are bound at once. setViewState swaps between
 * content, loading and no-data panels. Taps go through openPost, which picks a detail screen by
 * category and, for the generic one, hands over the fetcher with the tapped position so
 * onActivityResult can refresh and restore it. Back presses go to registered handlers first, and
 * the receiver registered in onCreate is removed in onDestroy.
 */
package com.oblalor.android.broker.microclass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.DecorateToHelpDetailActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.DisplayStyle;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.base.BaseData;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;
import com.oblalor.android.lib.ui.GJCustomListView;
import com.oblalor.android.lib.ui.GridViewLoadMoreable;
import com.oblalor.android.lib.ui.ScrollableAdapterView;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshCustom;
import com.oblalor.android.lib.ui.pullrefresh.PullToRefreshListView;
import com.oblalor.android.lib.ui.waterfall.XListViewWrapper;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.ui.BackHandler;
import com.oblalor.android.ui.BasePostAdapter;
import com.oblalor.android.ui.FilterCallback;
import com.oblalor.android.ui.PostGridAdapter;
import com.oblalor.android.ui.PostListAdapter;
import com.oblalor.android.ui.PostWaterfallAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class PostListBaseActivity
  extends GJLifeActivity
  implements View.OnClickListener, AbsListView.OnScrollListener, FilterCallback
{
  public static int requestCodeFirst = 123;
  public static int requestCodeSecond = 321;
  /**
   * Set only after registerReceiver succeeds in onCreate. onDestroy checks it, so an early return
   * in onCreate never leads to unregistering a receiver that was never registered.
   */
  public boolean receiverRegistered;
  ImageView loadingImage;
  BaseData baseData;
  /**
   * Created in initTitle. openPost writes its position just before caching it for the detail
   * screen, and scrollToLastPost reads that position back.
   */
  PostFetcher postFetcher;
  /**
   * Looked up in the cache by the key from the intent; null means no posts are bound during
   * onCreate.
   */
  private Vector mFixedPosts;
  protected int fromType;
  protected String title;
  protected BasePostAdapter card;
  protected View layout;
  protected PullToRefreshListView listPullRefresh;
  protected PullToRefreshCustom waterfallPullRefresh;
  protected PullToRefreshCustom gridPullRefresh;
  protected View loadingContainer;
  protected AnimationDrawable animation;
  protected View noDataContainer;
  protected ImageView noDataImage;
  protected TextView noDataText;
  protected TextView noDataTipText;
  protected View noDataButton;
  protected ImageView noDataButtonIcon;
  protected TextView noDataButtonText;
  protected ViewGroup quickFilterContainer;
  protected int displayStyle = 0;
  /**
   * Selects the view: 0 list, 1 waterfall, 2 grid. Any other value leaves card null, and
   * getCurrentListView returns null.
   */
  protected int listType = 0;
  protected boolean supportFilter = true;
  protected int layoutRes = R.layout.mct_activity_post_list;
  /**
   * Asked in insertion order by onKeyDown; add and remove handlers here to intercept the back key.
   */
  protected ArrayList backHandlers = new ArrayList();
  /**
   * Keyed by each option's key and maintained by onFilterChanged; at most one option is kept per
   * key.
   */
  protected HashMap selectedFilters = new HashMap();
  /**
   * Always the last value passed to setViewState; the initial 11 matches the branch that shows the
   * loading panel.
   */
  protected int currentState = 11;
  private int lastFirstVisible = 0;
  private int lastTop = 0;
  private int scrollDistance = 0;
  /**
   * 1 while moving toward later items and 2 toward earlier ones; lastFirstVisible, lastTop and
   * scrollDistance are onScroll's memory between calls.
   */
  protected int scrollDirection = 2;
  public BroadcastReceiver addRssReceiver = new AddRssReceiver(this);

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    this.mDefaultOpenAnimationIn = R.anim.activity_slide_in_right;
    super.onCreate(paramBundle);
    // When the base class flags an unexpected stop, nothing below runs: views stay null, no
    // adapter exists and the receiver is not registered.
    if (this.mApplicationStopedUnexpectedly) {
      return;
    }
    this.fromType = getIntent().getIntExtra("extra_from", 0);
    this.displayStyle = getIntent().getIntExtra("extra_display_style", 0);
    this.listType = DisplayStyle.toListType(this.displayStyle);
    this.title = getIntent().getStringExtra("extra_title");
    this.mFixedPosts = ((Vector)AppDataHelper.getCache(getIntent().getStringExtra("extra_fixed_post"), true));
    this.supportFilter = getIntent().getBooleanExtra("extra_support_filter", true);
    setContentView(this.layoutRes);
    this.layout = findViewById(R.id.adapter_view_container);

    this.listPullRefresh = ((PullToRefreshListView)findViewById(R.id.pull_list));
    // Only the list has pull-to-refresh turned off here; the waterfall and grid keep theirs.
    this.listPullRefresh.setPullRefreshEnabled(false);
    this.listPullRefresh.setOnRefreshListener(new ListRefreshListener(this));
    GJCustomListView listView = (GJCustomListView)this.listPullRefresh.getRefreshableView();
    // 8 is View.GONE, so load-more footers start hidden for all three views.
    listView.setFooterVisibility(8);
    listView.setOnItemClickListener(new ListItemClickListener(this));
    listView.setLoadMoreListener(new ListLoadMoreListener(this, listView));
    // The list and grid report scrolls to this activity's onScroll; the waterfall uses its own
    // scroll listener instead.
    listView.setOnScrollListener(this);
    // The two unselected containers are hidden but still fully wired, so listType alone decides
    // which one the user sees.
    this.listPullRefresh.setVisibility(this.listType == 0 ? View.VISIBLE : View.GONE);
    ((ListView)this.listPullRefresh.getRefreshableView()).setVisibility(View.VISIBLE);

    this.waterfallPullRefresh = ((PullToRefreshCustom)findViewById(R.id.waterfall));
    this.waterfallPullRefresh.setOnRefreshListener(new WaterfallRefreshListener(this));
    XListViewWrapper wrapper = (XListViewWrapper)this.waterfallPullRefresh.getRefreshableView();
    wrapper.setFooterVisibility(8);
    wrapper.setListViewListener(new WaterfallItemClickListener(this));
    wrapper.setOnLoadMoreListener(new WaterfallLoadMoreListener(this, wrapper));
    wrapper.setScrollListener(new WaterfallScrollListener(this));
    this.waterfallPullRefresh.setVisibility(this.listType == 1 ? View.VISIBLE : View.GONE);
    this.waterfallPullRefresh.getRefreshableView().setVisibility(View.VISIBLE);

    this.gridPullRefresh = ((PullToRefreshCustom)findViewById(R.id.pull_gridview));
    this.gridPullRefresh.setOnRefreshListener(new GridRefreshListener(this));
    GridViewLoadMoreable gridView = (GridViewLoadMoreable)this.gridPullRefresh.getRefreshableView();
    gridView.setFooterVisibility(8);
    gridView.setOnItemClickListener(new GridItemClickListener(this));
    gridView.setOnLoadMoreListener(new GridLoadMoreListener(this, gridView));
    gridView.setOnScrollListener(this);
    this.gridPullRefresh.setVisibility(this.listType == 2 ? View.VISIBLE : View.GONE);
    this.gridPullRefresh.getRefreshableView().setVisibility(View.VISIBLE);

    this.loadingContainer = findViewById(R.id.loading_container);
    this.loadingImage = ((ImageView)findViewById(R.id.loading_progressbar));
    this.noDataContainer = findViewById(R.id.nodata_container);
    this.noDataImage = ((ImageView)this.noDataContainer.findViewById(R.id.nodata_img));
    this.noDataText = ((TextView)this.noDataContainer.findViewById(R.id.nodata_txt));
    this.noDataTipText = ((TextView)this.noDataContainer.findViewById(R.id.nodata_tip_txt));
    this.noDataButton = this.noDataContainer.findViewById(R.id.nodata_btn);
    this.noDataButtonIcon = ((ImageView)this.noDataContainer.findViewById(R.id.nodata_btn_icon));
    this.noDataButtonText = ((TextView)this.noDataContainer.findViewById(R.id.nodata_btn_txt));
    this.noDataButton.setOnClickListener(this);
    this.quickFilterContainer = ((ViewGroup)findViewById(R.id.quick_filter_container));
    this.quickFilterContainer.setVisibility(View.GONE);
    initTitle();
    if (this.listType == 0) {
      this.card = new PostListAdapter(this, this.fromType);
    } else if (this.listType == 1) {
      this.card = new PostWaterfallAdapter(this, this.fromType);
    } else if (this.listType == 2) {
      this.card = new PostGridAdapter(this, this.fromType);
    } else {
      this.card = null;
    }
    // Fixed posts are bound only when both they and an adapter exist; otherwise the current view
    // has no adapter after onCreate.
    if ((this.mFixedPosts != null) && (this.card != null))
    {
      Vector fixedPosts = this.mFixedPosts;
      this.card.setItems(fixedPosts);
      getCurrentListView().bindAdapter(this.card);
    }
    // The receiver is registered for the "AddRss_Msg" action only.
    IntentFilter filter = new IntentFilter();
    filter.addAction("AddRss_Msg");
    registerReceiver(this.addRssReceiver, filter);
    this.receiverRegistered = true;
  }

  /**
   * Only writes a log line; both arguments are ignored.
   */
  static void showNotification(PostListBaseActivity activity, Context context)
  {
    Log.i("Ganji", "method showNotification useless ,so no real code");
  }

  /**
   * Runs from onCreate after every view is found and before the adapter is created.
   */
  protected void initTitle()
  {
    ((TextView)findViewById(R.id.center_text)).setText(this.title);
    // A new fetcher is made on each call. A subclass overriding initTitle must still set
    // postFetcher, since openPost, scrollToLastPost and onActivityResult read it.
    this.postFetcher = new PostFetcher(this, (byte) 0);
  }

  private ScrollableAdapterView getCurrentListView()
  {
    if (this.listType == 0) {
      return (GJCustomListView)this.listPullRefresh.getRefreshableView();
    }
    if (this.listType == 1) {
      return (XListViewWrapper)this.waterfallPullRefresh.getRefreshableView();
    }
    if (this.listType == 2) {
      return (GridViewLoadMoreable)this.gridPullRefresh.getRefreshableView();
    }
    return null;
  }

  // Scrolls the current list to the last opened post if it is not fully visible
  static void scrollToLastPost(PostListBaseActivity activity)
  {
    ScrollableAdapterView listView = null;
    if (activity.listType == 0) {
      listView = (GJCustomListView)activity.listPullRefresh.getRefreshableView();
    } else if (activity.listType == 1) {
      listView = (XListViewWrapper)activity.waterfallPullRefresh.getRefreshableView();
    } else if (activity.listType == 2) {
      listView = (GridViewLoadMoreable)activity.gridPullRefresh.getRefreshableView();
    }
    // openPost stores the position with header rows already subtracted; getPositionOffset is added
    // back here to get an index in the view.
    int position = activity.postFetcher.position + listView.getPositionOffset();
    // A scroll is skipped only when the post lies strictly inside the visible range: with first 2
    // and last 8, position 6 stays put, while 8 (an edge row) or 9 scrolls.
    if (position < listView.getFirstVisibleIndex() + 1 || position > listView.getLastVisibleIndex() - 1) {
      listView.scrollToIndex(position);
    }
  }

  @Override
  public final void onFilterChanged(ArrayList paramArrayList)
  {
    // A null or empty list returns at once, without logging the tracking event.
    if ((paramArrayList == null) || (paramArrayList.size() <= 0)) {
      return;
    }
    for (FilterOption option : (ArrayList<FilterOption>)paramArrayList)
    {
      // An option with that fixed name or with value "-1" clears its key; any other option
      // replaces the stored one. Options are applied in order, so for a repeated key the last one
      // wins. Nothing is reloaded here.
      if (!option.name.equals("\u4e0d\u9650") && !option.value.equals("-1")) {
        this.selectedFilters.put(option.key, option);
      } else {
        this.selectedFilters.remove(option.key);
      }
    }
    DensityUtil2.trackEvent(this, "Search_Result_Filter");
  }

  protected static void clearStaticState() {}

  protected final void setViewState(int paramInt)
  {
    this.currentState = paramInt;
    // Each listed case sets all three containers, so no panel from the previous state stays
    // visible. 31 hides all three, and an unlisted value only updates currentState.
    switch (paramInt)
    {
    case 1:
      this.loadingContainer.setVisibility(View.GONE);
      this.noDataContainer.setVisibility(View.GONE);
      this.layout.setVisibility(View.VISIBLE);
      break;
    case 11:
      this.layout.setVisibility(View.GONE);
      this.noDataContainer.setVisibility(View.GONE);
      this.loadingContainer.setVisibility(View.VISIBLE);
      // A fresh drawable is set on each entry into this state, and the follow-up runnable is
      // posted to the image's queue rather than run at once.
      this.loadingImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.mct_page_loading));
      this.loadingImage.post(new LoadingAnimationStarter(this));
      break;
    // 21 and 23 both show the retry button with the same icon, while 22 shows a text and hides it.
    // 23 also hides the image and picks its tip from GJApplication.canRetryLocation.
    case 21:
      this.layout.setVisibility(View.GONE);
      this.loadingContainer.setVisibility(View.GONE);
      this.noDataContainer.setVisibility(View.VISIBLE);
      this.noDataImage.setVisibility(View.VISIBLE);
      this.noDataText.setVisibility(View.GONE);
      this.noDataTipText.setVisibility(View.VISIBLE);
      this.noDataTipText.setText("\u53ef\u80fd\u5f53\u524d\u7684\u7f51\u7edc\u4e0d\u597d\uff0c\n\u70b9\u51fb\u91cd\u8bd5\uff0c\u518d\u52a0\u8f7d\u4e00\u6b21\u8bd5\u8bd5\uff01");
      this.noDataButton.setVisibility(View.VISIBLE);
      this.noDataButtonIcon.setImageResource(R.drawable.ic_refresh_pressed);
      this.noDataButtonText.setText("\u91cd\u8bd5");
      break;
    case 22:
      this.layout.setVisibility(View.GONE);
      this.loadingContainer.setVisibility(View.GONE);
      this.noDataContainer.setVisibility(View.VISIBLE);
      this.noDataImage.setVisibility(View.VISIBLE);
      this.noDataText.setVisibility(View.VISIBLE);
      this.noDataText.setText("\u54ce\u5440\uff01\u6ca1\u6709\u76f8\u5173\u4fe1\u606f\uff01");
      this.noDataTipText.setVisibility(View.GONE);
      this.noDataButton.setVisibility(View.GONE);
      break;
    case 23:
      this.layout.setVisibility(View.GONE);
      this.loadingContainer.setVisibility(View.GONE);
      this.noDataContainer.setVisibility(View.VISIBLE);
      this.noDataImage.setVisibility(View.GONE);
      this.noDataText.setVisibility(View.GONE);
      this.noDataTipText.setVisibility(View.VISIBLE);
      if (GJApplication.canRetryLocation) {
        this.noDataTipText.setText("\u62b1\u6b49\u65e0\u6cd5\u83b7\u53d6\u60a8\u7684\u4f4d\u7f6e\n\u5237\u65b0\u8bd5\u8bd5\uff01");
      } else {
        this.noDataTipText.setText("\u62b1\u6b49\u65e0\u6cd5\u83b7\u53d6\u60a8\u7684\u4f4d\u7f6e");
      }
      this.noDataButton.setVisibility(View.VISIBLE);
      this.noDataButtonIcon.setImageResource(R.drawable.ic_refresh_pressed);
      this.noDataButtonText.setText("\u91cd\u8bd5");
      break;
    case 31:
      this.layout.setVisibility(View.GONE);
      this.loadingContainer.setVisibility(View.GONE);
      this.noDataContainer.setVisibility(View.GONE);
      break;
    default:
      break;
    }
  }

  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() != R.id.nodata_btn) {
      paramView.getId();
    }
  }

  public final void openPost(int paramInt)
  {
    // The tapped position counts header rows. For example, a list with one header maps position 4
    // to adapter item 3. The grid has no such subtraction.
    if (this.listType == 0) {
      paramInt -= ((ListView)getCurrentListView()).getHeaderViewsCount();
    } else if (this.listType == 1) {
      paramInt -= ((XListViewWrapper)getCurrentListView()).getHeaderViewCount();
    }
    Object item = this.card.getItem(paramInt);
    // A null item makes the tap do nothing, with no read mark or tracking.
    if (item != null)
    {
      PostData2 post = (PostData2)item;
      CacheStore.markRead(post.getPuid());
      int categoryId = post.getCategoryId();
      int subcategoryId = post.getMajorCategory();
      // Categories 2 and 3 go to the jobs detail screen. The tracking label comes from the post's
      // list_type field: jing, bid, zd, di and du each map to their own label, and any other
      // value, including none, keeps the default.
      if ((categoryId == 2) || (categoryId == 3))
      {
        String postType = "\u666e\u901a";
        String listTypeValue = post.getField("list_type");
        if ("jing".equals(listTypeValue)) {
          postType = "\u7cbe";
        } else if ("bid".equals(listTypeValue)) {
          postType = "\u7ade";
        } else if ("zd".equals(listTypeValue)) {
          postType = "\u9876";
        } else if ("di".equals(listTypeValue)) {
          postType = "\u5b9a";
        } else if ("du".equals(listTypeValue)) {
          postType = "\u7aef\u53e3";
        }
        GJApplication.getTracker().trackEvent(882, postType);
        DensityUtil2.trackEvent(this, "bn_job_list_details", "\u5e16\u5b50\u7c7b\u578b", postType);
        Intent intent = new Intent(this, JobsPostDetailActivity.class);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_subcategory_id", subcategoryId);
        intent.putExtra("extra_subcategory_name", this.title);
        intent.putExtra("extra_from", this.fromType);
        intent.putExtra("extra_post", CacheStore.put(post));
        startActivity(intent);
        return;
      }
      // This category pair opens a separate detail screen with only the post id and expects no
      // result.
      if ((categoryId == 5) && (subcategoryId == 10001))
      {
        Intent intent = new Intent();
        intent.setClass(this.mContext, DecorateToHelpDetailActivity.class);
        intent.putExtra("id", post.getId());
        startActivity(intent);
        return;
      }
      // GJApplication.postDetailActivityClass, when set, replaces the default detail screen.
      Intent intent = new Intent(this,
          GJApplication.postDetailActivityClass == null ? PostDetailActivity.class : GJApplication.postDetailActivityClass);
      // fromType 26 sends only the puid and a non-empty sign. The fetcher's position is not
      // updated on this path, so scrollToLastPost later uses whatever position was stored before.
      if (this.fromType == 26)
      {
        intent.putExtra("puid", post.getPuid());
        String sign = post.getSign();
        if (!TextUtils.isEmpty(sign)) {
          intent.putExtra("d_sign", sign);
        }
      }
      else
      {
        intent.putExtra("extra_post", CacheStore.put(post));
        // Must be set before the fetcher is cached, because the detail screen receives this same
        // fetcher object.
        this.postFetcher.position = paramInt;
        intent.putExtra("extra_post_simple_fetcher", CacheStore.put(this.postFetcher));
      }
      intent.putExtra("extra_from", this.fromType);
      // Request code 102 is the only one onActivityResult acts on.
      startActivityForResult(intent, 102);
      // Extra tracking only for fromType 1, 2 or 4 with category 7; the label is
      // "majorCategory,puid".
      if (((this.fromType == 1) || (this.fromType == 4) || (this.fromType == 2)) && (categoryId == 7)) {
        GJApplication.getTracker().trackEvent(2006, subcategoryId + "," + post.getPuid());
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {}

  // Tracks the scroll direction; a change within the same first item needs at least 10px of movement
  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    int previousDirection = this.scrollDirection;
    ScrollableAdapterView listView = getCurrentListView();
    View firstChild = ((ViewGroup)listView).getChildAt(0);
    if (firstChild != null)
    {
      int firstVisible = listView.getFirstVisibleIndex();
      int top = firstChild.getTop();
      int direction;
      // When the first visible item is unchanged, direction comes from its top edge. For example,
      // with direction 2, tops -20 to -26 add 6 and then -26 to -31 add 5; the total of 11 is at
      // least 10, so direction becomes 1. A move in the current direction resets the count to 0.
      if (firstVisible == this.lastFirstVisible)
      {
        if (top < this.lastTop) {
          direction = 1;
        } else if (top > this.lastTop) {
          direction = 2;
        } else {
          direction = this.scrollDirection;
        }
        if (direction != this.scrollDirection) {
          this.scrollDistance += Math.abs(top - this.lastTop);
        } else {
          this.scrollDistance = 0;
        }
        if (this.scrollDistance >= 10) {
          this.scrollDirection = direction;
        }
      }
      else
      {
        // When the first visible item changes, direction switches at once with no distance
        // threshold.
        if (firstVisible > this.lastFirstVisible) {
          direction = 1;
        } else {
          direction = 2;
        }
        this.scrollDirection = direction;
      }
      this.lastFirstVisible = firstVisible;
      this.lastTop = top;
    }
    // Any switch of direction clears the accumulated distance, so the next reversal starts
    // counting from zero.
    if (previousDirection != this.scrollDirection) {
      this.scrollDistance = 0;
    }
  }

  protected static void resetStaticState() {}

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Handlers are asked for the back key only. They are asked in insertion order, and the first to
    // return true consumes the event.
    for (BackHandler handler : (ArrayList<BackHandler>)this.backHandlers) {
      if ((paramInt == KeyEvent.KEYCODE_BACK) && handler.handleBack()) {
        return true;
      }
    }
    // Other keys, and a back press that no handler accepts, go to the base activity.
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    if (this.card != null) {
      // Re-binds visible rows on return from another screen; openPost marks the tapped post read
      // before leaving.
      this.card.notifyDataSetChanged();
    }
  }

  @Override
  protected void onDestroy()
  {
    if ((this.receiverRegistered) && (this.addRssReceiver != null))
    {
      unregisterReceiver(this.addRssReceiver);
      this.receiverRegistered = false;
    }
    // When finishing, the adapter is released. When the system destroys the activity, the adapter
    // is kept and an event is logged, including the cursor's closed state when a cursor exists.
    if (isFinishing())
    {
      if (this.card != null) {
        this.card.release();
      }
    }
    else if ((this.card != null) && (this.card.getCursor() != null)) {
      DensityUtil2.trackEvent(this, "dev_postlistbase_killed_by_sys", "cursor_closed", String.valueOf(this.card.getCursor().isClosed()));
    } else {
      DensityUtil2.trackEvent(this, "dev_postlistbase_killed_by_sys");
    }
    // The base class is called last, after this activity's own cleanup.
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if ((paramInt1 == 102) && (paramInt2 == Activity.RESULT_OK))
    {
      // Only a successful return from request 102 refreshes the fetcher and posts the restore
      // runnable on the layout 100 ms later; other results go straight to the base class.
      this.postFetcher.update(null);
      this.layout.postDelayed(new RestorePositionRunnable(this), 100L);
    }
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }
}
