/*
 * Handles the response to an action on one post from the agent list, and dismisses the progress
 * dialog before anything else. With state 0 and code 0, the post leaves the adapter and the action
 * menu collapses; the list then reloads if empty or else redraws. If the body carries currentInfo,
 * the live and premiered counts go into the cached VipUserInfo and authority data is reloaded.
 * Other codes toast the server message or a default failure text.
 */
package com.oblalor.android.control;

import android.os.SystemClock;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class RemovePostCallback extends HttpResponseHandler {
    final PostData2 post;
    final HouseAgentPostListActivity activity;

    RemovePostCallback(HouseAgentPostListActivity activity, PostData2 post) {
        super();
        this.activity = activity;
        this.post = post;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        activity.dismissProgressDialog();
        if (entry.state == 0) {
            try {
                String str = StreamUtils.readString((InputStream) entry.extra);
                JSONObject json = new JSONObject(str);
                // Either an errCode or a Code field is accepted; a body with neither yields -1 and
                // counts as failure. Example: {"Code":0,"msg":"ok"} is a success and toasts ok.
                int error_code = json.has("errCode") ? json.optInt("errCode", 0xffffffff) :
                        json.optInt("Code", 0xffffffff);
                if (error_code == 0) {
                    activity.toast(json.optString("msg", "操作成功"));
                    activity.adapter.getItems().remove(post);
                    // Collapsing clears the menu's reference to the row, which showed the removed
                    // post.
                    activity.actionHelper.collapse();
                    // When the last post is removed, the list is reloaded instead of redrawing an
                    // empty adapter.
                    if (activity.adapter.getCount() == 0) {
                        activity.loadPosts();
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                    JSONObject msgJson = json.optJSONObject("currentInfo");
                    if (msgJson != null) {
                        int liveCount = msgJson.optInt("liveCount");
                        int premierCount = msgJson.optInt("premieredCount");
                        // The cached entry is edited in place, and its loadedAtMillis is reset to
                        // now on the elapsed-realtime clock.
                        VipUserInfo userInfo = (VipUserInfo) DataCore.getCache("house_agent_authority", false);
                        // With no cache entry or no premier privilege, the counts are skipped, but
                        // authority data is still reloaded.
                        if (userInfo != null && userInfo.premierPrivilege != null) {
                            userInfo.premierPrivilege.liveCount = liveCount;
                            userInfo.premierPrivilege.premieredCount = premierCount;
                            userInfo.loadedAtMillis = SystemClock.elapsedRealtime();
                        }
                        activity.loadAuthorityData();
                    }
                } else {
                    activity.toast(json.optString("msg", "操作失败，请稍后重试"));
                }
            } catch (Exception e) {
                // Any read or parse failure, including a cast error from a non-stream body, is
                // only logged.
                Logger.error("HouseAgentPostListActivity", e);
            }
        }
    }
}
