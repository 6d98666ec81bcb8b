package com.oblalor.android.data.loader;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

import java.io.InputStream;

final class PostListResponseHandler implements HttpCompleteListener {
	final PostListLoader owner;

	PostListResponseHandler(PostListLoader loader) {
		owner = loader;
	}

	@Override
	public final void onHttpComplete(HttpRequestEntry entry) {
		boolean cache = false;  
		DataBundle data = null;
		if (entry.state == 0) {
			// Any completed response advances the page, even an empty one.
			owner.loadedPage = owner.pageIndex;
			data = ResponseParser.readDataBundle((InputStream) entry.extra);
			if (data == null || data.items == null || data.items.isEmpty()) {
				data = new DataBundle();
				data.status = 1;
				owner.hasMore = false;
			} else {
				int totalPage = PagedLoader.pageCount(data.totalCount, owner.pageSize);
				// Pages are 0-based. With totalCount 25 and pageSize 10 there are 3 pages, indices
				// 0 to 2, so status is 3 before index 2 and 2 on it.
				data.status = owner.loadedPage < (totalPage - 1) ? 3 : 2;
				owner.hasMore = owner.loadedPage < totalPage - 1;
				if( owner.loadedPage == 0 ) {
					owner.resultCached = false;
				}
				// The first page, or any page while nothing has been cached yet, is stored before
				// deliverResult hands it to the list, whose requery reads the cache.
				if( owner.loadedPage == 0 || !owner.resultCached){
					cache = true;
				}
				// Once the first result has been cached, later pages are added right away
				if (!cache) {
					CacheManager.getInstance().put(owner.cacheKey, data.items);
				}
			}
		} else {
			data = new DataBundle();
			// State 2 maps to status 5, and any other failure state maps to status 4.
			data.status = entry.state == 2 ? 5 : 4;
		}
		data.loader = owner;
		data.page = owner.pageIndex;
		if( cache ) {
			synchronized(this) {
				// page 0 starts the list anew (an earlier load under the same key is replaced), in one
				// step, as another load of the key may do the same on its own thread
				synchronized (CacheManager.getInstance()) {
					if (owner.loadedPage == 0) {
						CacheManager.getInstance().getList(owner.cacheKey).clear();
					}
					CacheManager.getInstance().put(owner.cacheKey, data.items);
				}
				owner.resultCached = true;
			}
		}
		owner.deliverResult(data);
	}
}
