/*
 * Keeps one shared list of activities, newest first; push moves an activity that is already listed
 * to the front rather than adding it twice.
 */
package com.oblalor.im.activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {
	
	public static ActivityStack instance = new ActivityStack();
	
	private List activities = new ArrayList();
	
	public static ActivityStack getInstance() {
		return instance;
	}
	
	private ActivityStack() {
	}
	
	public final void push(BaseActivity activity) {
		if (activities.contains(activity)) 
			remove(activity);
		
		activities.add(0, activity);
	}
	
	public final void remove(BaseActivity activity) {
		activities.remove(activity);
	}
}
