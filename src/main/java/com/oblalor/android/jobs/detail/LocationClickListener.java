/*
 * Handles a tap on the location entry of the company info view and works like
 * BottomLocationListener, but for a CompanyInfoFragment owner. When the category id is 3 and a
 * subcategory name exists, it also records event 567 with that name. It always records event 12.
 * It then parses the post's "lat,lon" string and either opens a map with the "company_name" and
 * "CompanyAddress" fields or shows the "earth not used" toast.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.widget.Toast;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.DataCore;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.loader.MapNavigator;

import java.util.HashMap;

final class LocationClickListener implements View.OnClickListener {
    final CompanyInfoFragment owner;

    LocationClickListener(CompanyInfoFragment companyInfoFragment) {
        owner = companyInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        String categoryName = owner.activity.getCategoryName();
        String subcategoryName = owner.activity.getSubcategoryName();
        if (categoryName != null && !categoryName.equals("") && subcategoryName != null && !subcategoryName.equals("")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("大类名称", owner.activity.getCategoryName());
            map.put("小类名称", owner.activity.getSubcategoryName());
        }

        // The extra event is sent only for category 3 and only with a non-empty subcategory name.
        if (owner.activity.getCategoryId() == 3) {
            String name = owner.activity.getSubcategoryName();
            if (name != null && !name.equals("")) {
                ClientApplication.getAnalyticsTracker().trackEvent(567, name);
            }
        }
        ClientApplication.getAnalyticsTracker().trackEvent(12);

        String tag = (String) view.getTag();
        if (tag == null || tag.length() <= 0) {
            owner.post.getLatLng();
        }

        // Coordinates always come from the post's lat/lng field, whatever the view's tag holds.
        String latLng = owner.post.getLatLng();
        if ((null != latLng) && (latLng.length() > 0)) {
            double latNumber;
            double lonNumber;
            try {
                // Input like "31.2,121.5" gives latitude 31.2 and longitude 121.5. A missing comma
                // or a non-numeric part throws and is caught, which leads to the toast at the end.
                String[] entries = latLng.split(",");
                latNumber = Double.valueOf(entries[0]);
                lonNumber = Double.valueOf(entries[1]);
                if (DataCore.needsGjUpdate()) {
                    ImageManager.getInstance().releaseDiskCache();
                    MapNavigator.openMapLocation(
                            latNumber, lonNumber, owner.post.getField("company_name"),
                            owner.post.getField("CompanyAddress"), owner.getActivity());
                } else {
                    Toast.makeText(owner.context, owner.getString(R.string.postContent_earth_not_used),
                            Toast.LENGTH_SHORT).show();
                }
                // The early return stops the fallback toast below from showing after the map or
                // the toast above.
                return;
            } catch (Exception e) {
                // Do nothing
            }
        }
        Toast.makeText(owner.context, owner.getString(R.string.postContent_earth_not_used), Toast.LENGTH_SHORT).show();
    }
}
