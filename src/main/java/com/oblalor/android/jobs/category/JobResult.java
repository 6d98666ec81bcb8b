/*
 * Parses a resume list reply: the status and flag fields stay strings and are null when absent,
 * and each entry of data becomes a ResumeItem, with a null slot kept for any entry that is not an
 * object.
 */
package com.oblalor.android.jobs.category;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 求职者的简历列表回复：{"status","userId","createResumeFlag","resumeStatusFlag","data":[简历...]}。
 * 列表各项为 ResumeItem。
 */
public class JobResult {

    public String status;

    public String userId;

    public String createResumeFlag;

    public String resumeStatusFlag;

    public Vector data = new Vector();

    public Vector items;

    public Vector resumes;

    public JobResult(JSONObject json) {
        status = json.optString("status", null);
        userId = json.optString("userId", null);
        createResumeFlag = json.optString("createResumeFlag", null);
        resumeStatusFlag = json.optString("resumeStatusFlag", null);
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                data.add(item == null ? null : new ResumeItem(item));
            }
        }
        // items and resumes refer to the same Vector as data, not copies, so a change through one
        // shows in all three.
        items = data;
        resumes = data;
    }
}
