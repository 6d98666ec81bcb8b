/*
 * One selectable filter choice with a display name and a submitted value. It is built empty or
 * from a JSON object with short keys.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;

import org.json.JSONObject;

public class Option implements Serializable {
    private static final long serialVersionUID = 2631273125647290221L;

    /**
     * Every string starts empty, and optString gives an empty string for a missing key. Fields are
     * therefore null only if a setter passes null.
     */
    protected String name = "";
    private String value = "";
    private String url = "";
    private String link = "";

    private String extra = "";

    public Option() {
    }

    public Option(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.name = jsonObject.optString("n");
            this.value = jsonObject.optString("v");
            this.url = jsonObject.optString("u");
            this.link = jsonObject.optString("l");
        }
    }

    /**
     * Not final, unlike the other accessors, so a subclass can change the name it reports.
     */
    public String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getExtra() {
        return extra;
    }
}
