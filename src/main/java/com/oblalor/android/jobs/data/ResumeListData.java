package com.oblalor.android.jobs.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Reply of GetUserResumeList ({"createResumeFlag", "data":[resumes]}, as JobResult reads it): the
 * user's resumes and whether a new one may be created (canCreate 1).
 */
public class ResumeListData {
    public Vector resumes = new Vector();

    public int canCreate;

    public ResumeListData(JSONObject json) {
        canCreate = json.optInt("createResumeFlag");
        JSONArray list = json.optJSONArray("data");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    resumes.add(new PostDetailData(item));
                }
            }
        }
    }
}
