/*
 * Shows a full-height list dialog for picking a tag from a FilterItem source. The dialog and its
 * views are built on the first show and then reused. Each show builds a fresh CategoryListAdapter
 * over the current tagSource with selectMode as its max level. That adapter serves both as the
 * list's adapter and as its click handler.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.ItemAdapter;

public final class TagSelectDialog {
    ItemAdapter tagAdapter;
    private Context context;
    Dialog dialog;
    TextView cancelButton;
    ImageView backButton;
    FilterItem tagSource;
    private ListView tagList;
    private ProgressBar progressBar;
    /**
     * Passed to setMaxLevel on each show, with a default of 2.
     */
    int selectMode = 2;

    OnItemPickedListener selectListener;

    public TagSelectDialog(Context context) {
        this.context = context;
    }

    /**
     * The source is read on each show, so a new source takes effect at the next show call.
     */
    public final void setTagSource(FilterItem tagSource) {
        this.tagSource = tagSource;
    }

    public final void setSelectListener(OnItemPickedListener selectListener) {
        this.selectListener = selectListener;
    }

    public final void show() {
        if (dialog == null) {
            // 创建Dialog
            dialog = GJLifeActivity.getCustomListDialog(context);
            // The height is set on the window attributes before the dialog is shown, so the dialog
            // fills the screen height.
            dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
            progressBar = (ProgressBar) dialog.findViewById(R.id.progressbar);
            tagList = (ListView) dialog.findViewById(R.id.listView);
            ((TextView) dialog.findViewById(R.id.center_text)).setText("选择标签");
            cancelButton = (TextView) dialog.findViewById(R.id.left_text_btn);
            cancelButton.setText("取消");
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new CancelClickListener(this));

            backButton = (ImageView) dialog.findViewById(R.id.left_image_btn);
            backButton.setImageResource(R.drawable.ic_back);
            backButton.setOnClickListener(new DropdownToggleListener(this));

            dialog.setOnDismissListener(new TagDialogDismissListener(this));
        }
        // Every show resets the dialog to the list view with the progress bar hidden.
        tagList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tagAdapter = new CategoryListAdapter(this, context, tagSource);
        tagAdapter.setItemSelectListener(new FilterCallbackListener(this));
        tagAdapter.setMaxLevel(selectMode);
        tagList.setAdapter(tagAdapter);
        tagList.setOnItemClickListener(tagAdapter);
        dialog.show();
    }
}
