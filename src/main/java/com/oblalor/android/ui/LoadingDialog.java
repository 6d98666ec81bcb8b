/*
 * A title-less dialog around a single-choice list. showForTag loads a FilterTag's option names,
 * checks the option that matches the tag's current selection, and shows the dialog. A tap writes
 * the option back to the tag, dismisses, then calls the tag's pick listener with the option and
 * its position. onItemClick uses the group, tag and listener that showForTag stored, so showForTag
 * must run first.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.FilterTag;

import java.util.ArrayList;

/**
 * 筛选框：列出一个筛选标签的选项，点一项交给标签的 OnPickListener 并关闭；当前选中的项打勾
 */
public class LoadingDialog extends Dialog implements AdapterView.OnItemClickListener {
    private final ListView listView;

    /**
     * Backs the adapter itself, so it is cleared and refilled in place, then the adapter is
     * notified.
     */
    private final ArrayList<String> names = new ArrayList<String>();

    private ArrayAdapter<String> adapter;

    private FilterGroup group;

    private OnPickListener pickListener;

    private FilterTag tag;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setCanceledOnTouchOutside(true);
    }

    public void showForTag(FilterTag filterTag) {
        tag = filterTag;
        group = filterTag.group;
        pickListener = filterTag.listener;
        names.clear();
        int checked = -1;
        // A null group or option list leaves the list empty, and the dialog still shows.
        for (int i = 0; group != null && group.options != null && i < group.options.size(); i++) {
            FilterOption option = (FilterOption) group.options.get(i);
            names.add(option.name);
            // Matching is by value, not by object: a selected value "3" checks the option whose
            // value is "3". If several options match, the last one is checked.
            if (filterTag.selected != null && option.value != null && option.value.equals(filterTag.selected.value)) {
                checked = i;
            }
        }
        adapter.notifyDataSetChanged();
        // Drops the check left from the tag shown before.
        listView.clearChoices();
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // names was built from group.options in the same order, so the row position is the option
        // index.
        FilterOption option = (FilterOption) group.options.get(position);
        if (tag != null) {
            // Set before the listener runs, so it already sees the new selection.
            tag.selected = option;
        }
        dismiss();
        if (pickListener != null) {
            pickListener.onPick(option, position);
        }
    }
}
