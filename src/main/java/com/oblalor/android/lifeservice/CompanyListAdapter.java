/*
 * Adapter for the company list. Each row shows the contact and company name, then either the phone
 * numbers or the good, neutral and bad counts, and a call area. The call area is active only when
 * the company has phone numbers.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListAdapterBase;

import java.util.Vector;

public final class CompanyListAdapter extends ListAdapterBase {
	GoodCompanyActivity activity;

	public CompanyListAdapter(Context context, Vector vector) {
		super(context, vector);
		// The context must be a GoodCompanyActivity, otherwise this cast throws. Click listeners
		// reach the activity's fields through this reference.
		activity = (GoodCompanyActivity)context;
	}

	@Override
    public final View getView(int index, View view, ViewGroup parent) {
		CompanyViewHolder viewHolder;
		View ret = view;

		if(view == null) {
			ret = mInflater.inflate(R.layout.item_list_good_company, parent, false);
			viewHolder = new CompanyViewHolder(this);
			viewHolder.itemLayout = (LinearLayout)ret.findViewById(R.id.itemLayout);
			viewHolder.contactText = (TextView)ret.findViewById(R.id.contactAndCompanyName);
			viewHolder.commentCountText = (TextView)ret.findViewById(R.id.commentNum);
			viewHolder.callLayout = (LinearLayout)ret.findViewById(R.id.call_layout);
			viewHolder.dividerLayout = (LinearLayout)ret.findViewById(R.id.divider);
			ret.setTag(viewHolder);
		}

		viewHolder = (CompanyViewHolder) ret.getTag();
		CompanyQuery company = (CompanyQuery) mContent.get(index);
		// An example: contact "Li" and company "X" give "Li    X". An empty contact leaves just
		// "X".
		viewHolder.contactText.setText((TextUtils.isEmpty(company.contactName)?"":company.contactName + "    ") + company.companyName);
		// Source 102 items show their phone numbers in place of rating counts.
		if(company.commentSource == 102) {
			viewHolder.commentCountText.setText(company.phones);
		} else if(company.comment != null) {
			viewHolder.commentCountText.setText("评价：  优" + company.comment.good +
				"  中" + company.comment.secondary +
				"  差" + company.comment.bad);
		} else {
			viewHolder.commentCountText.setText("评价：  优0  中0  差0");
		}

		if(!TextUtils.isEmpty(company.phones)) {
			viewHolder.callLayout.setEnabled(true);
			viewHolder.callLayout.setOnClickListener(new CallButtonClickListener(this, company));
		} else {
			// A disabled view ignores clicks, so the listener left on a recycled row does not
			// fire.
			viewHolder.callLayout.setEnabled(false);
		}
		return ret;
	}
}
