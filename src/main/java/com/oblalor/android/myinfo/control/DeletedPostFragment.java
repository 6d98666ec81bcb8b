/*
 * Shows another member-center tab as a list of posts fetched 20 at a time. onResume restarts from
 * page 1 when tab 1 is the activity's current tab. loadPosts sends the request with
 * TabOneHttpCallback as the listener for the reply. DeletedPostScrollListener calls loadPosts
 * again at the list end, with refreshing set so the list stays visible. memberCenter must be set
 * before loadPosts, which reads and bumps the activity's requestSeq.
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

public final class DeletedPostFragment extends AppStateGuardFragment {
    public MemberCenterAdapter adapter;
    private LinearLayout deletedLayout;
    private View contentView;
    private LinearLayout progressLayout;
    MemberCenterActivity memberCenter = null;
    /**
     * Page to request next, starting at 1; onResume sets it back to 1 for a fresh load.
     */
    public int page = 1;
    /**
     * Total count reported for the list, kept beside page to judge whether more pages remain.
     */
    int totalCount = 0;
    /**
     * True while a request is outstanding; DeletedPostScrollListener checks it before starting
     * another.
     */
    public boolean loading = false;
    public boolean visible = false;
    /**
     * Marks a scroll-triggered load, which keeps the list on screen instead of showing the
     * progress layout.
     */
    boolean refreshing = false;
    ListView listView = null;
    /**
     * A single listener instance receives every reply for this fragment's requests.
     */
    HttpCompleteListener httpListener = new TabOneHttpCallback(this);
    View noticeView = null;

    /**
     * Expected to run on the UI thread after the adapter is filled. A non-empty adapter is bound
     * and made focusable and clickable, with a new scroll listener and no item click listener. A
     * null or empty adapter shows the notice view and hides the list.
     */
    static void showPostList(DeletedPostFragment fragment) {
        if (fragment.adapter != null && fragment.adapter.getCount() != 0) {
            fragment.noticeView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.listView.setAdapter(fragment.adapter);
            fragment.listView.setFocusable(true);
            fragment.listView.setClickable(true);
            fragment.listView.setOnScrollListener(new DeletedPostScrollListener(fragment));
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
        this.contentView = inflater.inflate(R.layout.myinfo_member_center_isdelpost_content, (ViewGroup) null);
        this.deletedLayout = (LinearLayout) this.contentView.findViewById(R.id.isdelPostLinearLayout);
        this.progressLayout = (LinearLayout) this.contentView.findViewById(R.id.progressBarLinearLayout);
        this.listView = (ListView) this.deletedLayout.findViewById(R.id.listView);
        this.listView.setSelectionAfterHeaderView();
        this.noticeView = this.deletedLayout.findViewById(R.id.nodelPostNotice);
        // The progress layout starts hidden until a non-scroll loadPosts shows it.
        hideProgress();
        return this.contentView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.visible = true;
        // Loads only while this tab is current, starting again from page 1 each time the fragment
        // resumes.
        if (MemberCenterActivity.currentTab == 1) {
            this.page = 1;
            this.loading = true;
            loadPosts();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.visible = false;
        // Clearing these flags lets the next onResume or scroll start a new request even if an
        // earlier reply is still pending.
        this.loading = false;
        this.refreshing = false;
    }

    final void loadPosts() {
        try {
            // A first load swaps the list and notice for the progress layout; a scroll load leaves
            // the screen unchanged.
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
            // Each request takes the next number from the activity-wide counter, so 4 becomes 5,
            // and the number is sent with the request.
            int requestSeq = memberCenterActivity.requestSeq + 1;
            memberCenterActivity.requestSeq = requestSeq;
            // Requests page `page` with 20 items, passing 1 where AuditPostFragment passes 2.
            ApiRequests.requestPagedList(ctx, httpCompleteListener, loginId, 1, page, 20, requestSeq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null post is ignored; otherwise the post is removed from the adapter, which must exist,
     * and the list redraws.
     */
    public final void removePost(PostData2 post) {
        if (post != null) {
            this.adapter.removeItem(post);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves the list down by two rows when position is the last visible row, or by one row when it
     * is the one before. Example: rows 3 to 8 visible, position 8 selects 5 and position 7 selects
     * 4; other positions change nothing.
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
        // The list and adapter are released together with the fragment's view.
        this.listView = null;
        this.adapter = null;
        super.onDestroyView();
    }
}
