/*
 * Decides, once the agent's VIP info arrives, which panel of the publish screen to reveal. A VIP
 * whose premier privilege has status 1 sees the dashboard; anyone else sees the
 * authentication-failed panel. The callback writes straight into the owning fragment's rootView
 * and activity. It therefore relies on the view being inflated and the activity being set before
 * onLoaded runs, which AgentPublishFragment ensures by fetching from onActivityCreated.
 */
package com.oblalor.android.publish;

import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.UserInfoListener;
import com.oblalor.android.data.datamodel.VipUserInfo;

final class AgentAuthCallback implements UserInfoListener {
    final AgentPublishFragment fragment;

    AgentAuthCallback(AgentPublishFragment agentPublishFragment) {
        this.fragment = agentPublishFragment;
    }

    @Override
    public final void onFailed() {
    }

    @Override
    public final void onLoaded(VipUserInfo userInfo) {
        View viewFailed;

        if (userInfo.isVipUser) {
            // A VIP with no premier privilege, or with any status other than 1, also gets an
            // explanatory text, and the tip view is hidden.
            if (userInfo.premierPrivilege == null || userInfo.premierPrivilege.status != 1) {
                viewFailed = fragment.rootView.findViewById(R.id.authentication_failed);
                viewFailed.setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(R.id.tip_houseagent).setVisibility(View.GONE);
                TextView textView = (TextView) fragment.rootView.findViewById(R.id.authentication_txt);
                textView.setText("目前只上线“发布精品房”，您未申请或未给“发布精品房”服务续费。申请、续费请登录网页版示例网。");
                // Only this branch relabels the activity's dialog right button; the non-VIP branch
                // leaves it as it was.
                fragment.activity.setDialogRightButtonText("知道了");
            } else {
                View viewPublish = fragment.rootView.findViewById(R.id.dashboard);
                viewPublish.setVisibility(View.VISIBLE);
            }
        } else {
            viewFailed = fragment.rootView.findViewById(R.id.authentication_failed);
            viewFailed.setVisibility(View.VISIBLE);
        }

    }
}
