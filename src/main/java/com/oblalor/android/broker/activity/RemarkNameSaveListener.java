/*
 * Save handler for the remark name screen. It stores the trimmed remark for the current user and
 * chat session, reports success, hides the keyboard and closes the screen.
 */
package com.oblalor.android.broker.activity;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.android.exwebim.db.MessageStore;

final class RemarkNameSaveListener implements View.OnClickListener {
    final RemarkNameActivity activity;

    RemarkNameSaveListener(RemarkNameActivity paramImRemarkNameActivity) {
        this.activity = paramImRemarkNameActivity;
    }

    public final void onClick(View paramView) {
        String str = this.activity.contentEdit.getText().toString();
        if (str != null) {
            // The text is trimmed before storing, so an all-space entry is saved as an empty
            // remark.
            str = str.trim();
            String str1 = WebimHelper.getUserId(activity.mContext);
            // The remark is keyed by the current user id together with the chat's session key.
            MessageStore.getInstance().updateRemarkName(str1, this.activity.imData.getSessionKey(activity.mContext), str);
            // RESULT_OK is set before finish() so the calling screen receives it.
            this.activity.setResult(Activity.RESULT_OK);
        }
        // The string passed here is Context.INPUT_METHOD_SERVICE. Hiding the keyboard with the
        // edit's window token must happen before the screen finishes.
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
        imm.hideSoftInputFromWindow(activity.contentEdit.getApplicationWindowToken(), 0);
        this.activity.finish();
    }
}
