/*
 * Holds the row views PostAdapter binds, reused through the row's tag.
 */
package com.oblalor.android.myinfo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PostViewHolder {
    LinearLayout removeLayout;
    final PostAdapter adapter;
    /**
     * Four slots, filled in order from TextView01, TextView011, TextView02 and TextView03.
     */
    TextView[] titleViews;
    ImageView thumbView;

    PostViewHolder(PostAdapter postAdapter) {
        adapter = postAdapter;
        titleViews = new TextView[4];
    }
}
