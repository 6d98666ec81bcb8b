/*
 * Shared IM helpers. They derive the user id, dispatch talks that arrive on the push connection,
 * and format times and previews. notifyNewMessage acknowledges channel-1009 messages through
 * WebimConnection.ackReceived. It then stores the talk in pendingMessages under a fresh nextId()
 * key and broadcasts only that key, which receivers exchange for the talk via takePending. All
 * times are rendered in GMT+8 whatever the device zone.
 */
package com.oblalor.android.exwebim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.im.message.ChatContent;
import com.oblalor.im.message.ChatMessage;
import com.oblalor.im.message.NoticeContent;
import com.oblalor.im.message.PicContent;
import com.oblalor.im.message.RoomLinkContent;
import com.oblalor.im.message.TextChatItem;
import com.oblalor.im.message.VoiceChatItem;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

public final class WebimHelper
{
	/**
	 * Running total behind nextId; it only grows while the clock is positive.
	 */
	private static long idSeed = 0L;

	/**
	 * Hashtable methods are synchronized, so the table can be shared across threads; entries stay
	 * until takePending removes them.
	 */
	private static Hashtable pendingMessages = new Hashtable();

	/**
	 * In strict mode a talk whose session key equals this value is treated as the open
	 * conversation.
	 */
	public static String currentUserId = "";

	public static void putPending(String key, Object value)
	{
		// The first value stored under a key wins; later puts with the same key are ignored.
		if (!pendingMessages.containsKey(key))
		{
			pendingMessages.put(key, value);
		}
	}

	public static Object takePending(String id, boolean bRemove)
	{
		Object localObject = null;
		// A null id returns null; with bRemove false the entry stays for later reads.
		if (id != null)
		{
			localObject = pendingMessages.get(id);
			if (bRemove)
			{
				pendingMessages.remove(id);
			}
		}
		return localObject;
	}

	public static String getUserId(Context context)
	{
		String userLoginId = LoginManager.getLoginId();
		if (TextUtils.isEmpty(userLoginId))
		{
			// Without a login, a stable numeric id is derived from the device uuid.
			return String.valueOf(hashToId(AppDataHelper.getUuid(context)));
		}
		else
		{
			return userLoginId;
		}
	}

	private static long hashToId(String uuid)
	{
		// Returns 0 when MD5 is unavailable. Otherwise the 16 digest bytes become four 32-bit
		// values whose scaled sum lands in [2^31, 2^32).
		long resultId = 0;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(uuid.getBytes());
			long[] values = new long[bytes.length / 4];
			long mask = ~0L;
			for (int i = 0; i < bytes.length; i++)
			{
				// Masking with 255 makes each byte 0..255 before shifting, so negative bytes add
				// no sign bits. Byte i lands in values[i/4] at bit (i%4)*8; e.g. byte 5 fills bits
				// 8-15 of values[1].
				values[(i / 4)] |= ((long) (bytes[i] & 255)) << (i % 4) * 8;
			}
			for (int i = 0; i < values.length; i++)
			{
				values[i] &= mask;
			}
			// The sum is at most 4*(2^32-1); divided by 8 it stays below 2^31, and adding
			// 2147483648 (2^31) gives a result from 2^31 up to just under 2^32.
			resultId = (values[0] + values[1] + values[2] + values[3]) / 8 + 2147483648L;
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return resultId;
	}

	public static void notifyNewMessage(ImTalk talk, boolean interrupted)
	{
		GJApplication application = GJApplication.getInstance();
		// 回复服务器已收到的消息
		if (talk.talk.channel == 1009)
		{
			// An interrupted talk is acknowledged under its toTalkId, otherwise under its
			// fromTalkId.
			String sessionKey = interrupted ? talk.talk.toTalkId : talk.talk.fromTalkId;
			NoopHttpListener noopHttpListener = new NoopHttpListener();
			if (talk != null && talk.talk != null)
			{
				if (talk.msgs != null && talk.msgs.size() > 0)
				{
					// Gathers each message's msgId in order, then sends one ack with a listener
					// that ignores the reply; e.g. ids 11 and 12 give msgIds=11,12.
					String[] strMsgIds = new String[talk.msgs.size()];
					int i = 0;
					do
					{
						if (i >= strMsgIds.length)
						{
							WebimConnection.getInstance();
							WebimConnection.ackReceived(sessionKey, strMsgIds, talk.talk.channel, noopHttpListener);
							break;
						}
						strMsgIds[i] = String.valueOf(((ChatMessage) talk.msgs.get(i)).msgId);
						i++;
					} while (true);
				}
			}
		}

		// 通知UI
		String sessionKey = talk.getSessionKey(application);
		if (sessionKey != null && talk.talk != null)
		{
			// Talks on any other channel are dropped here, with no broadcast and no ack.
			if (talk.talk.channel != 1009)
			{
				return;
			}
			// In strict mode, a talk for the open conversation gets the newmsg or
			// not.receiver.newmsg action depending on interrupted. Any other conversation gets the
			// notification action, with newMsgCount forced to 1. Without strict mode only
			// interrupted chooses the action. Each broadcast carries only the pending id under
			// recv_webim_result.
			if (GJApplication.strictModeEnabled)
			{
				if (sessionKey.equals(currentUserId))
				{
					if (interrupted == false)
					{
						Intent localIntent = new Intent("com.oblalor.receiver.newmsg");
						String id = nextId();
						localIntent.putExtra("recv_webim_result", id);
						putPending(id, talk);
						application.sendBroadcast(localIntent);
						return;
					}
					else
					{
						Intent localIntent = new Intent("com.oblalor.receiver.not.receiver.newmsg");
						String id = nextId();
						localIntent.putExtra("recv_webim_result", id);
						putPending(id, talk);
						application.sendBroadcast(localIntent);
						return;
					}
				}
				else
				{
					// 会话和当前会话不符发新通知
					Intent localIntent = new Intent(BroadcastActions.webImMsgToPostNotificationAction);
					talk.newMsgCount = 1;
					String id = nextId();
					localIntent.putExtra("recv_webim_result", id);
					putPending(id, talk);
					application.sendBroadcast(localIntent);
					return;
				}
			}
			else
			{
				if (interrupted == false)
				{
					Intent localIntent = new Intent("com.oblalor.receiver.newmsg");
					String id = nextId();
					localIntent.putExtra("recv_webim_result", id);
					putPending(id, talk);
					application.sendBroadcast(localIntent);
					return;
				}
				else
				{
					Intent localIntent = new Intent("com.oblalor.receiver.not.receiver.newmsg");
					String id = nextId();
					localIntent.putExtra("recv_webim_result", id);
					putPending(id, talk);
					application.sendBroadcast(localIntent);
				}
			}
		}
	}

	public static String nextId()
	{
		// Adds the current time to the running total; e.g. calls at times T1 then T2 from 0 return
		// T1, then T1+T2.
		idSeed += System.currentTimeMillis();
		return idSeed + "";
	}

	public static String formatTime(long time)
	{
		// time is in seconds. The hour after the space picks a label put before it: 0-5 凌晨, 6-11
		// 上午, 12-18 下午, 19-23 晚上; e.g. hour 14 turns " 14:05" into " 下午14:05".
		String result = formatDate(time * 1000, "MM月dd日 HH:mm");
		if (!TextUtils.isEmpty(result))
		{
			// 按小时在时间前加上时段描述
			int spaceIndex = result.indexOf(" ");
			if (spaceIndex >= 0)
			{
				String hourText = "0";
				try
				{
					// The two characters after the space are the hour; if they can't be cut out,
					// "0" stays and the label is 凌晨.
					hourText = result.substring(spaceIndex + 1, spaceIndex + 3);
				}
				catch (Exception e)
				{
				}
				int hour = StringUtils.parseInt(hourText, 0);
				if (hour >= 0 && hour < 6)
				{
					result = result.replace(" ", " 凌晨");
				}
				else if (hour >= 6 && hour < 12)
				{
					result = result.replace(" ", " 上午");
				}
				else if (hour >= 12 && hour < 19)
				{
					result = result.replace(" ", " 下午");
				}
				else if (hour >= 19 && hour < 24)
				{
					result = result.replace(" ", " 晚上");
				}
			}
		}
		return result;
	}

	// 时间相关文本数组
	private static String[] relativeTimeSuffixes = new String[] { "分钟前", "小时前", "天前" };

	/**
	 * 获取相对时间
	 */
	public static String formatRelativeTime(long time)
	{
		// time is in seconds. Past times: under an hour gives minutes with a minimum of 1, under a
		// day gives hours, and 1 to 3 days gives days. Anything older, or more than 6 hours ahead,
		// gives "M月d日". A diff of 90 minutes gives "1小时前"; a diff of 0 or up to 6 hours ahead
		// gives "1分钟前".
		String result = null;
		int fetchedPart;
		long timeMillis = time * 1000;
		long diff = System.currentTimeMillis() - (timeMillis);
		if (diff > 0)
		{
			// 在当前时间之前
			fetchedPart = (int) (diff / (24 * 60 * 60 * 1000));
			// 一天之内?
			if (fetchedPart == 0)
			{
				// 获取小时
				fetchedPart = (int) (diff / (60 * 60 * 1000));
				if (fetchedPart > 0)
				{
					result = fetchedPart + relativeTimeSuffixes[1];
				}
				else
				{
					// 获取分钟
					fetchedPart = (int) (diff / (60 * 1000));
					result = (fetchedPart == 0 ? 1 : fetchedPart) + relativeTimeSuffixes[0];
				}
			}
			else if (fetchedPart <= 3)
			{
				result = fetchedPart + relativeTimeSuffixes[2];
			}
		}
		else if (diff > -1 * 3600 * 6 * 1000)
		{
			// 当前时间之后6小时内
			result = 1 + relativeTimeSuffixes[0];
		}
		if (result == null)
		{
			// 取日期
			result = formatDate(timeMillis, "M月d日");
		}
		return result;
	}

	private static String formatDate(long time, String format)
	{
		// Output is GMT+8 wall time because the formatter's zone decides it; changing the
		// Calendar's zone after setTimeInMillis keeps the same instant.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		SimpleDateFormat dataFormat = new SimpleDateFormat(format);
		dataFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return dataFormat.format(cal.getTime());
	}

	public static String getMessagePreview(ImTalk msg)
	{
		String preview = "";
		if (msg.lastMsg.contents != null)
		{
			// Each recognised item overwrites the preview, so the last one wins; unknown types
			// keep the earlier text, and an empty list returns "".
			ArrayList contents = (ArrayList) msg.lastMsg.contents;
			if (contents != null && contents.size() > 0)
			{
				for (int i = 0; i < contents.size(); i++)
				{
					ChatContent content = (ChatContent) contents.get(i);
					if (contents != null)
					{
						if (content instanceof TextChatItem)
						{
							preview = ((TextChatItem) content).text;
						}
						else if (content instanceof PicContent)
						{
							preview = "[图片]";
						}
						else if (content instanceof VoiceChatItem)
						{
							preview = "[语音]";
						}
						else if (content instanceof RoomLinkContent)
						{
							preview = "[房源]";
						}
						else if (content instanceof NoticeContent)
						{
							preview = "[系统通知]";
						}
					}
				}
			}
		}
		else if (!TextUtils.isEmpty(msg.lastMsg.content))
		{
			// Without a contents list, the plain content string is used when non-empty.
			preview = msg.lastMsg.content;
		}
		return preview;
	}
}
