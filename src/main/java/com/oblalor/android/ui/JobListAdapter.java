/*
 * Wraps a PostListAdapter. Each row is a horizontal LinearLayout with the cb_select checkbox at
 * index 0 and the wrapped adapter's row at index 1, and canReuse and bindView hand index 1 to the
 * wrapped adapter. Picked posts live in a map keyed by post id rather than in the views, so checks
 * survive row recycling. Every toggle calls batchSelectListener so it can show or hide its button.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.post.PostData2;

import java.util.LinkedHashMap;

/**
 * A job list whose rows can be picked (cb_select) for a batch resume delivery; the rows show as
 * PostListAdapter shows them. getSelectedItems maps each picked post's id to the post.
 */
public class JobListAdapter extends BasePostAdapter {
    private final PostListAdapter rows;
    /**
     * Keeps the order posts were picked in; picking the same id again replaces the value but keeps
     * its place.
     */
    private final LinkedHashMap selectedItems = new LinkedHashMap();
    private BatchSelectListener batchSelectListener;

    public JobListAdapter(Activity activity) {
        super(activity);
        rows = new PostListAdapter(activity);
    }

    public void setBatchSelectListener(BatchSelectListener listener) {
        batchSelectListener = listener;
    }

    /**
     * Returns the live map, so what the caller changes shows in the checkboxes at the next bind.
     */
    public LinkedHashMap getSelectedItems() {
        return selectedItems;
    }

    @Override
    protected View createView(PostData2 post, ViewGroup parent, LayoutInflater inflater) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        CheckBox check = new CheckBox(activity);
        check.setId(R.id.cb_select);
        row.addView(check);
        // Width 0 with weight 1 gives the post row all the space the checkbox leaves.
        row.addView(rows.createView(post, row, inflater),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    @Override
    protected boolean canReuse(PostData2 post, View convertView) {
        // Child 1 holds the wrapped row, so the wrapped adapter decides whether it can be reused.
        return rows.canReuse(post, ((ViewGroup) convertView).getChildAt(1));
    }

    @Override
    protected void bindView(View convertView, final PostData2 post) {
        rows.bindView(((ViewGroup) convertView).getChildAt(1), post);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_select);
        // Cleared before setChecked, so restoring a recycled row's state doesn't run the old
        // listener, which would add or remove the row's previous post.
        check.setOnCheckedChangeListener(null);
        check.setChecked(selectedItems.containsKey(post.getId()));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    selectedItems.put(post.getId(), post);
                } else {
                    selectedItems.remove(post.getId());
                }
                if (batchSelectListener != null) {
                    // Runs after each toggle, with the map already updated.
                    batchSelectListener.updateButtonVisibility();
                }
            }
        });
    }
}
