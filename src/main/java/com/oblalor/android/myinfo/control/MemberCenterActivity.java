/*
 * Hosts the three post lists in a ViewPager and carries out the post actions they start: opening,
 * editing, refreshing, sticking to top, opening or closing, and deleting. The fragments and
 * callbacks reach back through this activity's fields, chiefly the static currentTab, the chosen
 * postData and the handler, to which network results post numbered messages. Pages and tabs are
 * numbered differently: pages run my posts, audit, deleted, while tabs run my posts, deleted,
 * audit, and tabOfPage converts a page to its tab. A page change marks its header and, when the
 * tab changed, reloads that tab from page 1.
 */
package com.oblalor.android.myinfo.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.myinfo.adapter.PostItem;
import com.oblalor.android.template.control.TemplateActivity;
import com.oblalor.android.template.control.TopConditionActivity;

/**
 * 会员中心：我的帖子、已删除、审核中三个标签页。
 * Started with "extra_default_page" to open a tab other than the first.
 */
public class MemberCenterActivity extends GJLifeActivity {
    public static final String EXTRA_DEFAULT_PAGE = "extra_default_page";

    // 0 我的帖子, 1 已删除, 2 审核中; read by the fragments and their callbacks.
    static int currentTab = 0;

    MemberCenterHandler handler;
    MyPostsFragment myPostsFragment;
    DeletedPostFragment deletedPostFragment;
    AuditPostFragment auditPostFragment;
    ViewPager viewPager;
    TextView[] tabs;

    /**
     * Set by finish and onDestroy; StatusChangeCallback reads finished and drops any result that
     * arrives after the activity is finishing.
     */
    boolean finished = false;
    boolean destroyed = false;
    int errorCode;
    int errorSubCode;
    // 0 reloads the current tab when the error dialog is confirmed, 1 opens postData.
    int dialogAction;
    int requestId;
    int requestSeq;
    String networkErrorMsg;
    String defaultErrorMsg;

    // The post last chosen in a list.
    PostData2 postData;
    /**
     * cityId, puid and status are filled by openPost; openPostContent sends cityId as
     * cityIdForTop.
     */
    int cityId;
    String puid;
    int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited flag ends onCreate before any view or field is set, so handler, fragments,
        // tabs and viewPager all stay null for this instance.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.myinfo_member_center);
        ((TextView) findViewById(R.id.center_text)).setText("会员中心");
        networkErrorMsg = getString(R.string.networkerror);
        defaultErrorMsg = getString(R.string.networknoresponse);
        handler = new MemberCenterHandler(this);

        // Each fragment gets its back reference to this activity before the pager adapter is
        // built.
        myPostsFragment = new MyPostsFragment();
        myPostsFragment.setActivity(this);
        deletedPostFragment = new DeletedPostFragment();
        deletedPostFragment.setMemberCenter(this);
        auditPostFragment = new AuditPostFragment();
        auditPostFragment.setMemberCenter(this);

        // Headers are listed in page order, not tab order, so tabs[i] belongs to page i and its
        // click listener passes i straight to setCurrentItem.
        tabs = new TextView[] { (TextView) findViewById(R.id.my_posts_tab), (TextView) findViewById(R.id.audit_post_tab),
                (TextView) findViewById(R.id.deleted_post_tab) };
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(new MemberCenterTabClickListener(this, i));
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new MemberCenterPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new MemberCenterPageChangeListener(this));

        // The pager keeps the order my posts, audit, deleted; extra_default_page is that page index.
        int page = getIntent().getIntExtra(EXTRA_DEFAULT_PAGE, 0);
        // currentTab is set before selectPage so that selectPage sees no tab change and only marks
        // the header; refreshData is not called from onCreate. Because currentTab is static, any
        // value left by an earlier instance is replaced here.
        currentTab = tabOfPage(page);
        selectPage(page);
        // For a page other than 0 this raises onPageSelected, which reaches selectPage again;
        // currentTab already matches, so no reload follows.
        viewPager.setCurrentItem(page);
    }

    /**
     * Page to tab: 0 gives 0, 1 gives 2, 2 gives 1; any other value, negative ones included, gives
     * 0.
     */
    static int tabOfPage(int page) {
        return page == 1 ? 2 : (page == 2 ? 1 : 0);
    }

    /**
     * Only the header whose index equals page is marked selected; refreshData runs only when the
     * page belongs to a different tab, so selecting the same page again sends no request.
     */
    final void selectPage(int page) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == page);
        }
        if (currentTab != tabOfPage(page)) {
            currentTab = tabOfPage(page);
            refreshData();
        }
    }

    /** Reloads the current tab from page 1, unless it is hidden or already loading. */
    final void refreshData() {
        switch (currentTab) {
        case 0:
            if (myPostsFragment.isVisible && !myPostsFragment.isLoading) {
                // The page is reset and loading is set before loadPosts starts, so a second
                // refreshData while that request runs is stopped by the loading check; a hidden
                // fragment is not loaded at all.
                myPostsFragment.pageIndex = 1;
                myPostsFragment.isLoading = true;
                myPostsFragment.loadPosts();
            }
            break;
        case 1:
            if (deletedPostFragment.visible && !deletedPostFragment.loading) {
                deletedPostFragment.page = 1;
                deletedPostFragment.loading = true;
                deletedPostFragment.loadPosts();
            }
            break;
        case 2:
            if (auditPostFragment.visible && !auditPostFragment.loading) {
                auditPostFragment.page = 1;
                auditPostFragment.loading = true;
                auditPostFragment.loadPosts();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Stores what confirming the error dialog does; StatusChangeCallback sets 0 before posting its
     * error message.
     */
    static void setLoadState(MemberCenterActivity activity, int action) {
        activity.dialogAction = action;
    }

    /**
     * Copies the list item's fields into a PostData2, the form that the detail, edit, refresh and
     * delete paths pass on.
     */
    static PostData2 toPostData(PostItem item) {
        return new PostData2(Integer.valueOf(item.getCityCompositeSi()), item.getCategorySi(), item.getMajorCategorySi(), item.getPostId(), item.getUserId(), item.postTime, item.title, item.getPostState(), item.deletedReason, item.refresh, item.getPuid());
    }

    // 打开帖子详情
    static void openPostContent(MemberCenterActivity activity, PostData2 post) {
        if (post == null) {
            return;
        }
        // The post travels through DataCore's cache under a fresh timestamp key; the intent
        // carries only that key as key1 plus plain ids and the PUID as strings.
        String key = DataCore.nextTimestamp();
        DataCore.putCache(key, post);
        Intent intent = new Intent(activity, MemberCenterPostContentActivity.class);
        intent.putExtra("key1", key);
        intent.putExtra("postId", String.valueOf(post.getId()));
        intent.putExtra("cityId", post.getCityIndex());
        intent.putExtra("cityIdForTop", activity.cityId);
        intent.putExtra("categoryId", post.getCategoryId());
        intent.putExtra("majorCategoryId", post.getMajorCategory());
        intent.putExtra("userId_post", String.valueOf(post.getUserId()));
        intent.putExtra(MemberCenterPostContentActivity.PUID, String.valueOf(post.getPuid()));
        activity.startActivity(intent);
    }

    public final void openPost(PostItem item, int mode) {
        // These are stored first because openPostContent reads cityId from this activity for
        // cityIdForTop.
        cityId = item.getCityId();
        puid = item.puid;
        status = item.status;
        postData = toPostData(item);
        openPostContent(this, postData);
    }

    // 修改
    public final void editPost(PostItem item) {
        // Unlike openPost, this leaves postData and cityId as they were; TemplateActivity receives
        // the post only through the cached key.
        PostData2 post = toPostData(item);
        Intent intent = new Intent(this, TemplateActivity.class);
        intent.putExtra("categoryid", post.getCategoryId());
        intent.putExtra("subcategoryid", post.getMajorCategory());
        intent.putExtra("fromType", 1);
        String editPostKey = DataCore.nextTimestamp();
        DataCore.putCache(editPostKey, post);
        intent.putExtra(TemplateActivity.EXTRA_EDITPOST_KEY, editPostKey);
        startActivity(intent);
    }

    // 刷新
    public final void refreshPost(PostItem item) {
        postData = toPostData(item);
        try {
            // The result goes to MemberCenterCallback; an exception while starting the request is
            // only printed, and no progress dialog is open here that would need closing.
            ApiRequests.getInstance().requestRefresh(getApplicationContext(), new MemberCenterCallback(this), postData.getCityIndex(), postData.getCategoryId(),
                    postData.getMajorCategory(), String.valueOf(postData.getId()), String.valueOf(postData.getPuid()), ClientParams.getRequestId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 置顶
    public final void stickPostToTop(PostItem item) {
        PostData2 post = toPostData(item);
        Intent intent = new Intent(this, TopConditionActivity.class);
        int categoryId = post.getCategoryId();
        int majorCategoryId = post.getMajorCategory();
        // Example: category 6 with major category 11 is sent as categoryId 14; category 6 with
        // major 3 keeps 6.
        if (categoryId == 6 && (majorCategoryId == 10 || majorCategoryId == 11 || majorCategoryId == 12)) {
            intent.putExtra("categoryId", 14);
        } else {
            intent.putExtra("categoryId", categoryId);
        }
        intent.putExtra("post_id", String.valueOf(post.getId()));
        intent.putExtra("user_id", String.valueOf(post.getUserId()));
        intent.putExtra("city_id", String.valueOf(item.getCityId()));
        // This tests the post's own categoryId, not the value sent above, so the category 6, major
        // 11 post still sends majorCategoryScriptIndex 11; only a post whose category is 14 sends
        // 0.
        intent.putExtra("majorCategoryScriptIndex", categoryId == 14 ? 0 : majorCategoryId);
        startActivity(intent);
    }

    // 上下架: status 1 is open and becomes 2, any other becomes 1.
    public final void togglePostStatus(PostItem item) {
        // The dialog goes up before the request; if starting the request throws, it is closed at
        // once, otherwise the result arrives in StatusChangeCallback.
        showProgressDialog("提交中...", true);
        try {
            // Example: status 1 sends 2; status 2, 0 or any other value sends 1.
            ApiRequests.getInstance().setResumeStatus(this, new StatusChangeCallback(this), item.puid, item.status == 1 ? 2 : 1);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    // 删除: asks first, then deletePost(tab) sends the request.
    public final void deletePost(PostItem item, int mode) {
        // postData is stored for deletePost(int), which returns without sending anything while it
        // is still null.
        postData = toPostData(item);
        Message message = new Message();
        message.what = 10;
        message.arg1 = currentTab;
        handler.sendMessage(message);
    }

    final void deletePost(int tab) {
        if (postData == null) {
            return;
        }
        Message message = new Message();
        message.what = 2;
        message.arg1 = 0;
        message.arg2 = 2;
        handler.sendMessage(message);
        // The callback keeps the tab and the postData object as they are at send time, so choosing
        // another post before the reply does not change which post this result refers to.
        ApiRequests.getInstance().deletePost(this, new DeletePostCallback(this, tab, postData), postData);
    }

    /**
     * Hands the toggled row's position to the fragment of the current tab; a currentTab outside 0
     * to 2 does nothing.
     */
    public final void onExpandToggled(int position) {
        switch (currentTab) {
        case 0:
            myPostsFragment.adjustScrollPosition(position);
            break;
        case 1:
            deletedPostFragment.keepScrollPosition(position);
            break;
        case 2:
            auditPostFragment.keepScrollPosition(position);
            break;
        default:
            break;
        }
    }

    @Override
    public void finish() {
        // finished is set before the framework call, so callbacks that arrive from here on are
        // already dropped.
        finished = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // finished is set here too, so destruction without a prior finish still stops late
        // callbacks.
        destroyed = true;
        finished = true;
        super.onDestroy();
    }
}
