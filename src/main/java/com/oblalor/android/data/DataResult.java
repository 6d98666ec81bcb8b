/*
 * ApiResult with an extra detail string that starts empty.
 */
package com.oblalor.android.data;

public final class DataResult extends ApiResult {
    public String detail = "";
}
