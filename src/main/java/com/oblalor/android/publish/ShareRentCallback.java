/*
 * Gates the shared-rent publish row. The VIP info is saved into AgentPublishFragment.publishInfo,
 * and publishing needs post type 3 in the premier privilege's postTypes. If it is missing, an
 * alert with the shared-rent permission message is shown. Otherwise TemplateActivity starts with
 * categoryid from the fragment's category, subcategoryid 3, fromType 2 and extra_agent_publish
 * true. The other two publish callbacks differ only in their post type.
 */
package com.oblalor.android.publish;

import android.content.Intent;

import com.oblalor.android.data.datamodel.UserInfoListener;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.template.control.TemplateActivity;

final class ShareRentCallback implements UserInfoListener {
    final AgentPublishFragment fragment;

    ShareRentCallback(AgentPublishFragment agentPublishFragment) {
        this.fragment = agentPublishFragment;
    }

    @Override
    public final void onFailed() {
    }

    @Override
    public final void onLoaded(VipUserInfo userInfo) {
        // Saved before the permission test, so a refused user's info is kept as well.
        fragment.publishInfo = userInfo;
        // A null privilege, or a null postTypes list, counts the same as a list without 3.
        if (fragment.publishInfo.premierPrivilege == null || fragment.publishInfo.premierPrivilege.postTypes == null || !fragment.publishInfo.premierPrivilege.postTypes.contains(Integer.valueOf(3))) {
            String strError = null;
            // The selector is the constant 3, which picks the shared-rent permission message.
            switch (3) {
                case 1:
                    strError = "您当前没有发布出租房的权限！";
                    break;
                case 3:
                    strError = "您当前没有发布合租房的权限！";
                    break;
                case 5:
                    strError = "您当前没有发布二手的权限！";
                    break;
                default:
                    strError = "您当前没有权限发布该类房源";
                    break;
            }
            fragment.activity.showAlertDialog(strError);
        } else {
            int intExtra = -1;

            // extra is 3, so intExtra becomes 3, and whether the form opens depends only on
            // category being non-null.
            int extra = 3;
            switch (extra) {
                case 1:
                    intExtra = 1;
                    break;
                case 3:
                    intExtra = 3;
                    break;
                case 5:
                    intExtra = 5;
                    break;
            }

            if (intExtra != -1 && fragment.category != null) {
                Intent intent = new Intent(fragment.activity, TemplateActivity.class);
                intent.putExtra("categoryid", fragment.category.getId());
                intent.putExtra("subcategoryid", intExtra);
                intent.putExtra("fromType", 2);
                intent.putExtra("extra_agent_publish", true);
                fragment.startActivity(intent);
            }
        }
    }
}
