/*
 * Parses the reply body into a PostTemplate; success means only that a template was produced.
 */
package com.oblalor.android.parser;

import com.oblalor.android.data.datamodel.PostTemplate;
import com.oblalor.android.lib.b.HttpResult;

/** GetLastPostTemplates的回复：取到时为template，否则为null */
public class LastPostTemplates extends HttpResult {
    public PostTemplate template;

    @Override
    public final void parseResponse() {
        try {
            // No reply, or a body PostTemplate cannot parse, leaves template null, so isSuccess
            // returns false.
            template = hasResponse() ? new PostTemplate(getResponseBody()) : null;
        } catch (Exception e) {
            template = null;
        }
    }

    @Override
    public final boolean isSuccess() {
        return template != null;
    }
}
