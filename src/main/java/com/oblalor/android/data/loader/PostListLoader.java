/*
 * Builds and submits the request for the next page of posts, picking one of three request kinds
 * from its public fields, and owns the paging state that PostListResponseHandler updates.
 * fetchPage, called by PagedLoader, sets pageIndex from loadedPage. A positive companyId selects a
 * company request; otherwise a positive locationId selects a map-area request; otherwise a
 * filtered search is sent. Both body builders derive cacheKey from the page-0 body, so every later
 * page of one query is stored under the same key.
 */
package com.oblalor.android.data.loader;

import android.text.TextUtils;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.FilterCondition;
import com.oblalor.android.data.datamodel.FilterHolder;
import com.oblalor.android.data.datamodel.Option;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.Logger;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page loader to load a stream of posts
 */
public final class PostListLoader extends PagedLoader {
	/**
	 * City script index sent with the request; when negative, the index of the current city is
	 * used.
	 */
	public int cityIndex = -1;

	/**
	 * A positive value makes fetchPage send a company request, with postId sent alongside as id.
	 */
	public int companyId;

	public int postId;

	/**
	 * Major category sent when the filter has no major category selected.
	 */
	public int majorCategoryIndex;

	public int categoryId;

	public FilterHolder searchFilter = new FilterHolder();

	/**
	 * Whether category 14 sends a base_tag instead of a majorCategoryScriptIndex.
	 */
	public boolean useBaseTag = true;

	public SearchFilter filter;

	public int pageSize = 10;

	/**
	 * Starts at -1 so the first fetch asks for page 0; the handler sets it to pageIndex after each
	 * successful transport, and reset puts -1 back.
	 */
	public int loadedPage = -1;
	
	protected boolean hasMore = true;

	/**
	 * Null until a page-0 body is built and again after reset; the response handler stores items
	 * under it.
	 */
	String cacheKey;

	protected int pageIndex;

	private HttpCompleteListener responseHandler = new PostListResponseHandler(this);

	/**
	 * Volatile so that a value written in one handler callback is seen by the next, whatever
	 * thread runs it; it records whether items for the current key have been stored.
	 */
	volatile boolean resultCached;

	@Override
	protected final void fetchPage() {
		// pageIndex must be set before any body is built, since both builders send it and set
		// cacheKey only when it is 0.
		pageIndex = loadedPage + 1;
		// companyId takes precedence over locationId; the two application flags choose which
		// company request is built.
		if (companyId > 0) {
			if (GJApplication.appCreated) {
				ApiRequests.getInstance();
				GJApplication application = GJApplication.getInstance();
				HttpPost post = ApiRequestBuilder.buildCompanyOtherWantedRequest(application, buildRequestBody(), null);
				HttpRequestEntry entry = new HttpRequestEntry(0, post);
				entry.userData = this;
				entry.setListener(responseHandler);
				HttpService.getInstance().submit(entry);
			} else if (GJApplication.crashReportingEnabled) {
				ApiRequests.getInstance();
				GJApplication application = GJApplication.getInstance();
				HttpPost post = ApiRequestBuilder.buildCompanyOtherJobsRequest(application, buildRequestBody(), null);
				HttpRequestEntry entry = new HttpRequestEntry(0, post);
				entry.userData = this;
				entry.setListener(responseHandler);
				HttpService.getInstance().submit(entry);
			}
		} else if (locationId > 0) {
			ApiRequests.getInstance();
			String body = buildMapRequestBody();
			// The map body is sent as a single URL-encoded jsonArgs form value rather than as raw
			// JSON.
			HttpUriRequest request = HttpRequestBuilder.buildHttpRequest(GJApplication.getInstance(), HttpRequestBuilder.dataShareUrl,
					"jsonArgs=" + URLEncoder.encode(body), "json2", "GetMapHousingInfo", true);
			HttpRequestEntry entry = new HttpRequestEntry(0, request);
			entry.userData = this;
			entry.setListener(responseHandler);
			HttpService.getInstance().submit(entry);
		} else {
			ApiRequests.getInstance();
			HttpPost post = ApiRequestBuilder.buildSearchPostsRequest(buildRequestBody(), null);
			HttpRequestEntry entry = new HttpRequestEntry(0, post);
			entry.userData = this;
			entry.setListener(responseHandler);
			HttpService.getInstance().submit(entry);
		}
	}

	@Override
	public final boolean canLoadMore() {
		return hasMore;
	}

	@Override
	public final void reset() {
		// Also clears cacheKey so the next page-0 body sets a fresh key; resultCached is left
		// alone, and the handler clears it on page 0.
		super.reset();
		this.hasMore = true;
		this.loadedPage = -1;
		this.cacheKey = null;
	}

	@Override
	public final String getCacheKey() {
		return cacheKey;
	}

	private String buildRequestBody() {
		JSONObject request = new JSONObject();
		CityNode city = AppDataHelper.getCityInfo(GJApplication.getInstance());
		String cityIndexStr = "-1";
		try {
			if (companyId > 0) {
				request.put("id", postId);
				request.put("companyId", String.valueOf(companyId));
				request.put("company_id", String.valueOf(companyId));
				if (cityIndex >= 0) {
					cityIndexStr = String.valueOf(cityIndex);
				} else {
					// Example: groupIndex 3 and type 12 give the index 312.
					int cityId = city.groupIndex * 100 + city.type;
					cityIndexStr = String.valueOf(cityId);
				}
				request.put("city", cityIndexStr);
				request.put("pageIndex", String.valueOf(pageIndex));
				request.put("pageSize", String.valueOf(pageSize));
				request.put("schema", "1");
			} else {
				request.put("customerId", GJApplication.customerId);
				if (cityIndex >= 0) {
					cityIndexStr = String.valueOf(cityIndex);
				} else {
					int cityId = city.groupIndex * 100 + city.type;
					cityIndexStr = String.valueOf(cityId);
				}
				request.put("cityScriptIndex", cityIndexStr);
				request.put("categoryId", String.valueOf(categoryId));
				request.put("pageIndex", String.valueOf(pageIndex));
				request.put("pageSize", String.valueOf(pageSize));
				// Only one of base_tag or majorCategoryScriptIndex is sent, and a selection in the
				// filter wins over the fallback value.
				boolean hasMajorCategory = false;
				// The major category selected in the filter takes precedence
				if (categoryId == 14 && useBaseTag) {
					if (filter != null) {
						FilterCondition majorCategory = SearchFilter.findConditionByName("majorScriptIndex", filter.getConditions());
						if (majorCategory != null && majorCategory.getSelectedOption() != null) {
							request.put("base_tag", majorCategory.getSelectedOption().getValue());
							hasMajorCategory = true;
						}
					}
					if (!hasMajorCategory) {
						// Without a filter selection, base_tag falls back to the filter's cityId,
						// or "-1" when there is no filter.
						request.put("base_tag", filter != null ? filter.cityId : "-1");
					}
				} else {
					if (filter != null) {
						FilterCondition majorCategory = SearchFilter.findConditionByName("majorScriptIndex", filter.getConditions());
						if (majorCategory != null && majorCategory.getSelectedOption() != null) {
							request.put("majorCategoryScriptIndex", majorCategory.getSelectedOption().getValue());
							hasMajorCategory = true;
						}
					}
					if (!hasMajorCategory) {
						request.put("majorCategoryScriptIndex", String.valueOf(majorCategoryIndex));
					}
				}
				JSONArray filters = new JSONArray();
				request.put("queryFilters", filters);
				// size is 0 when there is no filter, so the loop body and its get calls never run.
				for (int i = 0, size = this.filter != null ? this.filter.getConditions().size() : 0; i < size; i++) {
					FilterCondition condition = (FilterCondition) this.filter.getConditions().get(i);
					Option selected = condition.getSelectedOption();
					Option secondLevelSelected = condition.getSecondarySelectedOption();
					// The major category was already sent above, so it is not repeated as a query
					// filter.
					if (condition.getKey().equals("majorScriptIndex")) {
						continue;
					}
					// An option with an empty value counts as no selection and adds nothing.
					if (selected instanceof Option) {
						if (!TextUtils.isEmpty(selected.getValue())) {
							JSONObject o = new JSONObject();
							// For the condition with this display name, the selected option's
							// extra, when non-empty, replaces the key as the filter name.
							if(condition.getName().equals("类别")){
								if(selected.getExtra() != null && selected.getExtra().length() > 0){
									o.put("name", selected.getExtra());
								}
								else{
									o.put("name", condition.getKey());
								}
							}
							else{
								o.put("name", condition.getKey());
							}
							o.put("operator", "=");
							o.put("value", selected.getValue());
							filters.put(o);
						}
					}
					// The secondary selection is sent as street_id
					if (secondLevelSelected != null) {
						if (!TextUtils.isEmpty(secondLevelSelected.getValue())) {
							JSONObject o = new JSONObject();
							o.put("name", "street_id");
							o.put("operator", "=");
							o.put("value", secondLevelSelected.getValue());
							filters.put(o);
						}
					}
				}
				if (this.filter != null && !TextUtils.isEmpty(this.filter.searchKeyWord)) {
					// Keyword search on the title
					JSONArray searchFilters = new JSONArray();
					request.put("andKeywords", searchFilters);
					JSONObject o = new JSONObject();
					o.put("name", "title");
					o.put("value", this.filter.searchKeyWord);
					searchFilters.put(o);
				}
				// Newest posts first
				JSONArray sorts = new JSONArray();
				request.put("sortKeywords", sorts);
				JSONObject s = new JSONObject();
				s.put("field", "post_at");
				s.put("sort", "desc");
				sorts.put(s);
			}
		} catch (Exception ex) {
			// A JSON failure is only logged, and whatever was put before it is still sent.
			Logger.error("common", ex);
		}
		String result = request.toString();
		// Only page 0 sets the key, and the hash covers the page-0 text, so pages 1 and up keep
		// that key and are cached with the first page.
		if (pageIndex == 0) {
			this.cacheKey = "generic_" + ImageUrlUtils.hashKey(result);
		}
		return result;
	}

	private String buildMapRequestBody() {
		JSONObject request = new JSONObject();
		try {
			// The map request fixes city, category and major category; only the bounds, location
			// and optional filters vary.
			request.put("cityScriptIndex", "0");
			request.put("categoryId", 7);
			request.put("majorCategoryScriptIndex", 5);
			request.put("pageIndex", String.valueOf(pageIndex));
			request.put("pageSize", String.valueOf(pageSize));

			JSONArray filters = new JSONArray();
			request.put("queryFilters", filters);
			JSONObject field;

			field = new JSONObject();
			field.put("name", "northWest");
			field.put("operator", "=");
			field.put("value", northWest);
			filters.put(field);

			field = new JSONObject();
			field.put("name", "southEast");
			field.put("operator", "=");
			field.put("value", southEast);
			filters.put(field);

			field = new JSONObject();
			field.put("name", "locationId");
			field.put("operator", "=");
			field.put("value", String.valueOf(locationId));
			filters.put(field);

			field = new JSONObject();
			field.put("name", "locationType");
			field.put("operator", "=");
			field.put("value", "4");
			filters.put(field);
			
			// price, layoutType and area are optional and left out when empty.
			if (!TextUtils.isEmpty(price)) {
				field = new JSONObject();
				field.put("name", "price");
				field.put("operator", "=");
				field.put("value", price);

				filters.put(field);
			}
			if (!TextUtils.isEmpty(layoutType)) {
				field = new JSONObject();
				field.put("name", "huxing_shi");
				field.put("operator", "=");
				field.put("value", layoutType);

				filters.put(field);
			}
			
			if (!TextUtils.isEmpty(area)) {
				field = new JSONObject();
				field.put("name", "area");
				field.put("operator", "=");
				field.put("value", area);

				filters.put(field);
			}
		} catch (Exception ex) {
			// A build error surfaces as a RuntimeException only when Logger.enabled; otherwise the
			// partial body is sent.
			if (Logger.enabled) {
				throw new RuntimeException(ex);
			}
		}
		String result = request.toString();
		if (pageIndex == 0) {
			this.cacheKey = "generic_" + ImageUrlUtils.hashKey(result);
		}
		return result;
	}
	
	public String price;			//租金范围
	public String layoutType;       // 户型
	public String area;				// 面积
	public String northWest;		//左上角
	public String southEast;		//右下角
	/**
	 * A positive value, when companyId is not positive, selects the map request in fetchPage.
	 */
	public int locationId;			//地理的locationId
}
