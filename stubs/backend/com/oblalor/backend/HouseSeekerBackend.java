package com.oblalor.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the house seeker's calls (garield.*), beside BackendServer and using its state: the
 * request form's filter groups (GetRequestFilterConfig: the city's districts and streets from the
 * geo records, and the seeker options), the price choices of a house category
 * (GetMajorCategoryFilter for category 7), housing requests (HouseSubscribe: publish, list) and the
 * houses answering a request (LanrenSubscribe: the brokers' live houses of the request's category in
 * its district, price band and 户型; push on/off) and the place at a point of the map (SearchCityByLocation: the nearest
 * xiaoqu). Seeded from the "seeker" records of seed.txt.
 */
final class HouseSeekerBackend {

    static final class Request {
        String id, userName, clientId;
        int cityId, category, districtId, price = -1;
        String optionIds = "";
        boolean pushed = true;
    }

    private final BackendServer server;
    /** Filter groups by key: {seeker, key, title, category or *, value:name,...}. */
    final List<String[]> options = new ArrayList<String[]>();
    final Map<String, Request> requests = new LinkedHashMap<String, Request>();
    private long nextId = 1;

    HouseSeekerBackend(BackendServer server) {
        this.server = server;
    }

    boolean seed(String[] f) {
        if (!f[0].equals("seeker")) {
            return false;
        }
        options.add(f);
        return true;
    }

    /** The reply to a house seeker's call, or null when the call is not one of them. */
    BackendServer.Reply route(BackendServer.Req r) throws JSONException {
        String iface = String.valueOf(r.iface);
        if (iface.equals("GetRequestFilterConfig")) {
            JSONArray groups = new JSONArray();
            JSONArray districts = new JSONArray();
            JSONArray streets = new JSONArray();
            for (String[] g : server.geo) {
                districts.put(option(g[3], g[2]));
                for (String s : g[4].split(",")) {
                    streets.put(option(s.substring(s.indexOf(':') + 1), s.substring(0, s.indexOf(':'))));
                }
            }
            groups.put(new JSONObject().put("n", "区域").put("f", "district_id").put("vs", districts));
            groups.put(new JSONObject().put("n", "街道").put("f", "street_id").put("vs", streets));
            for (String[] o : options) {
                if (o[3].equals("*")) {
                    groups.put(group(o));
                }
            }
            return new BackendServer.Reply(200, new JSONObject().put("data", groups));
        }
        if (iface.equals("GetMajorCategoryFilter") && "7".equals(r.p("categoryId"))) {
            JSONArray fs = new JSONArray();
            for (String[] o : options) {
                if (o[3].equals(r.p("majorCategoryScriptIndex"))) {
                    // a list's filter starts with 不限 (no limit), as the other categories' filters do
                    JSONArray vs = new JSONArray().put(option("不限", "-1"));
                    JSONArray given = group(o).getJSONArray("vs");
                    for (int i = 0; i < given.length(); i++) {
                        vs.put(given.get(i));
                    }
                    fs.put(group(o).put("vs", vs));
                }
            }
            return new BackendServer.Reply(200, new JSONObject().put("v", "1").put("cid", 7)
                    .put("msi", r.i("majorCategoryScriptIndex", -1)).put("fs", fs));
        }
        if (iface.equals("SearchCityByLocation")) {
            return place(r);
        }
        if (iface.equals("HouseSubscribe")) {
            return subscribe(r);
        }
        if (iface.equals("LanrenSubscribe")) {
            Request q = requests.get(r.p("requestId"));
            if (q == null) {
                return new BackendServer.Reply(200, new JSONObject().put("status", 1).put("msg", "找房需求不存在"));
            }
            if ("subscribe".equals(r.p("act"))) {
                q.pushed = "1".equals(r.p("pushStatus"));
                return new BackendServer.Reply(200, new JSONObject().put("status", 0).put("msg", q.pushed ? "已开启推荐" : "已停止推荐"));
            }
            List<BackendServer.House> answers = answers(q);
            int page = Math.max(1, r.i("page", 1));
            JSONArray list = new JSONArray();
            String base = "http://" + r.h("Host");
            for (int i = (page - 1) * 10; i < Math.min(answers.size(), page * 10); i++) {
                BackendServer.House h = answers.get(i);
                BackendServer.Account broker = server.accounts.get(h.owner);
                list.put(new JSONObject().put("title", h.title).put("puid", h.puid).put("price", h.price)
                        .put("person", broker.realName).put("companyName", broker.company == null ? "" : broker.company)
                        .put("phone", broker.phone).put("houseImages", new JSONArray().put(base + "/img/house_" + h.id + ".png").toString()));
            }
            JSONObject result = new JSONObject().put("page", page).put("total", answers.size()).put("pageSize", 10).put("list", list);
            return new BackendServer.Reply(200, new JSONObject().put("status", 0).put("msg", "")
                    .put("data", new JSONObject().put("LanrenSubscribe", new JSONObject().put("getSubscribeHouseList", result))));
        }
        return null;
    }

    private BackendServer.Reply subscribe(BackendServer.Req r) throws JSONException {
        if (r.i("requestType", 0) == 5) {
            JSONArray data = new JSONArray();
            for (Request q : requests.values()) {
                if (String.valueOf(r.p("userName")).equals(String.valueOf(q.userName))) {
                    Set<String> brokers = new LinkedHashSet<String>();
                    for (BackendServer.House h : answers(q)) {
                        brokers.add(h.owner);
                    }
                    data.put(new JSONObject().put("requestId", q.id).put("subscribeId", q.pushed ? Integer.parseInt(q.id) : 0)
                            .put("newCount", q.pushed ? answers(q).size() : 0).put("brokerCount", brokers.size()));
                }
            }
            return new BackendServer.Reply(200, new JSONObject().put("status", 0).put("data", data));
        }
        int category = r.i("categoryId", -1);
        if (category != 1 && category != 3 && category != 5) {
            return new BackendServer.Reply(200, new JSONObject().put("status", 1).put("errDetail", "请选择房屋类别"));
        }
        Request q = new Request();
        q.id = String.valueOf(nextId++);
        q.userName = r.p("userName");
        q.clientId = r.p("clientId");
        q.cityId = r.i("cityId", 0);
        q.category = category;
        q.districtId = r.i("districtId", 0);
        q.price = r.i("price", -1);
        q.optionIds = r.p("optionIds") == null ? "" : r.p("optionIds");
        requests.put(q.id, q);
        return new BackendServer.Reply(200, new JSONObject().put("status", 0).put("requestId", q.id));
    }

    /**
     * The place at a map point: the nearest xiaoqu's address, its city and its district's code
     * (city id * 100 + district id), as SearchCallback reads them.
     */
    private BackendServer.Reply place(BackendServer.Req r) throws JSONException {
        String[] at = String.valueOf(r.p("coordinate")).split(",");
        if (at.length != 2 || server.xiaoqus.isEmpty()) {
            return new BackendServer.Reply(200, new JSONObject().put("code", -1));
        }
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] x : server.xiaoqus) {
            String[] ll = x[6].split(",");
            double d = Math.hypot(Double.parseDouble(ll[0]) - Double.parseDouble(at[0]), Double.parseDouble(ll[1]) - Double.parseDouble(at[1]));
            if (d < best) {
                best = d;
                nearest = x;
            }
        }
        BackendServer.Account city = server.accounts.values().iterator().next();
        for (BackendServer.Account a : server.accounts.values()) {
            if (String.valueOf(a.districtId).equals(nearest[4])) {
                city = a;
            }
        }
        return new BackendServer.Reply(200, new JSONObject().put("cityName", city.city).put("address", nearest[7])
                .put("code", city.cityId * 100 + Integer.parseInt(nearest[4])));
    }

    /**
     * The brokers' live houses of the request's category in its district (0: any), in its price band
     * (-1: any) and with one of its 户型 (none: any), newest first.
     */
    private List<BackendServer.House> answers(Request q) {
        List<BackendServer.House> list = new ArrayList<BackendServer.House>();
        for (BackendServer.House h : server.houses.values()) {
            BackendServer.Account owner = server.accounts.get(h.owner);
            if (!h.deleted && h.type == q.category && (q.districtId <= 0 || h.districtId == q.districtId) && owner != null && owner.broker
                    && inPriceBand(q, h) && hasHuxing(q, h)) {
                list.add(0, h);
            }
        }
        return list;
    }

    /** The band's bounds read off its name in the category's price group: "2000-4000元", "2000元以下", "6000元以上". */
    private boolean inPriceBand(Request q, BackendServer.House h) {
        for (String[] o : options) {
            if (!o[1].equals("price") || !o[3].equals(String.valueOf(q.category))) {
                continue;
            }
            for (String v : o[4].split(",")) {
                if (!v.startsWith(q.price + ":")) {
                    continue;
                }
                String name = v.substring(v.indexOf(':') + 1);
                String[] bounds = name.replaceAll("[^0-9-]", "").split("-");
                double price = Double.parseDouble(h.price.replaceAll("[^0-9.].*$", ""));
                double low = name.contains("以下") ? 0 : Double.parseDouble(bounds[0]);
                double high = name.contains("以上") ? Double.MAX_VALUE : Double.parseDouble(bounds[bounds.length - 1]);
                return price >= low && price <= high;
            }
        }
        return true;
    }

    /** The request's options are values of the 户型 group (huxing_shi): that many rooms, the last "及以上". */
    private boolean hasHuxing(Request q, BackendServer.House h) {
        if (q.optionIds.isEmpty()) {
            return true;
        }
        for (String id : q.optionIds.split(",")) {
            for (String[] o : options) {
                if (o[1].equals("huxing_shi") && o[4].contains(id + ":")) {
                    String name = o[4].substring(o[4].indexOf(id + ":"));
                    boolean orMore = name.split(",")[0].endsWith("及以上");
                    if (h.rooms == Integer.parseInt(id) || (orMore && h.rooms > Integer.parseInt(id))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static JSONObject group(String[] o) throws JSONException {
        JSONArray vs = new JSONArray();
        for (String v : o[4].split(",")) {
            vs.put(option(v.substring(v.indexOf(':') + 1), v.substring(0, v.indexOf(':'))));
        }
        return new JSONObject().put("n", o[2]).put("f", o[1]).put("vs", vs);
    }

    private static JSONObject option(String name, String value) throws JSONException {
        return new JSONObject().put("n", name).put("v", value);
    }
}
