/*
 * Opens the member center detail screen for the tapped service shop post. The post's ids, category
 * data and permission flags are read from its fields and passed as extras.
 */
package com.oblalor.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.android.myinfo.control.MemberCenterPostContentActivity;

/**
 * Opens the tapped shop post's detail with its ids and permission flags.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final ServiceShopManageFragment fragment;

    ItemClickListener(ServiceShopManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PostData2 post = (PostData2) fragment.adapter.getItem(position);
        // A null item opens nothing.
        if (post != null) {
            Intent detail = new Intent(fragment.activity, MemberCenterPostContentActivity.class);
            // The two city ids are parsed with 0 as the second argument; the category ids and the
            // flags are parsed with -1.
            detail.putExtra("cityCommonId", StringUtils.parseInt(post.getField("CityId"), 0));
            detail.putExtra("cityId", StringUtils.parseInt(post.getField("CityCompositeSI"), 0));
            detail.putExtra("categoryId", StringUtils.parseInt(post.getField("CategoryId"), -1));
            detail.putExtra("majorCategoryId", StringUtils.parseInt(post.getField("MajorCategoryId"), -1));
            detail.putExtra("majorCategoryScriptIndex", StringUtils.parseInt(post.getField("MajorCategorySI"), -1));
            // Post id and puid are passed as the raw field strings, unparsed.
            detail.putExtra("postId", post.getField("PostID"));
            detail.putExtra("puid", post.getField("Puid"));
            detail.putExtra("canCard", StringUtils.parseInt(post.getField("CanCard"), -1));
            detail.putExtra("canEdit", StringUtils.parseInt(post.getField("CanEdit"), -1));
            detail.putExtra("canDelete", StringUtils.parseInt(post.getField("CanDelete"), -1));
            // Marks the detail screen as opened from the service shop.
            detail.putExtra("extra_from", "extra_from_service_shop");
            // Started without a result, so nothing comes back to this fragment.
            fragment.startActivity(detail);
        }
    }
}
