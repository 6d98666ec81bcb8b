package com.oblalor.android.lib.ui;

import com.oblalor.android.ui.BasePostAdapter;

/**
 * A view that shows posts (list, waterfall or grid), as seen by the list screens.
 */
public interface PostAdapterView {
    void setPostAdapter(BasePostAdapter adapter);

    void scrollToPosition(int position);

    int getHeaderCount();

    int getFirstVisibleIndex();

    int getLastVisibleIndex();
}
