/*
 * Fills a caller-owned LinearLayout with a plain text list of company facts. Each call to show
 * first clears the container, then adds one TextView for each field that has a value, always in
 * the same order.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.data.post.PostData2;

/**
 * 公司介绍：在给定的容器里依次显示公司名称、地址和公司简介。类别参数对各类职位相同，不影响显示。
 */
public final class CompanyIntroduceView {
    private final Context context;
    private final LinearLayout container;

    public CompanyIntroduceView(Context context, int categoryId, int subCategoryId, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Fields that are empty or the text "null" get no row.
     */
    public void show(PostData2 post) {
        // Cleared first so that calling show again replaces the rows instead of adding a second
        // set below them.
        container.removeAllViews();
        addRow("公司名称：", post.getField("CompanyNameText"));
        addRow("公司地址：", post.getField("CompanyAddress"));
        addRow("公司简介：", post.getField("CompanyDescription"));
    }

    private void addRow(String label, String value) {
        if (TextUtils.isEmpty(value) || value.equals("null")) {
            return;
        }
        TextView row = new TextView(context);
        row.setText(label + value);
        // 10dp converted to whole pixels. At density 1.5 this gives 15 px on the sides and 7 px at
        // the top and bottom, since 15 / 2 is rounded down.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        container.addView(row);
    }
}
