package com.oblalor.android.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.datamodel.ToolItem;

/**
 * A tool in the toolbox: marks it as seen, then opens it - near the user's position when it
 * searches by distance, the phone check when it has no page, its page otherwise.
 */
final class ToolsItemClickListener implements AdapterView.OnItemClickListener {
    final DonkeyGalleryActivity activity;

    ToolsItemClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ToolItem tool = (ToolItem) activity.toolsData.getTools().get(position);
        if (tool.isNew()) {
            activity.getSharedPreferences("life-generic", Context.MODE_PRIVATE).edit()
                    .putInt("treasure_utils_new_state" + tool.getId(), 0).commit();
            tool.setNew(false);
            activity.toolsAdapter.notifyDataSetChanged();
        }
        if (tool.getDistance() > 0) {
            DonkeyGalleryActivity.startLocate(activity, position);
        } else if (TextUtils.isEmpty(tool.getUrl())) {
            DonkeyGalleryActivity.startCheck(activity);
        } else {
            DonkeyGalleryActivity.startToolTask(activity, position);
        }
    }
}
