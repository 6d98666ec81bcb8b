package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.control.WaterFallAcitivity;

import org.json.JSONObject;

/**
 * A tag of a decoration post opens the decoration waterfall titled with that tag, as the home
 * view's items do, querying the cases that carry the tag.
 */
final class TagClickListener implements View.OnClickListener {
	final DecorateDetailView view;

	TagClickListener(DecorateDetailView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		String tag = ((TextView) v).getText().toString();
		Intent intent = new Intent(view.context, WaterFallAcitivity.class);
		intent.putExtra("extra_category_id", 5);
		intent.putExtra("extra_subcategory_id", 10001);
		intent.putExtra("extra_title", tag);
		intent.putExtra("extra_query_params", "{\"FitmentList\":{\"queryFilters\":[{\"name\":\"tag\",\"value\":"
				+ JSONObject.quote(tag) + "}]}}");
		intent.putExtra("extra_display_style", 1);
		intent.putExtra("extra_support_filter", false);
		view.context.startActivity(intent);
	}
}
