/*
 * Click handler for the map popup. It opens the house list for the selected map post, passing the
 * map's corner bounds along with that post's streetId and address.
 */
package com.oblalor.android.control;

import android.view.View;


final class MapPostClickListener implements View.OnClickListener{

    final  GJMapActivity activity;

    MapPostClickListener(GJMapActivity gjmapactivity){
        this.activity = gjmapactivity;
    }

    public void onClick(View view) {
            // The index is bounds-checked against posts first. For example, an empty posts list
            // with index 0 makes the click do nothing.
            if(activity.mapPostOverlay.posts!=null&&activity.index>=0&&activity.index<activity.mapPostOverlay.posts.size())
                GJMapActivity.openXiaoquHouseList(activity,
                         activity.blLatitude,
                         activity.blLongitude,
                         activity.trLatitude,
                         activity.trLongitude,
                        activity.mapPostOverlay.posts.get(activity.index).streetId ,
                        activity.mapPostOverlay.posts.get(activity.index).address);
    }
}
