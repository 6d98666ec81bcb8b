/*
 * Renders each CommentPost of the record list. Rows are recycled, and a CommentViewHolder kept as
 * the view tag means findViewById runs only when a row is first inflated. The mode fixed at
 * construction chooses the type label and decides whether the serve-comment button can appear.
 * Each item's grade picks both the grade text and its color, and its ownerType picks which text
 * goes in the title slot.
 */
package com.oblalor.android.comment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

public final class CommentRecordAdapter extends ListAdapterBase {

	// 2:通话评价 其他:服务评价
	private int mode = 2;

	/**
	 * The constructor casts the Context, so this adapter must be built with a
	 * CommentRecordActivity. Any other Context throws ClassCastException.
	 */
	CommentRecordActivity activity;

	public CommentRecordAdapter(Context c, Vector items, int mode) {
		super(c, items);
		this.activity = (CommentRecordActivity) c;
		this.mode = mode;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = mInflater.inflate(R.layout.item_list_comment_record, parent,
					false);

			CommentViewHolder holder = new CommentViewHolder(this);

			holder.commentTypeView = (TextView) v
					.findViewById(R.id.commentType);
			holder.gradeView = (TextView) v.findViewById(R.id.commentGrade);
			holder.serveButton = (Button) v.findViewById(R.id.serveCommentBtn);
			holder.titleView = (TextView) v.findViewById(R.id.title);
			holder.companyView = (TextView) v.findViewById(R.id.companyName);
			holder.contactView = (TextView) v.findViewById(R.id.contactName);
			holder.timeView = (TextView) v.findViewById(R.id.time);

			v.setTag(holder);
		}

		CommentViewHolder holder = (CommentViewHolder) v.getTag();
		CommentPost item = (CommentPost) mContent.get(position);

		// 评论类型
		String commentTypeStr = mode == 2 ? "通话评价" : "服务评价";
		holder.commentTypeView.setText(commentTypeStr);

		// Grade 3 maps to bad and 2 to medium. Every other value, including the default -1, maps
		// to good.
		String gradeStr = item.commentGrade == 3 ? "差评"
				: (item.commentGrade == 2 ? "中评" : "好评");
		holder.gradeView.setText(gradeStr);

		ColorStateList colorList = item.commentGrade == 3 ? GJApplication
				.getInstance().getResources()
				.getColorStateList(R.color.comment_bad_orange)
				: (item.commentGrade == 2 ? GJApplication.getInstance()
						.getResources()
						.getColorStateList(R.color.comment_medium_yellow)
						: GJApplication.getInstance().getResources()
								.getColorStateList(R.color.comment_good_green));
		holder.gradeView.setTextColor(colorList);

		// The button can only show in mode 2, and then only when serveCommentFlag is not 1.
		boolean showServe = (mode == 2);
		if (!showServe) {
			holder.serveButton.setVisibility(View.GONE);
		} else {
			
			if(item.serveCommentFlag == 1){//已评价
				holder.serveButton.setVisibility(View.GONE);
			}else{//未评价
				holder.serveButton.setVisibility(View.VISIBLE);
				// A new listener is set on every bind, because the button is recycled across rows
				// and must report this row's item and position.
				holder.serveButton.setOnClickListener(new CommentCallClickListener(this, item, position));
			}
		}

		// For ownerType 201 the company name fills the title slot and the separate company line is
		// hidden. Any other type shows the title and the company line.
		if (item.ownerType == 201) {
			
			holder.companyView.setVisibility(View.GONE);
			holder.titleView.setText(item.companyName);
			
		} else {
			
			holder.companyView.setVisibility(View.VISIBLE);
			holder.titleView.setText(item.title);
			holder.companyView.setText(item.companyName);
			
		}
		holder.contactView.setText(item.userName);
		holder.timeView.setText(item.commentAt);

		return v;
	}

}
