/*
 * Handles the filter-config reply. On success it caches the parsed groups under the activity's
 * current category and refreshes the form's panel.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.garield.parser.FilterConfigParser;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

/**
 * The form's filter groups arrived: they are kept for the category and the panel is filled.
 */
final class FilterConfigCallback extends HttpResponseHandler {
    final PublicRequestActivity activity;

    FilterConfigCallback(PublicRequestActivity activity, Class parser) {
        super(parser);
        this.activity = activity;
    }

    @Override
    public final void onResult(HttpResult result) {
        // The config-waiting flag is cleared first, whatever the outcome, so a failed reply still
        // lets the progress dialog close.
        PublicRequestActivity.clearWaitingConfig(activity, false);
        if (result.isSuccess()) {
            // The result must be the FilterConfigParser built from the parser class given to the
            // constructor.
            FilterConfigLoader.putFilters(activity.category, ((FilterConfigParser) result).filters);
            activity.updateFilterPanel();
        }
        // Config and filters load separately but share one progress dialog. Whichever reply
        // arrives second finds the other flag clear and dismisses it.
        if (!activity.waitingFilters) {
            activity.dismissProgressDialog();
        }
    }
}
