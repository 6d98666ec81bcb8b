package com.oblalor.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the jobs part of the app's servers (part of BackendServer, which routes to it): the
 * full-time and part-time categories (GetFullTimeCategory, GetWantedHotPv, GetWantedTagList), the job
 * lists and a job's detail for categories 2 (全职) and 3 (兼职) (SearchPostsByJson2, GetPostByPuid),
 * company comments (JudgeCompanyCommentAuthority, CreateCompanyComment, GetCommentList), a job's owner (GetCallComment), resumes (the resume
 * form publishes them, GetPost shows one) and their delivery
 * (GetUserJobList or GetUserResumeList, SendResume to one job or a job list's batch, GetUserFindJobList,
 * GetResumeDownloadedRecords), a company's other jobs (GetCompanyOtherJobs), the best paid jobs
 * (getHighSalaryPostList), a job post (GetPost) and its web page (webapp wanted_detail.php), a user's company
 * (GetCompanyStatus, CreateCompany), the jobs the recruitment form publishes and the positions of the resume
 * form (GetResumePositionConfig). Seeded from the
 * jobcat / company / wanted / resume / resumedownload records of stubs/backend/seed.txt; every answer is
 * computed from the request and this state.
 */
final class JobsBackend {

    static final class Category {
        String kind, group, scriptIndex, name, pinyin;
        List<String[]> tags = new ArrayList<String[]>();
    }

    static final class Company {
        String id, name, description;
        List<String[]> comments = new ArrayList<String[]>(); // {user name, time, ctype, reasons, content}
    }

    static final class Wanted {
        String puid, companyId, title, salary, person, phone, description;
        int category, major, tag, views;
        long postAt;
    }

    private final BackendServer server;
    private final List<Category> categories = new ArrayList<Category>();
    private final Map<String, Company> companies = new LinkedHashMap<String, Company>();
    private final Map<String, Wanted> wanted = new LinkedHashMap<String, Wanted>();
    /** Resumes by owner loginId: {resume id, name, type (4 全职, 12 兼职), audit status, city id, 求职意向, description, phone, person}. */
    private final Map<String, List<String[]>> resumes = new HashMap<String, List<String[]>>();
    /** Resume downloads by companies: {owner loginId, company id, resume id, time}. */
    private final List<String[]> downloads = new ArrayList<String[]>();
    /** Deliveries, newest first: {user loginId, resume id, wanted puid, time}. */
    private final List<String[]> deliveries = new ArrayList<String[]>();

    JobsBackend(BackendServer server) {
        this.server = server;
    }

    /** Takes a seed record of this part; false when the record is not one. */
    boolean seed(String[] f, long now) {
        switch (f[0]) {
            case "jobcat":
                Category c = new Category();
                c.kind = f[1];
                c.group = f[2];
                c.scriptIndex = f[3];
                c.name = f[4];
                c.pinyin = f[5];
                for (String t : f[6].split(",")) {
                    if (!t.isEmpty()) {
                        c.tags.add(t.split(":"));
                    }
                }
                categories.add(c);
                return true;
            case "company":
                Company co = new Company();
                co.id = f[1];
                co.name = f[2];
                co.description = f[3];
                companies.put(co.id, co);
                return true;
            case "wanted":
                Wanted w = new Wanted();
                w.puid = f[1];
                w.companyId = f[2];
                w.category = Integer.parseInt(f[3]);
                w.major = Integer.parseInt(f[4]);
                w.tag = Integer.parseInt(f[5]);
                w.title = f[6];
                w.salary = f[7];
                w.person = f[8];
                w.phone = f[9];
                w.postAt = now - Integer.parseInt(f[10]) * 86400L;
                w.description = f[11];
                wanted.put(w.puid, w);
                return true;
            case "resume":
                List<String[]> list = resumes.get(f[1]);
                if (list == null) {
                    list = new ArrayList<String[]>();
                    resumes.put(f[1], list);
                }
                list.add(new String[] {f[2], f[3], f[4], f[5], f[6], f[3], "", "", ""});
                return true;
            case "resumedownload":
                downloads.add(new String[] {f[1], f[2], f[3], String.valueOf(now - Integer.parseInt(f[4]) * 86400L)});
                return true;
            default:
                return false;
        }
    }

    /** The reply to a jobs call, or null when the call is not one of them. */
    BackendServer.Reply route(BackendServer.Req r) throws JSONException {
        if (r.path.endsWith("/wanted/mobile/wanted_detail.php")) {
            return page(wanted.get(r.p("puid")));
        }
        String iface = r.iface == null ? "" : r.iface;
        switch (iface) {
            case "GetFullTimeCategory":
                return fullTime(r);
            case "GetWantedHotPv":
                return hot(r);
            case "GetWantedTagList":
                return tagList();
            case "SearchPostsByJson2":
                return list(r);
            case "GetCallComment":
                return wanted.containsKey(r.p("puid")) ? callComment(wanted.get(r.p("puid"))) : null;
            case "GetPostByPuid":
            case "GetPost":
                return wanted.containsKey(r.p("puid")) ? detail(wanted.get(r.p("puid"))) : resumePost(r.p("puid"));
            case "JudgeCompanyCommentAuthority":
                return judgeComment(r);
            case "CreateCompanyComment":
                return createComment(r);
            case "GetResumePositionConfig":
                return resumePositions(r.p("categoryId"));
            case "GetCommentList":
                return companies.containsKey(r.json().optString("ownerId")) ? companyComments(r) : null;
            case "GetUserJobList":
            case "GetUserResumeList":
                return userResumes(r);
            case "SendResume":
                return sendResume(r);
            case "GetCompanyStatus":
                return user(r) == null ? code(-1, "登录已失效，请重新登录") : companyOf.containsKey(user(r).loginId)
                        ? code(0, "已创建公司") : code(-3, "请先创建公司");
            case "CreateCompany":
                return createCompany(r);
            case "GetUserFindJobList":
                return delivered(r);
            case "GetResumeDownloadedRecords":
                return downloaded(r);
            case "GetCompanyOtherJobs":
                return companyJobs(r);
            case "getHighSalaryPostList":
                return highSalary(r);
            default:
                return null;
        }
    }

    /**
     * A job list's batch delivery (isbatch): the resume goes to each open job of "wantedInfos" it
     * was not yet delivered to; an error is {"Code","Message"}, as the list's reader checks.
     */
    private BackendServer.Reply sendBatch(BackendServer.Account a, JSONObject args) throws JSONException {
        JSONArray jobs = args.getJSONArray("wantedInfos");
        int sent = 0;
        for (int i = 0; i < jobs.length(); i++) {
            String puid = jobs.getJSONObject(i).optString("wanted_id");
            boolean done = false;
            for (String[] d : deliveries) {
                done |= d[0].equals(a.loginId) && d[2].equals(puid);
            }
            if (wanted.containsKey(puid) && !done) {
                deliveries.add(0, new String[] {a.loginId, args.optString("findjob_id"), puid, String.valueOf(System.currentTimeMillis() / 1000)});
                sent++;
            }
        }
        return sent == 0 ? code(2, "所选职位都已投递过或已关闭") : ok(new JSONObject().put("status", 0).put("count", sent));
    }

    /** Deliveries, newest first: {user loginId, resume id, wanted puid, time}. */
    List<String[]> deliveries() {
        return deliveries;
    }

    /** The signed-in user of a jobs call: user_id / userid / findjob_user_id with its token. */
    private BackendServer.Account user(BackendServer.Req r) {
        JSONObject args = r.json();
        String id = args.optString("user_id", args.optString("userid", args.optString("findjob_user_id", String.valueOf(r.p("user_id")))));
        BackendServer.Account a = server.accounts.get(id);
        String token = args.optString("token", String.valueOf(r.h("Token")));
        return a != null && a.token != null && a.token.equals(token) ? a : null;
    }

    private static BackendServer.Reply ok(Object body) {
        return new BackendServer.Reply(200, body);
    }

    private static BackendServer.Reply code(int code, String message) throws JSONException {
        return ok(new JSONObject().put("Code", code).put("Message", message));
    }

    private int postCount(Category c) {
        int n = 0;
        for (Wanted w : wanted.values()) {
            if (w.category == ("full".equals(c.kind) ? 2 : 3) && String.valueOf(w.major).equals(c.scriptIndex)) {
                n++;
            }
        }
        return n;
    }

    /** Version of the category list: changes whenever the categories do. */
    private String version() {
        int h = 0;
        for (Category c : categories) {
            h = 31 * h + (c.group + c.name + c.tags.size()).hashCode();
        }
        return String.valueOf(Math.abs(h));
    }

    private List<Category> kind(String kind) {
        List<Category> list = new ArrayList<Category>();
        for (Category c : categories) {
            if (c.kind.equals(kind)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The categories of a kind, those with the most posts first. */
    private List<Category> hottest(String kind) {
        List<Category> list = kind(kind);
        Collections.sort(list, new Comparator<Category>() {
            @Override
            public int compare(Category a, Category b) {
                return postCount(b) - postCount(a);
            }
        });
        return list;
    }

    private static JSONObject hotItem(Category c, String type) throws JSONException {
        return new JSONObject().put("name", c.name).put("script_index", c.scriptIndex).put("type", type).put("url", "");
    }

    /** {"version", "images":[hot...], "data":[{"name", "categories":[{"id","name","search_key","tags"}]}]}; no data when version is current. */
    private BackendServer.Reply fullTime(BackendServer.Req r) throws JSONException {
        String version = version();
        JSONObject reply = new JSONObject().put("version", version);
        if (version.equals(r.p("version"))) {
            return ok(reply.put("data", new JSONArray()));
        }
        JSONArray images = new JSONArray();
        for (Category c : hottest("full")) {
            if (images.length() < 6 && postCount(c) > 0) {
                images.put(hotItem(c, "0"));
            }
        }
        Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
        for (Category c : kind("full")) {
            if (!groups.containsKey(c.group)) {
                groups.put(c.group, new JSONArray());
            }
            JSONArray tags = new JSONArray();
            for (String[] t : c.tags) {
                tags.put(new JSONObject().put("id", Integer.parseInt(t[0])).put("name", t[1]).put("search_key", t[1]));
            }
            groups.get(c.group).put(new JSONObject().put("id", Integer.parseInt(c.scriptIndex)).put("name", c.name)
                    .put("search_key", c.pinyin).put("tags", tags));
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
            data.put(new JSONObject().put("name", g.getKey()).put("categories", g.getValue()));
        }
        return ok(reply.put("images", images).put("data", data));
    }

    /** Hot categories, part-time (pflag=1) or full-time, with their tags as a filter group, hottest first. */
    private BackendServer.Reply hot(BackendServer.Req r) throws JSONException {
        boolean part = "1".equals(r.p("pflag"));
        JSONArray top = new JSONArray();
        JSONArray options = new JSONArray();
        for (Category c : hottest(part ? "part" : "full")) {
            top.put(hotItem(c, part ? "1" : "0"));
            for (String[] t : c.tags) {
                options.put(new JSONObject().put("n", t[1]).put("v", t[0]));
            }
        }
        return ok(new JSONObject().put("top", top)
                .put("keyword", new JSONObject().put("n", "热门标签").put("f", "tag").put("vs", options)));
    }

    /** All full-time categories by pinyin, each with its tags. */
    private BackendServer.Reply tagList() throws JSONException {
        List<Category> list = kind("full");
        Collections.sort(list, new Comparator<Category>() {
            @Override
            public int compare(Category a, Category b) {
                return a.pinyin.compareTo(b.pinyin);
            }
        });
        JSONArray data = new JSONArray();
        for (Category c : list) {
            JSONArray tags = new JSONArray();
            for (String[] t : c.tags) {
                tags.put(new JSONObject().put("tag_id", t[0]).put("tag_name", t[1]));
            }
            data.put(new JSONObject().put("name", c.name).put("category_id", "2").put("script_index", c.scriptIndex)
                    .put("pinyin", c.pinyin).put("url", "").put("data", tags));
        }
        return ok(new JSONObject().put("version", version()).put("data", data));
    }

    private JSONObject post(Wanted w) throws JSONException {
        Company co = companies.get(w.companyId);
        long days = (System.currentTimeMillis() / 1000 - w.postAt) / 86400;
        return new JSONObject().put("puid", w.puid).put("id", w.puid).put("CategoryId", String.valueOf(w.category))
                .put("major_category", String.valueOf(w.major)).put("tag", String.valueOf(w.tag)).put("title", w.title)
                .put("price", w.salary).put("person", w.person).put("phone", w.phone).put("company_id", w.companyId)
                .put("commentOwnerInfo", new JSONObject().put("ownerId", w.companyId).put("userName", w.person)
                        .put("phone", w.phone).put("companyName", co == null ? "" : co.name))
                .put("CompanyNameText", co == null ? "" : co.name).put("company_name", co == null ? "" : co.name).put("city_index", "12").put("post_at", String.valueOf(w.postAt))
                .put("PostAtText", days == 0 ? "今天" : days + "天前")
                .put("description", w.description).put("d_sign", "").put("url", "/wanted/" + w.puid + ".htm").put("domain", "bj");
    }

    /** The job's web page that the html5 detail screen shows (webapp wanted_detail.php?puid=...). */
    private BackendServer.Reply page(Wanted w) {
        if (w == null) {
            BackendServer.Reply reply = new BackendServer.Reply(404, "<html><body>该职位不存在</body></html>");
            reply.type = "text/html; charset=utf-8";
            return reply;
        }
        w.views++;
        Company co = companies.get(w.companyId);
        BackendServer.Reply reply = new BackendServer.Reply(200, "<html><head><meta charset=\"utf-8\"><title>" + w.title
                + "</title></head><body><h1>" + w.title + "</h1><p>" + w.salary + "</p><p>" + (co == null ? "" : co.name)
                + "</p><p>" + w.description + "</p><p>" + w.person + " " + w.phone + "</p><p>浏览" + w.views + "次</p></body></html>");
        reply.type = "text/html; charset=utf-8";
        return reply;
    }

    /** A page of job posts of category 2 or 3 (jsonArgs of PostLoader), by major category, tag and keyword; null for other categories. */
    private BackendServer.Reply list(BackendServer.Req r) throws JSONException {
        JSONObject args = r.json();
        int category = args.optInt("categoryId", -1);
        if (category != 2 && category != 3) {
            return null;
        }
        int major = args.optInt("majorCategoryScriptIndex", -1);
        String keyword = args.optString("keyword", "");
        String tag = null;
        JSONArray filters = args.optJSONArray("queryFilters");
        for (int i = 0; filters != null && i < filters.length(); i++) {
            if ("tag".equals(filters.getJSONObject(i).optString("name"))) {
                tag = filters.getJSONObject(i).optString("value");
            }
        }
        List<Wanted> found = new ArrayList<Wanted>();
        for (Wanted w : wanted.values()) {
            if (w.category == category && (major < 0 || w.major == major) && (tag == null || tag.equals(String.valueOf(w.tag)))
                    && (keyword.isEmpty() || w.title.contains(keyword))) {
                found.add(w);
            }
        }
        int page = Math.max(0, args.optInt("pageIndex", 0));
        int size = Math.max(1, args.optInt("pageSize", 20));
        JSONArray posts = new JSONArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            posts.put(post(found.get(i)));
        }
        return ok(new JSONObject().put("totalCount", found.size()).put("posts", posts));
    }

    /**
     * The positions a resume can seek (GetResumePositionConfig, categoryId 11 全职 or 8 兼职): one config
     * with the seed's full-time or part-time categories and their tags, as an array as the resume form reads it.
     */
    private BackendServer.Reply resumePositions(String categoryId) throws JSONException {
        if (!"11".equals(categoryId) && !"8".equals(categoryId)) {
            return null;
        }
        JSONArray cats = new JSONArray();
        for (Category c : kind("11".equals(categoryId) ? "full" : "part")) {
            JSONArray subs = new JSONArray();
            for (String[] t : c.tags) {
                subs.put(new JSONObject().put("id", Integer.parseInt(t[0])).put("name", t[1]).put("code", t[0]));
            }
            cats.put(new JSONObject().put("id", Integer.parseInt(c.scriptIndex)).put("name", c.name).put("subCategories", subs));
        }
        return new BackendServer.Reply(200, new JSONArray().put(new JSONObject().put("id", categoryId).put("categoryId", categoryId)
                .put("categories", cats)));
    }

    /** A job's detail (its post fields, GetPost; with its company's description and comments, GetPostByPuid); each call counts a view. */
    private BackendServer.Reply detail(Wanted w) throws JSONException {
        w.views++;
        Company co = companies.get(w.companyId);
        JSONObject data = post(w).put("ThumbImageUrls", "").put("UserStatus", "0").put("view_times", String.valueOf(w.views))
                .put("description", w.description).put("CompanyDescription", co == null ? "" : co.description);
        int others = 0;
        for (Wanted each : wanted.values()) {
            if (each.companyId.equals(w.companyId) && !each.puid.equals(w.puid)) {
                others++;
            }
        }
        data.put("otherJobFlag", others > 0 ? "1" : "0");
        if (co != null) {
            int[] counts = new int[3];
            for (String[] c : co.comments) {
                int k = Integer.parseInt(c[2]) - 1;
                if (k >= 0 && k < 3) {
                    counts[k]++;
                }
            }
            JSONObject comments = new JSONObject()
                    .put("postivePercent", co.comments.isEmpty() ? "0" : String.valueOf(counts[0] * 100 / co.comments.size()))
                    .put("statistic", new JSONObject().put("positive_comment", String.valueOf(counts[0]))
                            .put("moderate_comment", String.valueOf(counts[1])).put("negative_comment", String.valueOf(counts[2])));
            if (!co.comments.isEmpty()) {
                String[] last = co.comments.get(co.comments.size() - 1);
                comments.put("lastComment", new JSONObject().put("username", last[0]).put("time", last[1])
                        .put("comment_content", last[4].isEmpty() ? last[3] : last[4]));
            }
            data.put("comments", comments);
        }
        return ok(new JSONObject().put("data", data));
    }

    /**
     * A job's owner for the comment after a call (GetCallComment): its company, with the counts of
     * its comments; a job's company takes comments on its comment page, none after a call (commentFlag 0).
     */
    private BackendServer.Reply callComment(Wanted w) throws JSONException {
        JSONObject owner = post(w).getJSONObject("commentOwnerInfo");
        int[] n = new int[4];
        Company co = companies.get(w.companyId);
        for (String[] c : co == null ? new ArrayList<String[]>() : co.comments) {
            n[0]++;
            n[Math.max(1, Math.min(3, Integer.parseInt(c[2])))]++;
        }
        owner.put("puid", w.puid).put("commentFlag", 0).put("commentNum", new JSONObject().put("total", n[0]).put("good", n[1])
                .put("secondary", n[2]).put("bad", n[3]));
        return ok(new JSONObject().put("data", owner));
    }

    /**
     * A company's comments, newest first (GetCommentList with the company as owner, as a page of the
     * general comment list: {"total": pages, "comments": [...]}; commentGrade 1-3 picks one rating).
     */
    private BackendServer.Reply companyComments(BackendServer.Req r) throws JSONException {
        JSONObject a = r.json();
        int grade = a.optInt("commentGrade", -1);
        int size = Math.max(1, a.optInt("pageSize", 20));
        List<String[]> found = new ArrayList<String[]>();
        for (String[] c : companies.get(a.optString("ownerId")).comments) {
            if (grade < 1 || c[2].equals(String.valueOf(grade))) {
                found.add(0, c);
            }
        }
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, a.optInt("pageIndex")) * size; i < Math.min(found.size(), (a.optInt("pageIndex") + 1) * size); i++) {
            String[] c = found.get(i);
            out.put(new JSONObject().put("user_nickname", c[0]).put("comment_grade", c[2]).put("comment_at", c[1])
                    .put("content", c[4].isEmpty() ? c[3] : c[4]));
        }
        return new BackendServer.Reply(200, new JSONObject().put("total", (found.size() + size - 1) / size).put("comments", out));
    }

    /** Signed-in users may comment on a known company. */
    private BackendServer.Reply judgeComment(BackendServer.Req r) throws JSONException {
        if (user(r) == null) {
            return code(1, "请先登录后再评论");
        }
        if (!companies.containsKey(r.json().optString("company_id"))) {
            return code(2, "该公司不存在");
        }
        return code(0, "可以评论");
    }

    /** Stores the comment (ctype 1 好评, 2 中评, 3 差评); the text is required. */
    private BackendServer.Reply createComment(BackendServer.Req r) throws JSONException {
        BackendServer.Account a = user(r);
        if (a == null) {
            return code(1, "请先登录后再评论");
        }
        JSONObject args = r.json();
        Company co = companies.get(args.optString("company_id"));
        if (co == null) {
            return code(2, "该公司不存在");
        }
        String content = args.optString("comment_content", "").trim();
        if (content.isEmpty()) {
            return code(3, "请填写评论内容");
        }
        String time = java.time.LocalDate.now().toString();
        co.comments.add(new String[] {a.realName, time, args.optString("ctype", "1"), args.optString("comment_reasons", ""), content});
        return code(0, "评论成功");
    }

    private JSONObject resume(String owner, String[] res) throws JSONException {
        return new JSONObject().put("resume_id", res[0]).put("resume_name", res[1]).put("resume_token", res[0])
                .put("resume_type", Integer.parseInt(res[2])).put("audit_status", Integer.parseInt(res[3])).put("puid", res[0])
                .put("post_id", res[0]).put("category_id", "4".equals(res[2]) ? "11" : "8").put("title", res[5])
                .put("city_id", Integer.parseInt(res[4])).put("resume_status", 1).put("online_status", Integer.parseInt(res[3])).put("user_id", owner);
    }

    /** The company each user created for his job posts: loginId -> company id. */
    private final Map<String, String> companyOf = new HashMap<String, String>();

    /** The signed-in user's company: company_name required, one company a user. */
    private BackendServer.Reply createCompany(BackendServer.Req r) throws JSONException {
        BackendServer.Account a = user(r);
        String name = r.json().optString("company_name", String.valueOf(r.p("company_name")));
        if (a == null) {
            return code(-1, "登录已失效，请重新登录");
        } else if (name.trim().isEmpty() || "null".equals(name)) {
            return code(-1, "请填写公司名称");
        } else if (!companyOf.containsKey(a.loginId)) {
            Company co = new Company();
            co.id = String.valueOf(3201 + companyOf.size());
            co.name = name.trim();
            co.description = r.json().optString("company_description", "");
            companies.put(co.id, co);
            companyOf.put(a.loginId, co.id);
        }
        return ok(new JSONObject().put("Code", 0).put("Message", "创建成功").put("company_id", companyOf.get(a.loginId)));
    }

    /**
     * A job published through the recruitment form (category 2) by a user with a company: the
     * title is required; the same form sent again (its session) stores none. The reply's detail_url
     * is the job's web page.
     */
    BackendServer.Reply publishJob(BackendServer.Account a, Map<String, String> p, String base) throws JSONException {
        String title = p.get("title");
        if (!companyOf.containsKey(a.loginId)) {
            return ok(new JSONObject().put("errCode", 1).put("status", 1).put("msg", "请先创建公司"));
        } else if (title == null || title.trim().isEmpty()) {
            return ok(new JSONObject().put("errCode", 1).put("status", 1).put("msg", "请填写职位名称"));
        }
        String puid = resumeSessions.get(p.get("post_session_id"));
        if (puid == null) {
            Wanted w = new Wanted();
            w.puid = puid = String.valueOf(7200001 + wanted.size());
            w.companyId = companyOf.get(a.loginId);
            w.category = 2;
            w.major = Integer.parseInt(p.getOrDefault("major_category", "0"));
            w.tag = Integer.parseInt(p.getOrDefault("tag", "0"));
            w.title = title.trim();
            w.salary = p.getOrDefault("salary", "面议");
            w.person = p.getOrDefault("person", a.realName);
            w.phone = p.getOrDefault("phone", a.phone);
            w.description = p.getOrDefault("description", "");
            w.postAt = System.currentTimeMillis() / 1000;
            wanted.put(puid, w);
            resumeSessions.put(p.get("post_session_id"), puid);
        }
        return ok(new JSONObject().put("errCode", 0).put("status", 0).put("msg", "发布成功").put("postId", puid).put("puid", puid)
                .put("detail_url", base + "/wanted/mobile/wanted_detail.php?puid=" + puid));
    }

    /** Resumes and jobs published through the forms, by the form's post_session_id. */
    private final Map<String, String> resumeSessions = new HashMap<String, String>();

    /**
     * A resume published through the resume form (category 11 全职, 8 兼职): the name (person) is
     * required; the same form sent again (its session) stores none. It joins the user's resumes; a form
     * that sends the puid of one of them (an edit) changes that one (its 求职意向, description, phone, name).
     */
    BackendServer.Reply publishResume(BackendServer.Account a, Map<String, String> p, int category) throws JSONException {
        String name = p.get("person");
        if (name == null || name.trim().isEmpty()) {
            return ok(new JSONObject().put("errCode", 1).put("status", 1).put("msg", "请填写姓名"));
        }
        String title = p.getOrDefault("title", "").trim();
        for (String[] res : resumes.getOrDefault(a.loginId, Collections.<String[]>emptyList())) {
            if (res[0].equals(p.get("puid"))) { // 修改: the form sends the resume's puid, the resume changes in place
                res[5] = title.isEmpty() ? name.trim() : title;
                res[6] = p.getOrDefault("description", res[6]);
                res[7] = p.getOrDefault("phone", res[7]);
                res[8] = name.trim();
                return ok(new JSONObject().put("errCode", 0).put("status", 0).put("msg", "修改成功").put("postId", res[0]).put("puid", res[0]));
            }
        }
        String session = p.get("post_session_id");
        String id = resumeSessions.get(session);
        if (id == null) {
            id = String.valueOf(89001 + resumeSessions.size());
            resumeSessions.put(session, id);
            List<String[]> list = resumes.get(a.loginId);
            if (list == null) {
                list = new ArrayList<String[]>();
                resumes.put(a.loginId, list);
            }
            list.add(new String[] {id, name.trim() + (category == 8 ? "的兼职简历" : "的全职简历"), category == 8 ? "12" : "4", "1",
                    String.valueOf(a.cityId), title.isEmpty() ? name.trim() : title, p.getOrDefault("description", ""),
                    p.getOrDefault("phone", a.phone), name.trim()});
        }
        return ok(new JSONObject().put("errCode", 0).put("status", 0).put("msg", "发布成功").put("postId", id).put("puid", id));
    }

    /**
     * A resume as a post (GetPost of a resume opened from my resumes): what its form kept, the phone
     * under commentOwnerInfo as a post's, as "data" and as the one post of {"total","posts"} (the edit
     * reads it as a post list); null when no resume has the puid.
     */
    private BackendServer.Reply resumePost(String puid) throws JSONException {
        for (List<String[]> list : resumes.values()) {
            for (String[] res : list) {
                if (res[0].equals(puid)) {
                    JSONObject post = new JSONObject().put("puid", res[0]).put("id", res[0])
                            .put("CategoryId", "4".equals(res[2]) ? "11" : "8").put("major_category", "0").put("title", res[5])
                            .put("person", res[8]).put("description", res[6]).put("city_index", res[4])
                            .put("commentOwnerInfo", new JSONObject().put("userName", res[8]).put("phone", res[7]));
                    return ok(new JSONObject().put("data", post).put("total", 1).put("posts", new JSONArray().put(post)));
                }
            }
        }
        return null;
    }

    /** The signed-in user's resumes: {"status","userId","createResumeFlag","resumeStatusFlag","data"}. */
    private BackendServer.Reply userResumes(BackendServer.Req r) throws JSONException {
        BackendServer.Account a = user(r);
        if (a == null) {
            return code(1, "请先登录");
        }
        List<String[]> list = resumes.containsKey(a.loginId) ? resumes.get(a.loginId) : new ArrayList<String[]>();
        JSONArray data = new JSONArray();
        for (String[] res : list) {
            data.put(resume(a.loginId, res));
        }
        return ok(new JSONObject().put("status", "0").put("userId", a.loginId).put("createResumeFlag", list.size() < 3 ? "1" : "0")
                .put("resumeStatusFlag", list.size() < 3 ? "1" : "0").put("data", data));
    }

    /** Delivers one of the user's resumes to a job; a job takes a user's resume once. */
    private BackendServer.Reply sendResume(BackendServer.Req r) throws JSONException {
        BackendServer.Account a = user(r);
        if (a == null) {
            return ok(new JSONObject().put("status", 1).put("errMessage", "请先登录"));
        }
        JSONObject args = r.json();
        if (args.has("wantedInfos")) {
            return sendBatch(a, args);
        }
        String puid = args.optString("wanted_id");
        if (!wanted.containsKey(puid)) {
            return ok(new JSONObject().put("status", 2).put("errMessage", "该职位已关闭"));
        }
        for (String[] d : deliveries) {
            if (d[0].equals(a.loginId) && d[2].equals(puid)) {
                return ok(new JSONObject().put("status", 3).put("errMessage", "您已投递过该职位"));
            }
        }
        deliveries.add(0, new String[] {a.loginId, args.optString("findjob_id"), puid, String.valueOf(System.currentTimeMillis() / 1000)});
        return ok(new JSONObject().put("status", 0).put("errMessage", "投递成功"));
    }

    /** The jobs the signed-in user delivered a resume to, a page of 10 from page 1: {"status","total","posts"}. */
    private BackendServer.Reply delivered(BackendServer.Req r) throws JSONException {
        BackendServer.Account a = user(r);
        if (a == null) {
            return code(1, "请先登录");
        }
        JSONObject args = r.json();
        int page = Math.max(1, args.optInt("page", 1));
        int size = Math.max(1, args.optInt("pagesize", 10));
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (String[] d : deliveries) {
            if (d[0].equals(a.loginId) && wanted.containsKey(d[2])) {
                mine.add(post(wanted.get(d[2])).put("wanted_puid", d[2]).put("resume_id", d[1]).put("deliver_time", d[3]));
            }
        }
        JSONArray posts = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            posts.put(mine.get(i));
        }
        return ok(new JSONObject().put("status", 0).put("total", mine.size()).put("posts", posts));
    }

    /** The companies that downloaded the signed-in user's resumes, a page from pageIndex 0: {"total","posts"}. */
    private BackendServer.Reply downloaded(BackendServer.Req r) throws JSONException {
        BackendServer.Account a = user(r);
        if (a == null) {
            return code(1, "请先登录");
        }
        JSONObject args = r.json();
        int page = Math.max(0, args.optInt("pageIndex", 0));
        int size = Math.max(1, args.optInt("pageSize", 10));
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (String[] d : downloads) {
            Company co = companies.get(d[1]);
            if (d[0].equals(a.loginId) && co != null) {
                mine.add(new JSONObject().put("title", co.name).put("CompanyNameText", co.name).put("company_id", co.id)
                        .put("resume_id", d[2]).put("post_at", d[3]));
            }
        }
        JSONArray posts = new JSONArray();
        for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
            posts.put(mine.get(i));
        }
        return ok(new JSONObject().put("total", mine.size()).put("posts", posts));
    }

    /** A company's other job posts (jsonArgs of PostListLoader: companyId, postId, pageIndex, pageSize); null for companies not of the jobs part. */
    private BackendServer.Reply companyJobs(BackendServer.Req r) throws JSONException {
        JSONObject args = r.json();
        String company = args.has("companyId") ? args.optString("companyId") : String.valueOf(r.p("companyId"));
        if (!companies.containsKey(company)) {
            return null;
        }
        String shown = args.has("postId") ? args.optString("postId") : args.optString("id", String.valueOf(r.p("postId")));
        List<Wanted> found = new ArrayList<Wanted>();
        for (Wanted w : wanted.values()) {
            if (w.companyId.equals(company) && !w.puid.equals(shown)) {
                found.add(w);
            }
        }
        int page = Math.max(0, args.has("pageIndex") ? args.optInt("pageIndex") : r.i("pageIndex", 0));
        int size = Math.max(1, args.has("pageSize") ? args.optInt("pageSize") : r.i("pageSize", 20));
        JSONArray posts = new JSONArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            posts.put(post(found.get(i)));
        }
        return ok(new JSONObject().put("status", 0).put("totalCount", found.size()).put("posts", posts));
    }

    /** The top of a salary ("6000-12000元" gives 12000). */
    private static int topSalary(Wanted w) {
        int top = 0;
        for (String n : w.salary.split("[^0-9]+")) {
            if (!n.isEmpty()) {
                top = Math.max(top, Integer.parseInt(n));
            }
        }
        return top;
    }

    /** A category's jobs (jsonArgs categoryId, majorCategoryScriptIndex; -1 for all), the best paid first; null for other categories. */
    private BackendServer.Reply highSalary(BackendServer.Req r) throws JSONException {
        JSONObject args = r.json();
        int category = args.optInt("categoryId", -1);
        if (category != 2 && category != 3) {
            return null;
        }
        int major = args.optInt("majorCategoryScriptIndex", -1);
        List<Wanted> found = new ArrayList<Wanted>();
        for (Wanted w : wanted.values()) {
            if (w.category == category && (major < 0 || w.major == major)) {
                found.add(w);
            }
        }
        Collections.sort(found, new Comparator<Wanted>() {
            @Override
            public int compare(Wanted a, Wanted b) {
                return topSalary(b) - topSalary(a);
            }
        });
        JSONArray posts = new JSONArray();
        for (Wanted w : found) {
            posts.put(post(w));
        }
        return ok(new JSONObject().put("totalCount", found.size()).put("posts", posts));
    }
}
