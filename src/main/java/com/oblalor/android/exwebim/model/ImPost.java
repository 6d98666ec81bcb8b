package com.oblalor.android.exwebim.model;

import java.io.Serializable;

/**
 * The post a talk is about, as sent in a talk's "post" object.
 */
public final class ImPost implements Serializable {
    private static final long serialVersionUID = 3215370491261738802L;

    public String id = "";

    public String title = "";

    public String url = "";

    public String userId = "";

    public long updateTime;

    public ImPost() {
    }

    public ImPost(String id, String title, String url, String userId, long updateTime) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.userId = userId;
        this.updateTime = updateTime;
    }
}
