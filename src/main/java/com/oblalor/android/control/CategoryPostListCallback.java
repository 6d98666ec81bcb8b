/*
 * Delivers the result of a category post list request to CategoryPostListActivity, unless that
 * activity is already finishing.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;

final class CategoryPostListCallback extends HttpResponseHandler {
    final CategoryPostListActivity activity;

    CategoryPostListCallback(CategoryPostListActivity paramCategoryPostListActivity) {
      this.activity = paramCategoryPostListActivity;
    }

    @Override
    public final void onComplete(HttpRequestEntry paramHttpRequestEntry) {
      if (!this.activity.isFinishing()) {
        Object localObject = paramHttpRequestEntry.extra;
        // Only a VersionedFilter in extra is applied; null or any other type is dropped silently,
        // so a failed request changes nothing here.
        if ((localObject instanceof VersionedFilter))
          this.activity.applyPostList((VersionedFilter)localObject);
      }
    }
}
