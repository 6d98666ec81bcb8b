package com.oblalor.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the general app's publishing on the app's servers: the service form's template
 * (GetServiceTemplate: its options from the "servicecategory" seed records), posts of the general
 * categories published through the forms (stored among GeneralApp's posts; a broker's 生活服务 post
 * stays his service shop, BackendServer.openShop); GeneralApp lists them in the member center. A new
 * 二手物品 (14) post's reply names where it is listed ("tags": its minor category's name from the
 * "minorcategory" seed records, its district). The car form's type picker lists a brand's car types
 * (GetErshoucheTagOrCar, "cartype" seed records).
 * Part of BackendServer, which routes these calls here.
 */
final class GeneralPublishCalls {
    /** servicecategory|major category|value|name */
    private final List<String[]> serviceCategories = new ArrayList<String[]>();
    private final GeneralApp general;
    /** The post each form session published (puid by post_session_id). */
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** cartype|brand id|car type id|name */
    private final List<String[]> carTypes = new ArrayList<String[]>();
    /** minor category names by "category|major" (minorcategory seed records). */
    final Map<String, String> minorNames = new HashMap<String, String>();

    GeneralPublishCalls(GeneralApp general) {
        this.general = general;
    }

    void seed(String[] f) {
        if (f[0].equals("minorcategory")) {
            minorNames.put(f[1] + "|" + f[2], f[3]);
        } else if (f[0].equals("cartype")) {
            carTypes.add(f);
        } else {
            serviceCategories.add(f);
        }
    }

    /**
     * store_list: the user's 生活服务 (5) posts published through the service form, after the shops in rows;
     * their owner may edit and delete them, and 打卡 once he has opened a 服务店 (login's fuwuDian).
     */
    JSONArray shops(BackendServer.Account a, JSONArray rows) throws JSONException {
        for (GeneralApp.Post p : general.posts.values()) {
            int own = p.owner.equals(a.loginId) ? 1 : 0;
            if (p.category == 5 && !p.deleted && own == 1) {
                rows.put(new JSONObject().put("PostID", p.puid).put("Puid", p.puid).put("Title", p.title)
                        .put("CategoryId", 5).put("MajorCategorySI", p.major).put("ScopeItems", p.district)
                        .put("PostState", "显示中").put("CanCard", a.shopPosts.isEmpty() ? 0 : own)
                        .put("CanEdit", own).put("CanDelete", own));
            }
        }
        return rows;
    }

    /** majorCategoryScriptIndex: the form's options (name -> value) by field key, and the promote page. */
    /** GetErshoucheTagOrCar: {"car":[{"id","name"}]}, the car types of the brand tagId (the car form's type picker). */
    BackendServer.Reply carTypes(BackendServer.Req r) throws JSONException {
        JSONArray cars = new JSONArray();
        for (String[] c : carTypes) {
            if (c[1].equals(r.p("tagId"))) {
                cars.put(new JSONObject().put("id", Integer.parseInt(c[2])).put("name", c[3]));
            }
        }
        if (cars.length() == 0) {
            return new BackendServer.Reply(200, new JSONObject().put("Code", 1).put("Message", "没有该品牌的车型"));
        }
        return new BackendServer.Reply(200, new JSONObject().put("car", cars));
    }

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

    /**
     * A post of a general category, stored among the general app's posts (so its lists and
     * subscriptions find it): the title is required; the same form sent again (its session) stores none;
     * a form that sends the puid of one of the user's posts (an edit) changes that post (its title,
     * description, price and contact).
     */
    BackendServer.Reply publish(BackendServer.Account a, Map<String, String> p, int category, long id, long now)
            throws JSONException {
        String title = p.get("title");
        if (title == null || title.trim().isEmpty()) {
            return new BackendServer.Reply(200, new JSONObject().put("errCode", 1).put("status", 1).put("msg", "请填写标题"));
        }
        GeneralApp.Post edited = general.posts.get(p.get("puid"));
        if (edited != null) {
            // the member center's 修改: the form sends the post's puid; only its owner may change it
            if (!edited.owner.equals(a.loginId) || edited.deleted) {
                return new BackendServer.Reply(200, new JSONObject().put("errCode", 403).put("status", 403).put("msg", "不能修改此信息"));
            }
            edited.title = title.trim();
            edited.description = p.getOrDefault("description", edited.description);
            edited.person = p.getOrDefault("person", edited.person);
            edited.phone = p.getOrDefault("phone", edited.phone);
            String price = p.getOrDefault("price", "").trim();
            if (price.matches("\\d+")) {
                edited.priceValue = Integer.parseInt(price);
                edited.price = price + "元";
            }
            return new BackendServer.Reply(200, new JSONObject().put("errCode", 0).put("status", 0).put("msg", "修改成功")
                    .put("postId", edited.puid).put("puid", edited.puid));
        }
        String session = p.get("post_session_id");
        GeneralApp.Post post = session == null ? null : general.posts.get(sessions.get(session));
        if (post == null) {
            post = new GeneralApp.Post();
            post.puid = String.valueOf(id);
            post.owner = a.loginId;
            post.category = category;
            post.major = Integer.parseInt(p.getOrDefault("minor_category_id", p.getOrDefault("major_category_script_index", "0")));
            post.title = title.trim();
            post.description = p.getOrDefault("description", "");
            String price = p.getOrDefault("price", "").trim();
            post.priceValue = price.matches("\\d+") ? Integer.parseInt(price) : 0;
            post.price = price.isEmpty() ? "面议" : price + "元";
            post.district = p.getOrDefault("district_name", "");
            post.person = p.get("person");
            post.phone = p.get("phone");
            post.postAt = now;
            general.posts.put(post.puid, post);
            if (session != null) {
                sessions.put(session, post.puid);
            }
        }
        JSONObject reply = new JSONObject().put("errCode", 0).put("status", 0).put("msg", "发布成功")
                .put("postId", post.puid).put("puid", post.puid);
        if (category == 14) {
            JSONArray tags = new JSONArray();
            String minor = minorNames.get(category + "|" + post.major);
            if (minor != null) {
                tags.put(minor);
            }
            if (!post.district.isEmpty()) {
                tags.put(post.district);
            }
            reply.put("tags", tags);
        }
        return new BackendServer.Reply(200, reply);
    }
}
