/*
 * Serves as the list inside CustomSpinner's drop-down dialog, reading every item from the
 * spinner's own adapter and turning each into one line of text. Clicking a row closes the dialog
 * and then applies the choice through the spinner's setSelection.
 */
package com.oblalor.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.template.data.GJStoreCategoryListItem;
import com.oblalor.android.template.data.TopConditionDayInfo;
import com.oblalor.android.template.data.TopConditionTagDayInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SpinnerItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	 final CustomSpinner spinner;
	   /**
	    * Matches leading digits, any text, an underscore and trailing digits, capturing the middle
	    * part: 12abc_3 captures abc.
	    */
	   private Pattern numberPattern;
    SpinnerItemAdapter(CustomSpinner spinner) {
        numberPattern = Pattern.compile("^\\d+(.*?)_\\d+$");
        this.spinner = spinner;
    }

    /**
     * Without a spinner adapter the list is empty, getItem gives null and getItemId gives -1.
     */
    @Override
    public final int getCount() {
        return spinner.adapter == null ? 0 : spinner.adapter.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return spinner.adapter == null ? null : spinner.adapter.getItem(position);//如果为空返回null，否则按照position返回对应的item
    }

    @Override
    public final long getItemId(int position) {
        return spinner.adapter == null ? -1L : spinner.adapter.getItemId(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(spinner.getContext()).inflate(R.layout.item_simple_text, parent, false);
        } else {
            view = convertView;
        }

        TextView textView = (TextView) view.findViewById(R.id.text);
        // The label depends on the item's type, checked in order. The two day types and store
        // categories also store the item as the TextView's tag.
        Object object1 = getItem(position);
        if (object1 instanceof com.oblalor.android.data.model.ParamItem) { 
            textView.setText(((com.oblalor.android.data.model.ParamItem) getItem(position)).getKey());
        } else if (object1 instanceof TopConditionDayInfo) {
            TopConditionDayInfo topConditionDayInfo = (TopConditionDayInfo) getItem(position);
            textView.setText(topConditionDayInfo.getDayText() + "天");
            textView.setTag(topConditionDayInfo);
        } else if (object1 instanceof TopConditionTagDayInfo) {
            TopConditionTagDayInfo topConditionTagDayInfo = (TopConditionTagDayInfo) getItem(position);
            textView.setText(topConditionTagDayInfo.getDayText() + "天");
            textView.setTag(topConditionTagDayInfo);
        } else if (object1 instanceof GJStoreCategoryListItem) {
            GJStoreCategoryListItem gjStoreCategoryListItem = (GJStoreCategoryListItem) getItem(position);
            textView.setText(gjStoreCategoryListItem.getName());
            textView.setTag(gjStoreCategoryListItem);
        } else if (object1 instanceof com.oblalor.android.data.datamodel.FilterOption) {
            textView.setText(((com.oblalor.android.data.datamodel.FilterOption) object1).name);
        } else if (object1 instanceof String) {
            String charSequence = (String) object1;
            Matcher matcher = numberPattern.matcher(charSequence);
            textView.setText(matcher.find() ? matcher.group(1) : charSequence);
        } else {
            // Any other type shows its toString, so the item must not be null here.
            textView.setText(object1.toString());
        }
        return view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        // The dialog is dismissed before the selection is applied.
        spinner.dropDownDialog.dismiss();
        spinner.setSelection(position);
    }
}
