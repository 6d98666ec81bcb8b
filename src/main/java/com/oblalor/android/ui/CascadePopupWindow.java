/*
 * Fills the anchored popup with one or more side-by-side list columns that browse a tree of filter
 * items, each column showing the children of the row selected in the column to its left.
 * setRootItem builds the columns and fills the first one. Row clicks, real or simulated through
 * performItemClick, go to onItemClick, which fills the next column or, in the last column, reports
 * the item to the selection listener. selectPath replays clicks to show a given item and records
 * each column's selected row in selectedIndexes. onItemClick reads those indexes to restore
 * earlier selections when the user returns to the same branch.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.ListPopupWindow;

import java.util.ArrayList;
import java.util.Vector;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.FilterNode;

/**
 *
 * 树形标签的弹出框
 *
 */
public class CascadePopupWindow extends AnchoredPopupWindow implements AdapterView.OnItemClickListener {
    private com.oblalor.android.lib.ui.FilterItem rootItem;
    private int columnCount = 1;
    /**
     * Holds the ListView of each column, left to right; a column's index in this list is its depth
     * in the tree.
     */
    private ArrayList columnViews = new ArrayList();
    private OnColumnItemClickListener selectionListener;
    /**
     * Last item reported from the last column; set back to null when a click lands in any other
     * column.
     */
    private com.oblalor.android.lib.ui.FilterItem selectedItem;
    /**
     * Selected row of each column as recorded by the last selectPath, or -1 for a column with
     * nothing selected.
     */
    private ArrayList selectedIndexes = new ArrayList();

    public CascadePopupWindow(Context context) {
        super(context);
    }

    public final void setSelectionListener(OnColumnItemClickListener selectionlistener) {
        this.selectionListener = selectionlistener;
    }

    /**
     * Wraps the options of one condition in a flat, one-column tree: a parentless root whose
     * children are nodes named after each option and carrying it. Null options give a root with no
     * children.
     */
    public final void setData(com.oblalor.android.data.datamodel.FilterCondition category) {
        ArrayList children = new ArrayList();
        Vector options = category.getOptions();
        if (options != null) {
            for (Object obj : options) {
                com.oblalor.android.data.datamodel.Option option = (com.oblalor.android.data.datamodel.Option) obj;
                children.add(new com.oblalor.android.lib.ui.FilterNode(option.getName(), null, null, option));
            }
        }

        com.oblalor.android.lib.ui.FilterNode rootNode = new com.oblalor.android.lib.ui.FilterNode(null, null, children, null);
        setRootItem(rootNode, 1);
    }

    public final void setRootItem(com.oblalor.android.lib.ui.FilterItem rootItem, int columnCount) {
        if (rootItem == null) {
            return;
        }
        this.rootItem = rootItem;
        // A count of zero or less falls back to one column.
        this.columnCount = (columnCount > 0 ? columnCount : 1);
        progressBar.setVisibility(View.GONE);
        columnViews.clear();
        listContainer.removeAllViews();

        // Forgets the old indicator position so the next showAtAnchor places the indicator without
        // sliding.
        lastAnchorX = -1;
        ListView listView;
        for (int columnIndex = 0; columnIndex < this.columnCount; ++columnIndex) {
            listView = new ListPopupWindow.DropDownListView(context, true);
            listView.setVerticalScrollBarEnabled(false);
            listView.setCacheColorHint(Color.TRANSPARENT);

            if (columnIndex == 0) {
                listView.setDivider(context.getResources().getDrawable(R.drawable.divider));
                listView.setBackgroundColor(0xfffafafa);
            } else {
                listView.setDivider(new ColorDrawable(0xfff2f2f2));
                listView.setDividerHeight(2);
                listView.setBackgroundColor(0xfff2f2f2);
            }

            // With several columns the width is split by weight, the first column taking 3 and
            // each other column 4, so two columns get 3/7 and 4/7 of the width.
            if (this.columnCount > 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = (columnIndex == 0 ? 3.0f : 4.0f);
                listView.setLayoutParams(layoutParams);
            } else {
                listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            listView.setOnItemClickListener(this);
            columnViews.add(listView);
            listContainer.addView(listView);
        }

        // The columns stay empty when the root has no children.
        if (rootItem.getChildren() == null || rootItem.getChildren().size() <= 0) {
            return;
        }

        ArrayList children = rootItem.getChildren();
        FilterListAdapter adapter = new FilterListAdapter(this, children);
        adapter.setItemBackground(R.drawable.bg_item1_filter_popup);

        listView = (ListView) columnViews.get(0);
        listView.setAdapter(adapter);

        // A single column has no next column to fill, so its first row is only marked. Otherwise a
        // simulated click on row 0 fills the second column through onItemClick.
        if (this.columnCount == 1) {
            adapter.setSelectedPosition(0);
        } else {
            listView.performItemClick(null, 0, 0);
        }
    }

    public final void selectPath(com.oblalor.android.lib.ui.FilterItem path) {
        // Cleared first so that the clicks simulated below find no stored indexes and open each
        // next column at its top.
        selectedIndexes.clear();
        if (path != null) {
            // Ordered with the deepest item last; it is built by walking up parents until reaching
            // the root or a parentless item, and it stops once it holds as many items as there are
            // columns.
            ArrayList pathItems = new ArrayList();
            pathItems.add(0, path);
            com.oblalor.android.lib.ui.FilterItem parentItem = path;
            while (parentItem.getParent() != null && !parentItem.getParent().equals(rootItem)) {
                parentItem = parentItem.getParent();
                pathItems.add(0, parentItem);
                if (pathItems.size() >= columnViews.size()) {
                    break;
                }
            }

            // Shadows the columnCount field with the number of columns actually built.
            int columnCount = columnViews.size();
            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                ListView columnView = (ListView) columnViews.get(columnIndex);
                FilterListAdapter listAdapter = (FilterListAdapter) columnView.getAdapter();
                if (listAdapter == null) {
                    continue;
                }
                if (columnIndex < pathItems.size()) {
                    int size = listAdapter.getCount();
                    for (int position = 0; position < size; ++position) {
                        com.oblalor.android.lib.ui.FilterItem item = (com.oblalor.android.lib.ui.FilterItem) listAdapter.getItem(position);
                        // Matching relies on FilterItem.equals. In every column but the last, the
                        // match is clicked so the next column is refilled from it; the last column
                        // only marks it.
                        if (item.equals(pathItems.get(columnIndex))) {
                            if (columnIndex < columnCount - 1) {
                                columnView.performItemClick(null, position, position);
                            } else {
                                listAdapter.setSelectedPosition(position);
                            }
                            break;
                        }
                    }
                } else {
                    // Columns deeper than the path fall back to their first row.
                    if (columnIndex < columnCount - 1) {
                        columnView.performItemClick(null, 0, 0);
                    } else {
                        listAdapter.setSelectedPosition(0);
                    }
                }

                // Posted so the scroll happens after the list has laid out its new rows; the
                // column index is passed as the task's position.
                columnView.post(new ScrollToSelectionTask(this, columnView, listAdapter, columnIndex));
            }
        } else {
            // With no path, every column that has rows selects its first row in the same way.
            int columnCount = columnViews.size();
            for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
                FilterListAdapter listAdapter = (FilterListAdapter) ((ListView) columnViews.get(columnIndex)).getAdapter();
                if (listAdapter != null && listAdapter.getCount() > 0) {
                    if (columnIndex < columnCount - 1) {
                        ((ListView) columnViews.get(columnIndex)).performItemClick(null, 0, 0);
                    } else {
                        listAdapter.setSelectedPosition(0);
                    }
                }
            }
        }

        // Stores the outcome of the clicks above, one entry for each column that has a
        // FilterListAdapter.
        int columnCount = columnViews.size();
        for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex) {
            if (((ListView) columnViews.get(columnIndex)).getAdapter() instanceof FilterListAdapter) {
                FilterListAdapter listAdapter = (FilterListAdapter) ((ListView) columnViews.get(columnIndex)).getAdapter();
                selectedIndexes.add(Integer.valueOf(listAdapter.getSelectedPosition()));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        FilterListAdapter listAdapter = (FilterListAdapter) adapterView.getAdapter();
        // Clicking the already selected row of a non-last column is ignored, so the next column is
        // not rebuilt. In the last column the click always goes through and is reported again.
        if (position == listAdapter.getSelectedPosition() && columnViews.indexOf(adapterView) != columnViews.size() - 1) {
            return;
        }

        listAdapter.setSelectedPosition(position);
        com.oblalor.android.lib.ui.FilterItem selectedItem = (com.oblalor.android.lib.ui.FilterItem) adapterView.getAdapter().getItem(position);
        // Prefix for the synthetic front entry; it is skipped when the text already begins with 全,
        // so the prefix is not doubled.
        String pre = selectedItem.getText().startsWith("全") ? "" : "全";
        int columnIndex = columnViews.indexOf(adapterView);
        com.oblalor.android.lib.ui.FilterItem filterItem = null;
        if (columnIndex != columnCount - 1) {
            ListView listView = (ListView) columnViews.get(columnIndex + 1);
            FilterListAdapter filterListAdapter = (FilterListAdapter) listView.getAdapter();
            // Columns after the first get their adapter here on first use, with the default row
            // style.
            if (filterListAdapter == null) {
                filterListAdapter = new FilterListAdapter(this, new ArrayList());
                listView.setAdapter(filterListAdapter);
            }

            ArrayList items;
            if (selectedItem.getChildren() != null && selectedItem.getChildren().size() > 0) {
                items = selectedItem.getChildren();
                // The children list is cloned before the front entry is added, so the tree's own
                // list is left unchanged. The entry stands for the selected item itself and is
                // left out when the first child already starts with 全.
                if (!((com.oblalor.android.lib.ui.FilterItem) items.get(0)).getText().startsWith("全")) {
                    items = (ArrayList) items.clone();
                    items.add(0, new com.oblalor.android.lib.ui.FilterNode(pre + selectedItem.getText(), selectedItem, null, selectedItem));
                }
                filterListAdapter.setItems(items);
            } else {
                // A leaf item gets a column holding only its own front entry.
                items = new ArrayList();
                items.add(0, new com.oblalor.android.lib.ui.FilterNode(pre + selectedItem.getText(), selectedItem, null, selectedItem));
                filterListAdapter.setItems(items);
            }

            // Checks whether every column up to and including the clicked one still shows the row
            // recorded by selectPath.
            boolean allEquals = true;
            columnIndex += 1;
            for (int i = 0; i < columnIndex; ++i) {
                if (i < selectedIndexes.size()) {
                    FilterListAdapter adapter = (FilterListAdapter) ((ListView) columnViews.get(i)).getAdapter();
                    if (((Integer) selectedIndexes.get(i)).intValue() != adapter.getSelectedPosition()) {
                        allEquals = false;
                        break;
                    }
                }
            }

            int selectedPosition = 0;
            // Only in that case is the recorded row of the next column restored, with the list
            // scrolled to start two rows above it: a recorded row 5 scrolls to 3, and row 1
            // scrolls to 0. setItems has already reset the selection to -1, and it stays -1 when
            // nothing is restored.
            if (allEquals && columnIndex < selectedIndexes.size()) {
                int index = ((Integer) selectedIndexes.get(columnIndex)).intValue();
                if (index >= 0) {
                    filterListAdapter.setSelectedPosition(index);
                    selectedPosition = Math.max(0, index - 2);
                }
            }
            listView.setSelection(selectedPosition);

        } else {
            // Only a click in the last column yields an item to report.
            filterItem = selectedItem;
        }

        this.selectedItem = filterItem;
        if (this.selectedItem == null || selectionListener == null) {
            return;
        }

        selectionListener.onColumnItemClick(this.selectedItem, position);
    }
}
