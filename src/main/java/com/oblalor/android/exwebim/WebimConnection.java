/*
 * Singleton that owns the IM push connection and also builds the HTTP calls around it. connect()
 * starts a ReceiveThread when shouldConnect allows it, and disconnect() shuts that thread down.
 * The constructor starts a ForegroundWatcher on the same instance. The static helpers that take
 * the connection as an argument read and change its shared state: connected, canReconnect and
 * lastActiveTime. readMessages cuts the socket stream into script-tagged chunks, skips heartbeats,
 * stops on the server's forced-off command and passes chat payloads to
 * WebimHelper.notifyNewMessage. The public statics post acknowledgements, outgoing messages and
 * talk deletions through HttpService.
 */
package com.oblalor.android.exwebim;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.Logger;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public final class WebimConnection extends HttpRequestBuilder
{
	/**
	 * Created lazily by getInstance under the class lock.
	 */
	private static WebimConnection instance = null;
	public static String webimUrl = "http://webim.example/index.php";

	/**
	 * Host, port and url are public statics that the constructor overwrites in test modes, so a
	 * value read before the first getInstance() can differ from a later one.
	 */
	public static String webimHost = "webimget.example";
	public static String testHost = "192.168.113.106";
	public static int webimPort = 80;

	// 测试环境地址
	public static int devPort = 17811;

	public static int testPort = 17811;

	/**
	 * Volatile so that threads see writes without taking the lock; disconnect resets it to false.
	 */
	volatile boolean connected = false;

	/**
	 * With saved credentials, shouldConnect returns this flag. It is cleared when the server
	 * forces the client off and set true again by disconnect.
	 */
	volatile boolean canReconnect = true;

	/**
	 * Non-null from connect until disconnect; isConnected reports only this, not socket state.
	 */
	private ReceiveThread connectThread;

	/**
	 * SystemClock.elapsedRealtime() of the last complete chunk read, heartbeats included.
	 */
	long lastActiveTime;

	/**
	 * 从长连接中读取数据，按</script>切分出每条消息并处理
	 */
	static void readMessages(WebimConnection connection, Socket socket)
	{
		try
		{
			// Reads 1024 chars at a time into a growing builder, so chunks split across reads are
			// rejoined before parsing.
			char[] buffer = new char[1024];
			InputStream inputStream = socket.getInputStream();
			// Decoding through one reader keeps multi-byte UTF-8 characters intact when they
			// straddle two socket reads.
			InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
			StringBuilder received = new StringBuilder();
			while (true)
			{
				int read = reader.read(buffer);
				// End of stream simply ends this method; reconnecting is left to whoever called
				// it.
				if (read < 0)
				{
					return;
				}
				received.append(buffer, 0, read);
				// Every complete chunk is handled in order; e.g. "A</script>B</script>C" yields
				// "A</script>", then "B</script>", and "C" waits for more data.
				int endIndex = received.indexOf("</script>");
				if (endIndex >= 0)
				{
					do
					{
						String message = received.substring(0, "</script>".length() + endIndex);
						if (Logger.enabled)
						{
							Logger.debug("IMNetwork", "received: " + message);
						}
						// Any complete chunk counts as activity, heartbeats included, before the
						// heartbeat filter below.
						connection.lastActiveTime = SystemClock.elapsedRealtime();
						// 心跳消息不做处理
						if (message.indexOf("window.parent.GJ.webim.cometMgr.recvHeartbeatMsg();") < 0)
						{
							// Whitespace is stripped before matching, so the forced-off command is
							// recognised whatever its spacing or line breaks.
							if (message.replaceAll("\\s+", "")
									.indexOf("<script>window.parent.GJ.webim.cometMgr.command({\"command\":\"FORCEOFF\"});</script>")
									>= 0)
							{
								Logger.info("IMNetwork",
										"kickout by server! connection will be closed and not reconnect again.");
								// disconnect() sets canReconnect back to true, so clearing it must
								// come afterwards or shouldConnect would allow a reconnect.
								connection.disconnect();
								connection.canReconnect = false;
							}
							else
							{
								// 截取消息中的json部分
								String json = null;
								if (!TextUtils.isEmpty(message))
								{
									// The payload runs from the first {"fromUser" to the first
									// ");" after it; e.g. ...command({"fromUser":1});</script>
									// gives {"fromUser":1}. A chunk lacking either marker is
									// dropped.
									int startIndex = message.indexOf("{\"fromUser\"");
									if (startIndex != -1)
									{
										String tail = message.substring(startIndex);
										int jsonEnd = tail.indexOf(");");
										if (jsonEnd != -1)
										{
											json = tail.substring(0, jsonEnd);
										}
									}
								}
								if (!TextUtils.isEmpty(json))
								{
									ImTalk talk = ImTalk.parseJson(json);
									if (talk != null)
									{
										WebimHelper.notifyNewMessage(talk, false);
									}
								}
							}
						}
						// Removes the handled chunk through the end of its closing tag, so the
						// next search starts at the following chunk.
						received.delete(0, endIndex + "</script>".length());
						endIndex = received.indexOf("</script>");
					} while (endIndex >= 0);
					if (received.length() > 0)
					{
						Logger.debug("IMNetwork",
								"remain characters[" + received.length() + "]: " + received.toString());
					}
					// After a batch the loop reads again; the size limit below is checked only
					// after reads that completed no chunk.
					continue;
				}
				// Once 20480 characters pile up without a closing tag, the connection is restarted
				// instead of buffering without bound, and this read loop ends.
				if (received.length() > 20480)
				{
					Logger.debug("IMNetwork",
							"</script> not found in 20k characters, close socket and reconnect...");
					connection.disconnect();
					connection.connect();
					return;
				}
				Logger.debug("IMNetwork", "partial message, continue to read data...");
			}
		}
		catch (Exception e)
		{
			// Read timeouts end the loop silently; other exceptions are logged only when logging
			// is on. Both cases just return.
			if (Logger.enabled && !(e instanceof SocketTimeoutException))
			{
				Logger.error("IMNetwork", e);
			}
		}
	}

	/**
	 * Sets canReconnect and returns the same value, so the call can sit inside a condition.
	 */
	static boolean enableReconnect(WebimConnection connection, boolean value)
	{
		connection.canReconnect = value;
		return value;
	}

	/**
	 * 拉取未接收的消息
	 */
	static void fetchUnreceivedMessages(WebimConnection connection)
	{
		GJApplication application = GJApplication.getInstance();
		SyncCallback callback = new SyncCallback(connection);
		String userId = WebimHelper.getUserId(application);
		String mobileType = GJApplication.customerId;
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(mobileType))
		{
			// Example: userId "123" and customer id "7" give
			// {"userid":123,"mobiletype":7,"channel":1009}. The ids go in unquoted, and nothing is
			// sent when either id is empty.
			String userPart = "{\"userid\":" + userId + ",";
			String mobilePart = "\"mobiletype\":" + mobileType + ",";
			HttpPost httppost = buildJsonPostRequest(application, userPart + mobilePart + "\"channel\":1009}", "GetNotRecvMsgs");
			HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httppost);
			// The entry carries 2 in userData when it reaches SyncCallback.
			httpRequestEntry.userData = 2;
			httpRequestEntry.setListener(callback);
			HttpService.getInstance().submit(httpRequestEntry);
		}
	}

	static boolean isForeground(WebimConnection connection)
	{
		// The connection argument is ignored; the answer comes from the process list.
		return isAppInForeground();
	}

	private WebimConnection()
	{
		// testMode is checked first, so it wins when both test flags are set; otherwise the
		// production endpoints stay.
		if (GJApplication.testMode)
		{
			// 测试环境:开发环境
			webimHost = "10.3.255.201";
			webimPort = devPort;
			webimUrl = "http://10.3.255.201:17810/index.php";
		}
		else if (GJApplication.webTest6Mode)
		{
			// 测试环境2
			webimHost = testHost;
			webimPort = testPort;
			webimUrl = "http://192.168.113.106:17810/index.php";
		}
		// The watcher receives the instance from inside the constructor, before getInstance has
		// stored it in instance.
		new ForegroundWatcher(this).start();

	}

	/**
	 * Class-level locking means concurrent first callers create a single instance, and therefore a
	 * single watcher.
	 */
	public static synchronized WebimConnection getInstance()
	{
		if (instance == null)
		{
			instance = new WebimConnection();
		}
		return instance;
	}

	public synchronized void connect()
	{
		// When shouldConnect refuses, an existing thread is left running. Otherwise any old thread
		// is shut down first, so at most one ReceiveThread is held.
		if (shouldConnect())
		{
			if (connectThread != null)
			{
				connectThread.shutdown();
			}
			connectThread = new ReceiveThread(this);
			connectThread.start();
		}
	}

	public synchronized boolean isConnected()
	{
		// True as soon as a thread object exists, even before its socket is open.
		return connectThread != null;
	}

	public synchronized void disconnect()
	{
		// With no thread this does nothing, and canReconnect keeps its current value.
		if (connectThread != null)
		{
			connectThread.shutdown();
			connectThread = null;
			connected = false;
			canReconnect = true;
		}
	}

	boolean shouldConnect()
	{
		GJApplication application = GJApplication.getInstance();
		// Without saved credentials, the can_establish_push_connection preference decides,
		// defaulting to false; with credentials, canReconnect decides.
		if (!LoginManager.hasSavedCredentials(application))
		{
			return application.getSharedPreferences("ganjilib-generic", Context.MODE_PRIVATE).getBoolean("can_establish_push_connection", false);
		}
		else
		{
			return canReconnect;
		}
	}

	static boolean isAppInForeground()
	{
		try
		{
			GJApplication appCtx = GJApplication.getInstance();
			ActivityManager manager = (ActivityManager) appCtx.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> tasks = manager.getRunningAppProcesses();
			if (tasks != null)
			{
				String packageName = appCtx.getPackageName();
				for (ActivityManager.RunningAppProcessInfo processInfo : tasks)
				{
					// Importance 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND. Only the
					// process whose name equals the package name counts, so a secondary process
					// such as one with a ":" suffix does not.
					if ((processInfo.importance == 100) && (processInfo.processName.equals(packageName)))
					{
						return true;
					}
				}
			}
		}
		catch (OutOfMemoryError ignore)
		{
			// An OutOfMemoryError while listing processes is treated as being in the background.
			return false;
		}
		return false;
	}

	public static void ackReceived(String strMsgUserId, String[] strMsgIds, int nType, HttpCompleteListener listener)
	{
		// Builds webimUrl?op=ackRecvMsg&talkId=..&msgIds=..&channel=..&userId=<login id>. Channel
		// 1000 uses msgId, channels 0 and 1009 use msgIds, and any other channel adds no id
		// parameter. Example: ids ["5","6"] on channel 1009 give msgIds=5,6&channel=1009.
		StringBuilder builder = new StringBuilder(webimUrl);
		StringBuffer strMsgId = new StringBuffer();
		if (strMsgIds != null && strMsgIds.length > 0)
		{
			// Appends every id but the last with a comma and then the last bare, so the list has
			// no trailing comma; a null or empty array gives an empty list.
			for (int i = 0; i < strMsgIds.length - 1; i++)
			{
				strMsgId.append(strMsgIds[i] + ",");
			}
			strMsgId.append(strMsgIds[strMsgIds.length - 1]);
		}
		String msgIds = strMsgId.toString();
		builder.append("?");
		builder.append("op=ackRecvMsg");
		builder.append("&");
		builder.append("talkId=" + strMsgUserId);
		builder.append("&");
		if (nType == 1000)
		{
			builder.append("msgId=" + msgIds);
		}
		else if (nType == 0)
		{
			builder.append("msgIds=" + msgIds);
		}
		else if (nType == 1009)
		{
			builder.append("msgIds=" + msgIds);
		}
		builder.append("&");
		builder.append("channel=" + nType);
		StringBuilder userIdBuilder = builder.append("&userId=");
		GJApplication.getInstance();
		userIdBuilder.append(LoginManager.getLoginId());
		HttpPost httppost = new HttpPost(builder.toString());
		httppost.setHeader("Accept-Encoding", "gzip");
		HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httppost);
		httpRequestEntry.setListener(listener);
		HttpService.getInstance().submit(httpRequestEntry);
	}

	public static void sendMessage(Context context, ImTalk imTalk, String xmlStr, HttpCompleteListener listener)
	{
		// The query carries the user id, customerId as mobileType, the uuid and a fixed domain;
		// xmlStr becomes a UTF-8 application/xml body.
		StringBuilder builder = new StringBuilder(webimUrl);
		String userId = WebimHelper.getUserId(context);
		String ganjiUUID = AppDataHelper.getUuid(context);
		String mobileType = GJApplication.customerId;
		builder.append("?");
		builder.append("op=sendmsg");
		builder.append("&");
		builder.append("userId=" + userId);
		builder.append("&");
		builder.append("mobileType=" + mobileType);
		builder.append("&");
		builder.append("ganji_uuid=" + ganjiUUID);
		builder.append("&");
		builder.append("domain=lxf");
		HttpPost httppost = new HttpPost(builder.toString());
		try
		{
			StringEntity reqEntity = new StringEntity(xmlStr, "UTF-8");
			reqEntity.setContentType("application/xml");
			reqEntity.setContentEncoding("UTF-8");
			httppost.setEntity(reqEntity);
		}
		catch (UnsupportedEncodingException e)
		{
		}
		HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httppost);
		// The talk rides on the entry as userData and reaches the listener with it.
		httpRequestEntry.userData = imTalk;
		httpRequestEntry.setListener(listener);
		HttpService.getInstance().submit(httpRequestEntry);
	}

	public static void deleteTalks(Context context, String[] talkIds, HttpCompleteListener listener)
	{
		String mobileType = GJApplication.customerId;
		String userId = WebimHelper.getUserId(context);
		String jsonArrayStr = "";
		if (talkIds != null && talkIds.length > 0)
		{
			// Joins the ids into one quoted string, not a JSON array; e.g. ["a","b"] gives
			// "talkids":"a,b".
			StringBuilder builder = new StringBuilder();
			builder.append("\"");
			for (int i = 0; i < talkIds.length - 1; i++)
			{
				builder.append(talkIds[i] + ",");
			}
			builder.append(talkIds[talkIds.length - 1] + "\"");
			jsonArrayStr = builder.toString();
		}
		String json = "{\"mobiletype\":" + mobileType + ",";
		json += "\"userid\":" + userId + ",";
		json += "\"talkids\":" + jsonArrayStr + "}";
		HttpPost httppost = HttpRequestBuilder.buildJsonPostRequest(context, json, "DeleteTalks");
		HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, httppost);
		// The entry carries 5 in userData when it reaches the listener.
		httpRequestEntry.userData = 5;
		httpRequestEntry.setListener(listener);
		HttpService.getInstance().submit(httpRequestEntry);
	}
}
