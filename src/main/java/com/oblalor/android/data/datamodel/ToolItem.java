/*
 * Bean for one toolbox tool, filled through setters. type tells a built-in tool ("1") from the
 * others, url serves web tools, and distance, in meters, serves tools that need a location. uid,
 * token and thirdPartUrl are write-only here.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONObject;

/**
 * 百宝箱里的一个工具：网页工具带 url，需要位置的工具带搜索距离(米)
 */
public class ToolItem {
    private int id;
    private String logoUrl;
    private String name;
    /** "1" 为客户端自带的工具 */
    private String type;
    private String url;
    private String uid;
    private String token;
    /**
     * Stays 0 until set.
     */
    private int distance;
    private String thirdPartUrl;
    /**
     * Starts false; setNew writes it and isNew reads it.
     */
    private boolean isNew;
    /**
     * Public and assigned directly instead of through a setter; null until assigned.
     */
    public JSONObject toolData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A String, so compare it with "1" using equals.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setThirdPartUrl(String thirdPartUrl) {
        this.thirdPartUrl = thirdPartUrl;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
