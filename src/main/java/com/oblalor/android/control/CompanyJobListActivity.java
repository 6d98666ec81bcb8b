/*
 * Lists a company's job posts. onCreate calls beforeCreate before the superclass setup, then
 * reloadData builds CompanyJobParams from intent extras and installs one CompanyJobListCallback as
 * both data loader and params listener before starting it. When the screen is destroyed, cached
 * entries prefixed "company_" are cleared.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.request.CompanyJobParams;

public class CompanyJobListActivity extends PostListBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);

        if (mApplicationStopedUnexpectedly) {
            return;
        } else {
            initialized = true;
            reloadData(true);
        }
    }

    @Override
    protected final void reloadData(boolean forceReload) {
        resetList();

        Intent intent = getIntent();
        CompanyJobParams params = new CompanyJobParams();
        // Missing extras default to -1 for the company and 0 for the job post.
        params.companyId = intent.getIntExtra("extra_company_id", -1);
        params.jobPostId = intent.getIntExtra("extra_job_post_id", 0);

        CompanyJobListCallback callback = new CompanyJobListCallback(this, params);
        setDataLoader(callback);
        params.setListener(callback);
        callback.load();

        // A forced reload also empties the list and shows the loading container.
        if (forceReload) {
            clearList();
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        CacheManager.getInstance().clearWithPrefix("company_");
    }
}
