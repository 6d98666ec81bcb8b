package com.oblalor.backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the general app's browsing calls that GeneralApp doesn't answer (part of the
 * BackendServer stand-in, routed from BackendServer.route): the second-hand (二手物品, 14) filter
 * (SecondmarketFilter: its subcategories from the "minorcategory" seed records as base_tag, and the
 * price bands of GeneralApp's filter). Every reply is computed from the request and the seeded state.
 */
final class GeneralBrowseCalls {
    private final GeneralApp general;
    private final GeneralPublishCalls publishing;

    GeneralBrowseCalls(GeneralApp general, GeneralPublishCalls publishing) {
        this.general = general;
        this.publishing = publishing;
    }

    /** The reply to one of these calls, or null when the call is not one of them. */
    BackendServer.Reply route(BackendServer.Req r, String iface) throws JSONException {
        switch (iface) {
            case "SecondmarketFilter":
                return secondmarketFilter(r);
            default:
                return null;
        }
    }

    /**
     * {"v","cid":14,"msi":-1,"fs":[base_tag, price]}: base_tag lists the category's subcategories
     * (value: the subcategory, as the lists send it back); with an "id" (a subcategory, as the
     * subscription's conditions ask) only that one.
     */
    private BackendServer.Reply secondmarketFilter(BackendServer.Req r) throws JSONException {
        int category = r.json().optInt("categoryId", 14);
        String id = r.json().optString("id", "");
        JSONObject filter = new JSONObject(new String(general.route(r, "GetMajorCategoryFilter").body, StandardCharsets.UTF_8));
        JSONArray tags = new JSONArray();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(publishing.minorNames).entrySet()) {
            String[] key = e.getKey().split("\\|");
            if (key[0].equals(String.valueOf(category)) && (id.isEmpty() || key[1].equals(id))) {
                tags.put(new JSONObject().put("n", e.getValue()).put("v", key[1]));
            }
        }
        JSONArray groups = filter.getJSONArray("fs");
        groups.put(0, new JSONObject().put("n", "类别").put("f", "base_tag").put("vs", tags));
        return new BackendServer.Reply(200, filter.put("msi", -1));
    }
}
