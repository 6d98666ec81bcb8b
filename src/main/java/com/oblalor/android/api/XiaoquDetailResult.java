/*
 * Parses a xiaoqu detail reply into base info, an Equipment record and a list of photo URLs.
 * parseResponse fills these in that order, and it swallows a failure at any step, so earlier
 * fields stay set and later ones keep their defaults. isSuccess checks both the success flag and
 * baseInfo, because success is set before the base-info lookup can fail.
 */
package com.oblalor.android.api;

import java.util.Vector;

import com.oblalor.android.data.datamodel.Equipment;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaoquDetailResult extends HttpResult {

	public boolean success;
	public PostData2 baseInfo;
	public Equipment equipment;
	public Vector photoUrls;

	@Override
	public final void parseResponse() {
		if (hasResponse()) {
			String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				if (json.optInt("success", 0) == 1) {
					success = true;
					JSONObject dataJson = json.optJSONObject("data");
					// If XiaoquModel is absent, this throws after success was already set to true;
					// baseInfo stays null, and isSuccess then returns false.
					JSONObject xiaoquJson = dataJson.optJSONObject("XiaoquModel").optJSONObject(
							"getXiaoquBaseInfoByCityPinyin");
					baseInfo = new PostData2(xiaoquJson);

					JSONObject peitaoModel = dataJson.optJSONObject("XiaoquDetailPageModel");
					if (peitaoModel != null) {
						JSONArray peitaoJson = peitaoModel.optJSONArray("getXiaoquPeitao");
						if (peitaoJson != null && peitaoJson.length() > 0) {
							equipment = new Equipment();
							for (int i = 0; i < peitaoJson.length(); i++) {
								JSONObject equipJson = peitaoJson.optJSONObject(i);
								if (equipJson != null) {
									// optInt gives 0 for a missing equip_id, which matches no
									// branch. Ids not listed below are ignored, and a repeated id
									// keeps the content of its last entry.
									int equipId = equipJson.optInt("equip_id");
									String content = equipJson.optString("content");
									if (equipId == 9) {
										equipment.contentOfEquip9 = content;
									} else if (equipId == 10) {
										equipment.contentOfEquip10 = content;
									} else if (equipId == 8) {
										equipment.contentOfEquip8 = content;
									} else if (equipId == 4) {
										equipment.contentOfEquip4 = content;
									} else if (equipId == 13) {
										equipment.contentOfEquip13 = content;
									} else if (equipId == 14) {
										equipment.contentOfEquip14 = content;
									} else if (equipId == 2) {
										equipment.contentOfEquip2 = content;
									} else if (equipId == 1) {
										equipment.contentOfEquip1 = content;
									} else if (equipId == 6) {
										equipment.contentOfEquip6 = content;
									}
								}
							}
						}
					}

					// Photo urls
					JSONObject photoModel = dataJson.optJSONObject("XiaoquPhotoModel");
					// photoUrls stays null when the photo model or its array is missing or empty.
					if (photoModel != null) {
						JSONArray photoArray = photoModel.optJSONArray("getXiaoquPhotoInfoByXiaoquId4Mobile");
						if (photoArray != null && photoArray.length() > 0) {
							photoUrls = new Vector(photoArray.length());
							for (int i = 0; i < photoArray.length(); i++) {
								JSONObject innerJson = photoArray.optJSONObject(i);
								if (innerJson != null) {
									String url = innerJson.optString("image");
									// An image that is empty or the literal text "null" falls back
									// to thumb_image. When both are unusable the entry is skipped,
									// so photoUrls can hold fewer items than the array.
									if (url == null || url.length() <= 0 || url.equals("null")) {
										url = innerJson.optString("thumb_image");
										if (url != null && url.length() > 0 && !url.equals("null")) {

											if (!url.startsWith("http://") && !url.startsWith("https://")) {
												url = "http://image.ganjistatic1.com/" + url;
											}
											photoUrls.add(url);
										}
									} else {
										if (!url.startsWith("http://") && !url.startsWith("https://")) {
											url = "http://image.ganjistatic1.com/" + url;
										}
										photoUrls.add(url);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public final boolean isSuccess() {
		if (hasResponse() && success && baseInfo != null) {
			return true;
		}
		return false;
	}

}
