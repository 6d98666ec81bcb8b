/*
 * Handles the response for the xiaoqu list used by the house list filter. On success it parses the
 * JSON, puts a "不限" entry with id 0 at the front, caches the list and passes it on for the
 * activity to apply.
 */
package com.oblalor.android.broker.activity;

import android.util.Log;

import com.oblalor.android.control.XiaoquItem;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.CacheManager;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

final class HouseListHttpCallback extends HttpResponseHandler {

    final MyHouseListActivity activity;

    HouseListHttpCallback(MyHouseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry requestEntry) {
        // Parsing runs only for state 0 with an InputStream extra. The list is parsed only when
        // errCode is 0, and a missing errCode counts as -1.
        if (requestEntry.state == 0) {
            Object blockInfo = requestEntry.extra;
            if (blockInfo instanceof InputStream) {
                InputStream inputStream = (InputStream) blockInfo;
                try {
                    String str = StreamUtils.readString(inputStream);
                    JSONObject obj = new JSONObject(str);
                    if (obj.optInt("errCode", -1) == 0) {
                        ArrayList list = activity.parseXiaoquList(obj);
                        if (list != null) {
                            XiaoquItem noItem = new XiaoquItem();
                            noItem.id = 0;
                            noItem.name = "不限";
                            // The id-0 entry is inserted at index 0 so it is always the first
                            // choice. For example, a parsed list of 5 becomes 6 entries.
                            list.add(0, noItem);
                            // The list is cached under house_agent_xiaoqu for 180000 ms, which is
                            // three minutes.
                            CacheManager.getInstance().put("house_agent_xiaoqu", list, 180000L);
                            // Replacing extra with the list is how onComplete tells a parsed
                            // result apart from a raw stream.
                            requestEntry.extra = list;
                        }
                    }
                } catch (Exception e) {
                    // A read or JSON error is only logged. extra keeps its original value, so
                    // onComplete ignores it.
                    Log.e("HouseListHttpCallback", "Failed to parse xiaoqu list", e);
                }
            }
        }
        super.onHttpComplete(requestEntry);

    }

    @Override
    public final void onComplete(HttpRequestEntry paramHttpRequestEntry) {
        // Only an ArrayList extra is applied. A failed request, a non-zero errCode or a parse
        // failure leaves the activity's list unchanged.
        if ((paramHttpRequestEntry.extra instanceof ArrayList)) {
            activity.setXiaoquList((ArrayList) paramHttpRequestEntry.extra);
        }
    }
}
