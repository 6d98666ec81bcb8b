/*
 * Walks forward and back through the posts in the list activity's adapter, keeping an index
 * relative to the adapter's offset. The peek methods save the index, take a step and restore it,
 * so they return a neighbour without moving. requestMore either starts another page load and shows
 * the loading indicator or, when no more can be loaded, sends a result with hasMore false to the
 * listener after 300 ms.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.data.post.PostData2;

final class ItemNavigator implements ItemNavigatorApi {
    final PostListBaseActivity activity;
    /**
     * Receives the no-more result from requestMore; when this is null, that result is not
     * scheduled.
     */
    ItemLoadListener listener;
    /**
     * Position relative to the adapter offset, starting at 0; with offset 2, index 3 reads adapter
     * item 5.
     */
    int index;

    ItemNavigator(PostListBaseActivity activity) {
        // The byte argument only selects the private constructor; index starts at 0 and no
        // listener is set.
        this(activity, (byte) 0);
    }

    private ItemNavigator(PostListBaseActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public final PostData2 nextItem() {
        // Moves forward only while index is below the post count minus 1 (posts from the adapter's
        // list or its cursor). At the end, or with no adapter, it returns null and leaves index
        // unchanged.
        if ((this.activity.postAdapter != null) && (this.index < this.activity.postAdapter.getCount() - this.activity.postAdapter.getOffset() - 1)) {
            this.index += 1;
            return (PostData2) this.activity.postAdapter.getItem(this.activity.postAdapter.getOffset() + this.index);
        }
        return null;
    }

    @Override
    public final PostData2 previousItem() {
        // Stops at index 0, so it never reads before the offset; at the start it returns null
        // without moving.
        if ((this.activity.postAdapter != null) && (this.index > 0)) {
            this.index -= 1;
            return (PostData2) this.activity.postAdapter.getItem(this.activity.postAdapter.getOffset() + this.index);
        }
        return null;
    }

    @Override
    public final PostData2 peekNext() {
        // The index is restored even though nextItem may advance it, so repeated peeks return the
        // same post.
        int i = this.index;
        PostData2 item = nextItem();
        this.index = i;
        return item;
    }

    @Override
    public final PostData2 peekPrevious() {
        int i = this.index;
        PostData2 item = previousItem();
        this.index = i;
        return item;
    }

    @Override
    public final void requestMore() {
        // With no data loader, nothing happens and no listener callback is made.
        if (this.activity.dataLoader != null) {
            if (this.activity.dataLoader.canLoadMore()) {
                this.activity.dataLoader.load();
                this.activity.showLoadingMore();
                return;
            }
            // No more pages: a result with hasMore false is posted to the listener after 300 ms
            // through the adapter view container.
            HouseDataResult result = new HouseDataResult();
            result.hasMore = false;
            if (this.listener != null)
                this.activity.adapterViewContainer.postDelayed(new NavigationLoadRunnable(this, result), 300L);
        }
    }

    @Override
    public final void setListener(ItemLoadListener loadListener) {
        listener = loadListener;
    }

    public final ItemLoadListener getListener(){
        return listener ;
    }

}
