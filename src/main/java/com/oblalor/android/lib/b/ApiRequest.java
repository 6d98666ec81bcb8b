package com.oblalor.android.lib.b;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A data-share interface call described by name and parameters. HttpService.submit calls
 * prepare(), which builds the POST with the standard headers (HttpRequestBuilder) just before it
 * is queued.
 */
public class ApiRequest extends HttpRequestEntry {

    public String interfaceName;

    /**
     * Base URL; the data-share URL when null.
     */
    public String url;

    public String contentFormat = "json2";

    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    private final HashMap<String, String> headers = new HashMap<String, String>();

    public ApiRequest() {
        super();
    }

    public final void addParam(String key, String value) {
        params.put(key, value);
    }

    public final void putHeader(String name, String value) {
        headers.put(name, value);
    }

    protected void prepare() {
        if (request == null) {
            request = HttpRequestBuilder.buildRequestWithParams(GJApplication.getInstance(),
                    url != null ? url : HttpRequestBuilder.dataShareUrl, params, contentFormat, interfaceName, true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.setHeader(header.getKey(), header.getValue());
            }
        }
    }
}
