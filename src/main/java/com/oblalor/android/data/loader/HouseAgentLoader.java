/*
 * Builds and sends the request for the next page of house agent listings, and holds the paging
 * state that the response handler updates. fetchPage runs when PagedLoader's load or deliverResult
 * calls it. It sets currentPage from loadedPage, fills a parameter map and submits a POST whose
 * listener is a HouseAgentResponseHandler bound to this loader. That handler later writes
 * loadedPage and hasMore and calls deliverResult, so canLoadMore only turns false after a
 * response; reset restores the state that makes the next fetch ask for page 1.
 */
package com.oblalor.android.data.loader;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

/**
 * Page loader to load a stream of house agent listings
 */
public final class HouseAgentLoader extends PagedLoader {
	public int listType;
	public int biotopeId;
	public int majorCategoryIndex;
	public int pageSize = 10;

	/**
	 * loadedPage is updated when a page request has completed successfully, instead of the
	 * moment when a request is sent out.
	 */
	public int loadedPage;

	/**
	 * The page being requested, set before each request is sent.
	 */
	protected int currentPage = 0;

	protected boolean hasMore = true;

	private HttpCompleteListener responseHandler = new HouseAgentResponseHandler(this);

	@Override
	protected final void fetchPage() {
		// loadedPage starts at 0, so the first request asks for page 1; a failed request leaves
		// loadedPage unchanged, so the same page is asked for again.
		currentPage = loadedPage + 1;
		ApiRequests.getInstance();
		Map map = new HashMap();
		GJApplication.getInstance();
		map.put("ucUserId", LoginManager.getUserId());
		map.put("categoryId", String.valueOf(7));
		// Optional parameters are left out entirely when zero or negative.
		if (majorCategoryIndex > 0) {
			map.put("majorCategoryScriptIndex", String.valueOf(majorCategoryIndex));
		}
		map.put("feeType", "1");
		map.put("pg", "2");
		map.put("pi", "1");
		map.put("listType", String.valueOf(listType));
		if (biotopeId > 0) {
			map.put("biotopeId", String.valueOf(biotopeId));
		}
		map.put("page", String.valueOf(currentPage));
		map.put("pageSize", String.valueOf(pageSize));
		HttpPost post = (HttpPost) ApiRequestBuilder.buildApiRequest(GJApplication.getInstance(), map, "json2", "GetPostList", true);
		post.setHeader("Accept-Encoding", "gzip");
		HttpRequestEntry entry = new HttpRequestEntry(0, post);
		entry.setListener(responseHandler);
		HttpService.getInstance().submit(entry);
	}

	@Override
	public final String getCacheKey() {
		return "house_agent_" + this.toString();
	}

	public final boolean canLoadMore() {
		return hasMore;
	}

	public final void reset() {
		super.reset();
		this.loadedPage = 0;
		this.hasMore = true;
	}
}
