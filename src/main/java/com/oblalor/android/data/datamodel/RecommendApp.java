/*
 * Bean for one recommended app, filled field by field through setters. urlType tells whether
 * downUrl is an install package download (1) or a web page, and packageName names the app.
 */
package com.oblalor.android.data.datamodel;

/**
 * 百宝箱推荐的应用：urlType 1 为安装包下载地址，其它为网页
 */
public class RecommendApp {
    private String name;
    private String logoUrl;
    private String downUrl;
    private int urlType;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * Stays 0 until set, so an unset app counts as a web page.
     */
    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
