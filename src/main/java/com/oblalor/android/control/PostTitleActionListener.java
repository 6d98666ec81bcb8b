/*
 * Opens an action chosen on the post title list and ignores a null action. When the action needs
 * login and no credentials are saved, it starts the login screen with request code 8738 instead.
 * Otherwise it marks the title list as needing a refresh before opening the action.
 */
package com.oblalor.android.control;

import android.content.Intent;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.action.ActionHelper;
import com.oblalor.android.action.ActionItem;
import com.oblalor.android.action.ActionListener;
import com.oblalor.android.lib.login.LoginManager;

final class PostTitleActionListener implements ActionListener {
    final PostTitleListActivity activity;

    PostTitleActionListener(PostTitleListActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onAction(ActionItem action) {
        if (action == null)
            return;
        // needLogin must be exactly 1 to trigger the check; any other value opens the action
        // directly.
        if ((action.needLogin == 1) && (!LoginManager.hasSavedCredentials(ClientApplication.getInstance()))) {
            Intent intent = new Intent(this.activity, GJLifeLoginActivity.class);
            this.activity.startActivityForResult(intent, 8738);
            return;
        }
        PostTitleListActivity.needsRefresh = true;
        ActionHelper.openAction(this.activity, action);
    }
}
