/*
 * Each call starts its own thread, so concurrent calls each write the table and call back
 * separately; the callback runs on that thread, not the UI thread.
 */
package com.oblalor.im.request;

import android.content.Context;

import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.model.ImTalk;
import com.oblalor.android.exwebim.model.db.TalkStore;
import com.oblalor.im.activity.RecentUsersCallback;
import com.oblalor.im.model.db.ConversationDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * 最近联系人：当前用户存下的对话，按最后一条消息的时间排序，最多 pageSize 个，写入会话表后交给回调。
 * 在后台线程中执行。
 */
public final class RecentTalkUserLoader {

	public static void load(final Context context, final int pageSize, final RecentUsersCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String account = WebimHelper.getUserId(context);
				List result = new ArrayList();
				Vector talks = TalkStore.loadTalks(context, account);
				if (talks != null) {
					List sorted = new ArrayList();
					for (Object o : talks) {
						// Talks without a last message are dropped before sorting and never use up
						// a page slot.
						if (((ImTalk) o).lastMsg != null) {
							sorted.add(o);
						}
					}
					// ImTalk 的 compareTo 把较新的排在前面
					Collections.sort(sorted);
					for (int i = 0; i < sorted.size() && i < pageSize; i++) {
						// newCount 0: loading refreshes peer, post and time and creates missing
						// rows but never raises unread counts; e.g. 12 talks with pageSize 10 save
						// the first 10.
						result.add(ConversationDao.getInstance().saveTalk(context, account, (ImTalk) sorted.get(i), 0));
					}
				}
				// Called with an empty list when no talks are stored.
				callback.onLoaded(result);
			}
		}).start();
	}
}
