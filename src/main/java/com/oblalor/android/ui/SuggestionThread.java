/*
 * Background worker that turns the popup's current keyword into list rows. It sleeps on the
 * popup's monitor until setKeyword changes the keyword, then builds rows from its in-memory cache.
 * A non-empty keyword that is not cached gets a request, and its SuggestionResponseHandler fills
 * the cache and calls back into tryLoadFromCache. pendingKeywords holds keywords with a request in
 * flight so each is sent once, and each row list is posted to the UI thread.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.FilterSuggestionList;
import com.oblalor.android.data.datamodel.SuggestionItem;
import com.oblalor.android.history.HistoryDatabase;
import com.oblalor.android.history.HistoryItem;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/** 获取搜索建议的线程 */
final class SuggestionThread extends Thread {
    final SearchSuggestionPopup owner;
    // 待下载建议列表
    ArrayList pendingKeywords;
    // 建议缓存
    HashMap cache;

    public SuggestionThread(SearchSuggestionPopup searchSuggestionPopup, String name) {
        super(name);
        this.owner = searchSuggestionPopup;
        this.pendingKeywords = new ArrayList();
        this.cache = new HashMap();
    }

    @Override
    public final void run() {
        Logger.debug("common", "GetSuggetionThread start");
        // The cache is empty here, so this first call shows only the history rows, if any, with
        // their clear entry.
        tryLoadFromCache(null);
        // lastKeyword starts as null while the popup's keyword starts as "", so the first pass
        // skips the wait and runs once for the empty keyword.
        String lastKeyword = null;
        // An interrupt from stopThread during wait throws InterruptedException, which is caught
        // below; the loop then sees running false and ends.
        while (owner.running) {
            try {
                String keyword;
                synchronized (owner) {
                    // A pass waits first unless the keyword changed since the last pass. A wakeup
                    // for a keyword already in flight is skipped, so no duplicate request is sent.
                    if (TextUtils.equals(owner.keyword, lastKeyword)) {
                        owner.wait();
                    }
                    lastKeyword = owner.keyword;
                    // lastKeyword is set before this skip, so after skipping, the next pass waits
                    // for a fresh change instead of retrying.
                    if (pendingKeywords.contains(owner.keyword)) {
                        continue;
                    }
                    pendingKeywords.add(owner.keyword);
                    keyword = owner.keyword;
                }

                if (owner.historyDirty) {
                    owner.historyItems = HistoryDatabase.getInstance().loadKeywords();
                    owner.historyDirty = false;
                }
                // A cache hit or an empty keyword ends the pass here; only a non-empty keyword
                // that is not cached is fetched.
                if (!tryLoadFromCache(keyword) && !TextUtils.isEmpty(keyword)) {
                    ApiRequests.getInstance();
                    SuggestionResponseHandler responseHandler = new SuggestionResponseHandler(this, keyword);
                    GJApplication gjapp = GJApplication.getInstance();

                    JSONObject object = new JSONObject();
                    try {
                        CityNode cityNode = AppDataHelper.getCityInfo(gjapp);
                        // cityScriptIndex is groupIndex times 100 plus type, so groupIndex 3 with
                        // type 2 gives "302".
                        int index = cityNode.groupIndex *100;
                        object.put("cityScriptIndex",String.valueOf(index+cityNode.type));
                        // The keyword is URL-encoded as UTF-8 before it goes into the JSON, and
                        // the JSON is then sent as the jsonArgs form value.
                        String keyword2 = URLEncoder.encode(keyword, "utf-8");

                        object.put("keyword", keyword2);
                    }catch (Exception e){
                    }

                    HttpPost httpRequest2 = (HttpPost) HttpRequestBuilder.buildHttpRequest(gjapp, HttpRequestBuilder.dataShareUrl, "jsonArgs="+object.toString(), "json2", "ajaxSuggestion", true);
                    HttpRequestEntry entry = new HttpRequestEntry(0, httpRequest2);
                    entry.setListener(responseHandler);
                    HttpService.getInstance().submit(entry);
                    // continue leaves the keyword in pendingKeywords; the response handler removes
                    // it when the request completes.
                    continue;
                }
                pendingKeywords.remove(keyword);
            } catch (Exception exception) {
            }
        }
        Logger.debug("common", "get suggestion thread die");
    }

    /**
     * Builds the row list for keyword and posts it to the UI thread even when it is empty, then
     * returns whether the cache held the keyword. A null keyword works here because HashMap allows
     * null keys.
     */
    final boolean tryLoadFromCache(String keyword) {
        ArrayList resultList = new ArrayList();
        boolean fromCache = false;
        if (cache.containsKey(keyword)) {
            fromCache = true;

            FilterSuggestionList filterSuggestionList = (FilterSuggestionList) cache.get(keyword);
            ArrayList items = filterSuggestionList.items;
            Enumeration histories;
            for (Object suggestion : items) {
                SuggestionItem suggestionItem = (SuggestionItem) suggestion;
                if (owner.historyItems != null) {
                    histories = owner.historyItems.elements();
                    while (histories.hasMoreElements()) {
                        HistoryItem item = (HistoryItem) histories.nextElement();
                        // An exact match against any history keyword sets visible, which shows the
                        // history icon on that row.
                        if (item.keyword.equals(suggestionItem.text)) {
                            suggestionItem.visible = true;
                        }
                    }
                }
                resultList.add(suggestionItem);
                // With suggestionCount 5 the loop stops after the fifth row; 0 or less keeps every
                // item.
                if (owner.suggestionCount > 0 && resultList.size() >= owner.suggestionCount) {
                    break;
                }
            }
            // 来源为37且标签为14时隐藏热词网格
            if (37 == owner.fromType) {
                if (14 == owner.tabId) {
                    owner.activity.runOnUiThread(new HideListRunnable(this));
                }
            }
        } else {
            // History rows appear only for an empty or null keyword. A non-empty keyword missing
            // from the cache yields an empty list, which clears the old rows while the request
            // runs.
            if (owner.historyItems != null && owner.historyItems.size() > 0 && TextUtils.isEmpty(keyword)) {
                Enumeration historyes = owner.historyItems.elements();
                while (historyes.hasMoreElements()) {
                    resultList.add(historyes.nextElement());
                }
                // The clear-history label is the only String row, which is how onItemClick and
                // onBindItemView recognise it.
                resultList.add("清空搜索历史记录");
            }
            // 来源为37且标签为14时显示热词网格
            if (37 == owner.fromType) {
                if (14 == owner.tabId) {
                    owner.activity.runOnUiThread(new ShowListRunnable(this));
                }
            }
        }
        owner.activity.runOnUiThread(new SetSuggestionAdapterRunnable(this, resultList));
        return fromCache;
    }
}
