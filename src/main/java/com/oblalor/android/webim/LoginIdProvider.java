/*
 * Static helpers for the IM code. getUserKey returns the login id, or a number hashed from the
 * device uuid. dispatchMessage routes incoming talks to broadcasts and acknowledges channel-0
 * talks. The rest formats server timestamps, which are in seconds, in GMT+8. dispatchMessage
 * handles both push frames and sync responses, and compares each talk with currentTalkId to choose
 * between the open chat room and a notification.
 */
package com.oblalor.android.webim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.AppConstants;
import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.webim.data.Message;
import com.oblalor.android.webim.model.Talk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class LoginIdProvider {

    private static long lastCheckTime = 0L;

    /**
     * formatRelativeTime uses index 0 with minute counts, 1 with hour counts and 2 with day
     * counts.
     */
    private static String[] relativeTimeSuffixes = {
        "\u5206\u949f\u524d", "\u5c0f\u65f6\u524d", "\u5929\u524d"
    };

    public static String currentTalkId = "";

    /**
     * Guests without a login id get the decimal form of hashToId(uuid), so the same uuid always
     * gives the same key.
     */
    public static String getUserKey(Context context) {
        String loginId = LoginManager.getLoginId();
        if (TextUtils.isEmpty(loginId)) {
            return String.valueOf(hashToId(AppDataHelper.getUuid(context)));
        } else {
            return loginId;
        }
    }

    /**
     * Packs the 16 MD5 bytes little-endian into four 32-bit values, bytes 0-3 into the first and
     * so on. It returns their sum divided by 8, plus 2^31, which always lies between 2147483648
     * and 4294967295. If MD5 is unavailable the result is 0. getBytes() uses the platform default
     * charset.
     */
    private static long hashToId(String input) {
        long result;
        try {
            byte digest[] = MessageDigest.getInstance("MD5").digest(input.getBytes());
            long accumulators[] = {
                0L, 0L, 0L, 0L
            };
            for (int i = 0; i < digest.length; i++) {
                int shift = i % 4;
                long byteValue = digest[i] & 0xff;
                int accIndex = i / 4;
                accumulators[accIndex] |= byteValue << shift * 8;
            }
            for (int j = 0, len = accumulators.length; j < len; j++) {
                accumulators[j] &= -1L;
            }

            result = (accumulators[0] + accumulators[1] + accumulators[2] + accumulators[3]) / 8L
                + 0x80000000L;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    /**
     * Channel-0 talks are acknowledged first, even when getTalkId later returns null. acknowledge
     * picks syncTalkId (true, from SyncCallback) or pushTalkId (false, from readMessages).
     */
    public static void dispatchMessage(Talk talk, boolean acknowledge) {
        Context context = GJApplication.getInstance();
        if (talk.header != null && talk.header.channel == 0) {
            acknowledgeMessages(context, acknowledge ? talk.header.syncTalkId : talk.header.pushTalkId, talk,
                new EmptyHttpCallback());
        }
        String talkId = talk.getTalkId(context);
        if (talkId == null || talk.header == null) {
            return;
        }
        if (talk.header.channel == 0) {
            // A talk for the open conversation goes to the chat room. Any other channel-0 talk is
            // marked unread and sent for a notification. The extra holds what putCacheWithKey
            // returns, not the Talk.
            if (talkId.equals(currentTalkId)) {
                Intent intent = new Intent(BroadcastActions.webImRecvMsgAction);
                intent.putExtra("recv_webim_result", AppDataHelper.putCacheWithKey(talk));
                context.sendBroadcast(intent);
                return;
            }
            Intent intent = new Intent(BroadcastActions.webImMsgToPostNotificationAction);
            talk.unread = 1;
            intent.putExtra("recv_webim_result", AppDataHelper.putCacheWithKey(talk));
            context.sendBroadcast(intent);
            return;
        }
        // Channels other than 0 and 1000 are dropped.
        if (talk.header.channel == 1000) {
            Intent intent = new Intent(AppConstants.friendPrivateMsgAction);
            intent.putExtra("recv_friend_result", AppDataHelper.putCacheWithKey(talk));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Sends one acknowledgement covering all of the talk's message ids on its channel, and nothing
     * for a talk without a header or messages. getInstance() runs first so that serverUrl is
     * already set for test modes when ackMessages reads it.
     */
    public static void acknowledgeMessages(Context context, String receiverId, Talk talk,
        HttpCompleteListener callback) {
        if (talk == null || talk.header == null || talk.messages == null || talk.messages.size() <= 0) {
            return;
        }
        int size = talk.messages.size();
        String msgIds[] = new String[size];
        for (int i = 0; i < size; i++) {
            msgIds[i] = String.valueOf(((Message) talk.messages.get(i)).msgId);
        }
        ImNetworkManager.getInstance();
        ImNetworkManager.ackMessages(receiverId, msgIds, talk.header.channel, callback);
    }

    public static String formatDateTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000L);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * Past times under a day give hours (90 minutes gives "1" plus suffix 1) or minutes, at least
     * 1 (30 seconds gives "1" plus suffix 0). Times one to three days old give days. 0x5265c00 ms
     * is 24 hours. Older times, and times more than 21600000 ms (six hours) ahead, fall through to
     * the date pattern. Times now, or up to six hours ahead, give "1" plus suffix 0.
     */
    public static String formatRelativeTime(long timestamp) {
        String result = null;
        long epochMillis = timestamp * 1000L;
        long diff = System.currentTimeMillis() - epochMillis;
        if (diff > 0L) {
            int highLevel = (int) (diff / 0x5265c00L);
            if (highLevel == 0) {
                int midLevel = (int) (diff / 3600000L);
                if (midLevel > 0) {
                    return midLevel + relativeTimeSuffixes[1];
                } else {
                    int lowLevel = (int) (diff / 60000L);
                    if (lowLevel >= 0) {
                        if (lowLevel == 0) {
                            lowLevel = 1;
                        }
                        result = lowLevel + relativeTimeSuffixes[0];
                    }
                    return result;
                }
            }
            if (highLevel <= 3) {
                return highLevel + relativeTimeSuffixes[2];
            }
        } else if (diff > -21600000L) {
            return "1" + relativeTimeSuffixes[0];
        }
        result = formatDate(epochMillis, "M\u6708d\u65e5");
        return result;
    }

    /**
     * Same GMT+8 formatting as formatDateTime, but it takes milliseconds and any pattern.
     */
    private static String formatDate(long epochMillis, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochMillis);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
