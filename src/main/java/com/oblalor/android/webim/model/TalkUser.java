package com.oblalor.android.webim.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user of a talk: "fromUser" or "toUser".
 */
public final class TalkUser implements Serializable {
    private static final long serialVersionUID = 8863712440526830519L;

    public String id = "";

    public String name = "";

    /**
     * Online status, 1 online.
     */
    public int statusCode;

    /**
     * 0 for a private user; any other value is a business account.
     */
    public int userType;

    static TalkUser fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        TalkUser user = new TalkUser();
        user.id = json.optString("id");
        user.name = json.optString("name");
        user.statusCode = json.optInt("status");
        user.userType = json.optInt("type");
        return user;
    }
}
