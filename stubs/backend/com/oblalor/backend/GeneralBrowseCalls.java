package com.oblalor.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the general app's browsing calls that GeneralApp doesn't answer (part of the
 * BackendServer stand-in, routed from BackendServer.route): the second-hand (二手物品, 14) filter
 * (SecondmarketFilter: its subcategories from the "minorcategory" seed records as base_tag, and the
 * price bands of GeneralApp's filter), the keyword search's categories (GetWebSearchQueryIR: the category
 * or subcategory the keyword names, else the counts; GetWebSearchCount: how many posts of each category
 * and subcategory hold the keyword; names from the "category" and "minorcategory" seed records).
 * Decoration (FitmentDetail, the "fitment" records): the cases by section for DecorateToHelpActivity,
 * or with a postId one case's detail (its company, phone, picture and labels); its 图库 (SearchPostsByJson2 for
 * category 5, subcategory 10001: the cases whose labels hold the filters sent).
 * The 二手物品 page's tags (GetLastTags: the category's "minorcategory" records as first-level tags).
 * A category's page by place (CommonCategoryInfo: its subcategories from the "minorcategory" records, each
 * opening its list, and 全部分类 gathering them for GjOperateActivity).
 * A xiaoqu's houses (HousingVars: the price, 户型 and area options of the "seeker" records for the
 * house category; XiaoquDetailPageModelForMobile: the brokers' live houses of the xiaoqu named by its
 * pinyin, kept to those filters).
 * A service shop's price list (ServiceStoreQuotation, the "quotation" seed records: minor_category_list
 * its services, detail_info one service's price groups). The ads service (getClientCommercial) is a
 * plain stand-in that places no ads. Every other reply is computed from the request and the seeded state.
 */
final class GeneralBrowseCalls {
    private final GeneralApp general;
    private final GeneralPublishCalls publishing;
    /** The general categories' names by id ("category" seed records). */
    private final Map<String, String> categories = new LinkedHashMap<String, String>();

    private final BackendServer server;

    /** A service shop's price list: quotation|puid|minor category id|its name|group|item:price:unit,...|remarks */
    private final List<String[]> quotations = new ArrayList<String[]>();

    /** A decoration case: fitment|puid|section|section type|title|company|phone|likes|label,... */
    private final List<String[]> fitments = new ArrayList<String[]>();

    GeneralBrowseCalls(BackendServer server, GeneralApp general, GeneralPublishCalls publishing) {
        this.server = server;
        this.general = general;
        this.publishing = publishing;
    }

    /** category|id|name, or a quotation or fitment record. */
    void seed(String[] f) {
        if (f[0].equals("quotation")) {
            quotations.add(f);
        } else if (f[0].equals("fitment")) {
            fitments.add(f);
        } else {
            categories.put(f[1], f[2]);
        }
    }

    /** The reply to one of these calls, or null when the call is not one of them. */
    BackendServer.Reply route(BackendServer.Req r, String iface) throws JSONException {
        switch (iface) {
            case "SecondmarketFilter":
                return secondmarketFilter(r);
            case "getClientCommercial": // the ads and operations service: a plain stand-in, with no ads to place
                return new BackendServer.Reply(200, new JSONObject().put("data", new JSONObject()
                        .put("top", new JSONArray()).put("bottom", new JSONArray())));
            case "SearchPostsByJson2": // decoration's 图库 (5, 10001) lists the cases; every other list is GeneralApp's
                return r.json().optInt("categoryId") == 5 && r.json().optInt("majorCategoryScriptIndex") == 10001 ? gallery(r) : null;
            case "FitmentDetail":
                return r.p("postId") != null ? fitment(r) : fitments(r);
            case "CommonCategoryInfo":
                return categoryPage(r);
            case "HousingVars":
                return housingVars(r);
            case "XiaoquDetailPageModelForMobile":
                return xiaoquHouses(r);
            case "ServiceStoreQuotation":
                return quotation(r);
            case "GetWebSearchQueryIR":
                return searchJump(r);
            case "GetLastTags":
                return lastTags(r);
            case "GetWebSearchCount":
                return new BackendServer.Reply(200, counts(r.p("keywords"), r.i("categoryId", -1)));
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

    /**
     * {"14":{"version","tags":[[first-level tags], {id:[second-level]}, {id:[properties]}],"hot":{id:[places]},"yunying":[]}}:
     * the category's subcategories ("minorcategory" records) as its first-level tags, each id the base_tag its list sends;
     * the seed holds no finer tags, places or promotions, so those levels are empty.
     */
    private BackendServer.Reply lastTags(BackendServer.Req r) throws JSONException {
        String category = String.valueOf(r.i("categoryId", 14));
        JSONArray first = new JSONArray();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(publishing.minorNames).entrySet()) {
            String[] key = e.getKey().split("\\|");
            if (key[0].equals(category)) {
                first.put(new JSONObject().put("id", key[1]).put("name", e.getValue()).put("level", "0")
                        .put("parentId", category).put("imgUrl", ""));
            }
        }
        return new BackendServer.Reply(200, new JSONObject().put(category, new JSONObject().put("version", String.valueOf(first.length()))
                .put("tags", new JSONArray().put(first).put(new JSONObject()).put(new JSONObject()))
                .put("hot", new JSONObject()).put("yunying", new JSONArray())));
    }

    /**
     * {"jump":true,"jumpInfo":{"category":{id,name}[,"major_category":{script_index,name}]}} when the
     * keyword is a category's or subcategory's name, else {"jump":false,"webSearchCount":[counts]}.
     */
    private BackendServer.Reply searchJump(BackendServer.Req r) throws JSONException {
        String keyword = r.p("keywords") == null ? "" : r.p("keywords").trim();
        for (Map.Entry<String, String> e : categories.entrySet()) {
            if (e.getValue().equals(keyword)) {
                return new BackendServer.Reply(200, new JSONObject().put("jump", true).put("jumpInfo", new JSONObject()
                        .put("category", new JSONObject().put("id", Integer.parseInt(e.getKey())).put("name", e.getValue()))));
            }
        }
        for (Map.Entry<String, String> e : new TreeMap<String, String>(publishing.minorNames).entrySet()) {
            String[] key = e.getKey().split("\\|");
            if (e.getValue().equals(keyword)) {
                return new BackendServer.Reply(200, new JSONObject().put("jump", true).put("jumpInfo", new JSONObject()
                        .put("category", new JSONObject().put("id", Integer.parseInt(key[0])).put("name", categories.get(key[0])))
                        .put("major_category", new JSONObject().put("script_index", Integer.parseInt(key[1])).put("name", e.getValue()))));
            }
        }
        return new BackendServer.Reply(200, new JSONObject().put("jump", false).put("webSearchCount", counts(keyword, -1)));
    }

    /**
     * [{CategoryID, CateName, Size, MajorCountList:[{CategoryID, MajorCategoryScriptIndex, MajorCategoryName,
     * Size}]}]: the live posts that hold the keyword, by category (only the one
     * asked, when above 0) and subcategory.
     */
    private JSONArray counts(String keyword, int category) throws JSONException {
        keyword = keyword == null ? "" : keyword.trim();
        Map<Integer, Map<Integer, Integer>> found = new TreeMap<Integer, Map<Integer, Integer>>();
        for (GeneralApp.Post p : general.posts.values()) {
            if (!p.deleted && !keyword.isEmpty() && (category <= 0 || p.category == category)
                    && categories.containsKey(String.valueOf(p.category))
                    && holds(p, keyword)) {
                found.computeIfAbsent(p.category, c -> new TreeMap<Integer, Integer>()).merge(p.major, 1, Integer::sum);
            }
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, Map<Integer, Integer>> c : found.entrySet()) {
            JSONArray majors = new JSONArray();
            int size = 0;
            for (Map.Entry<Integer, Integer> m : c.getValue().entrySet()) {
                String name = publishing.minorNames.get(c.getKey() + "|" + m.getKey());
                majors.put(new JSONObject().put("CategoryID", c.getKey()).put("MajorCategoryScriptIndex", m.getKey())
                        .put("MajorCategoryName", name == null ? "" : name).put("Size", m.getValue()));
                size += m.getValue();
            }
            out.put(new JSONObject().put("CategoryID", c.getKey()).put("CateName", categories.get(String.valueOf(c.getKey())))
                    .put("MajorCategoryScriptIndex", -1).put("Size", size).put("MajorCountList", majors));
        }
        return out;
    }

    /** Whether the post holds the keyword: in its title or description, or as its category's or subcategory's name. */
    boolean holds(GeneralApp.Post p, String keyword) {
        return p.title.contains(keyword) || p.description.contains(keyword) || keyword.equals(categories.get(String.valueOf(p.category)))
                || keyword.equals(publishing.minorNames.get(p.category + "|" + p.major));
    }

    /** {"Code":0,"data":[{minorCategoryId, minorCategoryName}]} or {"Code":0,"data":{"groups":[{groupTitle, remarks, items}]}}. */
    private BackendServer.Reply quotation(BackendServer.Req r) throws JSONException {
        boolean detail = "detail_info".equals(r.p("act"));
        JSONArray minors = new JSONArray(), groups = new JSONArray();
        Set<String> seen = new HashSet<String>();
        for (String[] q : quotations) {
            if (!q[1].equals(r.p("post_id"))) {
                continue;
            }
            if (!detail && seen.add(q[2])) {
                minors.put(new JSONObject().put("minorCategoryId", q[2]).put("minorCategoryName", q[3]));
            } else if (detail && q[2].equals(r.p("minor_category_id"))) {
                JSONArray items = new JSONArray();
                for (String item : q[5].split(",")) {
                    String[] i = item.split(":");
                    items.put(new JSONObject().put("itemTitle", i[0]).put("price", i[1]).put("itemUnit", i[2]));
                }
                groups.put(new JSONObject().put("groupTitle", q[4]).put("remarks", q.length > 6 ? q[6] : "").put("items", items));
            }
        }
        return new BackendServer.Reply(200, new JSONObject().put("Code", 0)
                .put("data", detail ? new JSONObject().put("groups", groups) : minors));
    }

    /** {"success":1,"data":{"HousingVars":{"getUrlPriceRange":{v:name},"HUXING_SHI_SEARCH":{..},"AREA_TYPE_IN_URL":{..}}}}. */
    private BackendServer.Reply housingVars(BackendServer.Req r) throws JSONException {
        String type = String.valueOf(r.i("majorCategoryScriptIndex", 1));
        JSONObject vars = new JSONObject().put("getUrlPriceRange", new JSONObject())
                .put("HUXING_SHI_SEARCH", new JSONObject()).put("AREA_TYPE_IN_URL", new JSONObject());
        for (String[] g : server.seeker.options) {
            String key = g[1].equals("price") ? "getUrlPriceRange" : g[1].equals("huxing_shi") ? "HUXING_SHI_SEARCH"
                    : g[1].equals("area") ? "AREA_TYPE_IN_URL" : null;
            if (key != null && (g[3].equals("*") || g[3].equals(type))) {
                for (String option : g[4].split(",")) {
                    vars.getJSONObject(key).put(option.substring(0, option.indexOf(':')), option.substring(option.indexOf(':') + 1));
                }
            }
        }
        return new BackendServer.Reply(200, new JSONObject().put("success", 1).put("data", new JSONObject().put("HousingVars", vars)));
    }

    /** {"success":1,"data":{"XiaoquDetailPageModelForMobile":{act:{"count":n,"sell"|"rent"|"share":[houses]}}}}. */
    private BackendServer.Reply xiaoquHouses(BackendServer.Req r) throws JSONException {
        String act = String.valueOf(r.p("act"));
        int type = act.equals("getXiaoquSellHouse") ? 5 : act.equals("getXiaoquRentHouse") ? 1 : 3;
        JSONArray filters = new JSONArray();
        for (String key : new String[] {"price", "huxing_shi", "area"}) {
            if (r.p(key) != null) {
                filters.put(new JSONObject().put("name", key).put("value", r.p(key)));
            }
        }
        JSONArray houses = new JSONArray();
        for (String[] x : server.xiaoqus) {
            if (!x[3].equals(r.p("xiaoquPinyin"))) {
                continue;
            }
            for (BackendServer.House h : server.houses.values()) {
                if (!h.deleted && h.type == type && String.valueOf(h.xiaoquId).equals(x[1]) && server.mapFiltersPass(h, filters)) {
                    houses.put(server.houseRow(h, "http://" + r.h("Host")));
                }
            }
        }
        return new BackendServer.Reply(200, new JSONObject().put("success", 1).put("data", new JSONObject()
                .put("XiaoquDetailPageModelForMobile", new JSONObject().put(act, new JSONObject().put("count", houses.length())
                        .put(type == 5 ? "sell" : type == 1 ? "rent" : "share", houses)))));
    }

    /**
     * {"status":0,"data":{"version","info":[{"id","title","mode":2,"itemList":[items]}]}}: an item per
     * subcategory (dataSource 2: its list's queryParams and filterParams), first 全部分类 (dataSource 1:
     * those items again, for the operations page).
     */
    private BackendServer.Reply categoryPage(BackendServer.Req r) throws JSONException {
        String category = String.valueOf(r.i("categoryId", 14));
        JSONArray items = new JSONArray();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(publishing.minorNames).entrySet()) {
            String[] key = e.getKey().split("\\|");
            if (!key[0].equals(category)) {
                continue;
            }
            JSONObject filter = category.equals("14")
                    ? new JSONObject().put("SecondmarketFilter", new JSONObject().put("categoryId", category).put("base_tag", key[1]))
                    : new JSONObject().put("GetMajorCategoryFilter", new JSONObject().put("categoryId", category)
                            .put("majorCategoryScriptIndex", key[1]));
            JSONObject query = new JSONObject().put("SearchPostsByJson2", new JSONObject().put("categoryId", Integer.parseInt(category))
                    .put("majorCategoryScriptIndex", Integer.parseInt(key[1])));
            items.put(new JSONObject().put("id", key[1]).put("title", e.getValue()).put("shortTitle", e.getValue()).put("imgUrl", "")
                    .put("dataSource", 2).put("dataParams", new JSONObject().put("supportFilter", 1).put("showType", 0)
                            .put("filterParams", filter.toString()).put("queryParams", query.toString())));
        }
        JSONArray all = new JSONArray().put(new JSONObject().put("id", "all").put("title", "全部分类").put("shortTitle", "全部分类")
                .put("imgUrl", "").put("dataSource", 1).put("dataParams", new JSONObject().put("itemList", items)));
        for (int i = 0; i < items.length(); i++) {
            all.put(items.get(i));
        }
        return new BackendServer.Reply(200, new JSONObject().put("status", 0).put("data", new JSONObject()
                .put("version", String.valueOf(items.length())).put("info", new JSONArray().put(new JSONObject().put("id", category)
                        .put("title", categories.containsKey(category) ? categories.get(category) : "").put("mode", 2)
                        .put("itemList", all)))));
    }

    /** {"version","sections":[{"title","type","items":[{"title","imgUrl","source":puid,"likeCount","tags"}]}]}. */
    private BackendServer.Reply fitments(BackendServer.Req r) throws JSONException {
        Map<String, JSONObject> sections = new LinkedHashMap<String, JSONObject>();
        for (String[] f : fitments) {
            if (!sections.containsKey(f[2])) {
                sections.put(f[2], new JSONObject().put("title", f[2]).put("type", Integer.parseInt(f[3])).put("items", new JSONArray()));
            }
            sections.get(f[2]).getJSONArray("items").put(new JSONObject().put("title", f[4])
                    .put("imgUrl", "http://" + r.h("Host") + "/img/fitment_" + f[1] + ".png").put("source", f[1])
                    .put("likeCount", Integer.parseInt(f[7])).put("statKey", "").put("query", "").put("supportFilter", 0)
                    .put("tags", new JSONArray(Arrays.asList(f[8].split(",")))));
        }
        return new BackendServer.Reply(200, new JSONObject().put("version", String.valueOf(fitments.size()))
                .put("sections", new JSONArray(sections.values())));
    }

    /**
     * {"totalCount","posts":[{puid, CategoryId, major_category, title, district_name: the company, tag_name: the labels,
     * person and commentOwnerInfo: the company's contact, resize_thumb_img, thumb_img_width, thumb_img_height}]}: the
     * decoration cases whose labels hold each queryFilters value, a page of them.
     */
    private BackendServer.Reply gallery(BackendServer.Req r) throws JSONException {
        JSONObject a = r.json();
        JSONArray filters = a.optJSONArray("queryFilters");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (String[] f : fitments) {
            List<String> labels = Arrays.asList(f[8].split(","));
            boolean pass = true;
            for (int i = 0; filters != null && i < filters.length(); i++) {
                pass &= labels.contains(filters.getJSONObject(i).optString("value"));
            }
            if (pass) {
                rows.add(new JSONObject().put("puid", f[1]).put("id", f[1]).put("CategoryId", "5").put("major_category", "10001")
                        .put("title", f[4])
                        .put("district_name", f[5]).put("tag_name", f[8].replace(',', ' ')).put("person", f[5])
                        .put("commentOwnerInfo", new JSONObject().put("userName", f[5]).put("phone", f[6]))
                        .put("resize_thumb_img", "http://" + r.h("Host") + "/img/fitment_" + f[1] + ".png")
                        .put("thumb_img_width", "300").put("thumb_img_height", "300"));
            }
        }
        int page = a.optInt("pageIndex", 0), size = Math.max(1, a.optInt("pageSize", 20));
        JSONArray list = new JSONArray();
        for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) {
            list.put(rows.get(i));
        }
        return new BackendServer.Reply(200, new JSONObject().put("totalCount", rows.size()).put("posts", list));
    }

    /**
     * {"data":{puid, title, name, tags, contactType, contactName, phones, images:[{imageId, imgUrl, likeCount, liked, labels}]}};
     * none: no data.
     */
    private BackendServer.Reply fitment(BackendServer.Req r) throws JSONException {
        for (String[] f : fitments) {
            if (f[1].equals(r.p("postId"))) {
                JSONArray labels = new JSONArray(Arrays.asList(f[8].split(",")));
                return new BackendServer.Reply(200, new JSONObject().put("data", new JSONObject().put("puid", f[1]).put("postId", f[1])
                        .put("categoryId", 5).put("type", 1).put("name", f[5]).put("title", f[4]).put("tags", labels)
                        .put("contactType", 1).put("contactName", f[5]).put("phones", new JSONArray().put(f[6]))
                        .put("images", new JSONArray().put(new JSONObject().put("imageId", f[1] + "_1")
                                .put("imgUrl", "http://" + r.h("Host") + "/img/fitment_" + f[1] + ".png")
                                .put("likeCount", Integer.parseInt(f[7])).put("liked", 0).put("labels", labels)))));
            }
        }
        return new BackendServer.Reply(200, new JSONObject().put("status", 1).put("errDetail", "信息不存在"));
    }
}
