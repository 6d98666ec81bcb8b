/*
 * Handles a tap on the location button in a post's detail list. It records analytics event 12,
 * then splits the post's "lat,lon" string into two doubles. When DataCore.needsGjUpdate() returns
 * true, it opens a map through MapNavigator with the company name and address fields. Otherwise,
 * or when the coordinates are missing or cannot be parsed, it shows the "earth not used" toast.
 * The owning PostContentFragment supplies the activity, post and context.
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

final class BottomLocationListener implements View.OnClickListener {
    final PostContentFragment owner;

    BottomLocationListener(PostContentFragment postContentFragment) {
        owner = postContentFragment;
    }

    @Override
    public final void onClick(View view) {
        String categoryName = owner.activity.getCategoryName();
        String subcategoryName = owner.activity.getSubcategoryName();
        if (categoryName != null && !categoryName.equals("") && subcategoryName != null && !subcategoryName.equals("")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("大类名称", categoryName);
            map.put("小类名称", subcategoryName);
        }
        ClientApplication.getAnalyticsTracker().trackEvent(12);

        String tag = (String) view.getTag();
        if (tag == null || tag.length() <= 0) {
            tag = owner.post.getLatLng();
        }

        // The coordinates always come from the post, whatever the view's tag holds.
        String latLng = owner.post.getLatLng();
        if ((null != latLng) && (latLng.length() > 0)) {
            double latNumber;
            double lonNumber;
            try {
                // For example "39.9,116.4" gives latitude 39.9 and longitude 116.4. A string
                // without a comma makes entries[1] throw, and a non-numeric part throws
                // NumberFormatException; both are caught below and end in the fallback toast.
                String[] entries = latLng.split(",");
                latNumber = Double.valueOf(entries[0]);
                lonNumber = Double.valueOf(entries[1]);
                if (DataCore.needsGjUpdate()) {
                    // The image disk cache is released before the map is opened.
                    ImageManager.getInstance().releaseDiskCache();
                    MapNavigator.openMapLocation(latNumber, lonNumber, owner.post.getField("CompanyNameText"), owner.post.getField("CompanyAddress"), owner.getActivity());
                } else {
                    Toast.makeText(owner.context, owner.getString(R.string.postContent_earth_not_used), Toast.LENGTH_SHORT).show();
                }
                // Returning here keeps the fallback toast at the end from appearing a second time
                // after either branch above.
                return;
            } catch (Exception e) {
                // do nothing
            }
        }
        Toast.makeText(owner.context, owner.getString(R.string.postContent_earth_not_used), Toast.LENGTH_SHORT).show();
    }
}
