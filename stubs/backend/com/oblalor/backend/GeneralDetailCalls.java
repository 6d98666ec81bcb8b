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
    /** Comments, newest first: {ownerId|ownerType, grade 1-3, type, content, nickname, time (seconds), writer's loginId, puid, id}. */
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

    /** How many comments the owner has, and how many of them are good (grade 1). */
    int[] count(String owner) {
        int[] n = new int[2];
        for (Object[] c : comments) {
            if (((String) c[0]).startsWith(owner + "|")) {
                n[0]++;
                n[1] += (Integer) c[1] == 1 ? 1 : 0;
            }
        }
        return n;
    }

    /** jsonArgs: the owner, the post (or a life-service company, its own owner), commentType, commentGrade 1-3, content, loginId. */
    BackendServer.Reply save(BackendServer.Req r) throws JSONException {
        JSONObject a = r.json();
        GeneralApp.Post p = server.general.posts.get(a.optString("puid"));
        String owner = p != null && !p.deleted ? p.owner : server.life.company(a.optString("puid")) != null ? a.optString("puid") : null;
        int grade = a.optInt("commentGrade");
        if (owner == null || !owner.equals(a.optString("ownerId")) || grade < 1 || grade > 3) {
            return new BackendServer.Reply(200, new JSONObject().put("status", 1).put("errDetail", "评价失败"));
        }
        BackendServer.Account by = server.accounts.get(a.optString("loginId"));
        comments.add(0, new Object[] {owner + "|" + a.optInt("ownerType"), grade, a.optInt("commentType"),
                a.optString("content"), by == null ? "匿名用户" : by.realName, System.currentTimeMillis() / 1000,
                writer(r, a.optString("loginId")), a.optString("puid"), comments.size() + 1});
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

    /** Who wrote a comment: the loginId sent, else the signed-in caller (a call comment is sent with loginId 0). */
    private String writer(BackendServer.Req r, String loginId) {
        BackendServer.Account caller = server.who(r);
        return !"0".equals(loginId) && loginId.length() > 0 ? loginId : caller != null ? caller.loginId : "0";
    }

    /**
     * GetMyCommentList: {"total": pages, "comments": [...]}, the comments the loginId wrote of the
     * commentType; a call comment's service_comment_flag says whether the writer also rated the
     * owner's service (type 1).
     */
    BackendServer.Reply mine(BackendServer.Req r) throws JSONException {
        JSONObject a = r.json();
        String user = writer(r, a.optString("loginId"));
        int size = Math.max(1, a.optInt("pageSize", 20));
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object[] c : comments) {
            if (!user.equals("0") && c[6].equals(user) && c[2].equals(a.optInt("commentType"))) {
                found.add(c);
            }
        }
        JSONArray out = new JSONArray();
        for (int i = a.optInt("pageIndex") * size; i >= 0 && i < Math.min(found.size(), (a.optInt("pageIndex") + 1) * size); i++) {
            Object[] c = found.get(i);
            GeneralApp.Post p = server.general.posts.get(c[7]);
            // a life-service company's comment: the company is its own title, with its contact
            String[] company = p == null ? server.life.company((String) c[7]) : null;
            String title = p != null ? p.title : company[3];
            BackendServer.Account owner = p == null ? null : server.accounts.get(p.owner);
            int rated = 0;
            for (Object[] d : comments) {
                rated |= d[0].equals(c[0]) && d[6].equals(user) && d[2].equals(1) ? 1 : 0;
            }
            String[] ownerType = ((String) c[0]).split("\\|");
            out.put(new JSONObject().put("comment_id", c[8]).put("puid", c[7]).put("title", title)
                    .put("company_name", owner != null && owner.company != null ? owner.company : title)
                    .put("contact_name", owner != null ? owner.realName : company != null ? company[4] : "").put("comment_grade", c[1])
                    .put("comment_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date((Long) c[5] * 1000)))
                    .put("comment_time", c[5]).put("owner_id", ownerType[0]).put("owner_type", ownerType[1])
                    .put("service_comment_flag", rated));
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
