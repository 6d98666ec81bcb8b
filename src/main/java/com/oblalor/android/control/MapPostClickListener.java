package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.data.datamodel.Location2;

final class MapPostClickListener implements View.OnClickListener{

    final  GJMapActivity activity;

    MapPostClickListener(GJMapActivity gjmapactivity){
        this.activity = gjmapactivity;
    }

    public void onClick(View view) {
            // The bounds check stops a stale selectedIndex from throwing after the list shrinks.
            // streetId holds the parsed xiaoqu_id and is sent with the current viewport corners.
            if(activity.markerOverlay.posts!=null&&activity.selectedIndex>=0&&activity.selectedIndex<activity.markerOverlay.posts.size())
                GJMapActivity.access$5300(activity,
                         activity.northWestLat,
                         activity.northWestLng,
                         activity.southEastLat,
                         activity.southEastLng,
                        ((Location2)activity.markerOverlay.posts.get(activity.selectedIndex)).streetId ,
                        ((Location2)activity.markerOverlay.posts.get(activity.selectedIndex)).address);
    }
}
