/*
 * Opens MemberCenterPostContentActivity for a tapped service-shop row, copying the post's fields
 * from its PostData2 into extras. Numeric fields are parsed with ImageUrlUtils.parseInt using a
 * fallback: 0 for the two city ids and -1 for the category and permission fields. PostID and Puid
 * are passed as strings. If there is no item at the position, nothing opens.
 */
package com.oblalor.android.publish;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;

final class ServiceShopItemClickListener implements AdapterView.OnItemClickListener {
    final ServiceShopFragment fragment;

    ServiceShopItemClickListener(ServiceShopFragment serviceShopFragment) {
        this.fragment = serviceShopFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The click position is used directly as the adapter index.
        PostData2 postData2 = (PostData2) this.fragment.adapter.getItem(position);
        if (postData2 != null) {
            Intent detail = new Intent(this.fragment.activity, MemberCenterPostContentActivity.class);
            // cityCommonId is taken from CityId, while cityId below is taken from CityCompositeSI.
            detail.putExtra("cityCommonId", ImageUrlUtils.parseInt(postData2.getField("CityId"), 0));
            detail.putExtra("cityId", ImageUrlUtils.parseInt(postData2.getField("CityCompositeSI"), 0));
            detail.putExtra("categoryId", ImageUrlUtils.parseInt(postData2.getField("CategoryId"), -1));
            detail.putExtra("majorCategoryId", ImageUrlUtils.parseInt(postData2.getField("MajorCategoryId"), -1));
            detail.putExtra("majorCategoryScriptIndex", ImageUrlUtils.parseInt(postData2.getField("MajorCategorySI"), -1));
            detail.putExtra("postId", postData2.getField("PostID"));
            detail.putExtra("puid", postData2.getField("Puid"));
            // The CanCard, CanEdit and CanDelete values are forwarded as ints, with -1 as the
            // fallback when parsed.
            detail.putExtra("canCard", ImageUrlUtils.parseInt(postData2.getField("CanCard"), -1));
            detail.putExtra("canEdit", ImageUrlUtils.parseInt(postData2.getField("CanEdit"), -1));
            detail.putExtra("canDelete", ImageUrlUtils.parseInt(postData2.getField("CanDelete"), -1));
            // Tells the detail screen it was opened from the service shop.
            detail.putExtra("extra_from", "extra_from_service_shop");

            this.fragment.startActivity(detail);
        }
    }
}
