/*
 * Parses the JSON reply of a times request and drives the activity through tasks posted on its
 * handler. When the header errCode is 0, it shows the content and reads the server time, the
 * remaining count, the repeat mode and the time list from body. It then splits the times around
 * the server's current time and posts both lists. Every failure path posts a task that toasts and
 * finishes the activity.
 */
package com.oblalor.android.control;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.ui.TimeSlot;

import org.json.JSONArray;
import org.json.JSONObject;

final class PrecontractTimesResponseHandler implements HttpCompleteListener {
    final PrecontractRefreshActivity activity;

    PrecontractTimesResponseHandler(PrecontractRefreshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        if (!activity.isFinishing()) {
            if (entry.state != 0) {
                activity.handler.post(new PrecontractNetworkErrorFinishTask(this));
                return;
            }

            if (entry.extra != null && (entry.extra instanceof InputStream)) {
                try {
                    JSONObject jSONObject = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                    JSONObject optJSONObject = jSONObject.optJSONObject("header");
                    if (optJSONObject != null) {
                        // A missing errCode defaults to -1 here, unlike the submit handler, so a
                        // header without errCode counts as a server error.
                        int optInt = optJSONObject.optInt("errCode", -1);
                        String optString = optJSONObject.optString("msg");
                        if (optInt == 0) {
                            // The content is shown before the body is parsed; if parsing then
                            // throws, the parse-error task still finishes the activity.
                            activity.handler.post(new PrecontractShowContentTask(this));
                            Vector vector = new Vector();
                            Vector vector2 = new Vector();
                            JSONObject optJSONObject2 = jSONObject.optJSONObject("body");
                            if (optJSONObject2 != null) {
                                int i;
                                int i2;
                                long optLong = optJSONObject2.optLong("now");
                                activity.currentItemRefreshableCount = optJSONObject2.optInt("left");
                                activity.repeatRefreshMode = optJSONObject2.optInt("repeat", 1);
                                JSONArray optJSONArray = optJSONObject2.optJSONArray("times");
                                Calendar instance = Calendar.getInstance();
                                // now is taken as seconds and multiplied by 1000. Fields 11 and 12
                                // are Calendar.HOUR_OF_DAY and MINUTE, read in the default time
                                // zone.
                                instance.setTimeInMillis(1000 * optLong);
                                activity.startHour = instance.get(11);
                                activity.startMinute = instance.get(12);
                                // Times are encoded as hour*100+minute, so 1430 becomes
                                // TimeSlot(14, 30). With a server time of 14:30, a listed 1430 or
                                // earlier goes to vector, and 1431 or later goes to vector2.
                                int i3 = (activity.startHour * 100) + activity.startMinute;
                                if (optJSONArray != null) {
                                    for (i2 = 0; i2 < optJSONArray.length(); i2++) {
                                        i = optJSONArray.optInt(i2);
                                        TimeSlot timeSlot = new TimeSlot(i / 100, i % 100);
                                        if (i <= i3) {
                                            vector.add(timeSlot);
                                        } else {
                                            vector2.add(timeSlot);
                                        }
                                    }
                                }
                                // Runs only when body exists, after the start time has been set
                                // from the server clock.
                                PrecontractRefreshActivity.addFiveMinutes(activity, 5);
                            }
                            // Later times are passed as primaryTimes and earlier ones as
                            // secondaryTimes. Without a body, both vectors are empty.
                            activity.handler.post(new PrecontractTimesUpdateTask(this, vector2, vector));
                            return;
                        }
                        activity.handler.post(new PrecontractServerErrorTask(this, optString));
                        return;
                    }
                    activity.handler.post(new PrecontractRequestFailTask(this));
                    return;
                } catch (Exception e) {
                    Logger.error("ganji", e.getMessage());
                    activity.handler.post(new PrecontractParseErrorTask(this));
                    return;
                }
            }
            activity.handler.post(new PrecontractEmptyResponseTask(this));
        }
    }
}
