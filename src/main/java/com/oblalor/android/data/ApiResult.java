/*
 * Holds a server call's outcome: a success flag that starts false, plus an error code and message
 * that start empty.
 */
package com.oblalor.android.data;

public class ApiResult {
    public String errorCode;
    public String errorMsg;
    public boolean success;

    public ApiResult() {
        this.success = false;
        this.errorMsg = "";
        this.errorCode = "";
    }

    @Override
    public String toString() {
        return "errorCode = " + this.errorCode + "errorMsg = " + this.errorMsg;
    }
}
