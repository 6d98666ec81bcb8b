/*
 * Builds the compound's details as plain TextView rows in a given container, each bindPost first
 * removing what was there. setXiaoquDetail must run before bindPost, which reads the stored result
 * for the photo count, the photo URLs and the equipment. The photo row hands the URL list to
 * DisplayContentImageActivity through the DataCore cache under a fresh key, with the remembered
 * index as the starting photo.
 */
package com.oblalor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.api.XiaoquDetailResult;
import com.oblalor.android.control.DisplayContentImageActivity;
import com.oblalor.android.data.datamodel.Equipment;
import com.oblalor.android.data.post.PostData2;

/**
 * 小区详情内容：小区名、小区图片入口（全屏看图，request code 2 带回最后看的一张）和配套信息，
 * 填进详情容器。配套与底栏只在 showOtherInfo 时显示。
 */
public class XiaoquDetailView {
    private final Activity activity;
    private final LinearLayout container;
    private final View bottomBar;
    private final ScrollView scrollView;
    private final boolean showOtherInfo;
    /**
     * Set by setXiaoquDetail; bindPost dereferences it with no null check, so it must be set
     * before any bind.
     */
    private XiaoquDetailResult detail;
    /**
     * Starts at 0, so the first opening of the viewer shows the first photo.
     */
    private int currentImageIndex;

    public XiaoquDetailView(Activity activity, LinearLayout container, View bottomBar,
            ScrollView scrollView, boolean showOtherInfo) {
        this.activity = activity;
        this.container = container;
        this.bottomBar = bottomBar;
        this.scrollView = scrollView;
        this.showOtherInfo = showOtherInfo;
    }

    public void setXiaoquDetail(XiaoquDetailResult detail) {
        this.detail = detail;
    }

    public void bindPost(PostData2 post) {
        container.removeAllViews();
        addLine(post.getField("name"));
        // A null or empty URL list adds no photo row and no click handler.
        if (detail.photoUrls != null && detail.photoUrls.size() > 0) {
            TextView photos = addLine("小区图片(" + detail.photoUrls.size() + "张)");
            photos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DisplayContentImageActivity.class);
                    // Each tap caches the list under a new key rather than reusing one from an
                    // earlier tap.
                    String key = DataCore.nextTimestamp();
                    DataCore.putCache(key, detail.photoUrls);
                    intent.putExtra("key", key);
                    intent.putExtra("imageIndex", currentImageIndex);
                    activity.startActivityForResult(intent, 2);
                }
            });
        }
        Equipment e = detail.equipment;
        if (showOtherInfo && e != null) {
            // Only these nine equipment fields are shown, in this order; null or empty entries are
            // skipped, so a compound with none of them adds no rows.
            String[] contents = {e.contentOfEquip1, e.contentOfEquip2, e.contentOfEquip4, e.contentOfEquip6,
                    e.contentOfEquip8, e.contentOfEquip9, e.contentOfEquip10, e.contentOfEquip13, e.contentOfEquip14};
            for (String content : contents) {
                if (!TextUtils.isEmpty(content)) {
                    addLine(content);
                }
            }
        }
        bottomBar.setVisibility(showOtherInfo ? View.VISIBLE : View.GONE);
        // Returns to the top, so a rebound view does not keep the old scroll position.
        scrollView.scrollTo(0, 0);
    }

    /** The index the image viewer last showed; the next opening starts there. */
    public void setCurrentImageIndex(int index) {
        currentImageIndex = index;
    }

    /**
     * Returns the row so the caller can attach a click handler, as the photo row does.
     */
    private TextView addLine(String text) {
        TextView line = new TextView(activity);
        line.setText(text);
        container.addView(line);
        return line;
    }
}
