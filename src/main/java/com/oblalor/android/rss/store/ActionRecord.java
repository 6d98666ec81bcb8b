package com.oblalor.android.rss.store;

/**
 * A broadcast action a subscription's refresh alarm is sent with; each action serves one
 * subscription at a time.
 */
public final class ActionRecord {
	public String action;
	public boolean used;
}
