package com.oblalor.backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the jobs calls of the app's servers: SearchPostsByJson2 for the job categories (2
 * 全职招聘, 3 兼职招聘) pages the seeded jobs (section "job") whose title or company holds the
 * keyword; GetUserResumeList lists the caller's resumes (section "resume") and SendResume delivers
 * one of them to one job or, with "isbatch", to each job in "wantedInfos"; the server keeps each
 * delivery in deliveries. An error reply is {"Code", "Message"}, as the reading classes check.
 */
final class JobsHandler {
    private final BackendServer server;
    /** job|company id|company|post id|title|salary */
    private final List<String[]> jobs;
    /** resume|resume id|owner loginId|type|city id|title */
    private final List<String[]> resumes = new ArrayList<String[]>();

    JobsHandler(BackendServer server, List<String[]> jobs) {
        this.server = server;
        this.jobs = jobs;
    }

    void seed(String[] f) {
        resumes.add(f);
    }

    /** The resume calls, and the post search of the job categories. */
    boolean handles(BackendServer.Req r) {
        int category = "SearchPostsByJson2".equals(r.iface) ? r.json().optInt("categoryId") : 0;
        return "GetUserResumeList".equals(r.iface) || "SendResume".equals(r.iface) || category == 2 || category == 3;
    }

    BackendServer.Reply route(BackendServer.Req r) throws JSONException {
        return "SendResume".equals(r.iface) ? send(r) : "SearchPostsByJson2".equals(r.iface) ? search(r) : list(r);
    }

    private BackendServer.Reply search(BackendServer.Req r) throws JSONException {
        JSONObject args = r.json();
        int category = args.optInt("categoryId");
        String keyword = args.optString("keyword");
        int page = Math.max(0, args.optInt("pageIndex"));
        int size = Math.max(1, args.optInt("pageSize", 20));
        List<String[]> found = new ArrayList<String[]>();
        for (String[] j : jobs) {
            if (j[4].contains(keyword) || j[2].contains(keyword)) {
                found.add(j);
            }
        }
        JSONArray posts = new JSONArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            String[] j = found.get(i);
            posts.put(new JSONObject().put("id", j[3]).put("puid", j[3]).put("CategoryId", String.valueOf(category))
                    .put("city_index", "12").put("title", j[4]).put("price", j[5]).put("CompanyNameText", j[2])
                    .put("company_id", j[1]).put("premier_status", "0"));
        }
        return new BackendServer.Reply(200, new JSONObject().put("totalCount", found.size()).put("posts", posts));
    }

    private BackendServer.Reply list(BackendServer.Req r) throws JSONException {
        String user = r.p("user_id");
        if (user == null || user.isEmpty()) {
            return error(1, "请先登录");
        }
        JSONArray data = new JSONArray();
        for (String[] f : resumes) {
            if (f[2].equals(user)) {
                data.put(new JSONObject().put("resume_id", f[1]).put("resume_type", f[3])
                        .put("city_id", Integer.parseInt(f[4])).put("title", f[5]));
            }
        }
        return new BackendServer.Reply(200, new JSONObject().put("createResumeFlag", 1).put("data", data));
    }

    private BackendServer.Reply send(BackendServer.Req r) throws JSONException {
        JSONObject args = r.json();
        String user = args.optString("findjob_user_id");
        String resume = args.optString("findjob_id");
        String[] own = null;
        for (String[] f : resumes) {
            if (f[1].equals(resume) && f[2].equals(user)) {
                own = f;
            }
        }
        if (own == null) {
            return error(2, "简历不存在");
        }
        JSONArray wanted = args.optJSONArray("wantedInfos");
        if (wanted == null) {
            wanted = new JSONArray().put(args);
        }
        int sent = 0;
        for (int i = 0; i < wanted.length(); i++) {
            JSONObject job = wanted.getJSONObject(i);
            if (!job.optString("wanted_id").isEmpty()) {
                server.deliveries.add(new String[] {user, resume, job.optString("wanted_id"),
                        job.optString("wanted_city"), job.optString("wanted_category")});
                sent++;
            }
        }
        if (sent == 0) {
            return error(3, "请选择要投递的职位");
        }
        return new BackendServer.Reply(200, new JSONObject().put("status", 0).put("count", sent));
    }

    private static BackendServer.Reply error(int code, String message) throws JSONException {
        return new BackendServer.Reply(200, new JSONObject().put("Code", code).put("Message", message));
    }
}
