/*
 * Starts XiaoquDetailActivity with the xiaoqu's city and pinyin plus a source code in extra_from.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.XiaoquDetailActivity;

/**
 * Opens the detail screen of the post's xiaoqu, named by city and pinyin.
 */
final class CityEntryClickListener implements View.OnClickListener {
    final PostContentScrollView owner;
    final String city;
    final String pinyin;

    CityEntryClickListener(PostContentScrollView owner, String city, String pinyin) {
        this.owner = owner;
        this.city = city;
        this.pinyin = pinyin;
    }

    @Override
    public final void onClick(View v) {
        // Each tap builds a fresh intent from the values given at construction.
        Intent intent = new Intent(owner.activity, XiaoquDetailActivity.class);
        intent.putExtra("extra_xiaoqu_city", city);
        intent.putExtra("extra_xiaoqu_pinyin", pinyin);
        intent.putExtra("extra_from", 25);
        owner.activity.startActivity(intent);
    }
}
