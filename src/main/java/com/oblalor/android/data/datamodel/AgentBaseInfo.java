/*
 * Holds an agent's profile parsed from one JSON object, which VipUserInfo builds from its
 * "baseInfo" entry and passes itself as owner. Fields are read with the org.json opt getters, so
 * an absent key leaves "" for strings, 0 for numbers and false for flags. A null json leaves every
 * field at its Java default.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;

import org.json.JSONObject;

public final class AgentBaseInfo implements Serializable {

    /**
     * 姓名.
     */
    public String name;

    /**
     * 头像URL.
     */
    public String avatar;

    /**
     * 信用分.
     */
    public int creditScore;

    /**
     * 城市id
     */
    public int cityId;

    public int districtId;

    public int streetId;

    /**
     * 是否拥有IC认证图片.
     */
    public boolean hasIcImage;

    /**
     * 是否拥有名片认证图片.
     */
    public boolean hasBusinessCardImage;

    /**
     * 城市名称
     */
    public String cityName;

    /**
     * 区域名称.
     */
    public String districtName;

    public int agentContactNum;

    /**
     * 联系方式.
     */
    public String contactPhone;

    /**
     * 联系人名称.
     */
    public String contactName;

    /**
     * Back reference to the VipUserInfo that built this object; both classes are Serializable, so
     * serializing either one writes both, and Java serialization resolves the cycle with
     * back-references.
     */
    final VipUserInfo owner;

    private static final long serialVersionUID = -3494771453328724058L;

    public AgentBaseInfo(final VipUserInfo owner, final JSONObject json) {
        super();
        this.owner = owner;
        if (json != null) {
            try {
                this.name = json.optString("name");
                if (this.name == null) {
                    this.name = "";
                }
                this.avatar = json.optString("avatar");
                this.creditScore = json.optInt("creditScore");
                this.cityId = json.optInt("cityId");
                // The server keys mix styles: these and "district_name" are snake_case while the
                // rest are camelCase, and some keys differ from the field names ("ICImage",
                // "agentUserContactNum").
                this.districtId = json.optInt("district_id");
                this.streetId = json.optInt("street_id");

                this.hasIcImage = json.optBoolean("ICImage");
                this.hasBusinessCardImage = json.optBoolean("businessCardImage");
                this.cityName = json.optString("cityName");
                this.districtName = json.optString("district_name");
                this.agentContactNum = json.optInt("agentUserContactNum");
                this.contactPhone = json.optString("contactPhone");
                this.contactName = json.optString("contactName");
            } catch (final Exception e) {
            }
        }
    }
}
