package com.oblalor.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the general app's calls around a post's detail and its search (part of
 * BackendServer, which routes them here): comments on a post's owner (SaveComment, GetCommentList;
 * the owner's counts in the detail's commentOwnerInfo) and the search box's suggestions
 * (ajaxSuggestion), computed from GeneralApp's posts.
 */
final class GeneralDetailCalls {
    private static final String[] TYPES = {"", "服务评价", "通话评价"};
    private final BackendServer server;
    /** Comments, newest first: {ownerId|ownerType, grade 1-3, type, content, nickname, time (seconds)}. */
    private final List<Object[]> comments = new ArrayList<Object[]>();

    GeneralDetailCalls(BackendServer server) {
        this.server = server;
    }

    /** A service post (生活服务) takes comments: its owner's commentOwnerInfo gets the flag and counts. */
    void ownerInfo(GeneralApp.Post p, JSONObject data) throws JSONException {
        if (p.category != 5) {
            return;
        }
        JSONObject o = data.getJSONObject("commentOwnerInfo");
        int[] n = new int[4];
        for (Object[] c : comments) {
            if (c[0].equals(p.owner + "|" + o.optInt("ownerType"))) {
                n[0]++;
                n[(Integer) c[1]]++;
            }
        }
        o.put("commentFlag", 1).put("praiseRate", n[0] == 0 ? "" : n[1] * 100 / n[0] + "%").put("commentNum",
                new JSONObject().put("total", n[0]).put("good", n[1]).put("secondary", n[2]).put("bad", n[3]));
    }

    /** jsonArgs: the owner, the post, commentType, commentGrade 1-3, content, loginId. */
    BackendServer.Reply save(BackendServer.Req r) throws JSONException {
        JSONObject a = r.json();
        GeneralApp.Post p = server.general.posts.get(a.optString("puid"));
        int grade = a.optInt("commentGrade");
        if (p == null || p.deleted || !p.owner.equals(a.optString("ownerId")) || grade < 1 || grade > 3) {
            return new BackendServer.Reply(200, new JSONObject().put("status", 1).put("errDetail", "评价失败"));
        }
        BackendServer.Account by = server.accounts.get(a.optString("loginId"));
        comments.add(0, new Object[] {p.owner + "|" + a.optInt("ownerType"), grade, a.optInt("commentType"),
                a.optString("content"), by == null ? "匿名用户" : by.realName, System.currentTimeMillis() / 1000});
        return new BackendServer.Reply(200, new JSONObject().put("status", 0).put("errDetail", ""));
    }

    /** {"total": pages, "comments": [...]}: the owner's comments of the grade (-1 all) and type (0 all). */
    BackendServer.Reply list(BackendServer.Req r) throws JSONException {
        JSONObject a = r.json();
        int grade = a.optInt("commentGrade", -1);
        int type = a.optInt("commentType");
        int size = Math.max(1, a.optInt("pageSize", 10));
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object[] c : comments) {
            if (c[0].equals(a.optString("ownerId") + "|" + a.optInt("ownerType")) && (grade < 1 || c[1].equals(grade))
                    && (type == 0 || c[2].equals(type))) {
                found.add(c);
            }
        }
        JSONArray out = new JSONArray();
        for (int i = a.optInt("pageIndex") * size; i >= 0 && i < Math.min(found.size(), (a.optInt("pageIndex") + 1) * size); i++) {
            Object[] c = found.get(i);
            int t = (Integer) c[2];
            out.put(new JSONObject().put("user_nickname", c[4]).put("comment_type", t)
                    .put("comment_type_text", t > 0 && t < TYPES.length ? TYPES[t] : "").put("comment_grade", c[1])
                    .put("content", c[3]).put("comment_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                            .format(new java.util.Date((Long) c[5] * 1000))));
        }
        return new BackendServer.Reply(200, new JSONObject().put("total", (found.size() + size - 1) / size).put("comments", out));
    }

    /**
     * [{"text","count","idx"}]: the words of live posts' titles (of the categoryId sent; with a module, of its
     * majorCategoryScriptIndex) that hold the keyword, by how many of those posts a search finds.
     */
    BackendServer.Reply suggest(BackendServer.Req r) throws JSONException {
        String keyword = r.json().optString("keyword").trim();
        try {
            keyword = java.net.URLDecoder.decode(keyword, "UTF-8");
        } catch (Exception e) {
            // sent unencoded
        }
        // a module's box (拼车: category 6, major 9) suggests from its category's posts only
        int category = r.json().optInt("categoryId", -1);
        int major = r.json().has("module") ? r.json().optInt("majorCategoryScriptIndex", -1) : -1;
        Map<String, Integer> count = new LinkedHashMap<String, Integer>();
        for (GeneralApp.Post p : server.general.posts.values()) {
            if ((category > 0 && p.category != category) || (major >= 0 && p.major != major)) {
                continue;
            }
            for (String word : p.title.split("\\s+")) {
                if (!keyword.isEmpty() && !p.deleted && word.contains(keyword) && !count.containsKey(word)) {
                    int n = 0;
                    for (GeneralApp.Post q : server.general.posts.values()) {
                        n += !q.deleted && (category <= 0 || q.category == category) && (major < 0 || q.major == major)
                                && (q.title.contains(word) || q.description.contains(word)) ? 1 : 0;
                    }
                    count.put(word, n);
                }
            }
        }
        List<String> words = new ArrayList<String>(count.keySet());
        words.sort((x, y) -> count.get(y) - count.get(x));
        JSONArray out = new JSONArray();
        for (int i = 0; i < words.size() && i < 10; i++) {
            out.put(new JSONObject().put("text", words.get(i)).put("count", count.get(words.get(i))).put("idx", i));
        }
        return new BackendServer.Reply(200, out);
    }
}
