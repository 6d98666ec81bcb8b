/*
 * Shows the company introduction for one post. The post is taken from CacheStore by the key in
 * extra_post, and a CompanyIntroduceView renders it into the layout's content container, using the
 * activity's category and subcategory ids.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.ui.CompanyIntroduceView;

public class CompanyIntroduceDetailActivity extends BaseDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this base-class flag is set, the screen is left unbuilt.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        Intent intent = getIntent();
        String postKey = intent.getStringExtra("extra_post");
        if (postKey != null) {
            post = (PostData2) CacheStore.getCached(postKey, false);
        }
        // A missing key and a cache miss both leave post null, and the screen closes instead of
        // showing an empty page.
        if (post == null) {
            finish();
            return;
        }
        // The intent is applied before the view is built, because the view below is constructed
        // with categoryId and subCategoryId.
        this.applyIntent(intent);
        setContentView(R.layout.activity_company_introduce);
        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText("公司介绍");
        LinearLayout layoutContent = (LinearLayout) findViewById(R.id.company_introduce_content);
        CompanyIntroduceView companyIntroduceView = new CompanyIntroduceView(this, categoryId, subCategoryId, layoutContent);
        companyIntroduceView.show(post);
    }
}
