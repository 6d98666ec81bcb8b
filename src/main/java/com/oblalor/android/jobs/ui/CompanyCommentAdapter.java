/*
 * Shows company comments as rows made of a checkbox image and the comment text. Elements that are
 * not CompanyCommentItem, and items whose content is null, get no binding, and the convertView is
 * returned unchanged.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.jobs.control.CompanyCommentItem;
import com.oblalor.android.lib.ui.ListAdapterBase;

public final class CompanyCommentAdapter extends ListAdapterBase {

	public CompanyCommentAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CompanyCommentItem item = null;
		// A null content vector leaves item null, so the method falls through and returns
		// convertView.
		if (this.mContent != null) {
			Object object = this.mContent.elementAt(position);
			if (object != null && object instanceof CompanyCommentItem)
				item = (CompanyCommentItem) object;
		}
		View view = convertView;
		if (item != null) {
			if (item.content != null) {
				CompanyCommentViewHolder viewHolder;
				// A recycled view is reused only when its id equals the checkbox id. Otherwise a
				// fresh row is inflated and a new holder is stored in its tag.
				if ((view == null)
						|| (view.getId() != R.id.company_comment_checkbox)) {
					view = this.mInflater.inflate(
							R.layout.jobs_item_company_comment_content, null);
					viewHolder = new CompanyCommentViewHolder(this);
					viewHolder.checkBox = ((ImageView) view
							.findViewById(R.id.company_comment_checkbox));
					viewHolder.contentText = ((TextView) view
							.findViewById(R.id.company_comment_content));
					view.setTag(viewHolder);
				} else {
					viewHolder = (CompanyCommentViewHolder) view.getTag();
				}

				// Position 0 is the only row this method marks as selected; other rows are not
				// touched here.
				if (position == 0) {
					viewHolder.checkBox.setSelected(true);
				}

				viewHolder.contentText.setText(item.content);
			}
		}
		return view;
	}
}
