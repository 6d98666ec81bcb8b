/*
 * Hides the progress view and copies the reply's options into the activity's optionsMap, one map
 * per field key. It then calls setupForm, and only after that sets promoteUrl on postInfo, so
 * setupForm runs before promoteUrl is updated.
 */
package com.oblalor.android.publish.control;

import android.view.View;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 服务类发布模板（GetServiceTemplate）：{"options":{"字段key":{"值":"文字",...},...},"promote_url":"..."}。
 * 选项放进optionsMap（保持顺序）后绑定表单；取不到时提示，表单照常显示。
 */
final class CategoryLoadCallback extends HttpResponseHandler {
    final PubServiceTemplateActivity activity;

    CategoryLoadCallback(PubServiceTemplateActivity activity) {
        super(JsonResponse.class);
        this.activity = activity;
    }

    @Override
    public void onResult(HttpResult response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressView.setVisibility(View.GONE);
        String promoteUrl = null;
        JSONObject json = response.isSuccess() ? ((JsonResponse) response).json : null;
        if (json != null) {
            JSONObject options = json.optJSONObject("options");
            if (options != null) {
                // Field keys whose value is not an object are skipped.
                for (Iterator keys = options.keys(); keys.hasNext();) {
                    String key = (String) keys.next();
                    JSONObject values = options.optJSONObject(key);
                    if (values != null) {
                        // Values are kept in the order JSONObject.keys returns them.
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        for (Iterator it = values.keys(); it.hasNext();) {
                            String value = (String) it.next();
                            // For example, {"a":{"1":"x","2":"y"}} puts a -> {1 -> x, 2 -> y}.
                            map.put(value, values.optString(value));
                        }
                        // Written into the existing optionsMap, so a key already there is replaced
                        // and other keys stay.
                        activity.optionsMap.put(key, map);
                    }
                }
            }
            // A missing promote_url gives null.
            promoteUrl = json.optString("promote_url", null);
        } else {
            // Uses the response's error message when there is one.
            activity.toast(response.getErrorMessage() != null ? response.getErrorMessage() : "获取发布模板失败");
        }
        activity.setupForm();
        activity.postInfo.promoteUrl = promoteUrl;
    }
}
