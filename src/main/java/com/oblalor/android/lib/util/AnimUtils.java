/*
 * Gives a GridView an explicit height so it shows every cell when its parent does not limit its
 * size. Every public method ends in adjustGridHeight. That method counts rows from the adapter,
 * measures the first cell and writes the total into the layout params. fitColumns and
 * setGridColumns set the column count first.
 */
package com.oblalor.android.lib.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 放在滚动视图里的 GridView 不会自己撑开，这里按行数把它的高度设成能显示全部格子。
 */
public final class AnimUtils {

    /**
     * 按 numColumns 列、行间距 spacing（像素）计算并设置高度。
     */
    public static void adjustGridHeight(GridView grid, int numColumns, int spacing) {
        ListAdapter adapter = grid.getAdapter();
        // With no adapter or a column count below 1 nothing changes; the check also keeps the row
        // division from dividing by zero.
        if (adapter == null || numColumns <= 0) {
            return;
        }
        int count = adapter.getCount();
        // Ceiling division: 7 cells in 3 columns make 3 rows.
        int rows = (count + numColumns - 1) / numColumns;
        int rowHeight = 0;
        if (count > 0) {
            // Only the first cell is measured, with no width or height limit, and its height is
            // used for every row.
            View item = adapter.getView(0, null, grid);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rowHeight = item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        // Spacing falls only between rows: 3 rows of 100px with 10px spacing and no padding give
        // 320px, and an empty adapter leaves just the padding.
        int height = rows * rowHeight + Math.max(rows - 1, 0) * spacing + grid.getPaddingTop() + grid.getPaddingBottom();
        if (params == null) {
            // When the grid has no params yet, the width is set to MATCH_PARENT.
            grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            grid.setLayoutParams(params);
        }
    }

    public static void adjustGridViewHeight(GridView grid, int numColumns, int spacing) {
        adjustGridHeight(grid, numColumns, spacing);
    }

    public static void adjustGridViewHeight(GridView grid, int numColumns) {
        adjustGridHeight(grid, numColumns, 0);
    }

    public static void resizeGrid(GridView grid, int numColumns) {
        adjustGridHeight(grid, numColumns, 0);
    }

    public static void fitHeight(GridView grid, int numColumns) {
        adjustGridHeight(grid, numColumns, 0);
    }

    public static void setGridViewHeight(GridView grid, int numColumns) {
        adjustGridHeight(grid, numColumns, 0);
    }

    /**
     * 设成 numColumns 列并撑开高度。
     */
    public static void fitColumns(GridView grid, int numColumns) {
        grid.setNumColumns(numColumns);
        adjustGridHeight(grid, numColumns, 0);
    }

    public static void setGridColumns(GridView grid, int numColumns) {
        fitColumns(grid, numColumns);
    }
}
