/*
 * Groups a row's two icons and four text views in mutable fields, plus the TalkListAdapter given
 * at construction, which is final.
 */
package com.oblalor.android.broker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    ImageView callIcon;
    TextView contentView;
    ImageView remarkIcon;
    TextView timeView;
    TextView userNameView;
    TextView newNumView;
    final TalkListAdapter adapter;

    ViewHolder(TalkListAdapter TalkListAdapter) {
        this.adapter = TalkListAdapter;
    }
}
