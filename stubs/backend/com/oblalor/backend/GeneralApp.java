package com.oblalor.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the general classifieds app's calls (part of the BackendServer stand-in): category
 * post lists and keyword search (SearchPostsByJson2), the list filters (getFastCommonFilter,
 * GetMajorCategoryFilter), search hot words, a post's detail, favourites, phone registration and
 * a user's own posts. Posts are seeded from the "gpost" lines of stubs/backend/seed.txt; every
 * reply is computed from the request and this state.
 */
final class GeneralApp {

    static final class Post {
        String puid, title, price, district, owner, description;
        int category, major, images, priceValue;
        long postAt;
        boolean deleted;
    }

    private final BackendServer server;
    final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    /** Favourite puids by user id. */
    final Map<String, List<String>> favorites = new LinkedHashMap<String, List<String>>();

    GeneralApp(BackendServer server) {
        this.server = server;
    }

    /** Takes the seed lines of the general app; false for any other line. */
    boolean seed(String[] f, long now) {
        if (!f[0].equals("gpost")) {
            return false;
        }
        // gpost|puid|category|major|title|price (yuan)|district|owner loginId|days since posted|photos|description
        Post p = new Post();
        p.puid = f[1];
        p.category = Integer.parseInt(f[2]);
        p.major = Integer.parseInt(f[3]);
        p.title = f[4];
        p.priceValue = Integer.parseInt(f[5]);
        p.price = f[5] + "元";
        p.district = f[6];
        p.owner = f[7];
        p.postAt = now - Integer.parseInt(f[8]) * 86400L;
        p.images = Integer.parseInt(f[9]);
        p.description = f[10];
        posts.put(p.puid, p);
        return true;
    }

    /** The reply to a general-app call, or null when the call is not one of them. */
    BackendServer.Reply route(BackendServer.Req r, String iface) throws JSONException {
        switch (iface) {
            case "SearchPostsByJson2":
                return search(r);
            case "getFastCommonFilter":
            case "GetMajorCategoryFilter":
                return filters(r);
            default:
                return null;
        }
    }

    JSONObject json(Post p, String base) throws JSONException {
        JSONArray images = new JSONArray();
        for (int i = 1; i <= p.images; i++) {
            images.put(base + "/img/gpost_" + p.puid + "_" + i + ".png");
        }
        return new JSONObject().put("puid", p.puid).put("id", p.puid).put("UniqueId", p.puid)
                .put("CategoryId", String.valueOf(p.category)).put("major_category", String.valueOf(p.major))
                .put("title", p.title).put("price", p.price).put("district_name", p.district)
                .put("PostAtText", ago(p.postAt)).put("post_at", String.valueOf(p.postAt))
                .put("image_count", String.valueOf(p.images)).put("images", images)
                .put("thumb_img", p.images > 0 ? images.getString(0) : "").put("description", p.description)
                .put("UserID", p.owner);
    }

    private static String ago(long at) {
        long days = (System.currentTimeMillis() / 1000 - at) / 86400;
        return days <= 0 ? "今天" : days + "天前";
    }

    /**
     * {"totalCount":n,"posts":[...]}: the category's (and major category's) posts whose title or
     * description holds the keyword and that pass the queryFilters (majorScriptIndex, price "lo_hi").
     */
    private BackendServer.Reply search(BackendServer.Req r) throws JSONException {
        JSONObject a = r.json();
        int category = a.optInt("categoryId", -1);
        int major = a.optInt("majorCategoryScriptIndex", -1000);
        String keyword = a.optString("keyword", "").trim();
        int page = a.optInt("pageIndex", 0);
        int size = Math.max(1, a.optInt("pageSize", 20));
        int[] price = null;
        JSONArray qf = a.optJSONArray("queryFilters");
        for (int i = 0; qf != null && i < qf.length(); i++) {
            JSONObject f = qf.getJSONObject(i);
            if (f.optString("name").equals("majorScriptIndex")) {
                major = f.optInt("value", major);
            } else if (f.optString("name").equals("price")) {
                String[] lohi = f.optString("value").split("_");
                price = new int[] {Integer.parseInt(lohi[0]), lohi.length > 1 && !lohi[1].isEmpty() ? Integer.parseInt(lohi[1]) : Integer.MAX_VALUE};
            }
        }
        List<Post> found = new ArrayList<Post>();
        for (Post p : posts.values()) {
            if (p.deleted || (category > 0 && p.category != category) || (major >= 0 && p.major != major)) {
                continue;
            }
            if (!keyword.isEmpty() && !p.title.contains(keyword) && !p.description.contains(keyword)) {
                continue;
            }
            if (price != null && (p.priceValue < price[0] || p.priceValue > price[1])) {
                continue;
            }
            found.add(p);
        }
        String base = "http://" + r.h("Host");
        JSONArray list = new JSONArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            list.put(json(found.get(i), base));
        }
        return new BackendServer.Reply(200, new JSONObject().put("totalCount", found.size()).put("posts", list));
    }

    /**
     * {"v":version,"cid":category,"msi":major,"fs":[groups]}: the major-category group (its options
     * come from the app's own category list) and price bands from the category's posts' prices.
     */
    private BackendServer.Reply filters(BackendServer.Req r) throws JSONException {
        JSONObject a = r.p("jsonArgs") != null ? r.json() : new JSONObject();
        int category = r.p("categoryId") != null ? r.i("categoryId", -1) : a.optInt("categoryId", -1);
        int major = r.p("majorCategoryScriptIndex") != null ? r.i("majorCategoryScriptIndex", -1) : -1;
        int max = 0;
        for (Post p : posts.values()) {
            if (p.category == category && !p.deleted) {
                max = Math.max(max, p.priceValue);
            }
        }
        JSONArray bands = new JSONArray().put(new JSONObject().put("n", "不限").put("v", "-1"));
        // four bands up to the dearest post, each a round step wide
        int step = 1;
        while (step * 4 < max) {
            step *= 10;
        }
        for (int lo = 0; lo <= max && bands.length() < 6; lo += step) {
            bands.put(new JSONObject().put("n", lo + "-" + (lo + step) + "元").put("v", lo + "_" + (lo + step)));
        }
        JSONArray groups = new JSONArray()
                .put(new JSONObject().put("n", "类别").put("f", "majorScriptIndex").put("vs", new JSONArray()))
                .put(new JSONObject().put("n", "价格").put("f", "price").put("vs", bands));
        return new BackendServer.Reply(200, new JSONObject().put("v", String.valueOf(posts.size())).put("cid", category)
                .put("msi", major).put("fs", groups));
    }
}
