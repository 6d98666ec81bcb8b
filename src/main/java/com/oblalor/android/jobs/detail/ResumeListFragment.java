/*
 * Shows the user's resumes inside MyWantedJob and sends per-resume actions to the server. Each
 * onResume shows the progress bar and calls loadResumes. UserResumeListCallback then posts a
 * parsed JobResult to ResumeListHandler as message 19, and onResumesLoaded stores its fields and
 * posts 16, which runs updateResumeList and hides the bar. The handler is also given to
 * ResumeListAdapter. ResumeListHandler maps message codes onto the static refresh, toggle, edit
 * and delete helpers here. Each helper looks up a ResumeItem by position in resumes and sends one
 * request with its own callback class.
 */
package com.oblalor.android.jobs.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.jobs.category.JobResult;
import com.oblalor.android.jobs.category.JobsApi;
import com.oblalor.android.jobs.category.ResumeItem;
import com.oblalor.android.jobs.control.MyWantedJob;
import com.oblalor.android.jobs.ui.ResumeListAdapter;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.Vector;

public final class ResumeListFragment extends AppStateGuardFragment {
    /**
     * These three are static, so they outlive the fragment and are shared by every instance;
     * ResumeListItemClickListener reads userId as well.
     */
    public static String resumeFlag;
    /**
     * Account id taken from the last JobResult. refreshResume sends it as a string, deleteResume
     * parses it to int with default 0, and ResumeListItemClickListener copies it into the detail
     * intent.
     */
    public static String userId;
    /**
     * Set to the resume list size on each non-null update; it stays 0 until the first load.
     */
    public static int resumeCount = 0;
    public static String createResumeFlag;
    /** Bumped by MyWantedJob when a delivery returns to the deliver tab. */
    public static int refreshCount = 0;
    public View rootView;
    MyWantedJob activity;
    private LinearLayout progressLayout;
    LinearLayout emptyResumeLayout;
    LinearLayout resumeLayout;
    private LinearLayout createResumeLayout;
    TextView resumeCountText;
    ListView resumeListView;
    ResumeListAdapter adapter;
    View headerView;
    View footerView;
    LinearLayout listHeader;
    TextView onOffText;
    /**
     * The ResumeItem list from the last JobResult; null before the first load and after onDestroy.
     * Positions passed through the handler are used directly as indexes into this vector.
     */
    Vector resumes;
    /**
     * Set in onDestroy; once it is true, ResumeListHandler ignores every message.
     */
    protected boolean destroyed = false;
    private final int requestCode;
    /**
     * Read only when the adapter is built in onCreateView; message 20 replaces it later.
     */
    int listMode;
    Handler handler;

    public ResumeListFragment() {
        requestCode = 900;
        listMode = 0;
        // Created in the constructor so it exists before onCreateView passes it to the adapter and
        // before any callback posts to it.
        handler = new ResumeListHandler(this);
    }

    /**
     * Rebuilds the list from resumes. A null vector and an empty one both show the empty-resume
     * header and hide the footer, but only the empty case hands the adapter an empty vector. With
     * resumes present, the header text shows 3 minus the count; for example, 2 resumes give 1.
     */
    static void updateResumeList(ResumeListFragment fragment) {
        if (fragment.resumeListView != null) {
            if (fragment.resumes == null) {
                fragment.headerView.setVisibility(View.VISIBLE);
                fragment.listHeader.setVisibility(View.VISIBLE);
                fragment.emptyResumeLayout.setVisibility(View.VISIBLE);
                fragment.resumeLayout.setVisibility(View.GONE);
                fragment.footerView.setVisibility(View.GONE);
            } else {
                int size = fragment.resumes.size();
                resumeCount = size;
                Vector adapterData = new Vector<>();
                if (size > 0) {
                    // At most three resumes can be created
                    String text = "您还可以创建" + (3 - size) + "份简历哦！";
                    fragment.resumeCountText.setText(text);
                    // resumeFlag comes from the last JobResult. "0" hides the whole header block;
                    // any other value shows the resume part and hides the empty part.
                    if (resumeFlag.contentEquals("0")) {
                        fragment.headerView.setVisibility(View.GONE);
                        fragment.listHeader.setVisibility(View.GONE);
                    } else {
                        fragment.headerView.setVisibility(View.VISIBLE);
                        fragment.listHeader.setVisibility(View.VISIBLE);
                        fragment.emptyResumeLayout.setVisibility(View.GONE);
                        fragment.resumeLayout.setVisibility(View.VISIBLE);
                    }
                    fragment.footerView.setVisibility(View.VISIBLE);
                    // Each non-null ResumeItem becomes a JobOption. The postId and categoryId
                    // strings are parsed to int with default 0, and the final argument is always
                    // 0.
                    for (int j = 0; j < size; j++) {
                        ResumeItem resumeItem = (ResumeItem) fragment.resumes.elementAt(j);
                        if (resumeItem != null) {
                            adapterData.add(new JobOption(fragment, resumeItem.puid, resumeItem.resumeId, resumeItem.majorCategoryId, resumeItem.title,
                                    ImageUrlUtils.parseIntOrDefault(resumeItem.postId, 0), ImageUrlUtils.parseIntOrDefault(resumeItem.categoryId, 0),
                                    resumeItem.cityId, resumeItem.viewCount, resumeItem.createTime, resumeItem.resumeStatus, resumeItem.onlineStatus, 0));
                        }
                    }
                } else {
                    fragment.headerView.setVisibility(View.VISIBLE);
                    fragment.listHeader.setVisibility(View.VISIBLE);
                    fragment.emptyResumeLayout.setVisibility(View.VISIBLE);
                    fragment.resumeLayout.setVisibility(View.GONE);
                    fragment.footerView.setVisibility(View.GONE);
                }
                fragment.adapter.setContents(adapterData);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the new status for the resume at position. ToggleRequestCallback receives the item and
     * the position along with the reply; the handler has already shown a progress dialog.
     */
    static void toggleResumeStatus(ResumeListFragment fragment, int position, int status) {
        ResumeItem resumeItem = (ResumeItem) fragment.resumes.elementAt(position);
        if (resumeItem != null) {
            ApiRequests requests = ApiRequests.getInstance();
            ToggleRequestCallback callback = new ToggleRequestCallback(fragment, resumeItem, position);
            String resumeId = resumeItem.resumeId;
            requests.setResumeStatus(fragment.activity, callback, resumeId, status);
        }
    }

    /**
     * Runs on the handler for message 19. A null result just redraws from the previous resumes.
     * Otherwise it copies the user id and both flags into the statics and replaces resumes before
     * posting 16.
     */
    static void onResumesLoaded(ResumeListFragment fragment, JobResult jobResult) {
        if (jobResult == null) {
            Message message = fragment.handler.obtainMessage(16, 0, 0, null);
            fragment.handler.sendMessage(message);
        } else {
            userId = jobResult.userId;
            resumeFlag = jobResult.resumeStatusFlag;
            createResumeFlag = jobResult.createResumeFlag;
            fragment.resumes = jobResult.resumes;
            Message message = fragment.handler.obtainMessage(16, 0, 0, null);
            fragment.handler.sendMessage(message);
        }
    }

    /**
     * Sends a refresh for one resume using the shared userId, and RefreshCallback handles the
     * reply. For a null item nothing is sent, so the progress dialog shown by the handler stays
     * open.
     */
    static void refreshResume(ResumeListFragment fragment, int position) {
        ResumeItem resumeItem = (ResumeItem) fragment.resumes.elementAt(position);
        JobsApi requests = JobsApi.getInstance();
        RefreshCallback callback = new RefreshCallback(fragment);
        if (resumeItem != null) {
            int postId = ImageUrlUtils.parseIntOrDefault(resumeItem.postId, 0);
            int categoryId = ImageUrlUtils.parseIntOrDefault(resumeItem.categoryId, 0);
            requests.requestRefreshPost(fragment.activity, resumeItem.puid, userId, resumeItem.cityId, postId, categoryId, callback);
        }
    }

    /**
     * Sends the item's city, post, category, puid and resume ids with the client params, and
     * EditPostCallback handles the reply. getInstance is called, but the request goes through a
     * static method.
     */
    static void editResume(ResumeListFragment fragment, int position) {
        ResumeItem resumeItem = (ResumeItem) fragment.resumes.elementAt(position);
        if (resumeItem != null) {
            ApiRequests.getInstance();
            EditPostCallback callback = new EditPostCallback(fragment);
            int postId = ImageUrlUtils.parseIntOrDefault(resumeItem.postId, 0);
            int categoryId = ImageUrlUtils.parseIntOrDefault(resumeItem.categoryId, 0);
            ApiRequests.sendCityScopedRequest(fragment.activity, callback, resumeItem.cityId, postId, categoryId, resumeItem.puid, resumeItem.resumeId, ClientParams.getClientParams());
        }
    }

    /**
     * Sends the deletion for one resume, with every id parsed to int using default 0; the null and
     * trailing 0 arguments are passed as given. It runs after DeleteResumeConfirmListener has
     * shown the progress dialog.
     */
    static void deleteResume(ResumeListFragment fragment, int position) {
        ResumeItem resumeItem = (ResumeItem) fragment.resumes.elementAt(position);
        if (resumeItem != null) {
            ApiRequests.getInstance();
            DeletePostCallback callback = new DeletePostCallback(fragment);
            int postId = ImageUrlUtils.parseIntOrDefault(resumeItem.postId, 0);
            int categoryId = ImageUrlUtils.parseIntOrDefault(resumeItem.categoryId, 0);
            int userIdValue = ImageUrlUtils.parseIntOrDefault(userId, 0);
            int puid = ImageUrlUtils.parseIntOrDefault(resumeItem.puid, 0);
            ApiRequests.requestPostWithOptions(fragment.activity, callback, null, resumeItem.cityId, postId, categoryId, puid, ClientParams.getClientParams(), userIdValue, 0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once. Every helper and callback reaches the host through this cast, so the
        // fragment only works inside MyWantedJob.
        this.activity = (MyWantedJob) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater from = getActivity().getLayoutInflater();
        this.rootView = from.inflate(R.layout.my_resume_info, null);
        this.headerView = from.inflate(R.layout.jobs_resume_list_header, null);
        this.footerView = from.inflate(R.layout.jobs_resume_list_footer, null);
        this.listHeader = (LinearLayout) this.headerView.findViewById(R.id.list_header);
        this.emptyResumeLayout = (LinearLayout) this.headerView.findViewById(R.id.resume_null);
        this.resumeLayout = (LinearLayout) this.headerView.findViewById(R.id.resume);
        this.onOffText = (TextView) this.rootView.findViewById(R.id.resume_onoff_btn_text);
        this.resumeCountText = (TextView) this.headerView.findViewById(R.id.resume_count);
        this.createResumeLayout = (LinearLayout) this.headerView.findViewById(R.id.createResume);
        this.createResumeLayout.setOnClickListener(new FragmentCreateResumeListener(this));
        this.progressLayout = (LinearLayout) this.rootView.findViewById(R.id.item_progress_large);
        this.resumeListView = (ListView) this.rootView.findViewById(R.id.resume_list);
        this.adapter = new ResumeListAdapter(this.activity, this.handler, this.listMode);
        // Header and footer are added before setAdapter, as older ListView versions require. The
        // header shifts every click position by one, which ResumeListItemClickListener undoes.
        this.resumeListView.addHeaderView(this.headerView);
        this.resumeListView.addFooterView(this.footerView);
        this.resumeListView.setAdapter(this.adapter);
        this.resumeListView.setOnItemClickListener(new ResumeListItemClickListener(this));
        return this.rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onResume() {
        if (this.progressLayout != null) {
            this.progressLayout.setVisibility(View.VISIBLE);
        }
        // Reloads on every resume, so returning from the detail or template screen shows fresh
        // data.
        loadResumes();
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // Flagged first so that handler messages already queued are dropped before resumes and
        // adapter are cleared.
        this.destroyed = true;
        this.resumes = null;
        this.adapter = null;
        super.onDestroy();
    }

    public final void hideProgress() {
        this.progressLayout.setVisibility(View.GONE);
    }

    /**
     * Starts the list request. The reply arrives in UserResumeListCallback, which posts 19 or 16
     * to the handler; message 25 also calls this method.
     */
    public final void loadResumes() {
        ApiRequests requests = ApiRequests.getInstance();
        UserResumeListCallback callback = new UserResumeListCallback(this);
        requests.requestUserJobList(this.activity, callback);
    }
}
