/*
 * Persists a post form's values in a private SharedPreferences file and rebuilds them as a
 * PostData later. onSaveUserData wipes the file first, then writes either just the contact name
 * and phone or every non-null entry. onRecoveryUserData reads back whatever the last save left, so
 * the two methods share only that file.
 */
package com.oblalor.android.template.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.data.model.ReleasableItem;
import com.oblalor.android.template.data.PostData;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存用户填写的发帖数据，下次打开发帖页时回填。
 * 发布成功后(saveOnlyForNextStep)只留下联系人和电话，放弃发帖时整页保存为草稿。
 */
public class UserDataSaver {
	private static final String PREFS_NAME = "template_user_data";
	/**
	 * Only these keys survive a next-step save; a key missing from the form is simply not written.
	 */
	private static final String[] NEXT_STEP_KEYS = { "person", "phone" };

	public boolean onSaveUserData(Context context, ReleasableItem data, boolean saveOnlyForNextStep) {
		if (context == null || !(data instanceof PostData)) {
			return false;
		}
		HashMap values = ((PostData) data).getPostData();
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		// Clearing first means a save never mixes with keys from an earlier draft: a full draft
		// followed by a next-step save leaves only person and phone.
		editor.clear();
		if (saveOnlyForNextStep) {
			for (String key : NEXT_STEP_KEYS) {
				if (values.get(key) != null) {
					editor.putString(key, String.valueOf(values.get(key)));
				}
			}
		} else {
			for (Object o : values.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				if (entry.getKey() != null && entry.getValue() != null) {
					editor.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
				}
			}
		}
		// commit writes synchronously, and its boolean becomes the method's result.
		return editor.commit();
	}

	public ReleasableItem onRecoveryUserData(Context context) {
		Map<String, ?> saved = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll();
		// An empty file, as after a next-step save with neither key set, yields null rather than
		// an empty PostData.
		if (saved.isEmpty()) {
			return null;
		}
		PostData data = new PostData();
		for (Map.Entry<String, ?> entry : saved.entrySet()) {
			data.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return data;
	}
}
