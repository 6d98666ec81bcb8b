package com.oblalor.backend;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the subscription feed of the app's servers (SubscribePosts): a subscription's
 * conditions (jsonArgs, the same query as a list search) answered with the general posts that match
 * them and were posted within the last subscribeTime minutes. Part of BackendServer, which routes
 * the call here; the matching itself is GeneralApp's search.
 */
final class SubscriptionCalls {

    BackendServer.Reply posts(BackendServer.Req r, GeneralApp general) throws JSONException {
        BackendServer.Reply found = general.route(r, "SearchPostsByJson2");
        JSONArray all = new JSONObject(new String(found.body, StandardCharsets.UTF_8)).optJSONArray("posts");
        long since = System.currentTimeMillis() / 1000 - Math.max(0, r.i("subscribeTime", 60)) * 60L;
        JSONArray fresh = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            if (Long.parseLong(all.getJSONObject(i).getString("post_at")) >= since) {
                fresh.put(all.getJSONObject(i));
            }
        }
        return new BackendServer.Reply(200, new JSONObject().put("total", fresh.length()).put("posts", fresh));
    }
}
