/*
 * Binds each comment of one detail tab to the shared comment record row layout. Rows are inflated
 * once and then reused; the service comment button and the company name are hidden at inflation,
 * so recycled rows keep them hidden.
 */
package com.oblalor.android.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

/**
 * Comments of one tab of CommentDetailActivity (1 all, 2 good, 3 medium, 4 bad).
 */
final class CommentListAdapter extends ListAdapterBase {
	final int tab;

	CommentListAdapter(CommentDetailActivity activity, Vector comments, int tab) {
		super(activity, comments);
		this.tab = tab;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = mInflater.inflate(R.layout.item_list_comment_record, parent, false);
			v.findViewById(R.id.serveCommentBtn).setVisibility(View.GONE);
			v.findViewById(R.id.companyName).setVisibility(View.GONE);
		}
		// The rows that follow show grade 3 as bad, 2 as medium and any other value as good, the
		// same scale that CalledCommentActivity sends.
		CommentPost item = (CommentPost) mContent.get(position);
		((TextView) v.findViewById(R.id.commentType)).setText(item.commentTypeText);
		((TextView) v.findViewById(R.id.commentGrade)).setText(item.commentGrade == 3 ? "差评" : (item.commentGrade == 2 ? "中评" : "好评"));
		((TextView) v.findViewById(R.id.title)).setText(item.content);
		((TextView) v.findViewById(R.id.contactName)).setText(item.userName);
		((TextView) v.findViewById(R.id.time)).setText(item.commentAt);
		return v;
	}
}
