/*
 * Parses a user's premier privileges from JSON: status, the supported post types, and the counts
 * under "stat" then "premier". VipUserInfo builds it and passes itself as owner. A null json
 * throws inside the try and the exception is swallowed, leaving every field at its default.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public final class PremierPrivilege implements Serializable {

    /**
     * 状态.
     */
    public int status;

    /**
     * 帖子种类.
     */
    public ArrayList postTypes;

    /**
     * 剩余刷新数量.
     */
    public int leftRefresh;

    /**
     * 精品发布数量.
     */
    public int premieredCount;

    /**
     * 在线房源数量上限.
     */
    public int maxLiveCount;

    /**
     * 房源数量上限.
     */
    public int maxCount;

    /**
     * 在线房源数量.
     */
    public int liveCount;

    /**
     * 录入房源数量.
     */
    public int recordCount;

    /**
     * 非精品房源数量.
     */
    public int unPremierCount;

    /**
     * 拥有人
     */
    final VipUserInfo owner;

    private static final long serialVersionUID = 264640201040195419L;

    public PremierPrivilege(final VipUserInfo owner, final JSONObject json) {
        super();
        this.owner = owner;
        try {
            this.status = json.optInt("status", 0);

            final JSONObject postTypeJson = json.optJSONObject("postType");
            if (postTypeJson != null) {
                this.postTypes = new ArrayList();
                // Only the presence of each key matters. Types are added in the fixed order 1, 3,
                // 5, 12 whatever the JSON order, so keys "5" and "1" give [1, 5]. postTypes stays
                // null when "postType" is absent.
                if (postTypeJson.has(String.valueOf(1))) {
                    postTypes.add(1);
                }
                if (postTypeJson.has(String.valueOf(3))) {
                    postTypes.add(3);
                }
                if (postTypeJson.has(String.valueOf(5))) {
                    postTypes.add(5);
                }
                if (postTypeJson.has(String.valueOf(12))) {
                    postTypes.add(12);
                }
            }

            final JSONObject statJson = json.optJSONObject("stat");
            if (statJson != null) {
                final JSONObject premierJson = statJson.optJSONObject("premier");
                if (premierJson != null) {
                    // The fallbacks 30 and 60 apply only when the premier object exists but lacks
                    // the key; without "stat" or "premier", every count stays 0.
                    this.maxLiveCount = premierJson.optInt("maxLiveCount", 30);
                    this.maxCount = premierJson.optInt("maxCount", 60);
                    this.leftRefresh = premierJson.optInt("leftRefresh", 0);
                    this.premieredCount = premierJson.optInt("premieredCount", 0);
                    this.liveCount = premierJson.optInt("liveCount", 0);
                    this.recordCount = premierJson.optInt("recordCount", 0);
                    this.unPremierCount = premierJson.optInt("unPremierCount", 0);
                }
            }
        } catch (final Exception e) {
        }
    }
}
