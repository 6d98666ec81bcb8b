/*
 * Starts HouseListActivity for the post's xiaoqu. It passes a source code, the city domain, the
 * xiaoqu pinyin and the major category.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.HouseListActivity;
import com.oblalor.android.data.datamodel.Result;

/**
 * Opens the houses of the post's xiaoqu (city domain and pinyin) in the post's major category.
 */
final class CategoryEntryClickListener implements View.OnClickListener {
    final PostContentScrollView owner;
    /**
     * This is sent under the extra_subcategoryid key, not as a category id.
     */
    final int majorCategory;
    final Result result;
    final String domain;
    final String pinyin;

    CategoryEntryClickListener(PostContentScrollView owner, int majorCategory, Result result, String domain, String pinyin) {
        this.owner = owner;
        this.majorCategory = majorCategory;
        this.result = result;
        this.domain = domain;
        this.pinyin = pinyin;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(owner.activity, HouseListActivity.class);
        // Only domain, pinyin and majorCategory reach the intent; result is held but not read
        // here.
        intent.putExtra("extra_from", 15);
        intent.putExtra("extra_citydomain", domain);
        intent.putExtra("extra_xiaoqu_pinyin", pinyin);
        intent.putExtra("extra_subcategoryid", majorCategory);
        owner.activity.startActivity(intent);
    }
}
