package com.oblalor.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the broker app's own servers, which can't be had: the data share / users / posts
 * APIs (dispatched by the "interface" header), the IM backend and webim index.php (op=...), the raw
 * IM socket (GET /recvmsg, on its own port), the captcha image, uploaded images and the client
 * log receivers. Data lives in memory, seeded from stubs/backend/seed.txt; every answer is
 * computed from the request and that state. Pay and third-party sign-in answer unpaid / refused.
 * Started in-process on free localhost ports by the tests and AppStart (see TestBackend).
 */
public final class BackendServer {

    public static final class Account {
        /** The 发布精品房 service's state (1 applied for and paid); the stand-in sells it to no one. */
        public int premierStatus;
        String loginId, loginName, password, phone, realName, city, sessionId, token, pushRegId;
        String inviteCode, invitedBy, shopLocation, shopAddress, company, introduction;
        int portRemind = 1;
        List<String[]> deals = new ArrayList<String[]>();
        /** Deal cases: xiaoqu, amount, unit, commission, unit. */
        List<String[]> dealCases = new ArrayList<String[]>();
        boolean broker, frozen, captchaRequired;
        int cityId, districtId, streetId, credit, refreshesADay, slots, promotionsADay, refreshLeft, promotedToday;
        List<Integer> postTypes = new ArrayList<Integer>();
        /** Free ports: id, name, bizScope. */
        List<String[]> freePorts = new ArrayList<String[]>();
        /** The service-shop posts the broker created (生活服务, category 5): store_list rows. */
        List<JSONObject> shopPosts = new ArrayList<JSONObject>();
    }

    static final class House {
        String id, owner, puid, title, xiaoqu, price, sessionKey;
        /** The contact, phone and description the publish form sent (seeded houses: the description column). */
        String person = "", phone = "", description = "";
        int type, xiaoquId, districtId, streetId, rooms, halls, area, history, yesterday, refreshed, repeat;
        boolean promoted, deleted;
        long postAt, scheduledAt;
        List<Integer> times = new ArrayList<Integer>();
        List<String> images = new ArrayList<String>();
    }

    static final class Talk {
        long id;
        String a, b, postId;
        Set<String> hiddenFor = new HashSet<String>();
    }

    static final class Msg {
        long id, time;
        Talk talk;
        String from, to, text;
        JSONArray contents;
        int type;
        boolean delivered;
        /** The IM channels whose client acknowledged it (1009 the broker's IM, 0 the old web IM). */
        Set<Integer> acked = new HashSet<Integer>();
    }

    private static final String HEARTBEAT = "<script>window.parent.GJ.webim.cometMgr.recvHeartbeatMsg();</script>";

    private final HttpServer http;
    private final ServerSocket imSocket;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemon());
    private final Random random = new Random();

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, House> houses = new LinkedHashMap<String, House>();
    private final Map<String, String> imNames = new HashMap<String, String>();
    private final Map<String, Boolean> imOnline = new HashMap<String, Boolean>();
    private final List<Talk> talks = new ArrayList<Talk>();
    private final List<Msg> msgs = new ArrayList<Msg>();
    private final Map<String, List<Socket>> sockets = new HashMap<String, List<Socket>>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Set<String> smsVerified = new HashSet<String>();
    private final Map<String, String> devices = new HashMap<String, String>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final Map<String, Set<String>> noticesSent = new HashMap<String, Set<String>>();
    /** Each account's push settings (the fields of NotificationSetting's reply), made on its first sync. */
    private final Map<String, JSONObject> pushSettings = new HashMap<String, JSONObject>();
    private final List<String[]> notices = new ArrayList<String[]>();
    private final List<String[]> feedbackTypes = new ArrayList<String[]>();
    final List<String[]> geo = new ArrayList<String[]>();
    private final List<String[]> templates = new ArrayList<String[]>();
    private final List<String[]> clubEvents = new ArrayList<String[]>();
    final List<String[]> xiaoqus = new ArrayList<String[]>();
    private final List<String[]> jobs = new ArrayList<String[]>();
    private final List<String[]> tools = new ArrayList<String[]>();
    private final JobsBackend jobsPart = new JobsBackend(this);

    /** The resume deliveries to jobs, newest first: {user loginId, resume id, job puid, time}. */
    public List<String[]> deliveries() {
        return jobsPart.deliveries();
    }
    final LifeServiceCalls life = new LifeServiceCalls();
    private final SubscriptionCalls subscriptions = new SubscriptionCalls();
    final HouseSeekerBackend seeker = new HouseSeekerBackend(this);
    /** Agent-user transactions by "agentId|userId": {status, record url, phone}. */
    private final Map<String, String[]> trades = new HashMap<String, String[]>();
    private final Map<String, Integer> phoneCalls = new HashMap<String, Integer>();
    /** Feedback entries and client log lines received: {loginId, type, contents, phone} and raw lines. */
    public final List<String[]> feedbacks = new ArrayList<String[]>();
    public final List<String> logLines = new ArrayList<String>();
    /** Sticky (置顶) and refresh orders by id: {order id, loginId, puid, amount, post title}; none is ever paid. */
    private final Map<String, String[]> stickyOrders = new HashMap<String, String[]>();
    private final XiaoquListHandler xiaoquList = new XiaoquListHandler(xiaoqus);
    private String[] version;
    /** The general classifieds app's calls and posts. */
    final GeneralApp general = new GeneralApp(this);
    private final GeneralPublishCalls publishing = new GeneralPublishCalls(general);
    final GeneralDetailCalls generalDetail = new GeneralDetailCalls(this);
    private final GeneralMemberCalls generalMember = new GeneralMemberCalls(this);
    final GeneralBrowseCalls browse = new GeneralBrowseCalls(this, general, publishing);
    private long nextId = 10000;
    private LocalDate day;
    /** Calls being answered, and when the last answer went out (for a device that waits until the app is idle). */
    private final java.util.concurrent.atomic.AtomicInteger answering = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long answered;

    private BackendServer(String seedPath) throws IOException {
        readSeed(seedPath);
        InetAddress local = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(daemon()));
        http.start();
        imSocket = new ServerSocket(0, 50, local);
        Thread accept = daemon().newThread(this::acceptIm);
        accept.start();
        timer.scheduleAtFixedRate(this::heartbeat, 60, 60, TimeUnit.SECONDS);
    }

    /** Starts a server on free localhost ports, seeded from the given file (e.g. "stubs/backend/seed.txt"). */
    public static BackendServer start(String seedPath) throws IOException {
        return new BackendServer(seedPath);
    }

    /** Base address of the HTTP APIs, e.g. "http://127.0.0.1:40123" (no trailing slash). */
    public String url() {
        return "http://" + host() + ":" + http.getAddress().getPort();
    }

    /** When the server last answered a call: now while it is answering one. */
    public long lastAnswer() {
        return answering.get() > 0 ? System.currentTimeMillis() : answered;
    }

    public String host() {
        return http.getAddress().getAddress().getHostAddress();
    }

    /** Port of the raw IM socket (GET /recvmsg). */
    public int imPort() {
        return imSocket.getLocalPort();
    }

    public synchronized String captcha(String uuid, String type) {
        return captchas.get(uuid + "|" + type);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The contents (JSON) of the IM messages sent to the given user, oldest first. */
    public synchronized List<String> contentsTo(String user) {
        List<String> list = new ArrayList<String>();
        for (Msg m : msgs) {
            if (m.to.equals(user)) {
                list.add(m.contents.toString());
            }
        }
        return list;
    }

    /**
     * The customer `from` writes `text` in the talk they last had (its post and peer, the broker): the
     * message is kept and pushed over the peer's open IM sockets, as one sent through the IM is.
     * False when the customer has no talk.
     */
    public synchronized boolean say(String from, String text) throws JSONException {
        Talk talk = lastTalk(from);
        if (talk == null) {
            return false;
        }
        Msg m = new Msg();
        m.id = nextId++;
        m.talk = talk;
        m.from = from;
        m.to = talk.a.equals(from) ? talk.b : talk.a;
        m.time = now();
        m.text = text;
        m.contents = new JSONArray().put(text);
        msgs.add(m);
        talk.hiddenFor.clear();
        List<Msg> one = new ArrayList<Msg>();
        one.add(m);
        push(m.to, talkJson(talk, m.to, one, url(), 1009));
        return true;
    }

    private Talk lastTalk(String user) {
        Talk talk = null;
        for (Msg m : msgs) {
            if (m.talk.a.equals(user) || m.talk.b.equals(user)) {
                talk = m.talk;
            }
        }
        return talk;
    }

    /** The peer of the user's last talk (a customer's broker), null when the user has none. */
    public synchronized String peer(String user) {
        Talk talk = lastTalk(user);
        return talk == null ? null : talk.a.equals(user) ? talk.b : talk.a;
    }

    /** The seeded account of that login id (a test may mark its services paid). */
    public synchronized Account account(String loginId) {
        return accounts.get(loginId);
    }

    /** Whether the user holds an IM socket (GET /recvmsg) open. */
    public synchronized boolean online(String user) {
        return sockets.containsKey(user);
    }

    public void stop() {
        http.stop(0);
        timer.shutdownNow();
        try {
            imSocket.close();
        } catch (IOException e) {
        }
        synchronized (this) {
            for (List<Socket> list : sockets.values()) {
                for (Socket s : list) {
                    close(s);
                }
            }
            sockets.clear();
        }
    }

    // ---------------------------------------------------------------- seed

    private void readSeed(String path) throws IOException {
        long now = now();
        Map<String, Talk> talkByKey = new HashMap<String, Talk>();
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "version":
                    version = f;
                    break;
                case "geo":
                    geo.add(f);
                    break;
                case "account":
                    Account a = new Account();
                    a.loginId = f[1];
                    a.loginName = f[2];
                    a.password = f[3];
                    a.phone = f[4];
                    a.broker = "1".equals(f[5]);
                    a.frozen = "1".equals(f[6]);
                    a.realName = f[7];
                    a.cityId = Integer.parseInt(f[8].split(":")[0]);
                    a.city = f[8].split(":")[1];
                    a.districtId = Integer.parseInt(f[9]);
                    a.streetId = Integer.parseInt(f[10]);
                    a.credit = Integer.parseInt(f[11]);
                    a.refreshesADay = Integer.parseInt(f[12]);
                    a.slots = Integer.parseInt(f[13]);
                    a.promotionsADay = Integer.parseInt(f[14]);
                    for (String t : f[15].split(",")) {
                        if (!t.isEmpty()) {
                            a.postTypes.add(Integer.parseInt(t));
                        }
                    }
                    accounts.put(a.loginId, a);
                    imNames.put(a.loginId, a.realName);
                    break;
                case "house":
                    House h = new House();
                    h.id = f[1];
                    h.owner = f[2];
                    h.type = Integer.parseInt(f[3]);
                    h.puid = f[4];
                    h.title = f[5];
                    h.xiaoquId = Integer.parseInt(f[6]);
                    h.xiaoqu = f[7];
                    h.districtId = Integer.parseInt(f[8]);
                    h.streetId = Integer.parseInt(f[9]);
                    h.rooms = Integer.parseInt(f[10]);
                    h.halls = Integer.parseInt(f[11]);
                    h.price = f[12];
                    h.area = Integer.parseInt(f[13]);
                    h.promoted = "1".equals(f[14]);
                    h.postAt = now - Integer.parseInt(f[15]) * 86400L;
                    h.history = Integer.parseInt(f[16]);
                    h.yesterday = Integer.parseInt(f[17]);
                    h.description = f.length > 18 ? f[18] : "";
                    houses.put(h.id, h);
                    break;
                case "user":
                    imNames.put(f[1], f[2]);
                    imOnline.put(f[1], "1".equals(f[3]));
                    break;
                case "msg":
                    String key = pairKey(f[1], f[2]) + "|" + f[3];
                    Talk t = talkByKey.get(key);
                    if (t == null) {
                        t = newTalk(f[1], f[2], f[3]);
                        talkByKey.put(key, t);
                    }
                    Msg m = new Msg();
                    m.id = nextId++;
                    m.talk = t;
                    m.from = f[1];
                    m.to = f[2];
                    m.time = now - Integer.parseInt(f[4]) * 60L;
                    m.delivered = "1".equals(f[5]);
                    m.text = f[6];
                    m.contents = new JSONArray().put(m.text);
                    msgs.add(m);
                    break;
                case "notice":
                    notices.add(f);
                    break;
                case "feedbacktype":
                    feedbackTypes.add(f);
                    break;
                case "template":
                    templates.add(f);
                    break;
                case "invitecode":
                    accounts.get(f[1]).inviteCode = f[2];
                    break;
                case "shop":
                    accounts.get(f[1]).company = f[2];
                    accounts.get(f[1]).introduction = f[3];
                    break;
                case "freeport":
                    accounts.get(f[1]).freePorts.add(new String[] {f[2], f[3], f[4]});
                    break;
                case "shoplocation":
                    accounts.get(f[1]).shopLocation = f[2];
                    accounts.get(f[1]).shopAddress = f[3];
                    break;
                case "clubevent":
                    clubEvents.add(0, f); // newest last in the file, first in the list
                    break;
                case "xiaoqu":
                    xiaoqus.add(f);
                    break;
                case "seeker":
                    seeker.seed(f);
                    break;
                case "job":
                    jobs.add(f);
                    break;
                case "tool":
                    tools.add(f);
                    break;
                case "lifeservice":
                    life.seed(f);
                    break;
                case "servicecategory":
                case "minorcategory":
                case "cartype":
                    publishing.seed(f);
                    break;
                case "category":
                case "quotation":
                case "fitment":
                    browse.seed(f);
                    break;
                default:
                    if (!general.seed(f, now) && !jobsPart.seed(f, now)) {
                        throw new IOException("unknown seed record: " + line);
                    }
            }
        }
        rollDay();
    }

    private Talk newTalk(String a, String b, String postId) {
        Talk t = new Talk();
        t.id = nextId++;
        t.a = a;
        t.b = b;
        t.postId = postId;
        talks.add(t);
        return t;
    }

    private static String pairKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class Req {
        String path, iface, body;
        byte[] raw;
        Map<String, String> p = new HashMap<String, String>();
        HttpExchange ex;

        String p(String key) {
            return p.get(key);
        }

        String h(String key) {
            return ex.getRequestHeaders().getFirst(key);
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p.get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        JSONObject json() {
            try {
                return new JSONObject(p.containsKey("jsonArgs") ? p.get("jsonArgs") : body);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    static final class Reply {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        Map<String, String> headers = new LinkedHashMap<String, String>();

        Reply(int code, Object body) {
            this.code = code;
            this.body = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            answer(ex);
        } finally {
            answered = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req();
            r.ex = ex;
            r.path = ex.getRequestURI().getPath();
            r.iface = ex.getRequestHeaders().getFirst("interface");
            r.raw = readAll(ex.getRequestBody());
            r.body = new String(r.raw, StandardCharsets.UTF_8);
            parseParams(ex.getRequestURI().getRawQuery(), r.p);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!ct.startsWith("multipart") && !r.body.trim().startsWith("{")) {
                parseParams(r.body, r.p);
            }
            synchronized (this) {
                rollDay();
                reply = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "[{\"Code\":-1,\"Message\":\"" + e + "\"}]");
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().add("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
        }
        ex.close();
    }

    private static void parseParams(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // raw values (unencoded JSON) stay as sent
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static final Pattern POST_UPDATE = Pattern.compile("/users/(\\d+)/posts/(\\d+)/7/(\\w+)/update");
    private static final Pattern PUBLISH = Pattern.compile("/users/([^/]+)/posts/(\\d+)/(\\d+)/(\\d+)");

    private Reply route(Req r) throws Exception {
        String path = r.path;
        Matcher m;
        if ((m = POST_UPDATE.matcher(path)).matches()) {
            return postUpdate(r, m.group(1), m.group(3));
        }
        if ((m = PUBLISH.matcher(path)).matches()) {
            return publish(r, Integer.parseInt(m.group(3)));
        }
        if (path.startsWith("/webim/")) {
            return webim(r);
        }
        Reply seekerReply = seeker.route(r);
        if (seekerReply != null) {
            return seekerReply;
        }
        if (path.equals("/captcha")) {
            return captchaImage(r);
        }
        if (path.equals("/pay")) {
            // the billing stand-in: no payment can be made here, the order stays unpaid
            return new Reply(200, "<html><body>支付服务暂不可用，订单" + r.p("order_id") + "未支付</body></html>");
        }
        if (path.startsWith("/img/")) {
            return image(path.substring(5));
        }
        if (path.equals("/notice")) {
            // an operation notice's page, which the notice's operation_info opens
            for (String[] n : notices) {
                if (n[1].equals(r.p("id"))) {
                    Reply page = new Reply(200, "<html><body><h1>" + n[2] + "</h1><p>" + n[3] + "</p></body></html>");
                    page.type = "text/html; charset=utf-8";
                    return page;
                }
            }
            return new Reply(404, "");
        }
        if (path.startsWith("/webapp/deal/")) {
            return dealRecord(r);
        }
        if (path.equalsIgnoreCase("/ClientLog.ashx") || path.equalsIgnoreCase("/clientcommerciallog.ashx")) {
            for (String line : (r.p("logs") != null ? r.p("logs") : r.body).split("\n")) {
                if (!line.trim().isEmpty()) {
                    logLines.add(line);
                }
            }
            return new Reply(200, "ok");
        }
        Reply jobsReply = jobsPart.route(r);
        if (jobsReply != null) {
            return jobsReply;
        }
        String iface = r.iface == null ? "" : r.iface;
        if (xiaoquList.handles(r)) {
            return xiaoquList.route(r);
        }
        switch (iface) {
            // users API
            case "userLogin":
                return userLogin(r);
            case "autoLogin":
                return autoLogin(r);
            case "GetBackPassword":
                return getBackPassword(r);
            case "UserPhoneAuth":
                return phoneAuth(r);
            case "ThirdpartUserLogin":
                return userError(9, "暂不支持第三方帐号登录");
            // data share API
            case "userRegister":
                return userRegister(r);
            case "CheckVersion":
                return checkVersion(r);
            case "GetUserPrivilegeByUserId":
                return brokerInfo(r);
            case "GetPostList":
                return postList(r);
            case "GetRelatedBiotope":
                return biotopes(r);
            case "HousingRefreshInfo":
                return refreshInfo(r);
            case "GetLastGeography":
                return geography();
            case "GetLastPostTemplates":
                return postTemplates(r);
            case "UploadImages":
                return upload(r);
            case "ServiceStoreManage":
                return serviceStores(r);
            case "YJJY":
                return feedback(r);
            case "PostPvStat":
                return pvStat(r);
            case "CollectPushRegId":
                return pushRegister(r);
            case "GetPost":
                return postDetail(r);
            case "GetPostByPuid": // a seeded house's detail (the map's xiaoqu houses), else a general post's
                return general.posts.containsKey(r.p("puid")) ? general.route(r, iface) : postDetail(r);
            case "GetPostListByStatus":
                return postsByStatus(r);
            case "BatchOperateHouse":
                return batchOperate(r);
            case "DeletePost":
                return deletePost(r);
            case "GetUserPostList":
                return userPosts(r);
            case "RefreshPost":
                return generalMember.refresh(r);
            case "GetPostsByPhone":
                return generalMember.byPhone(r);
            case "CheckPostPermission":
                return postPermission(r);
            case "InputInviteCode":
                return inviteCode(r);
            case "BrokerPortCheckRemind":
                return portRemind(r);
            case "GetBrokerClubEvents":
                return clubEvents(r);
            case "SaveBrokerShopLocation":
                return shopLocation(r);
            case "SubmitBrokerDeal":
                return submitDeal(r);
            case "BrokerTask":
                return dealCase(r);
            case "SearchHousingRequest":
                return housingRequest(r);
            case "GetBiotope":
                return biotopeSearch(r);
            case "XiaoquModel":
                return xiaoquInfo(r);
            case "ReportPhoneCall":
                return phoneCall(r);
            case "GetUserProfile":
                return postContact(r);
            case "GetToolsConfig":
                return toolsConfig(r);
            case "GetMapHousingInfo":
                return mapHousing(r);
            case "GetXiaoquInfo":
                return mapXiaoqus(r);
            case "GetBrokerShop":
                return brokerShop(r);
            case "GetCompanyOtherJobs":
                return companyJobs(r);
            case "GetTradingStickyOption":
                return stickyOptions(r);
            case "CreateStickyOrder":
                return stickyOrder(r);
            case "GetTradingStickyInfo":
                return stickyOrderInfo(r);
            case "GetStickyPostAvgPv":
                return stickyAvgPv(r);
            case "SelfRefreshOptions":
                return refreshOptions(r);
            case "SelfCreateRefreshOrder":
                return refreshOrder(r);
            // IM backend
            case "GetNotRecvMsgs":
                return undelivered(r);
            case "DeleteTalks":
                return deleteTalks(r);
            case "AndroidInterFace":
                return pollNotices(r);
            case "SearchLifePostList":
                return life.search(r);
            case "GetServiceTemplate":
                return publishing.serviceTemplate(r);
            case "GetErshoucheTagOrCar":
                return publishing.carTypes(r);
            case "SubscribePosts":
                return subscriptions.posts(r, general);
            case "SaveComment":
                return generalDetail.save(r);
            case "GetCommentList":
                return generalDetail.list(r);
            case "GetMyCommentList":
                return generalDetail.mine(r);
            case "ajaxSuggestion":
                return generalDetail.suggest(r);
            default:
                Reply browsing = browse.route(r, iface);
                if (browsing != null) {
                    return browsing;
                }
                Reply general = this.general.route(r, iface);
                if (general != null) {
                    return general;
                }
                System.out.println("[backend] unknown call " + path + " " + iface + " " + r.p);
                return new Reply(404, "[{\"Code\":404,\"Message\":\"unknown call " + path + " " + iface + "\"}]");
        }
    }

    // ---------------------------------------------------------------- accounts and login

    static Reply userError(int code, String message) throws JSONException {
        return new Reply(400, new JSONArray().put(new JSONObject().put("Code", code).put("Message", message)));
    }

    /** The caller's account: by the Token header, else by the ucUserId / loginId parameter. */
    Account who(Req r) {
        String token = r.h("Token");
        if (token != null) {
            for (Account a : accounts.values()) {
                if (token.equals(a.token)) {
                    return a;
                }
            }
        }
        String id = r.p("ucUserId") != null ? r.p("ucUserId") : r.p("loginId") != null ? r.p("loginId") : r.p("userId");
        return id == null ? null : accounts.get(id);
    }

    private Reply userLogin(Req r) throws JSONException {
        String name = r.p("loginName");
        Account a = null;
        for (Account each : accounts.values()) {
            if (each.loginName.equals(name) || each.phone.equals(name)) {
                a = each;
            }
        }
        if (a == null) {
            return userError(7, "用户名不存在");
        }
        if (a.captchaRequired) {
            String given = r.p("captcha");
            if (given == null || given.isEmpty()) {
                return userError(6, "请输入验证码");
            }
            String expected = captchas.remove(r.h("userId") + "|login");
            if (!given.equalsIgnoreCase(expected)) {
                return userError(8, "验证码错误");
            }
        }
        if (!a.password.equals(r.p("password"))) {
            a.captchaRequired = true;
            return userError(6, "用户名或密码错误");
        }
        if (a.frozen) {
            return userError(100, "您的帐户已被冻结");
        }
        a.captchaRequired = false;
        a.sessionId = UUID.randomUUID().toString().replace("-", "");
        a.token = UUID.randomUUID().toString().replace("-", "");
        return loggedIn(a);
    }

    Reply loggedIn(Account a) throws JSONException {
        JSONObject biz = new JSONObject().put("housingBack", a.broker ? 1 : 0).put("fuwuDian", a.shopPosts.isEmpty() ? 0 : 1);
        JSONObject ext = new JSONObject().put("account", 0.0).put("postNum", live(a).size()).put("favoriteNum", 0)
                .put("remainResumeNum", 0).put("payUrl", url() + "/pay").put("bizInfo", biz);
        Reply reply = new Reply(200, new JSONObject().put("LoginId", a.loginId).put("LoginName", a.loginName)
                .put("IsPhone", a.phone.isEmpty() ? "0" : a.phone).put("wapSessionId", a.sessionId).put("extUserInfo", ext));
        reply.headers.put("SessionId", a.sessionId);
        reply.headers.put("Token", a.token);
        return reply;
    }

    private Reply autoLogin(Req r) throws JSONException {
        Account a = accounts.get(decode(String.valueOf(r.h("loginid"))));
        String token = r.h("Token");
        if (a == null || a.token == null || !a.token.equals(token)) {
            return new Reply(200, new JSONObject().put("status", 1).put("errDetail", "登录已失效，请重新登录"));
        }
        if (a.frozen) {
            return new Reply(200, new JSONObject().put("status", 100).put("errDetail", "您的帐户已被冻结"));
        }
        return loggedIn(a);
    }

    private Reply userRegister(Req r) throws JSONException {
        String imei = r.h("imei");
        String uuid = imei == null ? null : devices.get(imei);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            if (imei != null) {
                devices.put(imei, uuid);
            }
        }
        return new Reply(200, new JSONObject().put("userid", uuid));
    }

    private Reply checkVersion(Req r) throws JSONException {
        Account a = who(r);
        if (a != null && a.frozen) {
            return userError(100, "您的帐户已被冻结");
        }
        String client = r.h("versionId");
        int status = 0;
        if (client != null && client.matches(".*\\d.*")) {
            status = compareVersions(client, version[2]) < 0 ? 2 : compareVersions(client, version[1]) < 0 ? 1 : 0;
        }
        String base = "http://" + r.h("Host");
        return new Reply(200, new JSONObject().put("Status", status).put("EnableMap", true).put("EnableLatlng", true)
                .put("MessagePhone", version[5]).put("ClientLogCount", "20").put("UpgradeDays", "7")
                .put("anonymousUserId", 0).put("Url", base + version[3]).put("PackageSize", version[4])
                .put("Description", version[6]).put("Version", version[1]).put("AgencyFlg", 0)
                .put("capichaUrl", base + "/captcha?module=mclient_captcha&dir=common").put("expressQueryUrl", ""));
    }

    static int compareVersions(String x, String y) {
        String[] a = x.replaceAll("[^0-9.]", "").split("\\.");
        String[] b = y.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int u = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0;
            int v = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private Reply getBackPassword(Req r) throws JSONException {
        String phone = r.p("methodKey");
        Account a = null;
        for (Account each : accounts.values()) {
            if (each.phone.equals(phone)) {
                a = each;
            }
        }
        int step = r.i("step", 0);
        if (a == null) {
            return status(1, "该手机号未绑定帐号");
        }
        if (step == 1) {
            String expected = captchas.remove(r.h("userId") + "|get_password");
            if (r.p("imageCode") == null || !r.p("imageCode").equalsIgnoreCase(expected)) {
                return status(2, "验证码错误");
            }
            sendSms(phone);
            return status(0, "");
        } else if (step == 2) {
            if (r.p("phoneCode") == null || !r.p("phoneCode").equals(smsCodes.get(phone))) {
                return status(3, "短信验证码错误");
            }
            smsCodes.remove(phone);
            smsVerified.add(phone);
            return status(0, "");
        } else if (step == 3) {
            String password = r.p("password");
            if (!smsVerified.contains(phone)) {
                return status(4, "请先验证手机");
            }
            if (password == null || password.length() < 6 || password.length() > 16) {
                return status(5, "密码为6-16个字符");
            }
            smsVerified.remove(phone);
            a.password = password;
            a.captchaRequired = false;
            // the reply logs the account in: its login under data, the new session in the headers
            a.sessionId = UUID.randomUUID().toString().replace("-", "");
            a.token = UUID.randomUUID().toString().replace("-", "");
            Reply reply = loggedIn(a);
            JSONObject data = new JSONObject(new String(reply.body, StandardCharsets.UTF_8));
            data.getJSONObject("extUserInfo").put("IsPhone", data.get("IsPhone"));
            reply.body = new JSONObject().put("status", 0).put("data", data).toString().getBytes(StandardCharsets.UTF_8);
            return reply;
        }
        return status(6, "参数错误");
    }

    private Reply phoneAuth(Req r) throws JSONException {
        String phone = r.p("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return status(1, "请输入正确的手机号");
        }
        if ("GetCode".equals(r.p("method"))) {
            sendSms(phone);
            return new Reply(200, new JSONObject().put("status", 0).put("errDetail", "").put("errMessage", "验证码已发送"));
        }
        if (r.p("code") == null || !r.p("code").equals(smsCodes.get(phone))) {
            return status(3, "短信验证码错误");
        }
        smsCodes.remove(phone);
        Account a = r.p("loginId") == null ? null : accounts.get(r.p("loginId"));
        if ("1".equals(r.p("getCodeType")) && a != null) {
            a.phone = phone;
        } else {
            smsVerified.add(phone);
        }
        return status(0, "");
    }

    private void sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": " + code);
    }

    private static Reply status(int status, String detail) throws JSONException {
        return new Reply(200, new JSONObject().put("status", status).put("errDetail", detail));
    }

    // ---------------------------------------------------------------- broker info and listings

    private List<House> live(Account a) {
        List<House> list = new ArrayList<House>();
        for (House h : houses.values()) {
            if (h.owner.equals(a.loginId) && !h.deleted) {
                list.add(h);
            }
        }
        return list;
    }

    private int promotedCount(Account a) {
        int n = 0;
        for (House h : live(a)) {
            n += h.promoted ? 1 : 0;
        }
        return n;
    }

    private Reply brokerInfo(Req r) throws JSONException {
        Account a = who(r);
        if (a == null || !a.broker) {
            return new Reply(200, new JSONObject().put("isFangvipUser", false));
        }
        String base = "http://" + r.h("Host");
        JSONObject postType = new JSONObject();
        for (int t : a.postTypes) {
            postType.put(String.valueOf(t), t == 1 ? "出租" : t == 3 ? "合租" : t == 5 ? "二手房" : "其他");
        }
        int live = live(a).size();
        int promoted = promotedCount(a);
        JSONObject premier = new JSONObject().put("maxLiveCount", a.slots).put("maxCount", a.promotionsADay)
                .put("leftRefresh", a.refreshLeft).put("premieredCount", promoted).put("liveCount", promoted)
                .put("recordCount", a.promotedToday).put("unPremierCount", live - promoted);
        JSONObject privilege = new JSONObject().put("status", a.premierStatus).put("postType", postType)
                .put("stat", new JSONObject().put("premier", premier));
        int contacts = 0;
        for (Talk t : talks) {
            contacts += (t.a.equals(a.loginId) || t.b.equals(a.loginId)) ? 1 : 0;
        }
        JSONObject baseInfo = new JSONObject().put("name", a.realName).put("avatar", base + "/img/avatar_" + a.loginId + ".png")
                .put("creditScore", a.credit).put("cityId", a.cityId).put("district_id", a.districtId)
                .put("street_id", a.streetId).put("ICImage", true).put("businessCardImage", true)
                .put("cityName", a.city).put("district_name", district(a.districtId)[3])
                .put("agentUserContactNum", contacts).put("contactPhone", a.phone).put("contactName", a.realName);
        JSONArray ports = new JSONArray();
        for (String[] p : a.freePorts) {
            ports.put(new JSONObject().put("id", Integer.parseInt(p[0])).put("name", p[1]).put("portType", 0)
                    .put("bizScope", Integer.parseInt(p[2])));
        }
        JSONObject brokerInfo = new JSONObject().put("ports", ports).put("inviteCode", a.inviteCode)
                .put("canInputInviteCode", a.invitedBy == null).put("shopName", a.company)
                .put("shopLocation", a.shopLocation).put("shopAddress", a.shopAddress)
                .put("latestId", clubEvents.isEmpty() ? 0 : Integer.parseInt(clubEvents.get(0)[1]));
        return new Reply(200, new JSONObject().put("isFangvipUser", true).put("realName", a.realName).put("phone", a.phone)
                .put("premierPrivilege", privilege).put("baseInfo", baseInfo).put("brokerInfo", brokerInfo));
    }

    private String[] district(int id) {
        for (String[] g : geo) {
            if (Integer.parseInt(g[2]) == id) {
                return g;
            }
        }
        return new String[] {"geo", "", String.valueOf(id), "", ""};
    }

    private String street(int districtId, int id) {
        for (String s : district(districtId)[4].split(",")) {
            if (s.startsWith(id + ":")) {
                return s.substring(s.indexOf(':') + 1);
            }
        }
        return "";
    }

    private List<House> listed(Req r, Account a) {
        int listType = r.i("listType", 0);
        int major = r.i("majorCategoryScriptIndex", 0);
        int biotope = r.i("biotopeId", 0);
        List<House> list = new ArrayList<House>();
        for (House h : live(a)) {
            if ((listType == 1 && !h.promoted) || (listType == 2 && h.promoted) || (major > 0 && h.type != major)
                    || (biotope > 0 && h.xiaoquId != biotope)) {
                continue;
            }
            list.add(h);
        }
        list.sort((x, y) -> Long.compare(y.postAt, x.postAt));
        return list;
    }

    private Reply postList(Req r) throws JSONException {
        Account a = who(r);
        if (a == null || !a.broker) {
            return new Reply(200, new JSONObject().put("errCode", 403).put("msg", "对不起，你不是房产经纪人"));
        }
        List<House> list = listed(r, a);
        int page = Math.max(1, r.i("page", 1));
        int size = Math.max(1, r.i("pageSize", 10));
        JSONArray posts = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            posts.put(houseJson(list.get(i), "http://" + r.h("Host")));
        }
        return new Reply(200, new JSONObject().put("errCode", 0)
                .put("page", new JSONObject().put("totalCount", list.size()).put("posts", posts)));
    }

    private JSONObject houseJson(House h, String base) throws JSONException {
        return new JSONObject().put("house_id", h.id).put("type", String.valueOf(h.type)).put("puid", h.puid)
                .put("title", h.title).put("thumb_img", h.images.isEmpty() ? base + "/img/house_" + h.id + ".png" : h.images.get(0))
                .put("district_name", district(h.districtId)[3]).put("street_name", street(h.districtId, h.streetId))
                .put("xiaoqu", h.xiaoqu).put("huxing_shi", String.valueOf(h.rooms)).put("huxing_ting", String.valueOf(h.halls))
                .put("area", String.valueOf(h.area)).put("price", h.price).put("CompanyNameText", h.xiaoqu)
                .put("post_at", String.valueOf(h.postAt)).put("detail_url", base + "/webapp/house/" + h.puid)
                .put("history_count", String.valueOf(h.history)).put("yesterday_count", String.valueOf(h.yesterday))
                .put("premier", h.promoted ? "1" : "0").put("refreshed", String.valueOf(h.refreshed))
                .put("ordering", String.valueOf(h.times.size())).put("id", h.id).put("CategoryId", "7")
                .put("major_category", String.valueOf(h.type)).put("user_id", h.owner)
                .put("city_index", String.valueOf(accounts.get(h.owner).cityId));
    }

    private Reply biotopes(Req r) throws JSONException {
        Account a = who(r);
        JSONArray list = new JSONArray();
        Set<Integer> seen = new HashSet<Integer>();
        if (a != null) {
            for (House h : listed(r, a)) {
                if (seen.add(h.xiaoquId)) {
                    list.put(new JSONObject().put("id", h.xiaoquId).put("name", h.xiaoqu));
                }
            }
        }
        return new Reply(200, new JSONObject().put("errCode", a == null ? 403 : 0).put("biotopes", list));
    }

    private Reply refreshInfo(Req r) throws JSONException {
        Account a = who(r);
        if (a == null) {
            return new Reply(200, new JSONObject().put("header", new JSONObject().put("errCode", 403).put("msg", "请先登录")));
        }
        if (r.i("op", 0) == 1) {
            House h = houses.get(r.p("houseId"));
            if (h == null || !h.owner.equals(a.loginId) || h.deleted) {
                return new Reply(200, new JSONObject().put("header", new JSONObject().put("errCode", 404).put("msg", "房源不存在")));
            }
            return new Reply(200, new JSONObject().put("header", new JSONObject().put("errCode", 0).put("msg", ""))
                    .put("body", new JSONObject().put("now", now()).put("left", a.refreshLeft).put("repeat", h.repeat)
                            .put("times", new JSONArray(h.times))));
        }
        return new Reply(200, new JSONObject().put("header", new JSONObject().put("errCode", 0).put("msg", ""))
                .put("body", new JSONObject().put("leftFree", a.refreshLeft).put("leftFee", 0)));
    }

    /** operationType: 1 promote, 2 stop promoting, 3 refresh now, 4 scheduled refresh (times[n] = hhmm), 5 delete. */
    private Reply postUpdate(Req r, String loginId, String houseId) throws JSONException {
        Account a = accounts.get(loginId);
        if (a == null || a.sessionId == null || !a.sessionId.equals(r.p("post_session_id"))) {
            return update(401, "登录已失效，请重新登录", a);
        }
        House h = houses.get(houseId);
        if (h == null || h.deleted || !h.owner.equals(loginId)) {
            return update(404, "房源不存在", a);
        }
        Object[] result = operate(a, h, r.i("operationType", 0), r);
        return update((Integer) result[0], (String) result[1], a);
    }

    /** One house operation: {errCode, msg}. operationType as in postUpdate. */
    private Object[] operate(Account a, House h, int operationType, Req r) {
        switch (operationType) {
            case 1:
                if (h.promoted) {
                    return new Object[] {2, "该房源已在推广中"};
                }
                if (promotedCount(a) >= a.slots) {
                    return new Object[] {3, "您已占满" + a.slots + "个推广位！"};
                }
                if (a.promotedToday >= a.promotionsADay) {
                    return new Object[] {4, "每日最多累计推广" + a.promotionsADay + "套房源"};
                }
                h.promoted = true;
                a.promotedToday++;
                return new Object[] {0, "推广成功"};
            case 2:
                if (!h.promoted) {
                    return new Object[] {2, "该房源未在推广"};
                }
                h.promoted = false;
                return new Object[] {0, "已取消推广"};
            case 3:
                if (a.refreshLeft <= 0) {
                    return new Object[] {5, "今日刷新次数已用完"};
                }
                a.refreshLeft--;
                h.refreshed++;
                h.postAt = now();
                return new Object[] {0, "刷新成功"};
            case 4:
                List<Integer> times = new ArrayList<Integer>();
                for (int i = 1; r.p("times[" + i + "]") != null; i++) {
                    try {
                        int t = Integer.parseInt(r.p("times[" + i + "]"));
                        if (t / 100 < 24 && t % 100 < 60 && !times.contains(t)) {
                            times.add(t);
                        }
                    } catch (NumberFormatException e) {
                        return new Object[] {6, "预约时间有误"};
                    }
                }
                int added = 0;
                for (int t : times) {
                    added += h.times.contains(t) ? 0 : 1;
                }
                if (added > a.refreshLeft) {
                    return new Object[] {5, "剩余刷新次数不足"};
                }
                a.refreshLeft -= added;
                h.times = times;
                h.repeat = r.i("repeat", 0);
                h.scheduledAt = now();
                return new Object[] {0, "预约刷新成功"};
            case 5:
                h.deleted = true;
                h.promoted = false;
                return new Object[] {0, "删除成功"};
            default:
                return new Object[] {400, "不支持的操作"};
        }
    }

    private Reply update(int code, String msg, Account a) throws JSONException {
        JSONObject json = new JSONObject().put("errCode", code).put("msg", msg);
        if (a != null) {
            json.put("currentInfo", new JSONObject().put("liveCount", promotedCount(a)).put("premieredCount", promotedCount(a)));
        }
        return new Reply(200, json);
    }

    /** Runs scheduled refreshes whose time has come and starts a new day's counters. */
    private void rollDay() {
        LocalDateTime now = LocalDateTime.now();
        if (!now.toLocalDate().equals(day)) {
            day = now.toLocalDate();
            for (Account a : accounts.values()) {
                a.refreshLeft = a.refreshesADay;
                a.promotedToday = 0;
            }
        }
        for (House h : houses.values()) {
            for (int t : h.times) {
                long at = day.atTime(t / 100, t % 100).atZone(ZoneId.systemDefault()).toEpochSecond();
                if (at <= now() && at > h.scheduledAt && h.postAt < at) {
                    h.postAt = at;
                    h.refreshed++;
                }
            }
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- publishing

    private Reply publish(Req r, int categoryId) throws JSONException {
        Account a = who(r);
        if (a == null || a.sessionId == null || !a.sessionId.equals(r.h("SessionId"))) {
            return new Reply(200, new JSONObject().put("errCode", 401).put("status", 401).put("msg", "登录已失效，请重新登录"));
        }
        Map<String, String> p = new HashMap<String, String>(r.p);
        if (r.body.trim().startsWith("{")) {
            JSONObject json = r.json();
            for (java.util.Iterator<String> it = json.keys(); it.hasNext();) {
                String k = it.next();
                p.put(k, json.optString(k));
            }
        }
        int type = r.i("major_category_script_index", 0);
        if (a.broker && categoryId == 5) {
            return openShop(a, p);
        }
        if (categoryId == 8 || categoryId == 11) {
            return jobsPart.publishResume(a, p, categoryId);
        }
        if (categoryId == 2) {
            return jobsPart.publishJob(a, p, "http://" + r.h("Host"));
        }
        if (categoryId != 7) {
            return publishing.publish(a, p, categoryId, nextId++, now());
        }
        if (!a.broker || categoryId != 7 || !a.postTypes.contains(type)) {
            return new Reply(200, new JSONObject().put("errCode", 403).put("status", 403).put("msg", "您没有发布此类房源的权限"));
        }
        String session = p.get("post_session_id");
        House h = null;
        for (House each : houses.values()) {
            if (session != null && session.equals(each.sessionKey)) {
                h = each; // the same publish sent again
            }
            if (each.puid.equals(p.get("puid"))) {
                // the member center's 修改: the form sends the house's puid; only its owner may change it
                if (!each.owner.equals(a.loginId) || each.deleted) {
                    return new Reply(200, new JSONObject().put("errCode", 403).put("status", 403).put("msg", "不能修改此信息"));
                }
                each.title = p.getOrDefault("title", each.title).trim();
                each.rooms = num(p.get("huxing_shi"), each.rooms);
                each.halls = num(p.get("huxing_ting"), each.halls);
                each.area = num(p.get("area"), each.area);
                each.price = p.getOrDefault("price", each.price).matches("\\d+(\\.\\d+)?") ? p.get("price") + (each.type == 5 ? "万元" : "元/月") : each.price;
                each.person = p.getOrDefault("person", each.person).trim();
                each.phone = p.getOrDefault("phone", each.phone).trim();
                each.description = p.getOrDefault("description", each.description).trim();
                return new Reply(200, new JSONObject().put("errCode", 0).put("status", 0).put("msg", "修改成功").put("postId", each.id)
                        .put("puid", each.puid).put("detail_url", "http://" + r.h("Host") + "/webapp/house/" + each.puid));
            }
        }
        if (h == null) {
            String title = p.get("title");
            if (title == null || title.trim().isEmpty()) {
                return new Reply(200, new JSONObject().put("errCode", 1).put("status", 1).put("msg", "请填写标题"));
            }
            h = new House();
            h.id = String.valueOf(nextId++);
            h.puid = String.valueOf(nextId++);
            h.owner = a.loginId;
            h.type = type;
            h.title = title.trim();
            h.sessionKey = session;
            h.xiaoqu = p.getOrDefault("xiaoqu", "");
            h.xiaoquId = num(p.get("xiaoqu_id"), h.xiaoqu.hashCode() & 0xffff);
            h.districtId = num(p.get("district_id"), a.districtId);
            h.streetId = num(p.get("street_id"), a.streetId);
            for (String[] x : xiaoqus) {
                if (x[2].equals(h.xiaoqu) && p.get("xiaoqu_id") == null || x[1].equals(p.get("xiaoqu_id"))) {
                    // a known xiaoqu typed by name, or picked by id: its name, id and place
                    h.xiaoqu = x[2];
                    h.xiaoquId = Integer.parseInt(x[1]);
                    h.districtId = Integer.parseInt(x[4]);
                    h.streetId = Integer.parseInt(x[5]);
                }
            }
            h.rooms = num(p.get("huxing_shi"), 0);
            h.halls = num(p.get("huxing_ting"), 0);
            h.area = num(p.get("area"), 0);
            h.person = p.get("person") == null ? "" : p.get("person").trim();
            h.phone = p.get("phone") == null ? "" : p.get("phone").trim();
            h.description = p.get("description") == null ? "" : p.get("description").trim();
            h.price = p.getOrDefault("price", "");
            if (h.price.matches("\\d+(\\.\\d+)?")) {
                h.price += type == 5 ? "万元" : "元/月"; // the form sends the number, the lists show the unit
            }
            h.postAt = now();
            String base = "http://" + r.h("Host");
            for (String key : new String[] {"images", "image"}) {
                if (p.get(key) != null && !p.get(key).isEmpty()) {
                    for (String img : p.get(key).split(",")) {
                        h.images.add(img.startsWith("http") ? img : base + (img.startsWith("/") ? "" : "/") + img);
                    }
                }
            }
            houses.put(h.id, h);
        }
        return new Reply(200, new JSONObject().put("errCode", 0).put("status", 0).put("msg", "发布成功").put("postId", h.id)
                .put("puid", h.puid).put("detail_url", "http://" + r.h("Host") + "/webapp/house/" + h.puid));
    }

    /** A broker's 生活服务 post (创建店铺) is his service shop; the same publish sent again opens none. */
    private Reply openShop(Account a, Map<String, String> p) throws JSONException {
        String title = p.get("title");
        if (title == null || title.trim().isEmpty()) {
            return new Reply(200, new JSONObject().put("errCode", 1).put("status", 1).put("msg", "请填写标题"));
        }
        JSONObject shop = null;
        for (JSONObject each : a.shopPosts) {
            if (each.optString("PostSession").equals(p.get("post_session_id"))) {
                shop = each;
            }
        }
        if (shop == null) {
            shop = new JSONObject().put("PostId", String.valueOf(nextId++)).put("PostSession", p.get("post_session_id"))
                    .put("Title", title.trim()).put("PostState", "显示中").put("CanCard", 0).put("CanEdit", 0).put("CanDelete", 0);
            a.shopPosts.add(0, shop);
        }
        return new Reply(200, new JSONObject().put("errCode", 0).put("status", 0).put("msg", "发布成功").put("postId", shop.getString("PostId")));
    }

    /** The popularizing center's service-shop tab and 我的店铺 (MyServiceShopActivity): the shops the broker opened (fuwuDian 1 once he has one), and a general user's 生活服务 posts. */
    private Reply serviceStores(Req r) throws JSONException {
        if (who(r) == null) {
            return new Reply(200, new JSONObject().put("Code", 1).put("Message", "请先登录"));
        }
        if ("store_list".equals(r.p("act"))) {
            JSONArray posts = publishing.shops(who(r), new JSONArray(who(r).shopPosts));
            return new Reply(200, new JSONObject().put("total", posts.length()).put("posts", posts));
        }
        return new Reply(200, new JSONObject().put("Code", 1).put("Message", "您还没有开通服务店"));
    }

    // ---------------------------------------------------------------- broker tools, trades, xiaoqu

    /** The topping screen's list. status: 0 all, 1 deleted, 2 under review, 3 showing, 4 topped, 5 promoted. */
    private Reply postsByStatus(Req r) throws JSONException {
        Account a = who(r);
        if (a == null || !a.broker) {
            return new Reply(200, new JSONObject().put("errCode", 403).put("msg", "对不起，你不是房产经纪人"));
        }
        int status = r.i("status", 0);
        int category = r.i("categoryId", 7);
        List<House> list = new ArrayList<House>();
        for (House h : houses.values()) {
            // nothing is under review or bought to the top here: 2 and 4 list none
            boolean match = status == 0 ? !h.deleted : status == 1 ? h.deleted : status == 3 ? !h.deleted
                    : status == 5 && !h.deleted && h.promoted;
            if (h.owner.equals(a.loginId) && category == 7 && match) {
                list.add(h);
            }
        }
        list.sort((x, y) -> Long.compare(y.postAt, x.postAt));
        return new Reply(200, page(list, Math.max(1, r.i("pageIndex", 1)), Math.max(1, r.i("pageSize", 10)),
                "http://" + r.h("Host")).put("errCode", 0));
    }

    /** One house's detail by puid or post id (deleted ones too: the owner's own copy says so). */
    private Reply postDetail(Req r) throws JSONException {
        for (House h : houses.values()) {
            if (h.puid.equals(r.p("puid")) || h.id.equals(r.p("postID"))) {
                String base = "http://" + r.h("Host");
                Account owner = accounts.get(h.owner);
                List<String> pictures = h.images.isEmpty() ? java.util.Collections.singletonList(base + "/img/house_" + h.id + ".png") : h.images;
                JSONArray images = new JSONArray(pictures);
                JSONObject data = houseJson(h, base).put("PostID", h.id)
                        .put("UniqueId", h.puid).put("CategoryId", "7").put("MajorCategoryScriptIndex", String.valueOf(h.type))
                        .put("major_category", String.valueOf(h.type))
                        // 户型 as a detail's values {"v","u"} (getField reads "3室"), "t" the edit form's choice
                        .put("huxing_shi", new JSONObject().put("v", String.valueOf(h.rooms)).put("u", "室").put("t", h.rooms + "室"))
                        .put("huxing_ting", new JSONObject().put("v", String.valueOf(h.halls)).put("u", "厅").put("t", h.halls + "厅"))
                        .put("UserID", h.owner).put("name", owner == null ? "" : owner.realName)
                        .put("person", !h.person.isEmpty() || owner == null ? h.person : owner.realName).put("images", images)
                        .put("image_count", String.valueOf(pictures.size()))
                        .put("phone", !h.phone.isEmpty() || owner == null ? h.phone : owner.phone)
                        .put("description", h.description).put("ThumbImageUrls", String.join(",", pictures))
                        .put("postunixtime", String.valueOf(h.postAt)).put("PostState", h.deleted ? "1" : "0")
                        .put("commentOwnerInfo", new JSONObject().put("ownerId", h.owner)
                                .put("userName", owner == null ? "" : owner.realName).put("phone", !h.phone.isEmpty() || owner == null ? h.phone : owner.phone));
                // the detail screens read "data", the WeChat link screen the first of "posts"
                return new Reply(200, new JSONObject().put("status", 0).put("data", data).put("posts", new JSONArray().put(data)));
            }
        }
        if (general.posts.containsKey(r.p("puid")) || general.posts.containsKey(r.p("postID"))) {
            return general.route(r, "GetPostByPuid"); // a general-app post, read as its detail
        }
        return new Reply(200, new JSONObject().put("status", 1).put("errDetail", "帖子不存在"));
    }

    private JSONObject page(List<House> list, int page, int size, String base) throws JSONException {
        JSONArray posts = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            posts.put(houseJson(list.get(i), base));
        }
        return new JSONObject().put("totalCount", list.size()).put("posts", posts);
    }

    /**
     * The port list's batch actions: the house update's operation on each item, stopping at the first refusal.
     * Once some are done the batch counts as done (errorCode 0), its errorMsg telling how many and why the rest weren't.
     */
    private Reply batchOperate(Req r) throws JSONException {
        Account a = who(r);
        if (a == null || !a.broker || a.token == null) {
            return tool(401, "登录已失效，请重新登录");
        }
        JSONArray items;
        try {
            items = new JSONArray(String.valueOf(r.p("items")));
        } catch (JSONException e) {
            return tool(1, "请选择房源");
        }
        int operation = r.i("operationType", 0);
        if (items.length() == 0 || operation == 4) {
            return tool(1, items.length() == 0 ? "请选择房源" : "不支持的操作");
        }
        int done = 0;
        for (int i = 0; i < items.length(); i++) {
            House h = houses.get(items.getJSONObject(i).optString("houseId"));
            if (h == null || h.deleted || !h.owner.equals(a.loginId)) {
                return tool(done > 0 ? 0 : 404, (done > 0 ? "已处理" + done + "套，" : "") + "房源不存在");
            }
            Object[] result = operate(a, h, operation, r);
            if ((Integer) result[0] != 0) {
                return tool(done > 0 ? 0 : (Integer) result[0], (done > 0 ? "已处理" + done + "套，" : "") + result[1]);
            }
            done++;
        }
        return tool(0, "");
    }

    // ---------------------------------------------------------------- topping (置顶)

    private static final String[] STICKY_TYPES = {"普通置顶", "高级置顶"};
    private static final int[] STICKY_DAYS = {3, 7, 15};

    /**
     * The house's topping areas: its city, district and street, each {name, text, value, price a day}.
     * Values are geo codes (district = city * 100 + id, street = city * 10000 + id), so they sort city first.
     */
    private List<String[]> stickyGeos(House h) {
        int city = accounts.get(h.owner).cityId;
        List<String[]> geos = new ArrayList<String[]>();
        geos.add(new String[] {"city", accounts.get(h.owner).city, String.valueOf(city), "20"});
        geos.add(new String[] {"district", district(h.districtId)[3], String.valueOf(city * 100 + h.districtId), "10"});
        geos.add(new String[] {"street", street(h.districtId, h.streetId), String.valueOf(city * 10000 + h.streetId), "5"});
        return geos;
    }

    /** Price of topping in the chosen areas (a bit mask over stickyGeos) for type 1 or 2 (twice the price) and days. */
    private static int stickyPrice(List<String[]> geos, int mask, int type, int days) {
        int perDay = 0;
        for (int i = 0; i < geos.size(); i++) {
            if ((mask & (1 << i)) != 0) {
                perDay += Integer.parseInt(geos.get(i)[3]);
            }
        }
        return perDay * type * days;
    }

    /** GetTradingStickyOption: the post's types, days, category and areas, and the price of each choice. */
    private Reply stickyOptions(Req r) throws JSONException {
        House h = houses.get(r.json().optString("post_id"));
        if (h == null || h.deleted) {
            return new Reply(200, new JSONObject().put("status", 0).put("data", new JSONArray()));
        }
        String cate = "1_" + h.type;
        List<String[]> geos = stickyGeos(h);
        JSONObject data = new JSONObject().put("puid", h.puid).put("source_num", 1);
        for (int t = 1; t <= STICKY_TYPES.length; t++) {
            data.append("types", new JSONObject().put("text", STICKY_TYPES[t - 1]).put("value", String.valueOf(t)));
        }
        for (int d : STICKY_DAYS) {
            data.append("days", new JSONObject().put("day_text", String.valueOf(d)));
        }
        data.append("cates", new JSONObject().put("name", "major")
                .put("text", h.type == 1 ? "整租房" : h.type == 3 ? "合租房" : "二手房").put("value", cate));
        for (String[] g : geos) {
            data.append("geos", new JSONObject().put("name", g[0]).put("text", g[1]).put("value", g[2]));
        }
        JSONObject prices = new JSONObject();
        for (int mask = 1; mask < 1 << geos.size(); mask++) {
            StringBuilder geo = new StringBuilder();
            for (int i = 0; i < geos.size(); i++) {
                if ((mask & (1 << i)) != 0) {
                    geo.append(geo.length() == 0 ? "" : "_").append(geos.get(i)[2]);
                }
            }
            for (int t = 1; t <= STICKY_TYPES.length; t++) {
                for (int d : STICKY_DAYS) {
                    prices.put(t + "-" + cate + "-" + geo + "-" + d,
                            new JSONObject().put("price", stickyPrice(geos, mask, t, d)));
                }
            }
        }
        return new Reply(200, new JSONObject().put("status", 0).put("data", data.put("price_list", prices)));
    }

    /** CreateStickyOrder: an unpaid order for the owner's post, at the price the choice costs. */
    private Reply stickyOrder(Req r) throws JSONException {
        JSONObject args = r.json();
        Account a = null;
        for (Account each : accounts.values()) {
            if (each.token != null && each.token.equals(args.optString("token"))) {
                a = each;
            }
        }
        House h = null;
        for (House each : houses.values()) {
            if (each.puid.equals(args.optString("puid")) && !each.deleted) {
                h = each;
            }
        }
        if (a == null || h == null || !h.owner.equals(a.loginId)) {
            return new Reply(200, new JSONObject().put("status", 1).put("errMessage", a == null ? "请先登录" : "帖子不存在")
                    .put("data", new JSONObject()));
        }
        List<String[]> geos = stickyGeos(h);
        int mask = 0;
        for (int i = 0; i < geos.size(); i++) {
            if (geos.get(i)[2].equals(args.optString(geos.get(i)[0]))) {
                mask |= 1 << i;
            }
        }
        int type = args.optInt("type", 0);
        int days = args.optInt("days", 0);
        if (mask == 0 || type < 1 || type > STICKY_TYPES.length || days <= 0
                || !String.valueOf((float) stickyPrice(geos, mask, type, days)).equals(args.optString("price"))) {
            return new Reply(200, new JSONObject().put("status", 1).put("errMessage", "置顶条件有误")
                    .put("data", new JSONObject()));
        }
        String id = String.valueOf(nextId++);
        stickyOrders.put(id, new String[] {id, a.loginId, h.puid, String.valueOf(stickyPrice(geos, mask, type, days)), h.title});
        return new Reply(200, new JSONObject().put("status", 0).put("data", new JSONObject().put("order_id", id)
                .put("notice_url", url() + "/pay/notice")));
    }

    /** A post that can buy refreshes: {owner, title, count, unit price}: a refresh a day for the days left of its 30, 2元 for a house, else 1元. */
    private Object[] refreshPost(String puid) {
        GeneralApp.Post p = puid == null ? null : general.posts.get(puid);
        if (p != null && !p.deleted) {
            return new Object[] {p.owner, p.title, (int) Math.max(1, 30 - (now() - p.postAt) / 86400), p.category == 7 ? 2 : 1};
        }
        for (House h : houses.values()) {
            if (h.puid != null && h.puid.equals(puid) && !h.deleted) {
                return new Object[] {h.owner, h.title, (int) Math.max(1, 30 - (now() - h.postAt) / 86400), 2};
            }
        }
        return null;
    }

    /** SelfRefreshOptions: the post's refresh package; the balance is 0, nothing is ever paid. */
    private Reply refreshOptions(Req r) throws JSONException {
        Object[] post = refreshPost(r.p("puid"));
        if (post == null) {
            return new Reply(200, new JSONObject().put("errorCode", 1).put("errorMsg", "信息不存在"));
        }
        int count = (Integer) post[2];
        int unit = (Integer) post[3];
        return new Reply(200, new JSONObject().put("errorCode", 0).put("errorMsg", "").put("data", new JSONObject()
                .put("price", String.valueOf(count * unit)).put("count", count).put("unitPrice", String.valueOf(unit)).put("balance", "0")));
    }

    /** SelfCreateRefreshOrder: an order for the owner's post and its package, left unpaid, with where to pay it. */
    private Reply refreshOrder(Req r) throws JSONException {
        JSONObject args = r.json();
        if (args.length() == 0 && r.p("jsonArgs") != null) {
            args = new JSONObject(decode(r.p("jsonArgs")));
        }
        Object[] post = refreshPost(args.optString("puid"));
        if (post == null || !post[0].equals(args.optString("userid")) || args.optInt("count") != (Integer) post[2]) {
            return new Reply(200, new JSONObject().put("errorCode", 1).put("errorMsg", post == null ? "信息不存在" : "订单有误"));
        }
        String id = String.valueOf(nextId++);
        stickyOrders.put(id, new String[] {id, (String) post[0], args.optString("puid"), String.valueOf((Integer) post[2] * (Integer) post[3]), (String) post[1]});
        return new Reply(200, new JSONObject().put("errorCode", 0).put("errorMsg", "").put("payUrl", url() + "/pay?order_id=" + id));
    }

    /** GetTradingStickyInfo: the order, still waiting for payment, and where to pay it. */
    private Reply stickyOrderInfo(Req r) throws JSONException {
        String[] o = stickyOrders.get(r.json().optString("order_id"));
        if (o == null) {
            return new Reply(200, new JSONObject().put("status", 1).put("errMessage", "订单不存在"));
        }
        return new Reply(200, new JSONObject().put("status", 0).put("data", new JSONObject().put("id", Integer.parseInt(o[0]))
                .put("pay_status", 0).put("pay_amount", o[3]).put("post_title", o[4]).put("balance", 0.0)
                .append("payinfos", new JSONObject().put("name", "网上支付").put("url", url() + "/pay?order_id=" + o[0]))));
    }

    /** GetStickyPostAvgPv: the average visits of the city's posts of that kind. */
    private Reply stickyAvgPv(Req r) throws JSONException {
        JSONObject args = r.json();
        int visits = 0;
        int count = 0;
        for (House h : houses.values()) {
            if (!h.deleted && h.type == args.optInt("majorCategoryScriptIndex")
                    && accounts.get(h.owner).cityId == args.optInt("city_id")) {
                visits += h.history;
                count++;
            }
        }
        return new Reply(200, new JSONObject().put("status", 0)
                .put("data", new JSONObject().put("avg_pv", count == 0 ? 0 : visits / count)));
    }

    /** The {"errorCode","errorMsg"} answer of the broker tools (batch, invite code, port remind, club, deal). */
    private static Reply tool(int code, String msg) throws JSONException {
        return new Reply(200, new JSONObject().put("errorCode", code).put("errorMsg", msg));
    }

    /** Member center: delete one of the user's posts, by puid or post id. */
    private Reply deletePost(Req r) throws JSONException {
        Account a = who(r);
        for (House h : houses.values()) {
            if (a != null && h.owner.equals(a.loginId) && !h.deleted
                    && (h.puid.equals(r.p("puid")) || h.id.equals(r.p("postId")))) {
                h.deleted = true;
                h.promoted = false;
                return new Reply(200, new JSONObject().put("status", 0));
            }
        }
        if (generalMember.delete(a, r)) {
            return new Reply(200, new JSONObject().put("status", 0));
        }
        return new Reply(200, new JSONObject().put("status", 1).put("errMessage", "帖子不存在或已删除"));
    }

    /** The posts a user has published (categoryId and subCategoryId -1 = any), by account id or phone. */
    private Reply userPosts(Req r) throws JSONException {
        Account a = accounts.get(String.valueOf(r.p("userId")));
        for (Account each : accounts.values()) {
            if (a == null && !each.phone.isEmpty() && each.phone.equals(r.p("phone"))) {
                a = each;
            }
        }
        int category = r.i("categoryId", -1);
        int type = r.i("subCategoryId", -1); // a shop's row: 5 for sale, 100 to rent (1 and 3)
        List<House> list = new ArrayList<House>();
        if (a != null && (category == -1 || category == 7)) {
            for (House h : live(a)) {
                if (type == -1 || h.type == type || type == 100 && h.type != 5) {
                    list.add(h);
                }
            }
            list.sort((x, y) -> Long.compare(y.postAt, x.postAt));
        }
        JSONObject reply = new JSONObject().put("posts", new JSONArray());
        for (House h : list) {
            reply.getJSONArray("posts").put(houseRow(h, "http://" + r.h("Host")));
        }
        JSONArray general = generalMember.userPosts(a, category, "http://" + r.h("Host"));
        for (int i = 0; i < general.length(); i++) {
            reply.getJSONArray("posts").put(general.get(i));
        }
        return new Reply(200, reply.put("totalCount", reply.getJSONArray("posts").length()).put("status", 0));
    }

    /** Before publishing: houses (category 7) only from brokers with that post type; frozen accounts never. */
    private Reply postPermission(Req r) throws JSONException {
        Account a = who(r);
        if (a != null && a.frozen) {
            return new Reply(200, new JSONObject().put("Code", 100).put("Message", "您的帐户已被冻结").put("Detail", "您的帐户已被冻结"));
        }
        if (r.i("categoryId", 0) == 7 && (a == null || !a.broker || !a.postTypes.contains(r.i("subCategoryId", 0)))) {
            return new Reply(200, new JSONObject().put("Code", 1).put("Message", "您没有发布此类房源的权限").put("Detail", "您没有发布此类房源的权限"));
        }
        return new Reply(200, new JSONObject().put("Code", 0).put("Message", ""));
    }

    /** A broker enters the invite code of the broker who invited him, once, and not his own. */
    private Reply inviteCode(Req r) throws JSONException {
        Account a = who(r);
        String code = String.valueOf(r.p("inviteCode")).trim();
        if (a == null || !a.broker) {
            return tool(401, "请先登录");
        }
        if (a.invitedBy != null) {
            return tool(3, "您已填写过邀请码");
        }
        if (code.equalsIgnoreCase(String.valueOf(a.inviteCode))) {
            return tool(2, "不能填写自己的邀请码");
        }
        for (Account each : accounts.values()) {
            if (each.broker && code.equalsIgnoreCase(String.valueOf(each.inviteCode))) {
                a.invitedBy = each.loginId;
                return tool(0, "");
            }
        }
        return tool(1, "邀请码无效");
    }

    /** The port check reminder switch: action get reads it, set stores value (1 on, 0 off). */
    private Reply portRemind(Req r) throws JSONException {
        Account a = who(r);
        if (a == null || !a.broker) {
            return tool(401, "请先登录");
        }
        if ("set".equals(r.p("action"))) {
            int value = r.i("value", -1);
            if (value != 0 && value != 1) {
                return tool(1, "参数错误");
            }
            a.portRemind = value;
        }
        return new Reply(200, new JSONObject().put("errorCode", 0).put("value", a.portRemind));
    }

    /** The broker club's events, newest first. */
    private Reply clubEvents(Req r) throws JSONException {
        Account a = who(r);
        if (a == null || !a.broker) {
            return tool(401, "请先登录");
        }
        JSONArray events = new JSONArray();
        for (String[] e : clubEvents) {
            events.put(new JSONObject().put("id", Integer.parseInt(e[1])).put("title", e[2]).put("time", e[3])
                    .put("url", "http://" + r.h("Host") + e[4]));
        }
        return new Reply(200, new JSONObject().put("errorCode", 0).put("events", events));
    }

    /** The broker's shop position ("lat,lng") and address. */
    private Reply shopLocation(Req r) throws JSONException {
        Account a = who(r);
        if (a == null || !a.broker) {
            return tool(401, "请先登录");
        }
        if (!String.valueOf(r.p("shopLocation")).matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) {
            return tool(1, "店铺位置有误");
        }
        a.shopLocation = r.p("shopLocation");
        a.shopAddress = r.p("shopAddress");
        return tool(0, "");
    }

    /** A closed deal: commission, a day not in the future and an uploaded evidence image. */
    private Reply submitDeal(Req r) throws JSONException {
        Account a = who(r);
        if (a == null || !a.broker) {
            return tool(401, "请先登录");
        }
        double commission;
        try {
            commission = Double.parseDouble(String.valueOf(r.p("commission")));
        } catch (NumberFormatException e) {
            commission = 0;
        }
        if (commission <= 0) {
            return tool(1, "佣金填写有误");
        }
        LocalDate when;
        try {
            when = LocalDate.parse(String.valueOf(r.p("dealTime")));
        } catch (RuntimeException e) {
            return tool(2, "成交时间有误");
        }
        if (when.isAfter(LocalDate.now())) {
            return tool(2, "成交时间不能晚于今天");
        }
        String evidence = r.p("evidenceUrl");
        if (evidence == null || !images.containsKey(evidence.substring(evidence.lastIndexOf('/') + 1))) {
            return tool(3, "请上传成交凭证");
        }
        a.deals.add(new String[] {r.p("commission"), r.p("dealTime"), evidence});
        return tool(0, "");
    }

    /** A deal case (TaskRequest categoryId 7): xiaoqu, amount and commission, each with unit 1 (元) or 2 (万元). */
    private Reply dealCase(Req r) throws JSONException {
        Account a = who(r);
        if (a == null || !a.broker) {
            return tool(401, "请先登录");
        }
        String xiaoqu = r.p("xiaoqu_name") == null ? "" : r.p("xiaoqu_name").trim();
        if (xiaoqu.length() < 2 || xiaoqu.length() > 20) {
            return tool(1, "成交小区有误");
        }
        for (String key : new String[] {"price", "brokerage"}) {
            double amount;
            try {
                amount = Double.parseDouble(String.valueOf(r.p(key)));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0 || !("1".equals(r.p(key + "_unit")) || "2".equals(r.p(key + "_unit")))) {
                return tool(2, "price".equals(key) ? "成交金额有误" : "成交佣金有误");
            }
        }
        a.dealCases.add(new String[] {xiaoqu, r.p("price"), r.p("price_unit"), r.p("brokerage"), r.p("brokerage_unit")});
        return tool(0, "");
    }

    /** Trades between a broker (agentId) and a house seeker (userId) in chat, by act. */
    private Reply housingRequest(Req r) throws JSONException {
        String act = String.valueOf(r.p("act"));
        String base = "http://" + r.h("Host");
        Object data;
        if (act.equals("getMatchedHouses")) {
            Account agent = accounts.get(String.valueOf(r.p("userId")));
            House post = houses.get(String.valueOf(r.p("postId")));
            List<House> list = new ArrayList<House>();
            if (agent != null) {
                for (House h : live(agent)) {
                    if (post == null || (h.type == post.type && h.districtId == post.districtId)) {
                        list.add(h);
                    }
                }
            }
            JSONObject page = page(list, 1, 10, base);
            data = new JSONObject().put("count", list.size()).put("posts", page.getJSONArray("posts"));
        } else {
            Account agent = accounts.get(String.valueOf(r.p("agentId")));
            String user = r.p("userId");
            if (agent == null || !agent.broker || user == null || user.isEmpty() || user.equals(agent.loginId)) {
                return new Reply(200, new JSONObject().put("success", 0).put("errMessage", "交易双方有误"));
            }
            String[] trade = trades.get(agent.loginId + "|" + user);
            if (act.equals("getUserAgentTransaction")) {
                data = new JSONObject().put("status", trade == null ? 0 : Integer.parseInt(trade[0]))
                        .put("url", trade == null ? "" : trade[1]);
            } else if (act.equals("insertAgentUserTransaction") || act.equals("confirmAgentUserTransaction")) {
                if (trade == null) {
                    trade = new String[] {"1", base + "/webapp/deal/" + (nextId++), ""};
                    trades.put(agent.loginId + "|" + user, trade);
                }
                if (r.p("phone") != null) {
                    trade[2] = r.p("phone");
                }
                data = trade[1];
            } else {
                return new Reply(200, new JSONObject().put("success", 0).put("errMessage", "unknown act " + act));
            }
        }
        return new Reply(200, new JSONObject().put("success", 1)
                .put("data", new JSONObject().put("SearchHousingRequest", new JSONObject().put(act, data))));
    }

    /** The record page of a deal made in chat (the url that insertAgentUserTransaction handed out): its fields. */
    private Reply dealRecord(Req r) {
        String base = "http://" + r.h("Host");
        for (Map.Entry<String, String[]> e : trades.entrySet()) {
            if (e.getValue()[1].equals(base + r.path)) {
                String[] pair = e.getKey().split("\\|");
                Account agent = accounts.get(pair[0]);
                Account user = accounts.get(pair[1]);
                Reply reply = new Reply(200, "<html><head><meta charset=\"utf-8\"><title>成交记录</title></head><body><h1>成交记录</h1>"
                        + "<p>经纪人：" + (agent == null ? pair[0] : agent.realName) + "</p><p>客户：" + (user != null ? user.realName : imNames.getOrDefault(pair[1], pair[1]))
                        + "</p><p>客户电话：" + (e.getValue()[2].isEmpty() ? "未留" : e.getValue()[2]) + "</p><p>状态："
                        + ("1".equals(e.getValue()[0]) ? "已成交" : "未成交") + "</p></body></html>");
                reply.type = "text/html; charset=utf-8";
                return reply;
            }
        }
        Reply reply = new Reply(404, "<html><body>该成交记录不存在</body></html>");
        reply.type = "text/html; charset=utf-8";
        return reply;
    }

    /** Xiaoqu search for publishing and the xiaoqu list: by district, street and keyword. */
    private Reply biotopeSearch(Req r) throws JSONException {
        int district = r.i("districtId", -1);
        int street = r.i("streetId", -1);
        String keyword = r.p("keyword") == null ? "" : r.p("keyword").trim();
        JSONArray data = new JSONArray();
        JSONArray biotopes = new JSONArray();
        for (String[] x : xiaoqus) {
            if ((district == -1 || Integer.parseInt(x[4]) == district) && (street == -1 || Integer.parseInt(x[5]) == street)
                    && (keyword.isEmpty() || x[2].contains(keyword) || x[3].startsWith(keyword.toLowerCase()))) {
                String districtName = district(Integer.parseInt(x[4]))[3];
                data.put(new JSONObject().put("id", x[1]).put("name", districtName + " " + x[2]).put("pinyin", x[3])
                        .put("latlng", x[6]));
                biotopes.put(new JSONObject().put("id", Integer.parseInt(x[1])).put("name", x[2]));
            }
        }
        return new Reply(200, new JSONObject().put("status", 0).put("data", data).put("biotopes", biotopes));
    }

    /** One xiaoqu's base info (act getXiaoquBaseInfoByCityPinyin) with the photos of its houses. */
    private Reply xiaoquInfo(Req r) throws JSONException {
        for (String[] x : xiaoqus) {
            if (x[3].equals(r.p("pinyin"))) {
                String base = "http://" + r.h("Host");
                int count = 0;
                JSONArray photos = new JSONArray();
                for (House h : houses.values()) {
                    if (!h.deleted && h.xiaoquId == Integer.parseInt(x[1])) {
                        count++;
                        photos.put(new JSONObject().put("image", h.images.isEmpty() ? base + "/img/house_" + h.id + ".png" : h.images.get(0)));
                    }
                }
                JSONObject info = new JSONObject().put("id", x[1]).put("name", x[2]).put("pinyin", x[3])
                        .put("district_name", district(Integer.parseInt(x[4]))[3])
                        .put("street_name", street(Integer.parseInt(x[4]), Integer.parseInt(x[5])))
                        .put("latlng", x[6]).put("address", x[7]).put("house_count", count);
                return new Reply(200, new JSONObject().put("success", 1).put("data", new JSONObject()
                        .put("XiaoquModel", new JSONObject().put("getXiaoquBaseInfoByCityPinyin", info))
                        .put("XiaoquPhotoModel", new JSONObject().put("getXiaoquPhotoInfoByXiaoquId4Mobile", photos))));
            }
        }
        return new Reply(200, new JSONObject().put("success", 0).put("errMessage", "小区不存在"));
    }

    /** A broker's shop page: his card and how many houses he has for sale (type "5") and to rent ("100"). */
    private Reply brokerShop(Req r) throws JSONException {
        Account a = accounts.get(String.valueOf(r.p("user_id")));
        if (a == null || !a.broker) {
            return new Reply(200, new JSONObject().put("status", 1).put("errMessage", "店铺不存在"));
        }
        int sale = 0;
        int rent = 0;
        for (House h : live(a)) {
            sale += h.type == 5 ? 1 : 0;
            rent += h.type == 5 ? 0 : 1;
        }
        int[] comments = generalDetail.count(a.loginId);
        JSONObject shop = new JSONObject().put("name", a.realName).put("company", a.company == null ? "" : a.company)
                .put("photo", "http://" + r.h("Host") + "/img/avatar_" + a.loginId + ".png")
                .put("rating", String.format("%.1f", a.credit / 20.0)).put("certified", !a.frozen && !a.phone.isEmpty() ? "1" : "0")
                .put("district", district(a.districtId)[3]).put("street", street(a.districtId, a.streetId))
                .put("phone", a.phone).put("commentCount", String.valueOf(comments[0]))
                .put("commentSummary", comments[0] == 0 ? "" : "好评率" + comments[1] * 100 / comments[0] + "%")
                .put("introduction", a.introduction == null ? "" : a.introduction)
                .put("showLevel", a.credit > 0 ? "1" : "0").put("showHonor", a.deals.isEmpty() ? "0" : "1");
        JSONArray categories = new JSONArray()
                .put(new JSONObject().put("type", "5").put("name", "二手房").put("count", String.valueOf(sale)))
                .put(new JSONObject().put("type", "100").put("name", "租房").put("count", String.valueOf(rent)));
        return new Reply(200, new JSONObject().put("status", 0).put("shop", shop).put("categories", categories));
    }

    /** A post's (a house's, else a general post's) contact phone, for a viewer whose own phone is bound (the detail page asks after binding). */
    private Reply postContact(Req r) throws JSONException {
        Account viewer = who(r);
        House h = houses.get(String.valueOf(r.p("postId")));
        GeneralApp.Post g = h == null ? general.posts.get(String.valueOf(r.p("postId"))) : null;
        Account owner = h != null ? (h.deleted ? null : accounts.get(h.owner)) : g == null || g.deleted ? null : accounts.get(g.owner);
        if (viewer == null || viewer.phone.isEmpty()) {
            return new Reply(200, new JSONObject().put("status", 1).put("errMessage", "请先绑定手机"));
        }
        if (owner == null) {
            return new Reply(200, new JSONObject().put("status", 1).put("errMessage", "帖子不存在"));
        }
        return new Reply(200, new JSONObject().put("status", 0).put("data", new JSONObject()
                .put("phone", g != null && g.phone != null ? g.phone : owner.phone)
                .put("person", g != null && g.person != null ? g.person : owner.realName)));
    }

    /** The toolbox: native tools (type 1, with their rates) and web tools (a page here), newest config version. */
    private Reply toolsConfig(Req r) throws JSONException {
        String base = "http://" + r.h("Host");
        JSONArray list = new JSONArray();
        String dataVersion = "0";
        for (String[] t : tools) {
            dataVersion = t[1];
            JSONObject data = new JSONObject();
            if (t[5].startsWith("/")) {
                data.put("url", base + t[5]);
            } else {
                for (String rates : t[5].split(";")) {
                    JSONArray values = new JSONArray();
                    for (String v : rates.substring(rates.indexOf('=') + 1).split(",")) {
                        values.put(Double.parseDouble(v));
                    }
                    data.put(rates.substring(0, rates.indexOf('=')), values);
                }
            }
            list.put(new JSONObject().put("id", Integer.parseInt(t[2])).put("name", t[3]).put("type", t[4])
                    .put("logoUrl", base + "/img/tool_" + t[2] + ".png").put("toolData", data).put("thirdPartUrl", ""));
        }
        return new Reply(200, new JSONObject().put("status", 0).put("errMessage", "").put("errDetail", "")
                .put("data", new JSONObject().put("dataVersion", dataVersion).put("toolsConfig", list)
                        .put("recommendApp", new JSONArray())));
    }

    /** The map's xiaoqu houses: the live houses of the category (majorCategoryScriptIndex) in the xiaoqu (locationId). */
    private Reply mapHousing(Req r) throws JSONException {
        JSONObject args = r.json();
        String xiaoqu = "";
        JSONArray filters = args.optJSONArray("queryFilters");
        for (int i = 0; filters != null && i < filters.length(); i++) {
            if ("locationId".equals(filters.getJSONObject(i).optString("name"))) {
                xiaoqu = filters.getJSONObject(i).optString("value");
            }
        }
        List<House> list = new ArrayList<House>();
        for (House h : houses.values()) {
            if (!h.deleted && h.type == args.optInt("majorCategoryScriptIndex") && xiaoqu.equals(String.valueOf(h.xiaoquId))
                    && mapFiltersPass(h, filters)) {
                list.add(h);
            }
        }
        int page = Math.max(0, args.optInt("pageIndex"));
        int size = Math.max(1, args.optInt("pageSize", 10));
        JSONArray posts = new JSONArray();
        for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) {
            posts.put(houseRow(list.get(i), "http://" + r.h("Host")));
        }
        return new Reply(200, new JSONObject().put("total", list.size()).put("posts", posts));
    }

    /** A house as the general app's lists show it: with its contact (the form's, else the owner's), and the phone the detail reads from commentOwnerInfo. */
    JSONObject houseRow(House h, String base) throws JSONException {
        Account owner = accounts.get(h.owner);
        return houseJson(h, base).put("person", h.person.isEmpty() ? owner.realName : h.person).put("commentOwnerInfo",
                new JSONObject().put("ownerId", owner.loginId).put("userName", owner.realName).put("phone", h.phone.isEmpty() ? owner.phone : h.phone));
    }

    /**
     * Whether a house passes the map's price, huxing_shi and area filters: each value is an option of
     * the category's filter groups (the "seeker" records), whose name gives its band ("300-600万",
     * "2000元以下", "4000元以上"; a room count "四室及以上" means at least).
     */
    boolean mapFiltersPass(House h, JSONArray filters) throws JSONException {
        for (int i = 0; filters != null && i < filters.length(); i++) {
            String key = filters.getJSONObject(i).optString("name"), value = filters.getJSONObject(i).optString("value");
            int have = key.equals("price") ? leadingNumber(h.price) : key.equals("area") ? h.area : h.rooms;
            if (!key.equals("price") && !key.equals("area") && !key.equals("huxing_shi")) {
                continue;
            }
            for (String[] g : seeker.options) {
                if (!g[1].equals(key) || !(g[3].equals("*") || g[3].equals(String.valueOf(h.type)))) {
                    continue;
                }
                for (String option : g[4].split(",")) {
                    if (!option.startsWith(value + ":")) {
                        continue;
                    }
                    String name = option.substring(value.length() + 1);
                    int lo = key.equals("huxing_shi") ? Integer.parseInt(value) : leadingNumber(name);
                    int hi = name.contains("以上") ? Integer.MAX_VALUE : name.contains("以下") ? lo
                            : key.equals("huxing_shi") ? lo + 1 : leadingNumber(name.substring(name.indexOf('-') + 1));
                    if (name.contains("以下") ? have >= lo : have < lo || have >= hi) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static int leadingNumber(String s) {
        Matcher m = Pattern.compile("\\d+").matcher(s);
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }

    /** The map's xiaoqus: those inside the box (northWest, southEast) with live houses of the category, and how many. */
    private Reply mapXiaoqus(Req r) throws JSONException {
        JSONObject args = r.json();
        double[] box = new double[4];
        JSONArray filters = args.optJSONArray("queryFilters");
        for (int i = 0; filters != null && i < filters.length(); i++) {
            String[] v = filters.getJSONObject(i).optString("value").split(",");
            int at = "northWest".equals(filters.getJSONObject(i).optString("name")) ? 0
                    : "southEast".equals(filters.getJSONObject(i).optString("name")) ? 2 : -1;
            if (at >= 0 && v.length == 2) {
                box[at] = Double.parseDouble(v[0]);
                box[at + 1] = Double.parseDouble(v[1]);
            }
        }
        JSONArray posts = new JSONArray();
        for (String[] x : xiaoqus) {
            String[] ll = x[6].split(",");
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
            int count = 0;
            for (House h : houses.values()) {
                if (!h.deleted && h.type == args.optInt("majorCategoryScriptIndex") && h.xiaoquId == Integer.parseInt(x[1])
                        && mapFiltersPass(h, filters)) {
                    count++;
                }
            }
            if (count > 0 && lat <= box[0] && lat >= box[2] && lng >= box[1] && lng <= box[3]) {
                posts.put(new JSONObject().put("latlng", x[6]).put("xiaoqu_id", Integer.parseInt(x[1]))
                        .put("title", x[2]).put("house_count", count));
            }
        }
        return new Reply(200, new JSONObject().put("total", posts.length()).put("posts", posts));
    }

    /** A caller dialled the number of a post: counted per post. */
    private Reply phoneCall(Req r) throws JSONException {
        for (House h : houses.values()) {
            if (h.puid.equals(r.p("puid")) && !h.deleted) {
                phoneCalls.merge(h.puid, 1, Integer::sum);
                return new Reply(200, new JSONObject().put("status", 0).put("data", phoneCalls.get(h.puid)));
            }
        }
        return new Reply(200, new JSONObject().put("status", 1).put("errMessage", "帖子不存在"));
    }

    /** A company's job posts other than the one shown (companyId, postId or id; pageIndex from 0), as params or jsonArgs. */
    private Reply companyJobs(Req r) throws JSONException {
        JSONObject args = r.json();
        String company = args.has("companyId") ? args.optString("companyId") : String.valueOf(r.p("companyId"));
        String shown = args.has("postId") ? args.optString("postId") : args.has("id") ? args.optString("id") : String.valueOf(r.p("postId"));
        int page = Math.max(0, args.has("pageIndex") ? args.optInt("pageIndex") : r.i("pageIndex", 0));
        int size = Math.max(1, args.has("pageSize") ? args.optInt("pageSize") : r.i("pageSize", 20));
        List<String[]> list = new ArrayList<String[]>();
        for (String[] j : jobs) {
            if (j[1].equals(company) && !j[3].equals(shown)) {
                list.add(j);
            }
        }
        JSONArray posts = new JSONArray();
        for (int i = page * size; i < Math.min(list.size(), (page + 1) * size); i++) {
            String[] j = list.get(i);
            posts.put(new JSONObject().put("puid", j[3]).put("PostID", j[3]).put("title", j[4]).put("CompanyNameText", j[2])
                    .put("price", j[5]).put("company_id", j[1]));
        }
        return new Reply(200, new JSONObject().put("status", 0).put("totalCount", list.size()).put("posts", posts));
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private Reply upload(Req r) throws JSONException {
        String raw = new String(r.raw, StandardCharsets.ISO_8859_1);
        int part = raw.indexOf("name=\"image\"");
        int start = part < 0 ? -1 : raw.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : raw.indexOf("\r\n--", start + 4);
        if (end <= start + 4) {
            return new Reply(200, new JSONObject().put("status", 1).put("errMessage", "没有收到图片"));
        }
        byte[] bytes = java.util.Arrays.copyOfRange(r.raw, start + 4, end);
        String name = "u" + (nextId++) + (raw.substring(part, start).contains("audio") ? ".amr" : ".jpg");
        images.put(name, bytes);
        return new Reply(200, new JSONObject().put("status", 0).put("data", "http://" + r.h("Host") + "/img/" + name));
    }

    private Reply geography() throws JSONException {
        JSONArray groups = new JSONArray();
        String v = "";
        for (String[] g : geo) {
            v = g[1];
            JSONArray options = new JSONArray();
            for (String s : g[4].split(",")) {
                String[] kv = s.split(":");
                options.put(new JSONObject().put("i", kv[0]).put("n", kv[1]));
            }
            groups.put(new JSONObject().put("i", g[2]).put("n", g[3]).put("o", options));
        }
        return new Reply(200, new JSONObject().put("v", v).put("g", groups));
    }

    private Reply postTemplates(Req r) throws JSONException {
        JSONArray sections = new JSONArray();
        for (String[] t : templates) {
            JSONArray rows = new JSONArray();
            for (String s : t[3].split(",")) {
                String[] kv = s.split(":");
                rows.put(new JSONObject().put("Text", kv[0]).put("Value", kv[1]));
            }
            sections.put(new JSONObject().put("n", t[1]).put("t", t[2]).put("r", rows));
        }
        return new Reply(200, new JSONObject().put("v", version[1]).put("categoryId", r.i("categoryId", 7))
                .put("majorCategoryScriptIndex", r.i("majorCategoryScriptIndex", 0)).put("sections", sections));
    }

    private Reply feedback(Req r) throws JSONException {
        if ("2".equals(r.p("act"))) {
            JSONArray list = new JSONArray();
            for (String[] t : feedbackTypes) {
                list.put(new JSONObject().put("v", t[1]).put("n", t[2]).put("des", t.length > 3 ? t[3] : ""));
            }
            return new Reply(200, new JSONObject().put("typeList", list));
        }
        String contents = r.p("contents");
        Reply reply = new Reply(200, contents == null || contents.trim().isEmpty() ? "false" : "true");
        reply.type = "text/plain; charset=utf-8";
        if (contents != null && !contents.trim().isEmpty()) {
            feedbacks.add(new String[] {r.p("loginId"), r.p("type"), contents, r.p("phone")});
        }
        return reply;
    }

    private Reply pvStat(Req r) throws JSONException {
        String puid = r.json().optString("puid");
        for (House h : houses.values()) {
            if (h.puid.equals(puid)) {
                h.history++;
                return new Reply(200, new JSONObject().put("status", 0));
            }
        }
        return new Reply(200, new JSONObject().put("status", 1).put("errMessage", "帖子不存在"));
    }

    private Reply pushRegister(Req r) throws JSONException {
        Account a = r.p("loginId") == null ? null : accounts.get(r.p("loginId"));
        if (r.p("regId") == null || r.p("regId").isEmpty()) {
            return new Reply(200, new JSONObject().put("status", 1).put("errMessage", "regId为空"));
        }
        if (a != null) {
            a.pushRegId = r.p("regId");
        }
        devices.put("push:" + r.p("regId"), r.h("userId"));
        return new Reply(200, new JSONObject().put("status", 0));
    }

    private Reply pollNotices(Req r) throws JSONException {
        JSONObject sync = r.json().optJSONObject("PushSettingSync");
        String loginId = sync == null ? "" : sync.optString("loginId");
        String key = loginId.isEmpty() ? String.valueOf(r.h("userId")) : loginId;
        Set<String> sent = noticesSent.computeIfAbsent(key, k -> new HashSet<String>());
        JSONArray data = new JSONArray();
        for (String[] n : notices) {
            if (sent.add(n[1])) {
                data.put(new JSONObject().put("id", n[1]).put("type", 0).put("title", n[2]).put("content", n[3])
                        .put("operation_info", new JSONObject().put("signType", 2).put("url", "http://" + r.h("Host") + "/notice?id=" + n[1])));
            }
        }
        JSONObject notice = new JSONObject().put("data", data);
        JSONObject settings = pushSettings.get(key);
        if (settings == null) {
            // an account's first sync: everything on, from 8 to 22, changed now
            settings = new JSONObject().put("remind", "1_0_0_0").put("lastpushtime", String.valueOf(now()))
                    .put("receive_im_state", "1").put("receive_msg_state", "1").put("receive_post_state", "1")
                    .put("frequency", "1").put("state", "1").put("starttime", "8").put("endtime", "22");
            pushSettings.put(key, settings);
        }
        // the app's copy is current when it last changed at the settings' time: then only the notices
        if (sync == null || !settings.getString("lastpushtime").equals(sync.optString("lastchangetime"))) {
            for (java.util.Iterator<String> i = settings.keys(); i.hasNext(); ) {
                String k = i.next();
                notice.put(k, settings.get(k));
            }
            notice.put("loginID", loginId);
        }
        return new Reply(200, new JSONObject().put("GetOperationNotice", notice));
    }

    // ---------------------------------------------------------------- images

    private Reply captchaImage(Req r) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(r.p("uuid") + "|" + r.p("type"), code);
        System.out.println("[backend] captcha for " + r.p("uuid") + " (" + r.p("type") + "): " + code);
        int w = Math.max(40, num(r.p("w"), 160));
        int h = Math.max(12, num(r.p("h"), 48));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, 0xf0f0e0);
            }
        }
        // digits drawn from a 3x5 pixel font, scaled to the image
        String[] font = {"75557", "26227", "71747", "71717", "55711", "74717", "74757", "71111", "75757", "75717"};
        int cell = Math.max(1, Math.min(w / 18, h / 7));
        for (int d = 0; d < 4; d++) {
            String glyph = font[code.charAt(d) - '0'];
            for (int row = 0; row < 5; row++) {
                int bits = glyph.charAt(row) - '0';
                for (int col = 0; col < 3; col++) {
                    if ((bits & (4 >> col)) != 0) {
                        for (int y = 0; y < cell; y++) {
                            for (int x = 0; x < cell; x++) {
                                int px = cell + d * 4 * cell + col * cell + x;
                                int py = cell + row * cell + y;
                                if (px < w && py < h) {
                                    img.setRGB(px, py, 0x203080);
                                }
                            }
                        }
                    }
                }
            }
        }
        return png(img);
    }

    private Reply image(String name) throws IOException {
        byte[] bytes = images.get(name);
        if (bytes != null) {
            Reply reply = new Reply(200, "");
            reply.body = bytes;
            reply.type = name.endsWith(".amr") ? "audio/amr" : "image/jpeg";
            return reply;
        }
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        int color = 0x808080 | (name.hashCode() & 0x7f7f7f);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                img.setRGB(x, y, color);
            }
        }
        return png(img);
    }

    private static Reply png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Reply reply = new Reply(200, "");
        reply.body = out.toByteArray();
        reply.type = "image/png";
        return reply;
    }

    // ---------------------------------------------------------------- IM

    private Reply webim(Req r) throws JSONException {
        String op = String.valueOf(r.p("op"));
        if (op.equals("sendmsg")) {
            return sendMessage(r);
        }
        if (op.equals("ackRecvMsg")) {
            String user = r.p("userId");
            String ids = r.p("msgIds") != null ? r.p("msgIds") : r.p("msgId");
            int acked = 0;
            for (String id : String.valueOf(ids).split(",")) {
                for (Msg m : msgs) {
                    if (String.valueOf(m.id).equals(id.trim()) && (user == null || user.isEmpty() || m.to.equals(user)) && !m.delivered
                            && m.acked.add(Integer.valueOf(String.valueOf(r.p("channel")).replaceAll("\\D", "0")))) {
                        acked++;
                    }
                }
            }
            return imReply(acked);
        }
        if (op.equals("getuserstatuss")) {
            JSONObject data = new JSONObject();
            for (String id : String.valueOf(r.p("userIds")).split(",")) {
                boolean online = sockets.containsKey(id) || Boolean.TRUE.equals(imOnline.get(id));
                data.put(id, new JSONObject().put("status", online ? 1 : 0).put("clientType", online ? "android" : ""));
            }
            return new Reply(200, new JSONObject().put("data", data));
        }
        return new Reply(404, "{\"errorno\":404,\"errormsg\":\"unknown op\"}");
    }

    private Reply sendMessage(Req r) throws JSONException {
        JSONObject talkJson = new JSONObject(r.body);
        String from = talkJson.getJSONObject("fromUser").optString("id");
        String to = talkJson.getJSONObject("toUser").optString("id");
        if (!from.equals(r.p("userId")) || to.isEmpty() || to.equals(from)) {
            return new Reply(200, new JSONObject().put("errorno", 1).put("errormsg", "会话参数错误"));
        }
        JSONObject post = talkJson.optJSONObject("post");
        String postId = post == null ? "" : post.optString("id").split("_")[0]; // id or key id_7_type_0
        Talk talk = null;
        for (Talk t : talks) {
            if (pairKey(t.a, t.b).equals(pairKey(from, to)) && (postId.isEmpty() || t.postId.equals(postId))) {
                talk = t;
            }
        }
        if (talk == null) {
            talk = newTalk(from, to, postId);
        }
        JSONObject in = talkJson.getJSONArray("msgs").getJSONObject(0);
        Msg m = new Msg();
        m.id = nextId++;
        m.talk = talk;
        m.from = from;
        m.to = to;
        m.time = now();
        m.text = in.optString("content");
        m.contents = in.optJSONArray("contents") != null ? in.optJSONArray("contents") : new JSONArray().put(m.text);
        m.type = in.optInt("type");
        msgs.add(m);
        talk.hiddenFor.clear();
        String base = "http://" + r.h("Host");
        List<Msg> one = new ArrayList<Msg>();
        one.add(m);
        int channel = talkJson.has("talk") ? talkJson.getJSONObject("talk").optInt("channel", 1009) : 1009;
        push(to, talkJson(talk, to, one, base, channel));
        return new Reply(200, new JSONObject().put("data", talkJson(talk, from, one, base, channel)));
    }

    /** A talk as the given user sees it: the peer is fromUser for received messages. */
    private JSONObject talkJson(Talk t, String viewer, List<Msg> list, String base, int channel) throws JSONException {
        String peer = t.a.equals(viewer) ? t.b : t.a;
        Msg last = list.get(0);
        JSONObject json = new JSONObject();
        json.put("fromUser", userJson(last.from, base));
        json.put("toUser", userJson(last.to, base));
        House h = houses.get(t.postId);
        if (h != null) {
            json.put("post", new JSONObject().put("id", h.id + "_7_" + h.type + "_0").put("title", h.title)
                    .put("url", base + "/webapp/house/" + h.puid).put("userId", h.owner).put("updateTime", h.postAt));
        }
        json.put("talk", new JSONObject().put("id", String.valueOf(t.id)).put("fromTalkId", String.valueOf(t.id))
                .put("toTalkId", String.valueOf(t.id)).put("fromUserId", last.from).put("toUserId", last.to)
                .put("postId", t.postId).put("updateTime", last.time).put("msgCount", list.size())
                .put("msgNewCount", list.size()).put("channel", channel).put("name", imNames.get(peer))
                .put("avatar", base + "/img/avatar_" + peer + ".png"));
        JSONArray array = new JSONArray();
        for (Msg m : list) {
            array.put(new JSONObject().put("id", m.id).put("fromUserId", m.from).put("content", m.text)
                    .put("updateTime", m.time).put("type", m.type).put("sysMsgType", 0).put("contents", m.contents));
        }
        json.put("msgs", array);
        json.put("msg", array.get(0));
        return json;
    }

    private JSONObject userJson(String id, String base) throws JSONException {
        Account a = accounts.get(id);
        JSONObject json = new JSONObject().put("id", id).put("name", String.valueOf(imNames.get(id)))
                .put("picUrl", base + "/img/avatar_" + id + ".png")
                .put("status", sockets.containsKey(id) || Boolean.TRUE.equals(imOnline.get(id)) ? 1 : 0)
                .put("isRegisterUser", 1).put("type", a != null && a.broker ? 1 : 0);
        if (a != null) {
            json.put("companyName", a.realName).put("districtName", district(a.districtId)[3])
                    .put("streetName", street(a.districtId, a.streetId)).put("contactPhone", a.phone)
                    .put("creditScore", a.credit);
        }
        return json;
    }

    private Reply undelivered(Req r) throws JSONException {
        String user = r.json().optString("userid");
        int channel = r.json().optInt("channel", 0); // the old web IM asks without a channel
        String base = "http://" + r.h("Host");
        JSONArray data = new JSONArray();
        for (Talk t : talks) {
            if (t.hiddenFor.contains(user)) {
                continue;
            }
            List<Msg> list = new ArrayList<Msg>();
            for (Msg m : msgs) {
                if (m.talk == t && m.to.equals(user) && !m.delivered && !m.acked.contains(channel)) {
                    list.add(0, m); // newest first
                }
            }
            if (!list.isEmpty()) {
                data.put(talkJson(t, user, list, base, channel));
            }
        }
        return new Reply(200, new JSONObject().put("params", new JSONObject().put("data", data)
                .put("errorno", 0).put("errormsg", "").put("error_msg", "")));
    }

    private Reply deleteTalks(Req r) throws JSONException {
        JSONObject args = r.json();
        String user = args.optString("userid");
        int deleted = 0;
        for (String id : args.optString("talkids").split(",")) {
            for (Talk t : talks) {
                boolean mine = t.a.equals(user) || t.b.equals(user);
                String peer = t.a.equals(user) ? t.b : t.a;
                if (mine && (String.valueOf(t.id).equals(id.trim()) || peer.equals(id.trim())) && t.hiddenFor.add(user)) {
                    deleted++;
                }
            }
        }
        return imReply(deleted);
    }

    private static Reply imReply(int count) throws JSONException {
        return new Reply(200, new JSONObject().put("params", new JSONObject().put("data", String.valueOf(count))
                .put("errorno", 0).put("errormsg", "").put("error_msg", "")));
    }

    // ---------------------------------------------------------------- IM socket (GET /recvmsg)

    private void acceptIm() {
        while (!imSocket.isClosed()) {
            try {
                Socket s = imSocket.accept();
                daemon().newThread(() -> serveIm(s)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serveIm(Socket s) {
        String user = null;
        try {
            InputStream in = s.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) >= 0) {
                head.append((char) c);
            }
            Matcher m = Pattern.compile("^GET /recvmsg\\?(\\S*) HTTP").matcher(head);
            Map<String, String> q = new HashMap<String, String>();
            if (m.find()) {
                parseParams(m.group(1), q);
            }
            user = q.get("userid");
            OutputStream out = s.getOutputStream();
            if (user == null || user.isEmpty()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                s.close();
                return;
            }
            synchronized (this) {
                out.write("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                sockets.computeIfAbsent(user, k -> new ArrayList<Socket>()).add(s);
            }
            while (in.read() >= 0) {
                // the client only sends urgent data probes; wait for it to close
            }
        } catch (IOException e) {
            // connection gone
        } finally {
            synchronized (this) {
                List<Socket> list = user == null ? null : sockets.get(user);
                if (list != null) {
                    list.remove(s);
                    if (list.isEmpty()) {
                        sockets.remove(user);
                    }
                }
            }
            close(s);
        }
    }

    /** Writes a message frame to each socket the user has open. Called with the lock held. */
    private void push(String user, JSONObject talk) {
        List<Socket> list = sockets.get(user);
        if (list == null) {
            return;
        }
        StringBuilder frame = new StringBuilder("<script>window.parent.GJ.webim.cometMgr.recvMsg(");
        for (char ch : talk.toString().toCharArray()) {
            frame.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch)); // ASCII only
        }
        frame.append(");</script>");
        write(list, frame.toString());
    }

    private synchronized void heartbeat() {
        for (List<Socket> list : sockets.values()) {
            write(list, HEARTBEAT);
        }
    }

    private static void write(List<Socket> list, String frame) {
        for (Socket s : new ArrayList<Socket>(list)) {
            try {
                OutputStream out = s.getOutputStream();
                out.write(frame.getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException e) {
                close(s);
            }
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
        }
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return runnable -> {
            Thread t = new Thread(runnable, "backend-stand-in");
            t.setDaemon(true);
            return t;
        };
    }
}
