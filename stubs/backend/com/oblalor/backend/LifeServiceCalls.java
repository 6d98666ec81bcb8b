package com.oblalor.backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the life-service directory of the app's servers (SearchLifePostList): the service
 * companies seeded as "lifeservice" records, searched around the place the app sends (the device's
 * location or the user's xiaoqu), nearest first, each with its comment owner (the company, ownerType 3,
 * which SaveComment takes a call's comment on). Part of BackendServer, which routes the call here.
 */
final class LifeServiceCalls {
    /** How far from the place a company still counts as nearby, in km. */
    private static final double RADIUS_KM = 3.0;

    /** lifeservice|puid|category|company|contact|phones (,)|lat,lng */
    private final List<String[]> companies = new ArrayList<String[]>();

    void seed(String[] f) {
        companies.add(f);
    }

    /** jsonArgs: CompanyQuery (latlng, searchConditionIndex = category or "", pageIndex, pageSize). */
    BackendServer.Reply search(BackendServer.Req r) throws JSONException {
        JSONObject q = r.json();
        double[] at = latlng(q.optString("latlng"));
        if (at == null) {
            return new BackendServer.Reply(200, new JSONObject().put("status", "1").put("errMessage", "没有位置")
                    .put("errDetail", "no latlng"));
        }
        String category = q.optString("searchConditionIndex");
        List<Object[]> found = new ArrayList<Object[]>();
        for (String[] c : companies) {
            double km = km(at, latlng(c[6]));
            if (km <= RADIUS_KM && (category.isEmpty() || category.equals(c[2]))) {
                found.add(new Object[] {km, c});
            }
        }
        found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        int size = Math.max(1, q.optInt("pageSize", 20));
        int from = Math.max(0, q.optInt("pageIndex")) * size;
        JSONArray posts = new JSONArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            String[] c = (String[]) found.get(i)[1];
            posts.put(new JSONObject().put("puid", c[1]).put("companyName", c[3]).put("contactName", c[4])
                    .put("phone", c[5]).put("callType", q.optInt("queryType")).put("commentSource", 0)
                    .put("comment", new JSONObject().put("ownerId", c[1]).put("ownerType", 3).put("puid", c[1])
                            .put("companyName", c[3]).put("userName", c[4])));
        }
        return new BackendServer.Reply(200, new JSONObject().put("status", "0")
                .put("data", new JSONObject().put("total", found.size()).put("posts", posts)));
    }

    /** The company of the puid (its lifeservice record), or null. */
    String[] company(String puid) {
        for (String[] c : companies) {
            if (c[1].equals(puid)) {
                return c;
            }
        }
        return null;
    }

    private static double[] latlng(String s) {
        String[] p = s == null ? new String[0] : s.split(",");
        try {
            return p.length == 2 ? new double[] {Double.parseDouble(p[0]), Double.parseDouble(p[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]) * Math.cos(Math.toRadians((a[0] + b[0]) / 2));
        return 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
    }
}
