/*
 * Builds the right-hand filter for HouseItemListActivity from a reply listing the port's related
 * biotopes, then shows it. A catch-all option with value "-1" always comes first, followed by the
 * parsed entries. If the request fails or the body cannot be parsed, the popup still appears with
 * only that option.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.ui.FilterTag;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 本端口的小区列表到达：做成“不限”+各小区的筛选项并弹出右筛选框
 */
final class RelatedBiotopeCallback extends HttpResponseHandler {
    final HouseItemListActivity activity;

    RelatedBiotopeCallback(HouseItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        ArrayList biotopes = null;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            // Any parse error is swallowed and treated as an empty list.
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                biotopes = HouseItemListActivity.parseRelatedBiotopes(activity, json);
            } catch (Exception e) {
                biotopes = null;
            }
        }
        activity.secondaryFilter = new FilterGroup();
        activity.secondaryFilter.options = new ArrayList();
        activity.secondaryFilter.options.add(new FilterOption("\u4e0d\u9650", "-1", null));
        if (biotopes != null) {
            activity.secondaryFilter.options.addAll(biotopes);
        }
        // Carries over the previous tag's selected value, so the user's earlier choice stays
        // marked when the group is rebuilt.
        FilterTag old = (FilterTag) activity.rightFilter.getTag();
        FilterTag tag = new FilterTag("小区", activity.secondaryFilter, activity.rightPickListener,
                old != null ? old.selected : null);
        activity.rightFilter.setTag(tag);
        activity.loadingDialog.showForTag(tag);
    }
}
