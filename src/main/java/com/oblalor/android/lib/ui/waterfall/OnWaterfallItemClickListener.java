package com.oblalor.android.lib.ui.waterfall;

import android.view.View;

/**
 * Click on one item of a waterfall (staggered) list.
 */
public interface OnWaterfallItemClickListener {
    void onItemClick(View view, int position, long id);
}
