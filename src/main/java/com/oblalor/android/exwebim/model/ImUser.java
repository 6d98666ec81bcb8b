/*
 * Chat participant parsed from JSON; only the id goes back out through toJson.
 */
package com.oblalor.android.exwebim.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public final class ImUser implements Serializable {
	
	private static final long serialVersionUID = 5021139764341364582L;

    public String userId = "";

    public String name = "";

    public String picUrl = "";

    public int status = 0;

    /**
     * 0 by default; ImTalk.isAnonymous treats a peer with 0 as an unregistered user.
     */
    public int isRegisterUser = 0;

    public int type;

    public String companyName = "";

    public String streetName = "";

    public String districtName = "";

    /**
     * contactPhone and phone stay null unless the reply carries them, unlike the other strings,
     * which default to empty.
     */
    public String contactPhone;

    public String phone;

    public int creditScore;

    public ImUser() {
    }

    /**
     * Each private constructor chains to the shorter one and adds fields; within the class only
     * fromJson uses them, through the five-argument form.
     */
    private ImUser(String userId, String userName) {
        this.userId = userId;
        this.name = userName;
    }

    private ImUser(String userId, String userName, String picUrl) {
        this(userId, userName);
        this.picUrl = picUrl;
    }

    private ImUser(String userId, String userName, String picUrl, int status, int isRegisterUser) {
        this(userId, userName, picUrl);
        this.status = status;
        this.isRegisterUser = isRegisterUser;
    }

    /**
     * @param userJson JSONObject
     * @return ImUser
     */
    public static ImUser fromJson(JSONObject userJson) {
        ImUser user = null;
        if (userJson != null) {
            String userId = userJson.optString("id");
            String userName = userJson.optString("name");
            String picUrl = userJson.optString("picUrl");
            int status = userJson.optInt("status");
            int isRegisterUser = userJson.optInt("isRegisterUser");
            // A missing or empty id gives null, so every user built here has a non-empty userId.
            if (!TextUtils.isEmpty(userId)) {
                user = new ImUser(userId, userName, picUrl, status, isRegisterUser);
                // Optional fields are copied only when the key is present, so absent ones keep
                // their defaults: empty strings for the address fields, null for the phones and 0
                // for creditScore.
                if (userJson.has("companyName")) {
                    user.companyName = userJson.optString("companyName");
                }
                if (userJson.has("streetName")) {
                    user.streetName = userJson.optString("streetName");
                }
                if (userJson.has("districtName")) {
                    user.districtName = userJson.optString("districtName");
                }
                if (userJson.has("contactPhone")) {
                    user.contactPhone = userJson.optString("contactPhone");
                }
                if (userJson.has("phone")) {
                    user.phone = userJson.optString("phone");
                }

                if (userJson.has("creditScore")) {
                    user.creditScore = userJson.optInt("creditScore");
                }

                // type is read on every call and becomes 0 when absent.
                user.type = userJson.optInt("type");
            }
        }
        return user;
    }

    /**
     * @return String JSON
     */
    public final String toJson() {
        StringBuffer jsonBuffer = new StringBuffer();
        jsonBuffer.append("{");
        // Only the id is written; name and the other fields are left out.
        jsonBuffer.append("\"id\":\"" + this.userId + "\"");
        jsonBuffer.append("}");
        return jsonBuffer.toString();
    }

}
