/*
 * Handles the first template fetch. When the reply has a template, the raw body is written to a
 * per-category cache file named with preCategoryId, the template becomes cachedTemplate, and it is
 * applied before onTemplateLoaded is called. Otherwise handleRequestError shows the server message
 * or a default.
 */
package com.oblalor.android.publish.control;

import android.content.Context;

import com.oblalor.android.data.datamodel.PostTemplate;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.parser.LastPostTemplates;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 发帖模板（GetLastPostTemplates）：存为本类目的缓存，套用后表单就绪；取不到时提示
 */
final class RecruitTemplateListener extends HttpResponseHandler {
    final PubRecruitTemplateActivity activity;
    final int preCategoryId;

    RecruitTemplateListener(PubRecruitTemplateActivity activity, Class responseClass, int preCategoryId) {
        super(responseClass);
        this.activity = activity;
        this.preCategoryId = preCategoryId;
    }

    @Override
    public void onResult(HttpResult response) {
        if (activity.isFinishing()) {
            return;
        }
        // The cast holds only when the handler was built with LastPostTemplates as its response
        // class.
        PostTemplate template = ((LastPostTemplates) response).template;
        if (template != null) {
            // Write errors inside save are only printed, so the form still loads when caching
            // fails.
            save(response.getResponseBody());
            activity.cachedTemplate = template;
            activity.applyTemplate(template);
            activity.onTemplateLoaded();
        } else {
            activity.handleRequestError(response.getErrorMessage() != null ? response.getErrorMessage() : "模板加载失败，请稍后重试", false);
        }
    }

    /** 缓存文件与PubRecruitTemplateActivity.loadCachedTemplate读的是同一个 */
    private void save(String json) {
        // The name joins categoryId, preCategoryId and a fixed suffix: categoryId 3 and
        // preCategoryId 12 give "3_12_Company_post_filter_data". An existing file is overwritten.
        File file = new File(activity.getDir("post_acategories", Context.MODE_PRIVATE), activity.categoryId + "_"
                + preCategoryId + "_Company" + "_post_filter_data");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(json.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // out stays null when the stream could not be opened, and then close is skipped.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
