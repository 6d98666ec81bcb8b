/*
 * Shows one member-center tab as a list of posts fetched from the server 20 at a time. onResume
 * starts again from page 1 when tab 2 is the activity's current tab. loadPosts sends the request
 * through httpListener, and AuditPostHttpListener and the runnables it posts to the UI thread fill
 * the adapter, advance page and clear loading and refreshing. AuditPostScrollListener calls
 * loadPosts again when the list reaches its end, with refreshing set so the list stays on screen.
 * setMemberCenter must run before loadPosts, which reads and bumps the activity's requestSeq.
 */
package com.oblalor.android.myinfo.control;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.myinfo.adapter.MemberCenterAdapter;

public final class AuditPostFragment extends AppStateGuardFragment {
    public MemberCenterAdapter adapter;
    private LinearLayout auditLayout;
    private View contentView;
    private LinearLayout progressLayout;
    MemberCenterActivity memberCenter = null;
    /**
     * Next page to request, starting at 1. UpdatePostListRunnable increments it only while more
     * items remain, and onResume resets it.
     */
    public int page = 1;
    /**
     * Total post count from the last reply, set by AuditPostHttpListener and compared with page *
     * 20 to decide whether more pages exist.
     */
    int totalCount = 0;
    /**
     * True while a request is outstanding; the scroll listener checks it so reaching the list end
     * does not send a second request.
     */
    public boolean loading = false;
    public boolean visible = false;
    /**
     * Set for scroll-triggered loads so loadPosts keeps the current list visible instead of
     * swapping it for the progress layout.
     */
    boolean refreshing = false;
    ListView listView = null;
    View noticeView = null;
    /**
     * One listener serves every request from this fragment, and AuditPostHttpListener also locks
     * on it, so replies are handled one at a time.
     */
    HttpCompleteListener httpListener = new AuditPostHttpListener(this);

    /**
     * Runs on the UI thread once the adapter is filled. A non-empty adapter is bound to the list
     * with new click and scroll listeners; a null or empty adapter shows the notice view and hides
     * the list.
     */
    static void showPostList(AuditPostFragment fragment) {
        if (fragment.adapter != null && fragment.adapter.getCount() != 0) {
            fragment.noticeView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.listView.setAdapter(fragment.adapter);
            fragment.listView.setOnItemClickListener(new AuditPostItemClickListener(fragment));
            fragment.listView.setOnScrollListener(new AuditPostScrollListener(fragment));
        } else {
            fragment.noticeView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
        }
    }

    public final void setMemberCenter(MemberCenterActivity memberCenter) {
        this.memberCenter = memberCenter;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        this.contentView = inflater.inflate(R.layout.myinfo_member_center_isauditpost_content, (ViewGroup) null);
        this.auditLayout = (LinearLayout) this.contentView.findViewById(R.id.isauditPostLinearLayout);
        this.progressLayout = (LinearLayout) this.contentView.findViewById(R.id.progressBarLinearLayout);
        this.noticeView = this.auditLayout.findViewById(R.id.noauditPostNotice);
        this.listView = (ListView) this.auditLayout.findViewById(R.id.listView);
        this.listView.setSelectionAfterHeaderView();
        // The progress layout starts hidden, and only a non-scroll loadPosts shows it.
        hideProgress();
        return this.contentView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.visible = true;
        // Loads only while this tab is current. Resetting page to 1 makes UpdatePostListRunnable
        // clear the adapter before appending the first page.
        if (MemberCenterActivity.currentTab == 2) {
            this.page = 1;
            this.loading = true;
            loadPosts();
        }
    }

    @Override
    public final void onPause() {
        // Clearing the flags lets the next onResume or scroll start a fresh request even if an
        // earlier reply has not been handled yet.
        super.onPause();
        this.visible = false;
        this.loading = false;
        this.refreshing = false;
    }

    final void loadPosts() {
        try {
            // A first load hides the list and the notice and shows the progress layout until
            // ResetPostListAfterLoadRunnable hides it; a scroll load leaves the screen as it is.
            if (!this.refreshing) {
                this.listView.setVisibility(View.GONE);
                this.noticeView.setVisibility(View.GONE);
                this.progressLayout.setVisibility(View.VISIBLE);
            }
            ApiRequests.getInstance();
            Context ctx = ClientApplication.getAppContext();
            HttpCompleteListener httpCompleteListener = this.httpListener;
            ClientApplication.getAppContext();
            String loginId = LoginManager.getLoginId();
            int page = this.page;
            MemberCenterActivity memberCenterActivity = this.memberCenter;
            // The activity-wide counter is incremented and sent with the request, so each request
            // gets a new number; for example 4 becomes 5.
            int requestSeq = memberCenterActivity.requestSeq + 1;
            memberCenterActivity.requestSeq = requestSeq;
            // Requests page `page` with 20 items, passing 2 where DeletedPostFragment passes 1.
            // The 20 must match the page * 20 check in UpdatePostListRunnable.
            ApiRequests.requestPagedList(ctx, httpCompleteListener, loginId, 2, page, 20, requestSeq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null post is ignored; otherwise the adapter, which must exist, drops the post and redraws.
     */
    public final void removePost(PostData2 post) {
        if (post != null) {
            this.adapter.removeItem(post);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves the list down so a row at the bottom edge comes into view: two rows when position is
     * the last visible row, one row when it is the one before. Example: with rows 3 to 8 visible,
     * position 8 selects 5 and position 7 selects 4; any other position leaves the list alone.
     */
    public final void keepScrollPosition(int position) {
        if (this.listView.getLastVisiblePosition() == position) {
            if (this.listView.getLastVisiblePosition() == this.listView.getCount() - 1) {
                this.listView.setSelection(this.listView.getFirstVisiblePosition() + 2);
            } else if (position + 1 < this.listView.getCount()) {
                this.listView.setSelection(this.listView.getFirstVisiblePosition() + 2);
            }
        } else if (this.listView.getLastVisiblePosition() - 1 == position) {
            if (this.listView.getLastVisiblePosition() == this.listView.getCount() - 1) {
                this.listView.setSelection(this.listView.getFirstVisiblePosition() + 1);
            } else if (position + 1 < this.listView.getCount()) {
                this.listView.setSelection(this.listView.getFirstVisiblePosition() + 1);
            }
        }
    }

    public final void hideProgress() {
        this.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroyView() {
        // With adapter null, the next UpdatePostListRunnable builds a new adapter.
        this.listView = null;
        this.adapter = null;
        super.onDestroyView();
    }
}
