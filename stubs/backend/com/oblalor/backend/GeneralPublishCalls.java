package com.oblalor.backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the general app's publishing on the app's servers: the service form's template
 * (GetServiceTemplate: its options from the "servicecategory" seed records), posts of the general
 * categories published through the forms (stored here; a broker's 生活服务 post stays his service
 * shop, BackendServer.openShop) and the member center's list of the user's posts (GetPostsByAppId:
 * these and his shop posts). Part of BackendServer, which routes these calls here.
 */
final class GeneralPublishCalls {
    /** servicecategory|major category|value|name */
    private final List<String[]> serviceCategories = new ArrayList<String[]>();
    /** Posts by post id: user, category, minor category, session, title, time, puid. */
    private final Map<String, String[]> posts = new LinkedHashMap<String, String[]>();

    void seed(String[] f) {
        serviceCategories.add(f);
    }

    /** majorCategoryScriptIndex: the form's options (name -> value) by field key, and the promote page. */
    BackendServer.Reply serviceTemplate(BackendServer.Req r) throws JSONException {
        String major = String.valueOf(r.i("majorCategoryScriptIndex", -1));
        JSONObject minor = new JSONObject();
        for (String[] c : serviceCategories) {
            if (c[1].equals(major)) {
                minor.put(c[3], c[2]);
            }
        }
        if (minor.length() == 0) {
            return new BackendServer.Reply(200, new JSONObject().put("status", 1).put("errMessage", "该类目不能发布服务"));
        }
        return new BackendServer.Reply(200, new JSONObject().put("options", new JSONObject().put("minor_category_id", minor))
                .put("promote_url", "http://" + r.h("Host") + "/webapp/promote/" + major));
    }

    /** A post of a general category: the title is required; the same form sent again (its session) stores none. */
    BackendServer.Reply publish(BackendServer.Account a, Map<String, String> p, int category, long id) throws JSONException {
        String title = p.get("title");
        if (title == null || title.trim().isEmpty()) {
            return new BackendServer.Reply(200, new JSONObject().put("errCode", 1).put("status", 1).put("msg", "请填写标题"));
        }
        String session = p.get("post_session_id");
        String[] post = null;
        for (String[] each : posts.values()) {
            if (session != null && session.equals(each[4])) {
                post = each;
            }
        }
        if (post == null) {
            String minor = p.getOrDefault("minor_category_id", p.getOrDefault("major_category_script_index", "0"));
            post = new String[] {String.valueOf(id), a.loginId, String.valueOf(category), minor, session, title.trim(),
                    LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), String.valueOf(id + 1)};
            posts.put(post[0], post);
        }
        return new BackendServer.Reply(200, new JSONObject().put("errCode", 0).put("status", 0).put("msg", "发布成功")
                .put("postId", post[0]).put("puid", post[7]));
    }

    /** ucenterUserID, isDeleted, pageIndex (from 1), pageSize: newest first; PostState 2 is 已发布. */
    BackendServer.Reply userPosts(BackendServer.Req r, BackendServer.Account a) throws JSONException {
        JSONArray all = new JSONArray();
        if (a != null && r.i("isDeleted", 0) == 0) {
            for (JSONObject shop : a.shopPosts) {
                all.put(new JSONObject().put("PostID", shop.getString("PostId")).put("CategorySI", 5)
                        .put("UserID", a.loginId).put("Title", shop.getString("Title")).put("PostState", 2));
            }
            List<String[]> mine = new ArrayList<String[]>();
            for (String[] post : posts.values()) {
                if (post[1].equals(a.loginId)) {
                    mine.add(0, post);
                }
            }
            for (String[] post : mine) {
                all.put(new JSONObject().put("PostID", post[0]).put("CategorySI", post[2]).put("MajorCategorySI", post[3])
                        .put("UserID", post[1]).put("Title", post[5]).put("PostTime", post[6]).put("PostState", 2)
                        .put("puid", post[7]).put("CityId", a.cityId));
            }
        }
        int size = Math.max(1, r.i("pageSize", 20));
        int from = (Math.max(1, r.i("pageIndex", 1)) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < all.length() && i < from + size; i++) {
            page.put(all.get(i));
        }
        return new BackendServer.Reply(200, new JSONObject().put("total", all.length()).put("posts", page));
    }
}
