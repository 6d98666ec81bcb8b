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
 * a user's own posts, reports on a post. Posts are seeded from the "gpost" lines of stubs/backend/seed.txt; every
 * reply is computed from the request and this state.
 */
final class GeneralApp {

    static final class Post {
        String puid, title, price, district, owner, description;
        /** The contact and phone the publishing (or editing) form sent; null: the owner's account name and phone. */
        String person, phone;
        int category, major, images, priceValue, views;
        long postAt;
        boolean deleted;
        /** Reports (举报) on the post: "contact|content". */
        final List<String> reports = new ArrayList<String>();
    }

    private final BackendServer server;
    final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    /** Favourite puids by user id. */
    final Map<String, List<String>> favorites = new LinkedHashMap<String, List<String>>();
    /** When each favourite was added (seconds), by "user|puid". */
    private final Map<String, Long> favoredAt = new LinkedHashMap<String, Long>();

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
            case "GetPostByPuid":
                return detail(r);
            case "ManageUserFavorite":
                return manageFavorite(r);
            case "UserFavorites":
                return favorites(r);
            case "CommonSearchHotWord":
                return hotWords();
            case "GetPostsByAppId":
                return myPosts(r);
            case "register":
                return register(r);
            case "VotePost":
                return report(r);
            default:
                return null;
        }
    }

    JSONObject json(Post p, String base) throws JSONException {
        BackendServer.Account owner = server.accounts.get(p.owner);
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
                .put("ThumbImageUrls", images.join(",").replace("\"", "").replace("\\/", "/"))
                .put("user_id", p.owner).put("person", p.person != null ? p.person : owner != null ? owner.realName : "")
                .put("post_type", new JSONArray().put(owner != null && owner.broker ? "28" : "0").toString())
                .put("commentOwnerInfo", new JSONObject().put("ownerId", p.owner).put("userName", owner != null ? owner.realName : "")
                        .put("phone", p.phone != null ? p.phone : owner != null ? owner.phone : ""));
    }

    private static String ago(long at) {
        long days = (System.currentTimeMillis() / 1000 - at) / 86400;
        return days <= 0 ? "今天" : days + "天前";
    }

    /**
     * {"totalCount":n,"posts":[...]}: the category's (and major category's) posts that hold the keyword
     * (GeneralBrowseCalls.holds) and that pass the queryFilters (majorScriptIndex, price "lo_hi").
     */
    private BackendServer.Reply search(BackendServer.Req r) throws JSONException {
        JSONObject a = r.json();
        int category = a.optInt("categoryId", -1);
        // 二手物品's lists name the subcategory as base_tag (-1: all)
        int major = a.optInt("base_tag", a.optInt("majorCategoryScriptIndex", -1000));
        String keyword = a.optString("keyword", "").trim();
        JSONArray and = a.optJSONArray("andKeywords");
        if (keyword.isEmpty() && and != null && and.length() > 0) {
            keyword = and.getJSONObject(0).optString("value").trim();
        }
        int page = a.optInt("pageIndex", 0);
        int size = Math.max(1, a.optInt("pageSize", 20));
        int[] price = null;
        JSONArray qf = a.optJSONArray("queryFilters");
        for (int i = 0; qf != null && i < qf.length(); i++) {
            JSONObject f = qf.getJSONObject(i);
            if (f.optString("name").equals("majorScriptIndex") || f.optString("name").equals("base_tag")) {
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
            if (!keyword.isEmpty() && !server.browse.holds(p, keyword)) {
                continue;
            }
            if (price != null && (p.priceValue < price[0] || p.priceValue > price[1])) {
                continue;
            }
            found.add(p);
        }
        String base = "http://" + r.h("Host");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Post p : found) {
            rows.add(json(p, base));
        }
        if (category == 7) {
            rows.addAll(houses(major, keyword, qf, base));
        }
        JSONArray list = new JSONArray();
        for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) {
            list.put(rows.get(i));
        }
        return new BackendServer.Reply(200, new JSONObject().put("totalCount", rows.size()).put("posts", list));
    }

    /**
     * 房产 (7): the brokers' live houses of the major category that hold the keyword, pass the map's
     * filters and, with a "latlng" filter ("lat,lng,radius m"), whose xiaoqu lies within the radius.
     */
    private List<JSONObject> houses(int major, String keyword, JSONArray filters, String base) throws JSONException {
        double[] near = null;
        for (int i = 0; filters != null && i < filters.length(); i++) {
            String[] v = filters.getJSONObject(i).optString("value").split(",");
            if (filters.getJSONObject(i).optString("name").equals("latlng") && v.length == 3) {
                near = new double[] {Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2])};
            }
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (BackendServer.House h : server.houses.values()) {
            if (h.deleted || (major >= 0 && h.type != major) || !h.title.contains(keyword) || !server.mapFiltersPass(h, filters)) {
                continue;
            }
            if (near != null) {
                double[] at = null;
                for (String[] x : server.xiaoqus) {
                    if (x[1].equals(String.valueOf(h.xiaoquId))) {
                        at = new double[] {Double.parseDouble(x[6].split(",")[0]), Double.parseDouble(x[6].split(",")[1])};
                    }
                }
                // metres on the ground, near enough for a city
                if (at == null || Math.hypot((at[0] - near[0]) * 111000, (at[1] - near[1]) * 111000 * Math.cos(Math.toRadians(near[0]))) > near[2]) {
                    continue;
                }
            }
            out.add(server.houseRow(h, base));
        }
        return out;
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

    private static BackendServer.Reply status(int status, String detail) throws JSONException {
        return new BackendServer.Reply(200, new JSONObject().put("status", status).put("errDetail", detail));
    }

    /** {"status":0,"data":{the post's full fields, ThumbImageUrls comma-separated, view_times}}. */
    private BackendServer.Reply detail(BackendServer.Req r) throws JSONException {
        Post p = posts.containsKey(r.p("puid")) ? posts.get(r.p("puid")) : posts.get(r.p("postID"));
        if (p == null || p.deleted) {
            return status(1, "信息不存在或已删除");
        }
        JSONObject data = json(p, "http://" + r.h("Host"));
        p.views++;
        server.generalDetail.ownerInfo(p, data);
        return new BackendServer.Reply(200, new JSONObject().put("status", 0).put("data", data
                .put("UserStatus", "0").put("view_times", String.valueOf(p.views))));
    }

    /** act 1 adds the puid to the user's favourites, 2 removes the favoriteIds (puids, comma-separated). */
    private BackendServer.Reply manageFavorite(BackendServer.Req r) throws JSONException {
        String user = r.p("loginId");
        if (user == null || user.isEmpty() || !server.accounts.containsKey(user)) {
            return status(1, "请先登录");
        }
        List<String> list = favorites.get(user);
        if (list == null) {
            favorites.put(user, list = new ArrayList<String>());
        }
        if (r.i("act", 1) == 1) {
            Post p = posts.get(r.p("puid"));
            if (p == null || p.deleted) {
                return status(1, "信息不存在或已删除");
            }
            if (list.contains(p.puid)) {
                return status(2, "已收藏过该信息");
            }
            list.add(0, p.puid);
            favoredAt.put(user + "|" + p.puid, System.currentTimeMillis() / 1000);
            // a favourite is known by its post's puid, which act 2 takes back as its favoriteIds
            return new BackendServer.Reply(200, new JSONObject().put("status", 0).put("errDetail", "收藏成功").put("favoriteId", p.puid));
        }
        for (String puid : String.valueOf(r.p("favoriteIds")).split(",")) {
            list.remove(puid.trim());
        }
        return status(0, "已取消收藏");
    }

    /** {"total":n,"posts":[...]}: the user's favourites, newest first. */
    private BackendServer.Reply favorites(BackendServer.Req r) throws JSONException {
        String user = r.p("ucenterUserID");
        List<String> list = favorites.containsKey(user) ? favorites.get(user) : new ArrayList<String>();
        JSONArray out = new JSONArray();
        for (String puid : list) {
            Post p = posts.get(puid);
            if (p != null) {
                out.put(json(p, "http://" + r.h("Host")).put("PostState", p.deleted ? "1" : "0").put("favorite_id", puid)
                        .put("added_time", String.valueOf(favoredAt.get(user + "|" + puid))));
            }
        }
        return new BackendServer.Reply(200, new JSONObject().put("total", out.length()).put("posts", out));
    }

    /** {"status":0,"data":{"14":{"words":"w1,w2,..."}}}: the words of the second-hand posts' titles, most posted first. */
    private BackendServer.Reply hotWords() throws JSONException {
        Map<String, Integer> count = new LinkedHashMap<String, Integer>();
        for (Post p : posts.values()) {
            if (p.category == 14 && !p.deleted) {
                String word = p.title.split(" ")[0];
                count.put(word, count.containsKey(word) ? count.get(word) + 1 : 1);
            }
        }
        List<String> words = new ArrayList<String>(count.keySet());
        java.util.Collections.sort(words, (x, y) -> count.get(y) - count.get(x));
        return new BackendServer.Reply(200, new JSONObject().put("status", 0).put("errDetail", "")
                .put("data", new JSONObject().put("14", new JSONObject().put("words", String.join(",", words)))));
    }

    /** {"total":n,"posts":[...]}: the user's posts and houses, live (isDeleted 0) or deleted (1); none under audit (2). */
    private BackendServer.Reply myPosts(BackendServer.Req r) throws JSONException {
        String user = r.p("ucenterUserID");
        int deleted = r.i("isDeleted", 0);
        int page = Math.max(1, r.i("pageIndex", 1));
        int size = Math.max(1, r.i("pageSize", 20));
        List<Post> mine = new ArrayList<Post>();
        for (Post p : posts.values()) {
            if (p.owner.equals(user) && (deleted == 1 ? p.deleted : deleted == 0 && !p.deleted)) {
                mine.add(p);
            }
        }
        // a broker's houses (房产, 7) are his other posts, newest first
        int general = mine.size();
        for (BackendServer.House h : server.houses.values()) {
            if (h.owner.equals(user) && (deleted == 1 ? h.deleted : deleted == 0 && !h.deleted)) {
                Post p = new Post();
                p.puid = h.puid;
                p.owner = h.owner;
                p.category = 7;
                p.major = h.type;
                p.title = h.title;
                p.postAt = h.postAt;
                p.deleted = h.deleted;
                mine.add(general, p);
            }
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            out.put(memberRow(mine.get(i)));
        }
        return new BackendServer.Reply(200, new JSONObject().put("total", mine.size()).put("posts", out));
    }

    /** A post as the member center's lists read it (PostItem). */
    JSONObject memberRow(Post p) throws JSONException {
        // a post is in its owner's city
        BackendServer.Account owner = server.accounts.get(p.owner);
        String city = owner == null ? "" : String.valueOf(owner.cityId);
        return new JSONObject().put("CityCompositeSI", city).put("CategorySI", String.valueOf(p.category))
                .put("MajorCategorySI", String.valueOf(p.major)).put("PostID", p.puid).put("CityId", city)
                .put("UserID", p.owner).put("PostTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new java.util.Date(p.postAt * 1000))).put("Title", p.title)
                // PostState 2 is published, 0 deleted by the user; a live post can be refreshed
                .put("DeletedReason", p.deleted ? "用户自己删除" : "").put("PostState", p.deleted ? "0" : "2")
                .put("UniqueId", p.puid).put("puid", p.puid).put("IsRefresh", !p.deleted).put("status", 0);
    }

    /** A report (举报) on a post: uniqueId, the contact under phone and the reason under description (5-200 chars). */
    private BackendServer.Reply report(BackendServer.Req r) throws JSONException {
        Post p = posts.get(r.p("uniqueId"));
        String reason = r.p("description") == null ? "" : r.p("description").trim();
        if (p == null || p.deleted) {
            return status(1, "信息不存在或已删除");
        }
        if (reason.length() < 5 || reason.length() > 200) {
            return new BackendServer.Reply(400, new JSONObject().put("status", 2).put("errDetail", "举报内容须为5到200个字"));
        }
        p.reports.add(r.p("phone") + "|" + reason);
        return status(0, "举报成功");
    }

    /**
     * Phone registration on /users/ (loginName = phone, code = the SMS code sent to it): a new
     * account, answered as a login; errors as [{Code, Message}] (-8: the number is taken).
     */
    private BackendServer.Reply register(BackendServer.Req r) throws JSONException {
        if (r.p("phone") == null && r.p("code") == null) {
            return registerByName(r);
        }
        String phone = r.p("phone") != null ? r.p("phone") : r.p("loginName");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return BackendServer.userError(-1, "请输入正确的手机号");
        }
        for (BackendServer.Account each : server.accounts.values()) {
            if (phone.equals(each.phone) || phone.equals(each.loginName)) {
                return BackendServer.userError(-8, "该手机号已注册");
            }
        }
        String code = r.p("code");
        if (code == null || !code.equals(server.smsCodes.get(phone))) {
            return BackendServer.userError(-3, "短信验证码错误");
        }
        String password = r.p("password");
        if (password == null || password.length() < 6) {
            return BackendServer.userError(-4, "密码为6-16个字符");
        }
        server.smsCodes.remove(phone);
        BackendServer.Account a = new BackendServer.Account();
        a.loginId = String.valueOf(600000 + server.accounts.size() + 1);
        a.loginName = phone;
        a.phone = phone;
        a.password = password;
        a.realName = phone;
        a.sessionId = java.util.UUID.randomUUID().toString().replace("-", "");
        a.token = java.util.UUID.randomUUID().toString().replace("-", "");
        server.accounts.put(a.loginId, a);
        return server.loggedIn(a);
    }

    /**
     * The account form's registration (GJLifeRegisterActivity): loginName (4-20 characters),
     * password (6-16), the nickname as loginId; a new account answered as a login.
     */
    private BackendServer.Reply registerByName(BackendServer.Req r) throws JSONException {
        String name = r.p("loginName");
        if (name == null || name.length() < 4 || name.length() > 20) {
            return BackendServer.userError(-1, "用户名为4-20个字符");
        }
        for (BackendServer.Account each : server.accounts.values()) {
            if (name.equals(each.loginName) || name.equals(each.phone)) {
                return BackendServer.userError(-8, "该用户名已被注册");
            }
        }
        String password = r.p("password");
        if (password == null || password.length() < 6 || password.length() > 16) {
            return BackendServer.userError(-4, "密码为6-16个字符");
        }
        BackendServer.Account a = new BackendServer.Account();
        a.loginId = String.valueOf(600000 + server.accounts.size() + 1);
        a.loginName = name;
        a.phone = "";
        a.password = password;
        a.realName = r.p("loginId") != null && r.p("loginId").length() > 0 ? r.p("loginId") : name;
        a.sessionId = java.util.UUID.randomUUID().toString().replace("-", "");
        a.token = java.util.UUID.randomUUID().toString().replace("-", "");
        server.accounts.put(a.loginId, a);
        return server.loggedIn(a);
    }
}
