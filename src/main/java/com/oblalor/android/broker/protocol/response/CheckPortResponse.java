/*
 * Reads errorCode and value after base parsing. Each stays -1 when the JSON or the field is
 * missing, so -1 means no answer, not off.
 */
package com.oblalor.android.broker.protocol.response;

import com.oblalor.android.lib.b.JsonResponse;

/**
 * 考核提醒开关的应答：{"errorCode":0,"value":1}，value 1 为开，0 为关
 */
public class CheckPortResponse extends JsonResponse {
    public int errorCode = -1;

    public int value = -1;

    @Override
    public void parseResponse() {
        super.parseResponse();
        if (json != null) {
            errorCode = json.optInt("errorCode", -1);
            value = json.optInt("value", -1);
        }
    }
}
