/*
 * Holds one mutable record whose public fields cover actions, subscriptions and posts together. It
 * defaults to enabled, a ttl of 3600000 and a timestamp string taken when the record is created.
 */
package com.oblalor.android.rss.store;

import android.content.ContentUris;
import android.net.Uri;

import com.oblalor.android.rss.adapter.SubscriptionViewHolder;

public final class SubscribeRecord {
	public int rowId;
	/**
	 * Decimal string of the clock in milliseconds at construction, e.g. "1700000000000".
	 */
	public String timestamp = System.currentTimeMillis() + "";
	public String sender;
	public String receiver;
	public Integer type;
	public String action;
	public int state;
	public String subtitle;
	public String description;

	public String name;
	public String identifier;
	public String category;
	public String title;
	public String label;
	public Long addTime;
	public Long accessTime;

	public boolean enabled = true;
	public int retryCount = 0;
	public byte[] extraData;
	public byte[] iconData;

	public String url;
	public Long startTime = 0L;
	public Long endTime = 0L;
	public Long ttl = 3600000L;
	public Integer priority;
	public Integer level;
	public Integer count;
	public Integer interval;
	public Integer status;
	public byte[] payload;
	public boolean dirty = false;

	public SubscriptionViewHolder content;

	/**
	 * Builds the URI from rowId as the caller set it; the default of 0 gives a URI ending in /0.
	 */
	public final Uri toUri() {
		return ContentUris.withAppendedId(PostTable.CONTENT_URI, rowId);
	}
}
