/*
 * Shows comment records page by page in a load-more list. onActivityCreated reads the login id,
 * sets up the list view and calls loadComments. On its first run loadComments builds the query
 * (commentType 1, page size from the activity), resets to page 0 and requests the first page.
 * Later runs only rebuild the adapter over the items already held. loadNextPage advances the same
 * query's pageIndex and reuses loadListener, so every page's response reaches one
 * CommentListListener.
 */
package com.oblalor.android.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.ui.GJCustomListView;

import java.util.Vector;

public final class CommentRecordFragment extends AppStateGuardFragment {
	/**
	 * Assigned in onActivityCreated. Before that it is null, and loadComments must not run.
	 */
	CommentRecordActivity activity;
	
	/**
	 * loadComments replaces this Vector on a fresh load. Each adapter is bound to the Vector it
	 * was given, so a replacement always gets a new adapter.
	 */
	Vector items = new Vector();
	
	private String loginId;
	
	int pageNumber; 
	
	GJCustomListView listView;
	
	CommentRecordAdapter adapter;
	
	CommentPost query;
	
	/**
	 * Set true during list setup and cleared in onDestroyView().
	 */
	boolean shown = false;
	public final boolean isShown(){
		return shown;
	}
	
	/**
	 * Set before the first request returns, so a second loadComments call never sends a duplicate
	 * first-page request.
	 */
	boolean loaded = false;
	
	TextView noDataTextView;
	
	/**
	 * One listener instance handles the first page and every later page.
	 */
	HttpCompleteListener loadListener = new CommentListListener(CommentRecordFragment.this);
	
	public CommentRecordFragment() {
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_comment_record, null);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (CommentRecordActivity) this.getActivity();
		
		shown = true;
		
		//获取登陆id
		loginId = LoginManager.getLoginId();
		// A null or empty login id becomes "0", which toListJson writes unquoted as 0.
		if (TextUtils.isEmpty(loginId)) {
			loginId = "0";
		}
		
		noDataTextView = (TextView) getView().findViewById(R.id.noDataTextView);

		listView = (GJCustomListView) getView().findViewById(R.id.commentRecordListView);
		listView.setDividerHeight(0);
		listView.setDivider(getResources().getDrawable(R.color.transparent));
		listView.enableLoadMore();
		listView.setFooterTexts("点击加载更多", "加载中...", "加载失败", "加载中...");
		listView.setOnLoadMoreListener(new CommentLoadMoreListener(this));
		listView.setOnItemClickListener(new CommentItemClickListener(this));
		
		listView.setSelected(false);

		loadComments();
	}
	
	public final void loadComments() {
		// This branch sends no request. It only rebinds the list to the items already loaded.
		if (loaded) {
			noDataTextView.setVisibility(View.GONE);
			listView.setFooterState(1);
			// Mode 1 shows "服务评价" as the type label and always hides the serve-comment button.
			adapter = new CommentRecordAdapter(activity, items, 1);
			listView.setAdapter(adapter);
		} else {

			if (query == null) {
				query = new CommentPost();
				query.loginId = loginId;
				query.commentType = 1;
				query.pageSize =  activity.pageSize;
			}
			
			noDataTextView.setVisibility(View.GONE);
			listView.setFooterState(1);
			
			query.pageIndex = 0;
			items = new Vector();
			adapter = new CommentRecordAdapter(activity, items, 1);
			listView.setAdapter(adapter);
			loaded = true;

			ApiRequests.getInstance().requestCompanyCommentUpdate(loadListener, query);
		}
	}

	// 请求下一页
	void loadNextPage() {
		// query must already exist, which loadComments guarantees. pageIndex moves from 0 to 1 for
		// the second page, and so on.
		query.pageIndex++;
		ApiRequests.getInstance().requestCompanyCommentUpdate(loadListener, query);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// isShown reports false from here until the list is set up again.
		shown = false;
	}
}
