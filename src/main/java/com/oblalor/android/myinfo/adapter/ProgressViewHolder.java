/*
 * Holder for the loading, empty and retry views of a MemberCenterAdapter progress row, plus that
 * adapter; this class never assigns the view fields.
 */
package com.oblalor.android.myinfo.adapter;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度条ViewHolder。
 */
final class ProgressViewHolder {
    final MemberCenterAdapter adapter;

    LinearLayout loadingLayout;
    LinearLayout emptyLayout;
    TextView emptyView;
    ProgressBar progressBar;
    TextView loadingView;
    LinearLayout retryLayout;
    TextView retryView;

    ProgressViewHolder(MemberCenterAdapter memberCenterAdapter) {
        adapter = memberCenterAdapter;
    }
}
