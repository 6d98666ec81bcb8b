/*
 * Receives loaded post data and reposts it to the UI thread through PostListDataUpdater, which
 * passes it to the activity's onPostsLoaded.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.loader.DataCallback;

final class PostListDataListener implements DataCallback {
    final PostListBaseActivity activity;
    
    PostListDataListener(PostListBaseActivity activity1) {
        activity = activity1;
    }

	@Override
	public void onResult(Object data) {
		activity.runOnUiThread(new PostListDataUpdater(this, data));
	}

}
