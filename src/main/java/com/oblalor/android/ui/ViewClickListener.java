/*
 * Routes clicks from the child views of a DecorateDetailView by view id to one of three actions;
 * the listener reads the view's fields (context, detailAd, likeButton) at click time, so it sees
 * whatever the view holds then.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.datamodel.LikeImage;

/**
 * Clicks in DecorateDetailView: the expand text shows or hides the tag row, the post name opens
 * the post, and the like area likes the picture shown.
 */
final class ViewClickListener implements View.OnClickListener {
	final DecorateDetailView view;

	ViewClickListener(DecorateDetailView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.expand_text) {
			View tagLayout = view.findViewById(R.id.tag_layout);
			// Anything not VISIBLE, whether GONE or INVISIBLE, counts as hidden, so the first tap
			// on a hidden row shows it and the label switches to the collapse text.
			boolean show = tagLayout.getVisibility() != View.VISIBLE;
			tagLayout.setVisibility(show ? View.VISIBLE : View.GONE);
			((TextView) v).setText(show ? "收起" : "展开");
		} else if (id == R.id.post_click_layout) {
			Intent intent = new Intent(view.context, PostDetailActivity.class);
			intent.putExtra("extra_from", 1);
			intent.putExtra("extra_category_id", view.detailAd.categoryId);
			intent.putExtra("puid", view.detailAd.puid);
			view.context.startActivity(intent);
		} else if (id == R.id.like_layout) {
			if (view.likeButton.isEnabled() && view.likeButton.getTag() instanceof LikeImage) {
				DecorateDetailView.likeImage(view, (LikeImage) view.likeButton.getTag());
			}
		}
	}
}
