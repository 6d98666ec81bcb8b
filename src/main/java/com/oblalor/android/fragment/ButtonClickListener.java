/*
 * Opens the subcategory list so the user can pick a category and publish a service post from this
 * fragment.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.SubCategoryListActivity;

/**
 * 创建店铺: opens the 生活服务 categories to publish a service post.
 */
final class ButtonClickListener implements View.OnClickListener {
    final ServiceShopManageFragment fragment;

    ButtonClickListener(ServiceShopManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), SubCategoryListActivity.class);
        intent.putExtra("extra_category_id", -2);
        intent.putExtra("extra_from", 10);
        intent.putExtra("open_service_shop", true);
        // Started from the fragment with request code 768, so the result comes back to the
        // fragment and not only to the activity.
        fragment.startActivityForResult(intent, 768);
    }
}
