/*
 * Callback for the filter request started by RssSubCategroyActivity; results arriving after the
 * screen started finishing are dropped.
 */
package com.oblalor.android.rss.control;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;

final class SubCategoryResponseHandler extends HttpResponseHandler {

    final RssSubCategroyActivity activity;

    SubCategoryResponseHandler(final RssSubCategroyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(final HttpRequestEntry entry) {
        if (!activity.isFinishing()) {
            final Object object = entry.extra;
            if (object instanceof VersionedFilter) {
                activity.onFilterLoaded((VersionedFilter) object);
            } else {
                // Any result that is not a VersionedFilter hides the progress view, then shows the
                // no-response alert.
                activity.showList();
                activity.showAlertDialog(activity.getString(R.string.networknoresponse));
            }
        }
    }

}
