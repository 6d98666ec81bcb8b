/*
 * Opens SubCategoryListActivity from the service shop's create-shop button. The intent carries
 * open_service_shop true, category id -2 and source 10, and the activity is started for a result
 * with request code 768.
 */
package com.oblalor.android.publish;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.SubCategoryListActivity;

final class CreateShopClickListener implements View.OnClickListener {
    final ServiceShopFragment fragment;

    CreateShopClickListener(ServiceShopFragment serviceShopFragment) {
        this.fragment = serviceShopFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), SubCategoryListActivity.class);
        intent.putExtra("extra_category_id", -2);
        intent.putExtra("extra_from", 10);
        intent.putExtra("open_service_shop", true);
        this.fragment.startActivityForResult(intent, 768);
    }
}
