/*
 * Shows the posts of one user, identified by user id and phone number from the intent and
 * optionally narrowed by category and subcategory. onCreate checks the ids and calls loadPosts.
 * loadPosts cancels any running task, builds a PostListRequest, wires it to a PostListLoader and
 * sends it through the RequestManager.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.post.CacheManager;
import com.oblalor.android.data.post.PostListLoader;
import com.oblalor.android.data.request.PostListRequest;
import com.oblalor.android.data.request.RequestManager;

public class UserPostListActivity extends PostListBaseActivity {

    private String userId;

    private String phoneNumber;

    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFinishing()) {
            return;
        }

        userId = getIntent().getStringExtra("extra_user_id");
        phoneNumber = getIntent().getStringExtra("extra_phone_number");
        categoryId = getIntent().getIntExtra("extra_category_id", -1);
        // Both values are required; if either is missing, the user sees a message and the screen
        // closes before any request is made.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(phoneNumber)) {
            toast("用户 id 或电话号码为空，无法查询");
            finish();
            return;
        }

        // Only category 7 records a tracking event, with the subcategory id as text, which is "-1"
        // when none was given.
        if (categoryId == 7) {
            int subcategoryId = getIntent().getIntExtra("extra_subcategory_id", -1);
            GJApplication.getTracker().track(2008, String.valueOf(subcategoryId));
        }
        loadPosts(true);
    }

    @Override
    protected final void loadPosts(boolean showProgress) {
        // Cancelling first keeps an older request from answering into the new loader.
        cancelCurrentTask();
        // The list starts empty: the loader stores the answer under user_post_.
        CacheManager.getInstance().clearWithPrefix("user_post_");
        PostListRequest request = new PostListRequest();
        request.userId = userId;
        request.phoneNumber = phoneNumber;
        request.categoryId = categoryId;
        request.subcategoryId = getIntent().getIntExtra("extra_subcategory_id", -1);
        // Registered as the current task before it is built and sent, so a later cancelCurrentTask
        // can reach it.
        setCurrentTask(request);
        request.build();
        // The loader takes the answer; the request is sent here, not by the loader.
        PostListLoader loader = new PostListLoader();
        loader.request = request;
        request.setListener(loader);
        setDataLoader(loader);
        loader.load();
        RequestManager.getInstance().execute(request.getRequest());

        // Page state 11 is set only when the caller asks for a progress display, as onCreate does
        // by passing true.
        if (showProgress) {
            setPageState(11);
        }
    }
}
