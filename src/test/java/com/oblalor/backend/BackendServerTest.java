package com.oblalor.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackendServerTest {
    private BackendServer server;
    private String token;
    private String sessionId;

    @Before
    public void setUp() throws IOException {
        server = BackendServer.start("stubs/backend/seed.txt");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wrongPasswordMakesLoginAskForCaptcha() throws Exception {
        assertEquals(6, code(login("zhangwei", "wrong1", null)));
        assertEquals(6, code(login("zhangwei", "abc123", null)));
        get("/captcha?module=mclient_captcha&dir=common&type=login&uuid=dev1&w=160&h=48", null).getResponseCode();
        assertEquals(8, code(login("zhangwei", "abc123", "0000".equals(server.captcha("dev1", "login")) ? "1111" : "0000")));
        get("/captcha?module=mclient_captcha&dir=common&type=login&uuid=dev1&w=160&h=48", null).getResponseCode();
        HttpURLConnection ok = login("zhangwei", "abc123", server.captcha("dev1", "login"));
        assertEquals(200, ok.getResponseCode());
        assertEquals("500101", new JSONObject(read(ok.getInputStream())).getString("LoginId"));
        assertFalse(ok.getHeaderField("Token").isEmpty());
    }

    @Test
    public void frozenAccountAnswersCode100() throws Exception {
        assertEquals(100, code(login("lina", "abc123", null)));
    }

    @Test
    public void promoteFillsSlotsAndRefreshUsesDailyCount() throws Exception {
        logIn();
        assertEquals(0, update("9003", 1).getInt("errCode"));
        assertEquals(3, update("9004", 1).getInt("errCode"));
        JSONObject promoted = call("/datashare/", "GetPostList", "ucUserId=500101&listType=1&page=1&pageSize=10");
        assertEquals(3, promoted.getJSONObject("page").getInt("totalCount"));

        String refreshInfo = "ucUserId=500101&op=3";
        int before = call("/datashare/", "HousingRefreshInfo", refreshInfo).getJSONObject("body").getInt("leftFree");
        assertEquals(0, update("9004", 3).getInt("errCode"));
        assertEquals(before - 1, call("/datashare/", "HousingRefreshInfo", refreshInfo).getJSONObject("body").getInt("leftFree"));
        JSONObject first = call("/datashare/", "GetPostList", "ucUserId=500101&listType=2&page=1&pageSize=10")
                .getJSONObject("page").getJSONArray("posts").getJSONObject(0);
        assertEquals("9004", first.getString("house_id"));
    }

    @Test
    public void messageIsPushedOnSocketAndWaitsUntilAcked() throws Exception {
        Socket socket = new Socket(server.host(), server.imPort());
        socket.setSoTimeout(5000);
        socket.getOutputStream().write("GET /recvmsg?userid=500101&version=android_gjsh_1&domain=lxf HTTP/1.1\r\n\r\n"
                .getBytes(StandardCharsets.US_ASCII));
        InputStream in = socket.getInputStream();
        readUntil(in, "\r\n\r\n");
        String talk = "{\"fromUser\":{\"id\":\"700003\"},\"toUser\":{\"id\":\"500101\"},\"talk\":{\"channel\":\"1009\"},"
                + "\"msgs\":[{\"content\":\"hello\",\"contents\":[\"hello\"],\"type\":0}]}";
        HttpURLConnection send = post("/webim/index.php?op=sendmsg&userId=700003&mobileType=1&domain=lxf", talk, null, null);
        long id = new JSONObject(read(send.getInputStream())).getJSONObject("data").getJSONObject("msg").getLong("id");
        assertTrue(readUntil(in, "</script>").contains("\"content\":\"hello\""));
        socket.close();

        String sync = "jsonArgs={\"userid\":500101,\"mobiletype\":1,\"channel\":1009}";
        assertTrue(call("/backend/", "GetNotRecvMsgs", sync).toString().contains("\"id\":" + id));
        post("/webim/index.php?op=ackRecvMsg&talkId=1&msgIds=" + id + "&channel=1009&userId=500101", "", null, null)
                .getResponseCode();
        assertFalse(call("/backend/", "GetNotRecvMsgs", sync).toString().contains("\"id\":" + id));
    }

    @Test
    public void batchOperationStopsAtTheFirstHouseTheLimitsRefuse() throws Exception {
        logIn();
        JSONObject reply = call("/datashare/", "BatchOperateHouse", "userId=500101&operationType=1&portType=1"
                + "&items=[{\"houseId\":\"9003\",\"type\":5},{\"houseId\":\"9004\",\"type\":3}]");
        assertEquals(3, reply.getInt("errorCode"));
        assertTrue(reply.getString("errorMsg").startsWith("已处理1套"));
        String promoted = call("/datashare/", "GetPostList", "ucUserId=500101&listType=1&page=1&pageSize=10").toString();
        assertTrue(promoted.contains("\"house_id\":\"9003\""));
        assertFalse(promoted.contains("\"house_id\":\"9004\""));
    }

    @Test
    public void inviteCodeIsAnotherBrokersAndTakenOnce() throws Exception {
        logIn();
        assertEquals(2, call("/datashare/", "InputInviteCode", "userId=500101&inviteCode=ZW8K2Q").getInt("errorCode"));
        assertEquals(0, call("/datashare/", "InputInviteCode", "userId=500101&inviteCode=LN5T7M").getInt("errorCode"));
        assertEquals(3, call("/datashare/", "InputInviteCode", "userId=500101&inviteCode=LN5T7M").getInt("errorCode"));
    }

    @Test
    public void confirmedDealIsTheTradeStatusOfBothSides() throws Exception {
        String info = "act=getUserAgentTransaction&userId=700002&agentId=500101&role=agent";
        assertEquals(0, trade(info).getInt("status"));
        String url = call("/datashare/", "SearchHousingRequest", "act=confirmAgentUserTransaction&userId=700002&agentId=500101")
                .getJSONObject("data").getJSONObject("SearchHousingRequest").getString("confirmAgentUserTransaction");
        JSONObject after = trade(info);
        assertEquals(1, after.getInt("status"));
        assertEquals(url, after.getString("url"));
        assertEquals(0, trade("act=getUserAgentTransaction&userId=700001&agentId=500101&role=agent").getInt("status"));
    }

    private JSONObject trade(String body) throws Exception {
        return call("/datashare/", "SearchHousingRequest", body).getJSONObject("data")
                .getJSONObject("SearchHousingRequest").getJSONObject("getUserAgentTransaction");
    }

    private void logIn() throws Exception {
        HttpURLConnection c = login("zhangwei", "abc123", null);
        assertEquals(200, c.getResponseCode());
        token = c.getHeaderField("Token");
        sessionId = c.getHeaderField("SessionId");
    }

    private JSONObject update(String houseId, int operation) throws Exception {
        HttpURLConnection c = post("/users/500101/posts/1200/7/" + houseId + "/update?post_session_id=" + sessionId
                + "&major_category_script_index=1", "feeType=1&pg=2&pi=1&operationType=" + operation, null, token);
        return new JSONObject(read(c.getInputStream()));
    }

    private JSONObject call(String path, String iface, String body) throws Exception {
        return new JSONObject(read(post(path, body, iface, token).getInputStream()));
    }

    private HttpURLConnection login(String name, String password, String captcha) throws IOException {
        String query = "loginName=" + name + "&password=" + password
                + (captcha == null ? "" : "&captcha=" + URLEncoder.encode(captcha, "UTF-8"));
        HttpURLConnection c = get("/users/?" + query, "userLogin");
        c.setRequestProperty("userId", "dev1");
        return c;
    }

    private static int code(HttpURLConnection c) throws Exception {
        assertEquals(400, c.getResponseCode());
        return new JSONArray(read(c.getErrorStream())).getJSONObject(0).getInt("Code");
    }

    private HttpURLConnection get(String path, String iface) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (iface != null) {
            c.setRequestProperty("interface", iface);
        }
        return c;
    }

    private HttpURLConnection post(String path, String body, String iface, String token) throws IOException {
        HttpURLConnection c = get(path, iface);
        if (token != null) {
            c.setRequestProperty("Token", token);
        }
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        return c;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String readUntil(InputStream in, String end) throws IOException {
        StringBuilder text = new StringBuilder();
        while (text.indexOf(end) < 0) {
            int c = in.read();
            if (c < 0) {
                break;
            }
            text.append((char) c);
        }
        return text.toString();
    }
}
