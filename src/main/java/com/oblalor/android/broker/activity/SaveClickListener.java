/*
 * Copies the trimmed nameEdit text into remarkName, then calls saveChanges. Whitespace-only input
 * becomes an empty string and is not rejected here.
 */
package com.oblalor.android.broker.activity;

import android.view.View;
import android.widget.EditText;

/**
 * 保存：取输入的备注名，存下备注名和客户类型后返回
 */
final class SaveClickListener implements View.OnClickListener {
    final ChatManageActivity activity;

    final EditText nameEdit;

    SaveClickListener(ChatManageActivity activity, EditText nameEdit) {
        this.activity = activity;
        this.nameEdit = nameEdit;
    }

    @Override
    public void onClick(View v) {
        activity.remarkName = nameEdit.getText().toString().trim();
        activity.saveChanges();
    }
}
