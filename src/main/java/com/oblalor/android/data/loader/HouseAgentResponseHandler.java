/*
 * Turns the HTTP response for a house agent page into a HouseDataResult, updates the owning
 * loader's loadedPage and hasMore, then hands the result to the loader's deliverResult.
 */
package com.oblalor.android.data.loader;

import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class HouseAgentResponseHandler implements HttpCompleteListener {
	final HouseAgentLoader owner;

	HouseAgentResponseHandler(HouseAgentLoader loader) {
		owner = loader;
	}

	@Override
	public final void onHttpComplete(HttpRequestEntry entry) {
		HouseDataResult data = null;
		if (entry.state == 0) {
			// The page counts as loaded as soon as the transport succeeds, even if the body then
			// fails to parse or reports a non-zero errCode.
			owner.loadedPage = owner.currentPage;
			try {
				String content = StreamUtils.readString((InputStream) entry.extra);
				JSONObject json = new JSONObject(content);
				int errCode = json.optInt("errCode", -1);
				if (errCode == 0) {
					JSONObject jsonHousingInfo = json.optJSONObject("page");
					data = HouseDataResult.fromJson(jsonHousingInfo);
				}
			} catch (Exception e) {
			}
			if (data == null) {
				data = new HouseDataResult();
				data.success = false;
			} else {
				data.success = true;
			}
			data.page = owner.currentPage;
			// An empty page ends paging even when totalCount would allow more.
			if (data.items == null || data.items.size() == 0) {
				data.hasMore = false;
				owner.hasMore = false;
			} else {
				// Example: totalCount 25 with pageSize 10 gives 3 pages, so once page 3 is loaded
				// hasMore becomes false.
				int totalPage = PagedLoader.pageCount(data.totalCount, owner.pageSize);
				data.hasMore = data.page < totalPage;
				owner.hasMore = owner.loadedPage < totalPage;
			}
		} else {
			data = new HouseDataResult();
			data.page = owner.currentPage;
			data.success = false;
		}
		data.firstPage = owner.currentPage == 1;
		data.loader = owner;
		owner.deliverResult(data);
	}
}
