package com.oblalor.android.template.control;

/**
 * 发帖结束的通知
 */
public interface OnPostListener {

	/**
	 * Two overloads: one carries just a success flag, the other the full outcome with message,
	 * tags, ids and category name.
	 */
	public void onPostOver(boolean isOk);

	public void onPostOver(boolean postSuccess, String message, String detail, String[] stringTags, String postId,
		String categoryName, String userId, String resultId, boolean countRollPost);
}
