/*
 * Shows a takeaway post's details: it takes the post from CacheStore using the "extra_post" key
 * and closes the screen if nothing is found. It then applies the intent and binds the phone
 * service, inflates the layout and hands its root view to ImageGalleryHelper together with
 * categoryId and subCategoryId, which then binds the post.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.CacheStore;
import com.oblalor.android.R;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.details.view.ImageGalleryHelper;

/**
 * 外卖详情页面
 *
 */
public class GuaziWaimaiDetailActivity extends BaseDetailActivity {

    /**
     * 外卖视图
     */
    private ImageGalleryHelper waimaiView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        GJApplication.getInstance().logEvent(557);

        final Intent intent = getIntent();
        // 取正文字段
        post = (PostData2)CacheStore.get(
                intent.getStringExtra("extra_post"), true);
        // Finishing before setContentView means no layout or helper is ever created without a
        // post.
        if (post == null) {
            finish();
            return;
        }

        applyIntent(intent);
        bindPhoneService();

        setContentView(R.layout.activity_waimai_detail);
        final View rootView = findViewById(R.id.waimai_content);
        ((TextView)findViewById(R.id.title_text)).setText("信息详情");
        // 装配
        waimaiView = new ImageGalleryHelper(this, categoryId, subCategoryId, rootView);
        // 显示数据
        waimaiView.bindPost(post);

    }

}
