/*
 * Step run on the UI thread that delivers data captured by PostListDataListener to the list
 * activity's onPostsLoaded without checking or changing it.
 */
package com.oblalor.android.control;

final class PostListDataUpdater implements Runnable {
    final PostListDataListener listener;
    final Object data;
    
    PostListDataUpdater(PostListDataListener listener, Object data) {
        this.listener = listener;
        this.data = data;
    }
	
	@Override
	public void run() {
		listener.activity.onPostsLoaded(data);
	}

}
