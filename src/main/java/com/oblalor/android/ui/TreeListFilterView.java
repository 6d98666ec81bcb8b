/*
 * A filter row with a label and one button whose text shows the chosen option's value, or the
 * filter's name when nothing is chosen or the value is empty. Tapping the button opens a
 * TagSelectDialog over getSelectedItem() with this view as listener. onItemPicked and
 * restoreOptions both set selectedOption and refresh the button.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.FilterItem;

import java.util.HashMap;

public class TreeListFilterView extends FilterView implements
        OnClickListener, OnItemPickedListener {

    protected Button button;

    public TreeListFilterView(Context context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblalor.android.ui.FilterView#buildUI()
     */
    @Override
    protected final void buildUI() {
        View root = LayoutInflater.from(getContext()).inflate(
                R.layout.item_filter, this, false);
        addView(root);

        TextView label = (TextView) root.findViewById(R.id.label);
        label.setText(formatLabel(filterItem.name));

        // buttons
        ViewGroup buttons = (ViewGroup) root
                .findViewById(R.id.buttons_container);
        // The button must exist before refreshLabel, which writes to it; restoreOptions and
        // onItemPicked therefore work only after buildUI.
        button = createButton();
        button.setOnClickListener(this);
        buttons.addView(button);

        refreshLabel();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblalor.android.ui.FilterView#restoreOptions()
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void restoreOptions(HashMap container, boolean firstLevel) {
        // Saved options are keyed by the filter's value; a null map or a missing key keeps the
        // current selection.
        if (container != null && container.containsKey(filterItem.value)) {
            selectedOption = (FilterOption) container.get(filterItem.value);
            refreshLabel();
        }
    }

    @Override
    public void onClick(View v) {
        FilterItem item = getSelectedItem();

        // With no item, no dialog opens.
        if (item != null) {
            TagSelectDialog dlg = new TagSelectDialog(getContext());
            dlg.setTagSource(item);
            dlg.setSelectListener (this);
            dlg.show();

        }
    }

    @Override
    public void onItemPicked(FilterItem item) {
        // Picked items must be FilterOption instances, or this cast throws.
        selectedOption = (FilterOption) item;
        refreshLabel();
    }

    /**
     * get filter item to display in dialog
     */
    protected FilterItem getSelectedItem() {
        return filterItem;
    }

    protected void refreshLabel() {
        // For example, a selected option whose value is "" still shows the filter's name.
        String text = selectedOption == null ? filterItem.name : TextUtils
                .isEmpty(selectedOption.value) ? filterItem.name : selectedOption.value;
        button.setText(text);
    }

}
