/*
 * Renders saved call records as list rows and can switch the list into an edit mode. getView
 * reuses a row, caches its views in a ViewHolder, then fills title, price, name, phone, call
 * count, call time and online mark from the record's summary fields. Each row's remove area
 * carries its position as a tag. All rows share one click listener passed in by the caller, so
 * that listener can look the record up by index. setEditable and removeItem change state and then
 * refresh the list.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.status.UserStatusManager;
import com.oblalor.android.lib.ui.ListAdapterBase;
import com.oblalor.android.lib.util.CityHelper;

import java.util.Calendar;
import java.util.Vector;

public final class CallHistoryAdapter
		extends ListAdapterBase {
	private View.OnClickListener clickListener;

	public CallHistoryAdapter(Context context, View.OnClickListener onclickListener) {
		super(context);
		clickListener = onclickListener;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		// A recycled view is reused only if its id equals the layout resource id. Otherwise a new
		// row is inflated and its holder is stored as the view's tag.
		if (view == null || view.getId() != R.layout.item_list_call_history) {
			view = mInflater.inflate(R.layout.item_list_call_history, parent, false);
			holder = new ViewHolder(this);
			holder.textViews[0] = (TextView) view.findViewById(R.id.textView_title);
			holder.textViews[1] = (TextView) view.findViewById(R.id.textView_number);
			holder.textViews[2] = (TextView) view.findViewById(R.id.textView_price);
			holder.textViews[3] = (TextView) view.findViewById(R.id.textView_name);
			holder.textViews[4] = (TextView) view.findViewById(R.id.textView_phone);
			holder.textViews[5] = (TextView) view.findViewById(R.id.textView_date);
			holder.removeLayout = (LinearLayout) view.findViewById(R.id.RemoveLinearLayout);
			holder.removeIcon = (ImageView) view.findViewById(R.id.ImageRemoveView);
			holder.onlineMark = (ImageView) view.findViewById(R.id.webim_online_mark);
			view.setTag(holder);
		}
		// The holder is still null here only when convertView was reused, so its tag holds the
		// holder.
		if (holder == null) {
			holder = (ViewHolder) view.getTag();
		}
		if (mContent.get(position) instanceof CallRecord) {
			CallRecord record = (CallRecord) mContent.elementAt(position);
			if (record != null) {
				Vector summaryFields = record.record.getSummaryFields();
				try {
					// Summary fields 4 and 0 are joined to form the title, and fields 1, 2 and 3
					// give price, name and phone.
					holder.textViews[0].setText((String) summaryFields.get(4) + (String) summaryFields.get(0));
					String price = (String) summaryFields.get(1);
					// An empty price, or the text null, is replaced by a fixed placeholder label.
					// Any price starting with 0 hides the price view, so both 0 and 0.5 are
					// hidden.
					if (price == null || price.length() == 0 || price.trim().equals("null")) {
						price = "\u9762\u8bae";
					}
					if (price != null && price.trim().startsWith("0")) {
						holder.textViews[2].setVisibility(View.GONE);
					} else {
						holder.textViews[2].setVisibility(View.VISIBLE);
					}
					holder.textViews[2].setText(price);
					holder.textViews[3].setText((CharSequence) summaryFields.get(2));
					holder.textViews[4].setText((CharSequence) summaryFields.get(3));
					// For repeated calls the count label is measured, and the phone view gets
					// right padding of that width plus 5dp, rounded. For example, a 40px label at
					// density 2 gives 40 + 10 = 50px.
					if (record.count > 1) {
						String number = "(" + record.count + "\u6b21)";
						int length = (int) holder.textViews[1].getPaint().measureText(number);
						holder.textViews[1].setText(number);
						float v = ClientApplication.getInstance().getResources().getDisplayMetrics().density;
						holder.textViews[4]
								.setPadding(0, 0, length + (int) (5 * v + 0.5f), 0);
					} else {
						holder.textViews[4].setPadding(0, 0, 0, 0);
						holder.textViews[1].setVisibility(View.GONE);
					}
					TextView textView = holder.textViews[5];
					long callTime = record.time;
					// This is midnight of the current day in the default zone. Calls before it, or
					// later than now, show month and day; calls within today show only hours and
					// minutes.
					Calendar today = Calendar.getInstance();
					today.set(Calendar.HOUR_OF_DAY, 0);
					today.set(Calendar.SECOND, 0);
					today.set(Calendar.MINUTE, 0);
					today.set(Calendar.MILLISECOND, 0);
					long time = today.getTimeInMillis();
					long currentTime = System.currentTimeMillis();
					if (callTime < time || callTime > currentTime) {// not today
						textView.setText(CityHelper.formatTime(callTime, "MM-dd HH:mm"));
					} else {
						textView.setText(CityHelper.formatTime(callTime, "HH:mm"));
					}
					// The position tag lets the shared remove listener find which record was
					// tapped.
					holder.removeLayout.setOnClickListener(clickListener);
					holder.removeLayout.setTag(position);
					// The online mark shows only when the post allows contact display and its user
					// id is reported online.
					boolean isOnline = (record.record.shouldShowContact())
							&& UserStatusManager.isOnline(record.record.getUserId());
					if (isOnline) {
						holder.onlineMark.setVisibility(View.VISIBLE);
					} else {
						holder.onlineMark.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
				// This runs even if an exception stopped the filling above, so every non-null
				// record's icon matches the current edit mode.
				if (mIsEditable) {
					holder.removeIcon.setImageResource(R.drawable.btn_close_bg);
				} else {
					holder.removeIcon.setImageResource(R.drawable.btn_call_history_bg);
				}
			} else {
				holder.textViews[0].setText("");
			}
		}
		return view;
	}

	@Override
	public final boolean isEditable() {
		return mIsEditable;
	}

	@Override
	public final void setEditable(boolean isEdit) {
		mIsEditable = isEdit;
		notifyDataSetChanged();
	}

	public final void removeItem(int position) {
		// Positions at or past the end are ignored.
		if (mContent != null && position < mContent.size()) {
			mContent.remove(position);
			notifyDataSetChanged();
		}
	}

	public final void setRecords(Vector records) {
		// A null or empty vector leaves the current rows untouched. Otherwise content is replaced
		// by a new vector holding the same records, so later adds to or removals from the passed
		// vector don't change the list.
		if (records != null && !records.isEmpty()) {
			if (mContent != null) {
				mContent.clear();
				mContent = null;
			}
			mContent = new Vector(0);
			for (CallRecord record : (Vector<CallRecord>) records) {
				mContent.add(record);
			}
			notifyDataSetChanged();
		}
	}
}
