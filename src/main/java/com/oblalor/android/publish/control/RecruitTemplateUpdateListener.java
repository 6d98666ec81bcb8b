/*
 * Handles a follow-up template request, saving any returned template to the same cache file. It
 * applies the template and calls refreshTemplate only when there is no cachedTemplate yet or the
 * version string differs. A reply without a template changes nothing and shows no error.
 */
package com.oblalor.android.publish.control;

import android.content.Context;
import android.util.Log;

import com.oblalor.android.data.datamodel.PostTemplate;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.parser.LastPostTemplates;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 再向服务器要一次模板：版本变了才存下并重新套用
 */
final class RecruitTemplateUpdateListener extends HttpResponseHandler {
    final PubRecruitTemplateActivity activity;
    final int preCategoryId;

    RecruitTemplateUpdateListener(PubRecruitTemplateActivity activity, Class responseClass, int preCategoryId) {
        super(responseClass);
        this.activity = activity;
        this.preCategoryId = preCategoryId;
    }

    @Override
    public void onResult(HttpResult response) {
        if (activity.isFinishing()) {
            return;
        }
        PostTemplate template = ((LastPostTemplates) response).template;
        if (template != null) {
            // The file is rewritten even when the version is unchanged.
            save(response.getResponseBody());
            // Versions are compared with equals, so template.version must be non-null. A cached
            // "5" against a new "5" keeps the current form, while "6" reapplies it.
            if (activity.cachedTemplate == null || !template.version.equals(activity.cachedTemplate.version)) {
                activity.cachedTemplate = template;
                activity.applyTemplate(template);
                activity.refreshTemplate();
            }
        }
    }

    /** 缓存文件与PubRecruitTemplateActivity.loadCachedTemplate读的是同一个 */
    private void save(String json) {
        File file = new File(activity.getDir("post_acategories", Context.MODE_PRIVATE), activity.categoryId + "_"
                + preCategoryId + "_Company" + "_post_filter_data");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(json.getBytes("UTF-8"));
            // Closing inside the try and then nulling out means the finally closes only when an
            // exception hit before out was cleared. Failures are logged under "RecruitTemplate"
            // and leave the form untouched.
            out.close();
            out = null;
        } catch (Exception e) {
            Log.w("RecruitTemplate", "template cache write failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
