/*
 * Fetches the xiaoqu filter list for HouseAgentPostListActivity. onHttpComplete parses the raw
 * response, puts a leading entry at the front, caches the list per list type and swaps it into
 * entry.extra, then delegates to the base class. onComplete shows the filter only when extra has
 * become an ArrayList.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.CacheManager;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

final class HouseAgentXiaoquCallback extends HttpResponseHandler {
    final HouseAgentPostListActivity activity;

    HouseAgentXiaoquCallback(HouseAgentPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        // Only state 0 with a stream body is parsed. Any exception, an errCode other than 0 or a
        // null list from parseBiotopes leaves extra unchanged, so onComplete shows nothing.
        if (entry.state == 0 && (entry.extra instanceof InputStream)) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                if (json.optInt("errCode", -1) == 0) {
                    ArrayList items = activity.parseBiotopes(json);
                    if (items != null) {
                        XiaoquItem item = new XiaoquItem();
                        // The entry with id 0 is inserted at index 0, so it is always the first
                        // choice in the filter.
                        item.id = 0;
                        item.name = "不限";
                        items.add(0, item);
                        // The key includes listType, so each list type keeps its own cached list;
                        // the last argument is the lifetime passed to CacheManager.
                        CacheManager.getInstance().put("house_agent_xiaoqu" + activity.listType, items, 180000L);
                        entry.extra = items;
                    }
                }
            } catch (Exception e) {
            }
        }
        super.onHttpComplete(entry);
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (entry.extra instanceof ArrayList) {
            activity.showXiaoquFilter((ArrayList) entry.extra);
        }
    }
}
