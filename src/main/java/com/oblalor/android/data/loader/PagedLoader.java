package com.oblalor.android.data.loader;

import com.oblalor.android.data.post.CacheManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A loader that fetches data page by page and delivers each result to its listeners.
 * 
 * It should be used as following:
 * 
 * <ol>
 * <li>Add listener to the PagedLoader</li>
 * <li>Call loader::load to start/resume loading</li>
 * <li>Dealing with result in the listener's callback</li>
 * <li>When the loaded data is no longer valid, the loader needs to be "reset".</li>
 * </ol>
 */
public abstract class PagedLoader {
	/**
	 * A list of callbacks, to be notified when a result is available.
	 */
	private ArrayList listeners = new ArrayList();

	/**
	 * Set when load() has been called, so that the next result is delivered as soon as it is
	 * available.
	 */
	private boolean pendingDelivery;

	/**
	 * Set while a page request is in flight, until its result reaches deliverResult.
	 */
	private boolean fetching;

	/**
	 * The latest result that has not been delivered to the listeners yet.
	 */
	private Object result;

	public final void addListener(DataCallback cb) {
		listeners.add(cb);
	}

	/**
	 * Delivers a result that is already available, then fetches the next page if more can be
	 * loaded.
	 */
	public synchronized final void load() {
		if (listeners != null)
		{
			// Set before the check so that if no result is stored yet, the next deliverResult call
			// dispatches at once.
			pendingDelivery = true;
			if (result != null) {
				dispatchResult(result);
				result = null;
				pendingDelivery = false;
			}
			if (!fetching && canLoadMore()) {
				fetching = true;
				fetchPage();
			}
		}
	}

	protected abstract void fetchPage();

	public abstract String getCacheKey();

	/**
	 * Every post loaded so far: the list CacheManager keeps under getCacheKey().
	 */
	public final java.util.Vector getPosts() {
		return CacheManager.getInstance().getList(getCacheKey());
	}

	public boolean canLoadMore() {
		return true;
	}

	/**
	 * Drops the result that has not been delivered yet.
	 */
	public void reset() {
		result = null;
		fetching = false;
	}

	/**
	 * Stores a loaded result.
	 * <li>
	 * <ul>
	 * Keep the latest
	 * </ul>
	 * <ul>
	 * If delivery is pending, deliver the latest result.
	 * </ul>
	 * <ul>
	 * If no result is kept and the loader can load more, fetch the next result.
	 * </ul>
	 * </li>
	 */
	protected synchronized final void deliverResult(Object res) {
		// Only one undelivered result is kept, and an earlier one is overwritten here.
		result = res;
		fetching = false;
		if (pendingDelivery) {
			if (listeners != null)
			{
				dispatchResult(result);
				// The result has been delivered, null it.
				result = null;
			}
			pendingDelivery = false;
		}
		// If the result is null, and the loader can load more, fetch the next page.
		if (result == null && canLoadMore()) {
			fetching = true;
			fetchPage();
		}
	}

	private void dispatchResult(Object result) {
		DataCallback cb;
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			cb = (DataCallback) i.next();
			cb.onResult(result);
		}
	}
	
	/**
	 * Rounds up to whole pages: 25 items with pageSize 10 give 2 + 1 = 3 pages, and 20 give
	 * exactly 2. A pageSize of 0 throws ArithmeticException.
	 */
	public static int pageCount(int totalCount, int pageSize) {
		return totalCount / pageSize + (totalCount % pageSize > 0 ? 1 : 0);
	}
}
