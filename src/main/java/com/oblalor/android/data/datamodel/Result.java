/*
 * Carries an outcome code, title, message, detail and an optional payload. The defaults are code
 * 0, empty strings and null data.
 */
package com.oblalor.android.data.datamodel;

/**
 * 结果数据
 */
public final class Result {
    public int code = 0;
    public String title = "";
    public String message = "";
    public String detail = "";
    public Object data = null;

    public Result() {
    }

    public Result(int code) {
        this.code = code;
    }

    public Result(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }
}
