package com.oblalor.android.control;

import android.content.Intent;

/**
 * The intent of the search list (IntentSearchListActivity) for a source (extra_from).
 */
public final class SearchIntentFactory {

    public static Intent createIntent(SearchIntentParams params) {
        Intent intent = new Intent(params.context, IntentSearchListActivity.class);
        intent.putExtra("extra_from", params.type);
        return intent;
    }
}
