/*
 * One CommentPost object is used both as a comment query and as a parsed comment record. The same
 * fields carry request parameters (owner, type, grade, page) and server results (counts, names,
 * times). It writes three hand-built JSON bodies: a full comment record in toJson, a page query in
 * toPageJson and a list query in toListJson. parseDetail, parseComments and parseCompanyComments
 * each build instances from server JSON. copy duplicates every field except tag through the
 * private constructor, and the duplicate shares the same ownerPhones array.
 */
package com.oblalor.android.comment;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NumberUtils;

/**
 * 点评的数据结构
 * 
 */
public final class CommentPost implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after field changes that Java
	 * serialization tolerates.
	 */
	private static final long serialVersionUID = 4475011942782318210L;

	public static int defaultPageSize;

	static {
		// Set once at class load: 0 when Logger.enabled is on, otherwise 30. It is separate from
		// the instance pageSize, which starts at 20.
		if (Logger.enabled) {
			defaultPageSize = 0;
		} else {
			defaultPageSize = 30;
		}
	}

	public int ownerId = 0;

	public String userHeadUrl;

	public int ownerType = 0;

	public int categoryId = -1;

	public int subCategoryId = -1;
	
	public String categoryName = "";

	public String subCategoryName = "";
	
	//城市
	public String cityName = "";

	/**
	 * toJson writes a null or empty puid as 0, and any other value unquoted.
	 */
	public String puid = "0";

	public String userName;

	public String userDesc;

	/**
	 * parseDetail fills phone. toJson never writes this field; its "phone" key comes from
	 * userPhone.
	 */
	public String phone = "0";

	public String userPhone = "0";

	/**
	 * copy passes this reference through, so the original and the copy share one array.
	 */
	public String[] ownerPhones;

	public String companyName;

	public String praiseRate;

	/**
	 * parseDetail uses 3 as the fallback when "creditRate" does not parse.
	 */
	public int creditRate = 0;

	//评价数量
	public int total = 0;

	// 请求评论列表时随请求带回的标记
	public Object tag;

	public int good = 0;// 好评数量

	public int secondary = 0;// 中评数量

	public int bad = 0;// 差评数量

	/**
	 * toJson, toPageJson and toListJson all write this value. parseComments uses 1 as its
	 * fallback.
	 */
	public int commentType = 0;
	public String commentTypeText;

	// 评语 1:好评 2:中评 3:差评
	public int commentGrade = -1;

	public String content;
	
	public String imeiId = "0";
	public int callDuration = 0;
	public String authCode = "0";
	public String loginId = "0";

	/*
	 * 翻页相关
	 */
	public int pageIndex;

	/**
	 * Written as "pageSize" by toPageJson and toListJson. CommentRecordFragment overwrites it with
	 * the activity's page size.
	 */
	public int pageSize = 20;

	public String title;

	public String logo;
	public String website;

	/**
	 * toJson writes this as the last key. parseCompanyComments uses 0 as its fallback.
	 */
	public int commentId;
	/**
	 * CommentRecordAdapter treats 1 as "already served" and hides the button. parseCompanyComments
	 * uses 1 as its fallback, so a missing flag also hides the button.
	 */
	public int serveCommentFlag;
	public String commentAt;
	public long commentTime;

	public int commentSource;
	public String replyContent;
	public int replyCount;

	public static String commentFlagKey = "commentFlag";
	public String extraInfo;
	
	

	public CommentPost() {
	}

	/**
	 * 构造器
	 * 
	 * (copy用)
	 * 
	 */
	private CommentPost(int ownerId, int ownerType, int categoryId,
			int subCategoryId, String categoryName, String subCategoryName,
			String cityName, String puid, String userName, String userDesc,
			String phone, String userPhone, String[] ownerPhones,
			String companyName, String praiseRate, int creditRate, int total,
			int good, int secondary, int bad, int commentType,
			String commentTypeText, int commentGrade, String content,
			String imeiId, int callDuration, String authCode, String loginId,
			int pageIndex, int pageSize, String commentAt, long commentTime,
			String title, int commentId, int serviceCommentFlag,
			String userHeadUrl, int commentSource, String replyContent,
			String extraInfo, int replyCount, String companyLogo,
			String websiteUrl) {
		super();
		this.ownerId = ownerId;
		this.ownerType = ownerType;
		this.categoryId = categoryId;
		this.subCategoryId = subCategoryId;
		this.categoryName = categoryName;
		this.subCategoryName = subCategoryName;
		this.cityName = cityName;
		this.puid = puid;
		this.userName = userName;
		this.userDesc = userDesc;
		this.phone = phone;
		this.userPhone = userPhone;
		this.ownerPhones = ownerPhones;
		this.companyName = companyName;
		this.praiseRate = praiseRate;
		this.creditRate = creditRate;
		this.total = total;
		this.good = good;
		this.secondary = secondary;
		this.bad = bad;
		this.commentType = commentType;
		this.commentTypeText = commentTypeText;
		this.commentGrade = commentGrade;
		this.content = content;

		this.imeiId = imeiId;
		this.callDuration = callDuration;
		this.authCode = authCode;
		this.loginId = loginId;

		this.pageIndex = pageIndex;
		this.pageSize = pageSize;

		this.commentAt = commentAt;
		this.commentTime = commentTime;
		this.title = title;
		this.commentId = commentId;
		this.serveCommentFlag = serviceCommentFlag;

		this.userHeadUrl = userHeadUrl;
		this.commentSource = commentSource;
		this.replyContent = replyContent;
		this.extraInfo = extraInfo;
		this.replyCount = replyCount;
		this.logo = companyLogo;
		this.website = websiteUrl;
	}

	/**
	 * tag is not passed, so the copy's tag is null.
	 */
	public CommentPost copy() {
		return new CommentPost(ownerId, ownerType, categoryId, subCategoryId,
				categoryName, subCategoryName, cityName, puid, userName,
				userDesc, phone, userPhone, ownerPhones, companyName,
				praiseRate, creditRate, total, good, secondary, bad,
				commentType, commentTypeText, commentGrade, content, imeiId,
				callDuration, authCode, loginId, pageIndex, pageSize, commentAt,
				commentTime, title, commentId, serveCommentFlag, userHeadUrl,
				commentSource, replyContent, extraInfo, replyCount, logo,
				website);
	}

	@Override
	public String toString() {
		// Labelled "GJCommentPost". It stops at userHeadUrl, so logo, website, commentSource,
		// replyContent, replyCount, extraInfo and tag are not printed.
		return "GJCommentPost [ownerId=" + ownerId + ", ownerType="
				+ ownerType + ", categoryId=" + categoryId
				+ ", subCategoryId=" + subCategoryId + ", categoryName="
				+ categoryName + ", subCategoryName=" + subCategoryName
				+ ", cityName=" + cityName + ", puid=" + puid + ", userName="
				+ userName + ", userDesc=" + userDesc + ", phone=" + phone
				+ ", userPhone=" + userPhone + ", ownerPhones="
				+ Arrays.toString(ownerPhones) + ", companyName=" + companyName
				+ ", praiseRate=" + praiseRate + ", creditRate=" + creditRate
				+ ", total=" + total + ", good=" + good + ", secondary="
				+ secondary + ", bad=" + bad + ", commentType=" + commentType
				+ ", commentTypeText=" + commentTypeText + ", commentGrade="
				+ commentGrade + ", content=" + content + ", imeiId=" + imeiId
				+ ", callDuration=" + callDuration + ", authCode=" + authCode
				+ ", loginId=" + loginId + ", pageIndex=" + pageIndex
				+ ", pageSize=" + pageSize + ", commentAt=" + commentAt
				+ ", commentTime=" + commentTime + ", title=" + title
				+ ", commentId=" + commentId + ", serveCommentFlag="
				+ serveCommentFlag + ", userHeadUrl=" + userHeadUrl + "]";
	}

	/**
	 * 点评记录的 JSON
	 * 
	 * @return
	 */
	public String toJson() {
		// Keys are written in this fixed order: ownerId, ownerType, puid, commentType,
		// commentGrade, content, imeiId, callDuration, phone, authCode, loginId, commentId. puid,
		// authCode and loginId are unquoted, so the body is valid JSON only when they hold
		// numerals.
		StringBuilder builder = new StringBuilder();

		builder.append("{");
		
		builder.append("\"ownerId\":");
		builder.append(ownerId);
		builder.append(",");
		builder.append("\"ownerType\":");
		builder.append(ownerType);
		builder.append(",");
		
		builder.append("\"puid\":");
		builder.append((puid == null || puid.length() == 0) ? "0" : puid);
		builder.append(",");
		
		builder.append("\"commentType\":");
		builder.append(commentType);
		builder.append(",");
		builder.append("\"commentGrade\":");
		builder.append(commentGrade);
		builder.append(",");
		builder.append("\"content\":");
		builder.append("\"");
		// Backslashes are escaped first, so the backslashes added for quotes are not doubled. For
		// example, a\"b becomes a\\\"b.
		String contentStr = content;
		if (contentStr != null) {
			contentStr = contentStr.replace("\\", "\\\\");
			contentStr = contentStr.replace("\"", "\\\"");
			// replaceAll treats the replacement as a pattern string. The Java literal "\\\\n" is
			// \\n, which yields the two characters \n. A real newline therefore becomes \n and a
			// tab becomes \t.
			contentStr = contentStr.replaceAll("\n", "\\\\n");
			contentStr = contentStr.replaceAll("\t", "\\\\t");
		} else {
			// A null content is sent as the quoted string "null", not as JSON null.
			contentStr = "null";
		}
		builder.append(contentStr);
		builder.append("\"");
		builder.append(",");
		builder.append("\"imeiId\":");
		// imeiId is quoted and falls back to "0" when null.
		String imeiStr = imeiId;
		if (imeiStr == null)
			imeiStr = "0";
		builder.append("\"");
		builder.append(imeiStr);
		builder.append("\"");
		builder.append(",");
		builder.append("\"callDuration\":");
		builder.append(callDuration);
		builder.append(",");
		builder.append("\"phone\":");
		// The "phone" key carries userPhone, not phone. It is quoted, and a null value becomes
		// "0".
		String phoneStr = (userPhone == null ? "0" : userPhone);
		builder.append("\"");
		builder.append(phoneStr);
		builder.append("\"");
		builder.append(",");
		builder.append("\"authCode\":");
		// authCode and loginId are unquoted, and a null value becomes 0.
		String authCodeStr = (authCode == null ? "0" : authCode);
		builder.append(authCodeStr);
		builder.append(",");
		builder.append("\"loginId\":");
		String loginIdStr = (loginId == null ? "0" : loginId);
		builder.append(loginIdStr);
		builder.append(",");
		builder.append("\"commentId\":");
		builder.append(commentId);
		
		builder.append("}");

		return builder.toString();
	}

	/**
	 * 分页查询参数
	 * 
	 * @return
	 */
	public String toPageJson() {
		// With default fields this gives
		// {"ownerId":0,"ownerType":0,"commentType":0,"commentGrade":-1,"pageIndex":0,"pageSize":20}.
		StringBuilder builder = new StringBuilder();

		builder.append("{");
		builder.append("\"ownerId\":");
		builder.append(ownerId);
		builder.append(",");
		builder.append("\"ownerType\":");
		builder.append(ownerType);
		builder.append(",");
		builder.append("\"commentType\":");
		builder.append(commentType);
		builder.append(",");
		builder.append("\"commentGrade\":");
		builder.append(commentGrade);
		builder.append(",");
		builder.append("\"pageIndex\":");
		builder.append(pageIndex);
		builder.append(",");
		builder.append("\"pageSize\":");
		builder.append(pageSize);
		builder.append("}");

		return builder.toString();
	}

	/**
	 * 点评列表参数
	 * 
	 * @return
	 */
	public String toListJson() {
		// With loginId "0", commentType 1, pageIndex 0 and pageSize 30 this gives
		// {"loginId":0,"commentType":1,"pageIndex":0,"pageSize":30}. loginId is unquoted, so it
		// must be a numeral.
		StringBuilder builder = new StringBuilder();

		builder.append("{");
		builder.append("\"loginId\":");
		String loginIdStr = (loginId == null ? "0" : loginId);
		builder.append(loginIdStr);
		builder.append(",");
		builder.append("\"commentType\":");
		builder.append(commentType);
		builder.append(",");
		builder.append("\"pageIndex\":");
		builder.append(pageIndex);
		builder.append(",");
		builder.append("\"pageSize\":");
		builder.append(pageSize);
		builder.append("}");
		return builder.toString();
	}

	/**
	 * 解析点评详情
	 * 
	 * @param json
	 * @return
	 */
	public static CommentPost parseDetail(JSONObject json) {

		// optString returns "" for missing keys, so missing string fields come back empty rather
		// than null. ownerId and ownerType use -1 and 0 as their fallbacks. A null json, or any
		// other exception, is logged and the method returns null.
		try {

			CommentPost item = new CommentPost();
			item.ownerId = NumberUtils.parseInt(json.optString("ownerId"), -1);
			item.puid = json.optString("puid");
			item.ownerType = NumberUtils.parseInt(json.optString("ownerType"), 0);
			item.userName = json.optString("userName");
			item.userDesc = json.optString("userDesc");
			item.userHeadUrl = json.optString("userHead");
			
			item.phone = json.optString("phone");
			item.companyName  = json.optString("companyName");
			item.praiseRate = json.optString("praiseRate");
			item.creditRate = NumberUtils.parseInt(json.optString("creditRate"), 3);
			item.logo = json.optString("logo");
			item.website = json.optString("website");

			// Without a "commentNum" object, total, good, secondary and bad keep their default 0.
			// optInt also gives 0 for a missing key.
			JSONObject commentObj = json.optJSONObject("commentNum");
			if (commentObj != null) {
				item.total = commentObj.optInt("total");
				item.good = commentObj.optInt("good");
				item.secondary = commentObj.optInt("secondary");
				item.bad = commentObj.optInt("bad");
			}

			return item;
		} catch (Exception e) {
			Logger.log("ganji", e.getMessage());
		}

		return null;

	}
	
	/**
	 * 解析点评列表
	 * 
	 * @param jarr
	 * @return
	 */
	public static Vector parseComments(JSONArray jarr) {
		// Null entries are skipped, so the result can be shorter than jarr. The catch rethrows, so
		// a null jarr or any other failure reaches the caller instead of returning null.
		try {
			Vector items = new Vector();

			for (int i = 0; i < jarr.length(); i++) {
				JSONObject json = jarr.optJSONObject(i);
				if (json == null) {
					continue;
				}

				CommentPost item = new CommentPost();

				item.userName = json.optString("user_nickname");
				// commentType and commentGrade fall back to 1 when the strings do not parse.
				item.commentType = NumberUtils.parseInt(json.optString("comment_type"), 1);
				item.commentTypeText = json.optString("comment_type_text");
				item.commentGrade = NumberUtils.parseInt(json.optString("comment_grade"), 1);
				item.commentAt = json.optString("comment_at");
				item.content = json.optString("content");

				items.add(item);
			}

			return items;
		} catch (Exception e) {
			throw e;// 抛出解析异常
		}
	}
	
	/**
	 * 解析公司点评列表
	 * 
	 * @param jarr
	 * @return
	 */
	public static Vector parseCompanyComments(JSONArray jarr) {

		// Unlike parseComments, a failure here is logged and the method returns null, never a
		// partial list.
		try {
			
			Vector items = new Vector();

			for (int i = 0; i < jarr.length(); i++) {
				JSONObject json = jarr.optJSONObject(i);
				if (json == null) {
					continue;
				}

				CommentPost item = new CommentPost();

				item.companyName = json.optString("company_name");
				item.userName = json.optString("contact_name");
				item.puid = json.optString("puid");
				item.title = json.optString("title");

				item.commentId = NumberUtils.parseInt(json.optString("comment_id"), 0);

				item.commentGrade = NumberUtils.parseInt(json.optString("comment_grade"),
						1);

				item.commentAt = json.optString("comment_at");
				item.commentTime = NumberUtils.parseLong(json.optString("comment_time"), 0L);
				// ownerId falls back to -1 and ownerType to 0. An ownerType of 201 changes how
				// CommentRecordAdapter lays out the row.
				item.ownerId = NumberUtils.parseInt(json.optString("owner_id"), -1);
				item.ownerType = NumberUtils.parseInt(json.optString("owner_type"), 0);
				item.serveCommentFlag = NumberUtils.parseInt(json.optString("service_comment_flag"), 1);

				items.add(item);
			}
			return items;

		} catch (Exception e) {
			Logger.log("ganji", e.getMessage());
		}

		return null;

	}

}
