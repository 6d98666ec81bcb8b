/*
 * Renders OptionDataSecondhandCarListItem entries from the inherited mContent as rows showing only
 * a centered name, with the spelling header and right arrow hidden. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.oblalor.android.template.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.template.data.OptionDataSecondhandCarListItem;

public class CarTypeListAdapter extends ListAdapterBase
{

	/**
	 * 构造
	 */
	public CarTypeListAdapter(Context context)
	{
		super(context);
	}

	private class ViewHolder
	{
		public TextView spellTextView;

		public TextView nameTextView;

		public LinearLayout spellNameLinearLayout;

		public ImageView rightArrow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		OptionDataSecondhandCarListItem optionData = null;
		// Positions holding null or another type get convertView back unchanged, with no binding.
		if (mContent != null && mContent.elementAt(position) != null
				&& mContent.elementAt(position) instanceof OptionDataSecondhandCarListItem)
		{
			optionData = (OptionDataSecondhandCarListItem) mContent.elementAt(position);
		}
		if (optionData == null)
		{
			return rowView;
		}
		if (rowView == null)
		{
			// With a null parent, the inflated root gets no layout parameters from its XML.
			rowView = mInflater.inflate(R.layout.ganjilife_secondhandcar_option_item_name, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.spellNameLinearLayout = (LinearLayout) rowView.findViewById(R.id.item_option_spell_name);
			// Hidden once at inflation; nothing here shows it again, so recycled rows keep it
			// hidden.
			viewHolder.spellNameLinearLayout.setVisibility(View.GONE);
			viewHolder.spellTextView = (TextView) rowView.findViewById(R.id.item_spell_name);
			viewHolder.nameTextView = (TextView) rowView.findViewById(R.id.option_item_name);
			viewHolder.rightArrow = (ImageView) rowView.findViewById(R.id.option_item_right_arrow);
			rowView.setTag(viewHolder);
		}

		// Assumes any convertView came from this adapter and carries a ViewHolder tag.
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.nameTextView.setText(optionData.mName);
		holder.nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		holder.rightArrow.setVisibility(View.GONE);
		return rowView;

	}
}
