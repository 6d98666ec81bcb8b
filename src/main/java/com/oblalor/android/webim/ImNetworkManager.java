/*
 * Runs the push side of the web IM client. A singleton keeps at most one PushConnectionThread
 * reference, parses script-wrapped frames from its socket, and submits HTTP requests through
 * HttpService to sync, acknowledge, send and delete messages. connect, disconnect and isConnected
 * synchronize on the instance and share pollThread; canConnect and syncCompleted are volatile
 * flags that ForegroundMonitorThread and SyncCallback also write. The constructor picks host, port
 * and URL from the test-mode flags, so getInstance should run before the static request methods
 * read serverUrl. Both pushed and synced talks end in LoginIdProvider.dispatchMessage.
 */
package com.oblalor.android.webim;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.webim.model.Talk;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public final class ImNetworkManager extends HttpRequestBuilder {

    /**
     * Public and mutable. The constructor overwrites host, port and URL in test modes, and
     * serverUrl is the base of every ackMessages and sendMessage request.
     */
    public static String serverUrl = "http://webim.example/index.php";
    public static String serverHost = "webimget.example";
    public static String intranetHost = "192.168.113.106";
    public static int serverPort = 80;
    public static int releasePort = 17811;
    public static int devPort = 17811;
    private static ImNetworkManager instance;
    /**
     * Set to SystemClock.elapsedRealtime() whenever a complete frame arrives, heartbeats included.
     */
    long lastActivityTime;
    private PushConnectionThread pollThread;
    /**
     * Set by SyncCallback after a state-0 sync response; disconnect resets it.
     */
    volatile boolean syncCompleted = false;
    /**
     * Read only while credentials are saved. A FORCEOFF frame clears it; disconnect and the
     * foreground monitor set it back.
     */
    volatile boolean canConnect = true;

    /**
     * Synchronized lazy creation yields one instance, and therefore one ForegroundMonitorThread.
     */
    public static synchronized ImNetworkManager getInstance() {
        if (instance == null) {
            instance = new ImNetworkManager();
        }

        return instance;
    }

    private ImNetworkManager() {
        if (GJApplication.testMode) {
            serverHost = "10.3.255.201";
            serverPort = releasePort;
            serverUrl = "http://10.3.255.201:17810/index.php";
        } else if (GJApplication.webTest6Mode) {
            serverHost = intranetHost;
            serverPort = devPort;
            serverUrl = "http://192.168.113.106:17810/index.php";
        }
        // The monitor thread holds this instance and never exits.
        new ForegroundMonitorThread(this).start();
    }

    // Reads script-wrapped push messages from the connection until it closes or fails
    void readMessages(Socket socket) {
        // builder collects characters until a closing tag completes a frame. Each complete frame
        // is handled and removed, and a trailing partial frame waits for the next read: for
        // "<script>A</script><script>B", A is handled and "<script>B" stays. Socket timeouts end
        // the method without logging.
        try {
            char[] buffer = new char[1024];
            InputStream inputStream = socket.getInputStream();
            // The reader decodes UTF-8 across reads, so a multibyte character split between two
            // reads still arrives whole.
            InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
            StringBuilder builder = new StringBuilder();
            while (true) {
                int read = reader.read(buffer);
                if (read < 0) {
                    return;
                }
                builder.append(buffer, 0, read);
                int scriptEnd = builder.indexOf("</script>");
                if (scriptEnd >= 0) {
                    do {
                        String script = builder.substring(0, "</script>".length() + scriptEnd);
                        if (Logger.enabled) {
                            Logger.debug("IMNetwork", "received: " + script);
                        }
                        lastActivityTime = SystemClock.elapsedRealtime();
                        // Heartbeat frames only refresh lastActivityTime.
                        if (script.indexOf("window.parent.GJ.webim.cometMgr.recvHeartbeatMsg();") < 0) {
                            // Whitespace is stripped before matching, so spacing inside the
                            // FORCEOFF command does not matter.
                            if (script.replaceAll("\\s+", "")
                                    .indexOf("<script>window.parent.GJ.webim.cometMgr.command({\"command\":\"FORCEOFF\"});</script>")
                                    >= 0) {
                                Logger.warn("IMNetwork",
                                        "kickout by server! connection will be closed and not reconnect again.");
                                disconnect();
                                // Cleared after disconnect(), because disconnect() sets canConnect
                                // back to true. This order keeps connect() refusing until
                                // something sets the flag again, such as the foreground monitor.
                                canConnect = false;
                            } else {
                                String json;
                                if (!TextUtils.isEmpty(script)) {
                                    // The payload runs from {"fromUser" to the first ");" after
                                    // it, so for ...command({"fromUser":1});</script> the JSON is
                                    // {"fromUser":1}. A frame missing either marker yields no
                                    // talk.
                                    int jsonStart = script.indexOf("{\"fromUser\"");
                                    if (jsonStart != -1) {
                                        String tail = script.substring(jsonStart);
                                        int jsonEnd = tail.indexOf(");");
                                        if (jsonEnd != -1) {
                                            json = tail.substring(0, jsonEnd);
                                        } else {
                                            json = null;
                                        }
                                    } else {
                                        json = null;
                                    }
                                } else {
                                    json = null;
                                }
                                if (!TextUtils.isEmpty(json)) {
                                    Talk talk = Talk.parse(json);
                                    if (talk != null) {
                                        // false makes dispatchMessage acknowledge with pushTalkId.
                                        LoginIdProvider.dispatchMessage(talk, false);
                                    }
                                }
                            }
                        }
                        // Deleting exactly the handled frame keeps the bytes that follow, and the
                        // do-while handles any further complete frame in the same pass.
                        builder.delete(0, scriptEnd + "</script>".length());
                        scriptEnd = builder.indexOf("</script>");
                    } while (scriptEnd >= 0);
                    if (builder.length() > 0) {
                        Logger.debug("IMNetwork",
                                "remain characters[" + builder.length() + "]: " + builder.toString());
                    }
                    // A read that completed a frame skips the overflow check below.
                    continue;
                }
                // A buffer over 20480 characters with no closing tag is treated as broken. The
                // thread is dropped, connect starts a new one if canEstablishConnection allows,
                // and this reader returns.
                if (builder.length() > 20480) {
                    Logger.debug("IMNetwork",
                            "</script> not found in 20k characters, close socket and reconnect...");
                    disconnect();
                    connect();
                    return;
                }
                Logger.debug("IMNetwork", "partial message, continue to read data...");
            }
        } catch (Exception e) {
            if (Logger.enabled && !(e instanceof SocketTimeoutException)) {
                Logger.error("IMNetwork", e);
            }
        }
    }

    /**
     * Asks the server for messages not yet received. The body is {"userid":U,"mobiletype":T} with
     * both values unquoted, userData 2 tags the request, and SyncCallback parses the reply.
     * Nothing is sent when either value is empty.
     */
    void requestUnreceivedMessages() {
        GJApplication application = GJApplication.getInstance();
        SyncCallback callback = new SyncCallback(this);
        String userId = LoginIdProvider.getUserKey(application);
        String mobileType = GJApplication.customerId;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(mobileType)) {
            String userIdStr = "{\"userid\":" + userId + ",";
            String mobileTypeStr = "\"mobiletype\":" + mobileType;
            HttpPost request = buildJsonPostRequest(application, userIdStr + mobileTypeStr + "}", "GetNotRecvMsgs");
            HttpRequestEntry requestEntry = new HttpRequestEntry(0, request);
            requestEntry.userData = 2;
            requestEntry.setListener(callback);
            HttpService.getInstance().submit(requestEntry);
        }
    }

    /**
     * An existing thread is shut down before its replacement starts, so at most one is held. When
     * canEstablishConnection is false, any current thread keeps running.
     */
    public final synchronized void connect() {
        if (canEstablishConnection()) {
            if (pollThread != null) {
                pollThread.shutdown();
            }
            pollThread = new PushConnectionThread(this);
            pollThread.start();
        }
    }

    /**
     * Reports whether a thread is held, not whether its socket is open.
     */
    public final synchronized boolean isConnected() {
        return pollThread != null;
    }

    /**
     * Flags are reset only when a thread existed, so calling this while disconnected changes
     * nothing.
     */
    public final synchronized void disconnect() {
        if (pollThread != null) {
            pollThread.shutdown();
            pollThread = null;
            syncCompleted = false;
            canConnect = true;
        }
    }

    /**
     * Without saved credentials, the can_establish_push_connection preference in ganjilib-generic
     * decides, defaulting to false.
     */
    final boolean canEstablishConnection() {
        Context context = GJApplication.getInstance();
        
        return !LoginManager.hasSavedCredentials(context)
            ? context.getSharedPreferences("ganjilib-generic", Context.MODE_PRIVATE).getBoolean("can_establish_push_connection", false)
            : canConnect;
    }

    /**
     * True when a running process named after this app's package has foreground importance. A null
     * list or an OutOfMemoryError gives false.
     */
    static boolean isAppInForeground() {
        try {
            Context context = GJApplication.getInstance();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        } catch (OutOfMemoryError e) {
            return false;
        }
    }

    /**
     * Posts serverUrl?op=ackRecvMsg&talkId=R&...&channel=i&userId=L with no body. The ids are
     * joined with commas: {"7","9"} on channel 0 gives msgIds=7,9. Channel 1000 uses the key msgId
     * instead, and other channels send no id key. Null or empty ids give an empty value.
     */
    public static void ackMessages(String receiverId, String messageIds[], int i, HttpCompleteListener callback) {
        StringBuilder url = new StringBuilder(serverUrl);
        StringBuffer sb = new StringBuffer();
        if (messageIds != null && messageIds.length > 0) {
            for (int j = 0; j < messageIds.length - 1; j++) {
                sb.append(messageIds[j] + ",");
            }
            sb.append(messageIds[messageIds.length - 1]);
        }
        String s1 = sb.toString();
        url.append("?");
        url.append("op=ackRecvMsg");
        url.append("&");
        url.append("talkId=" + receiverId);
        url.append("&");
        if (i == 1000) {
            url.append("msgId=" + s1);
        } else if (i == 0) {
            url.append("msgIds=" + s1);
        }
        url.append("&");
        url.append("channel=" + i);
        StringBuilder userIdPart = url.append("&userId=");
        GJApplication.getInstance();
        userIdPart.append(LoginManager.getLoginId());
        HttpPost post = new HttpPost(url.toString());
        post.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry requestEntry = new HttpRequestEntry(0, post);
        requestEntry.setListener(callback);
        HttpService.getInstance().submit(requestEntry);
    }

    /**
     * User key, mobile type and uuid go in the query string, and messageContent is the UTF-8 body
     * labelled application/xml. The Talk is attached as userData, where the callback can read it
     * from the entry.
     */
    public static void sendMessage(Context context, Talk talk, String messageContent, HttpCompleteListener callback) {
        StringBuilder url = new StringBuilder(serverUrl);
        String userId = LoginIdProvider.getUserKey(context);
        String uuid = AppDataHelper.getUuid(context);
        String parameters = GJApplication.customerId;
        url.append("?").append("op=sendmsg").append("&").append("userId=" + userId).append("&")
            .append("mobileType=" + parameters).append("&").append("ganji_uuid=" + uuid);
        HttpPost request = new HttpPost(url.toString());
        try {
            StringEntity entity = new StringEntity(messageContent, "UTF-8");
            entity.setContentType("application/xml");
            entity.setContentEncoding("UTF-8");
            request.setEntity(entity);
        } catch (UnsupportedEncodingException e) {}
        HttpRequestEntry requestEntry = new HttpRequestEntry(0, request);
        requestEntry.userData = talk;
        requestEntry.setListener(callback);
        HttpService.getInstance().submit(requestEntry);
    }

    /**
     * For chatIds {"a","b"} the body is {"mobiletype":T,"userid":U,"talkids":"a,b"}, with all ids
     * in one quoted, comma-joined string. userData 5 tags the request.
     */
    public static void deleteTalks(Context context, String chatIds[], HttpCompleteListener callback) {
        String mobileType = GJApplication.customerId;
        String userId = LoginIdProvider.getUserKey(context);
        StringBuilder sb = new StringBuilder();
        if (chatIds != null && chatIds.length > 0) {
            sb.append("\"");
            for (int i = 0; i < chatIds.length - 1; i++) {
                sb.append(chatIds[i] + ",");
            }

            sb.append(chatIds[chatIds.length - 1]).append("\"");
        }
        String chatIdsStr = sb.toString();
        String mobileTypeStr = "{\"mobiletype\":" + mobileType + "," + "" + "\"userid\":"
            + userId + "," + "" + "\"talkids\":" + chatIdsStr;
        chatIdsStr = mobileTypeStr + "}";
        HttpPost request = buildJsonPostRequest(context, chatIdsStr, "DeleteTalks");
        HttpRequestEntry requestEntry = new HttpRequestEntry(0, request);
        requestEntry.userData = 5;
        requestEntry.setListener(callback);
        HttpService.getInstance().submit(requestEntry);
    }
}
