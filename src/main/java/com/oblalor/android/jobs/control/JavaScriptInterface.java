/*
 * Bridges JavaScript in the job-detail web page to the hosting JobsPostContentHTML5Activity, which
 * registers an instance under the name "Android". Each method turns a page call into native work:
 * a toast, the activity's phone, resume or map handling, or launching the company-job,
 * company-comment or image-viewer screens. The post-based screens read the static
 * JobsPostContentHTML5Activity.currentPost, so they rely on the activity having set it in
 * onCreate.
 */
package com.oblalor.android.jobs.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.oblalor.android.DataCore;
import com.oblalor.android.control.CompanyJobListActivity;
import com.oblalor.android.control.DisplayContentImageActivity;
import com.oblalor.android.lib.util.ImageUrlUtils;

import java.util.Vector;

public class JavaScriptInterface {
    /**
     * Used for toasts and the image viewer intent; the activity passes itself here, so it is the
     * same object as activity.
     */
    Context mContext;
    final JobsPostContentHTML5Activity activity;

    JavaScriptInterface(final JobsPostContentHTML5Activity activity,
            Context c) {
        this.activity = activity;
        mContext = c;
    }

    /** Show a toast from the web page */
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    public void openNativeTel(String phones, String contractMethod) {
        // Page calls that arrive while the activity is finishing are ignored, so no dialog opens
        // on a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        activity.showPhoneNumbers(phones, contractMethod);
    }

    public void sendResume() {
        if (activity.isFinishing()) {
            return;
        }
        activity.sendResume();
    }

    public void openNativeMap(double startLongitude, double endLongitude,
            String endAddress) {
        activity.openMap(startLongitude, endLongitude, endAddress);
    }

    public void getCompanyOtherPost(int companyId) {
        // When the activity was started with company_jobs true, it closes with RESULT_OK instead
        // of opening another company list.
        if (activity.isCompanyJobs) {
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity,
                    CompanyJobListActivity.class);
            intent.putExtra("extra_title", "公司其他职位信息");
            // The post id is a string; 0 is passed as the fallback when it cannot be read as an
            // int.
            int postId = ImageUrlUtils
                    .parseIdOrDefault(JobsPostContentHTML5Activity.currentPost.getId(), 0);
            intent.putExtra("extra_job_post_id", postId);
            int companyIdInt = companyId;
            intent.putExtra("extra_company_id", companyIdInt);
            activity.startActivity(intent);
        }
    }

    public void getCompanyAllComment(int companyId) {
        Intent intent = new Intent(activity,
                JobsActivityCompanyCommentList.class);
        intent.putExtra("cate_id",
                JobsPostContentHTML5Activity.currentPost.getCategoryId());
        intent.putExtra("extra_company_id", companyId);
        activity.startActivity(intent);
    }

    public void getBigImage(String firstUrl, String otherUrls) {
        // otherUrls is a "~"-separated list, e.g. "a~b~c" becomes [a, b, c]; a null or empty value
        // does nothing.
        if (otherUrls != null && otherUrls.length() > 0) {
            String[] urls = otherUrls.split("~");
            Vector<String> vector = new Vector<String>();
            if (urls != null && urls.length > 0) {
                for (String url : urls) {
                    if (url != null) {
                        vector.add(url);
                    }
                }
            }
            Intent intent = new Intent(mContext,
                    DisplayContentImageActivity.class);
            // The list is handed to the viewer through the DataCore cache under a fresh timestamp
            // key, and only the key travels in the intent.
            String key = DataCore.nextTimestamp();
            DataCore.putCache(key, vector);
            intent.putExtra("key", key);
            int imageIndex = 0;
            // firstUrl is read as the index of the image to show first: with "a~b~c", "2" opens c,
            // and a non-numeric value falls back to 0.
            try {
                imageIndex = Integer.parseInt(firstUrl);
            } catch (Exception e) {
            }
            intent.putExtra("imageIndex", imageIndex);
            activity.startActivity(intent);
        }
    }
}
