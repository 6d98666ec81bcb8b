package com.oblalor.android.webim.model;

import java.io.Serializable;

/**
 * The post a talk is about: its unique key, title and owner.
 */
public final class Contract implements Serializable {
    private static final long serialVersionUID = -5009612839180283410L;

    public String postKey = "";

    public String title = "";

    public String userId = "";
}
