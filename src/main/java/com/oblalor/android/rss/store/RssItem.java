package com.oblalor.android.rss.store;

import com.oblalor.android.data.post.PostData2;

/**
 * One post of a subscription, a row of the "post" table. The post itself is kept in a file under
 * rss/&lt;subscriber&gt;/&lt;puid&gt;.
 */
public final class RssItem {
	public int rowId;
	/** Row key: the subscriber and the puid, so one post may stand in several subscriptions. */
	public String identifier;
	/** Timestamp (identifier) of the subscription. */
	public String subscriber;
	public String puid;
	public boolean isNew;
	/** Set once the post's full content was fetched and cached. */
	public boolean isRead;
	public boolean isFavorite;
	public Long addTime;

	private transient PostData2 post;

	public RssItem() {
	}

	public RssItem(String puid, String subscriber) {
		this.puid = puid;
		this.subscriber = subscriber;
		this.identifier = subscriber + "_" + puid;
	}

	public final PostData2 getPost() {
		return post;
	}

	public final void setPost(PostData2 post) {
		this.post = post;
	}
}
