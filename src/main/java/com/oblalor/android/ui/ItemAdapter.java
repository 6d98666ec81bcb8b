/*
 * Serves as the tag grid's adapter and as its item-click listener. Each cell is a centred
 * single-line TextView showing an ItemTag's title, with the ItemTag set as the view's tag. A tap
 * passes the cell to DecorateView.onItemClicked, the same handler the row listeners use.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.data.datamodel.ItemTag;

import java.util.Vector;

/**
 * Tag grid under a style picture: one cell per tag title; a tapped cell opens that tag's
 * waterfall.
 */
final class ItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final DecorateView view;
	private final Context context;
	private final Vector<ItemTag> tags;

	ItemAdapter(DecorateView view, Context context, Vector<ItemTag> tags) {
		this.view = view;
		this.context = context;
		this.tags = tags;
	}

	@Override
	public int getCount() {
		// A null tag list gives an empty grid.
		return tags == null ? 0 : tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps its gravity and single-line setting; only the text and tag change.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setSingleLine(true);
		}
		ItemTag tag = tags.get(position);
		cell.setText(tag.title);
		// The click handler gets only the view, so the cell's tag is how it knows which tag was
		// tapped.
		cell.setTag(tag);
		return cell;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		DecorateView.onItemClicked(view, v);
	}
}
