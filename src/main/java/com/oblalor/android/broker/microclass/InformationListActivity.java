/*
 * Lists the information posts of one category through the base post-list activity. onCreate loads
 * data unless the base class flagged an unexpected stop or the activity is finishing. reloadData
 * builds a PostListRequest from the category, the selected filters and the list mode, then gives a
 * new PostLoader to the base class. initTitle calls the empty setupTitle hook, and onStart hides
 * the filter bar when showFilterBar is false.
 */
package com.oblalor.android.broker.microclass;

import android.os.Bundle;
import android.view.View;

import com.oblalor.android.control.PostListBaseActivity;
import com.oblalor.android.data.post.PostLoader;
import com.oblalor.android.request.PostListRequest;

/**
 * 资讯列表：按 categoryId（子类在 super.onCreate 之前设好）分页列出资讯帖子；showFilterBar 为 false 时不显示筛选栏。
 * 子类用 setupTitle 设标题。
 */
public class InformationListActivity extends PostListBaseActivity {
    protected String categoryId;

    protected boolean showFilterBar = true;

    private PostLoader postLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly || isFinishing()) {
            return;
        }
        reloadData(true);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setupTitle();
    }

    protected void setupTitle() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (quickFilterContainer != null && !showFilterBar) {
            quickFilterContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void reloadData(boolean showPlaceholder) {
        // The old adapter is released before a fresh loader replaces the previous one.
        releaseAdapter();
        PostListRequest request = new PostListRequest();
        // categoryId must be a numeric string by now. Null or non-digit text throws
        // NumberFormatException.
        request.categoryId = Integer.parseInt(categoryId);
        request.filters = selectedFilters;
        request.listMode = listMode;
        postLoader = new PostLoader(request);
        setDataLoader(postLoader);
        postLoader.load();
        if (showPlaceholder) {
            setPageState(11);
        }
    }
}
