package com.oblalor.backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the xiaoqu list of the app's servers (part of the BackendServer stand-in): the
 * post search (SearchPostsByJson2) of 房产 (category 7) subcategory 小区 (101) pages the seeded
 * xiaoqus (section "xiaoqu") whose name, pinyin or address holds the keyword, each row with the
 * city and pinyin that open its detail (XiaoquModel).
 */
final class XiaoquListHandler {
    /** xiaoqu|id|name|pinyin|district id|street id|lat,lng|address */
    private final List<String[]> xiaoqus;

    XiaoquListHandler(List<String[]> xiaoqus) {
        this.xiaoqus = xiaoqus;
    }

    boolean handles(BackendServer.Req r) {
        JSONObject args = "SearchPostsByJson2".equals(r.iface) ? r.json() : new JSONObject();
        return args.optInt("categoryId") == 7 && args.optInt("majorCategoryScriptIndex") == 101;
    }

    BackendServer.Reply route(BackendServer.Req r) throws JSONException {
        JSONObject args = r.json();
        String keyword = args.optString("keyword");
        int page = Math.max(0, args.optInt("pageIndex"));
        int size = Math.max(1, args.optInt("pageSize", 20));
        List<String[]> found = new ArrayList<String[]>();
        for (String[] x : xiaoqus) {
            if (x[2].contains(keyword) || x[3].contains(keyword) || x[7].contains(keyword)) {
                found.add(x);
            }
        }
        JSONArray posts = new JSONArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            String[] x = found.get(i);
            posts.put(new JSONObject().put("id", x[1]).put("puid", x[1]).put("CategoryId", "7")
                    .put("major_category", "101").put("title", x[2]).put("pinyin", x[3]).put("city", "bj")
                    .put("domain", "bj").put("address", x[7]).put("latlng", x[6]).put("premier_status", "0"));
        }
        return new BackendServer.Reply(200, new JSONObject().put("totalCount", found.size()).put("posts", posts));
    }
}
