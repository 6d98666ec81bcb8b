package com.oblalor.android.lib.b;

import com.oblalor.android.lib.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * A parsed reply. HttpResponseHandler builds one from the finished entry: parse() reads the body,
 * then the subclass's parseResponse() reads its fields from getResponseBody().
 */
public class HttpResult {

    protected HttpRequestEntry requestEntry;

    protected boolean valid = true;

    private String responseBody;

    public HttpResult() {
    }

    /**
     * Parses the finished entry at once.
     */
    public HttpResult(HttpRequestEntry requestEntry) {
        setRequestEntry(requestEntry);
        parse();
    }

    public final void setRequestEntry(HttpRequestEntry requestEntry) {
        this.requestEntry = requestEntry;
    }

    public final HttpRequestEntry getRequestEntry() {
        return requestEntry;
    }

    /**
     * Reads the body of a successful reply, puts a fresh copy back into the entry for readers that
     * come later, and hands over to parseResponse().
     */
    public final void parse() {
        if (requestEntry != null && requestEntry.state == 0 && requestEntry.extra instanceof InputStream) {
            byte[] bytes = StreamUtils.readBytes((InputStream) requestEntry.extra);
            if (bytes != null) {
                requestEntry.extra = new ByteArrayInputStream(bytes);
                try {
                    responseBody = new String(bytes, "UTF-8");
                } catch (Exception e) {
                    responseBody = null;
                }
            }
        }
        parseResponse();
    }

    public void parseResponse() {
    }

    public final boolean hasResponse() {
        return responseBody != null;
    }

    public final String getResponseBody() {
        return responseBody;
    }

    public final String getData() {
        return responseBody;
    }

    public final String getResponseContent() {
        return responseBody;
    }

    public final boolean isHttpSuccess() {
        return requestEntry != null && requestEntry.state == 0;
    }

    public boolean isSuccess() {
        return isHttpSuccess() && hasResponse() && valid;
    }

    /**
     * Why the request brought no reply: network or server failure.
     */
    public final String getRequestError() {
        if (requestEntry == null || requestEntry.state == 1) {
            return "网络连接失败，请检查网络设置后重试";
        }
        return "服务器暂时不可用，请稍后重试";
    }

    public String getErrorMessage() {
        return hasResponse() ? null : getRequestError();
    }

    /**
     * Value at a dotted path such as "body.leftFree", or def when any part is missing.
     */
    public static Object getValue(JSONObject json, String path, Object def) {
        String[] keys = path.split("\\.");
        Object current = json;
        for (String key : keys) {
            if (!(current instanceof JSONObject) || !((JSONObject) current).has(key)) {
                return def;
            }
            current = ((JSONObject) current).opt(key);
        }
        return current == null || current == JSONObject.NULL ? def : current;
    }
}
