/*
 * Holds the views of one PostContentScrollView row and is kept as the row's tag. Fields a row type
 * doesn't use stay null.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views of PostContentScrollView, kept as the row's tag. Each row type fills only its own
 * fields.
 */
final class ItemHolder {
    final PostContentScrollView owner;
    TextView textView;
    TextView contentView;
    TextView prefixView;
    TextView priceView;
    TextView avgPriceView;
    TextView avgPriceChangeView;
    TextView publishTimeView;
    TextView imageCountView;
    TextView trendTitleView;
    TextView trendTextView;
    WebView trendWebView;
    View expandButton;
    /**
     * PriceListExpandListener hides this button after adding the extra price rows; its visibility
     * is what stops a second expansion.
     */
    View moreButton;
    /**
     * PriceListExpandListener adds the extra price rows here.
     */
    LinearLayout verticalLayout;
    LinearLayout reportLayout;
    LinearLayout sinaShareButton;
    LinearLayout weixinShareButton;
    LinearLayout systemShareButton;
    RelativeLayout singleImageLayout;
    ImageView singleImageView;

    ItemHolder(PostContentScrollView owner) {
        this.owner = owner;
    }
}
