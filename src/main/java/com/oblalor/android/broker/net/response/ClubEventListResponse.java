/*
 * Parses the club event reply into errorCode and a list of ClubEvent objects, after the base class
 * has parsed the JSON.
 */
package com.oblalor.android.broker.net.response;

import com.oblalor.android.lib.b.JsonResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部活动列表的应答：{"errorCode":0,"events":[{"id":1,"title":"...","time":"...","url":"..."}]}
 */
public class ClubEventListResponse extends JsonResponse {
    /**
     * Stays -1 when there is no JSON or no errorCode field, so a missing reply can be told apart
     * from a returned code.
     */
    public int errorCode = -1;

    public List events = new ArrayList();

    public static class ClubEvent {
        public int id;

        public String title;

        public String time;

        public String url;
    }

    @Override
    public void parseResponse() {
        super.parseResponse();
        if (json == null) {
            return;
        }
        errorCode = json.optInt("errorCode", -1);
        JSONArray array = json.optJSONArray("events");
        // A missing events array leaves the list empty. Non-object entries are skipped, and a
        // missing field comes back as 0 from optInt or an empty string from optString.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                ClubEvent event = new ClubEvent();
                event.id = item.optInt("id");
                event.title = item.optString("title");
                event.time = item.optString("time");
                event.url = item.optString("url");
                events.add(event);
            }
        }
    }
}
