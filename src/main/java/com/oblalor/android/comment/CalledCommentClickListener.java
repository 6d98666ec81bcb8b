/*
 * Reports a click on the called-comment view to analytics with the post's category, subcategory
 * and city joined by commas, for example "A,B,C", and then calls the activity's startComment with
 * 2.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.GJApplication;

import java.util.HashMap;

final class CalledCommentClickListener implements View.OnClickListener{
		final CalledCommentActivity activity;
		
		CalledCommentClickListener(CalledCommentActivity activity) {
			this.activity = activity;
		}
		
		public final void onClick(View v) {
			GJApplication.getAnalyticsTracker().onEvent(745,
					activity.post.categoryName + "," + activity.post.subCategoryName + ","
							+ activity.post.cityName);

			HashMap event = new HashMap();
			event.put("大类名", activity.post.categoryName);
			event.put("小类名", activity.post.subCategoryName);
			event.put("地区名", activity.post.cityName);
			
			activity.startComment(2);
		}
	}
