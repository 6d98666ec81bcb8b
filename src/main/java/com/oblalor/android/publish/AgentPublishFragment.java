/*
 * Builds the agent publishing menu of five rows. Three rows start publishing a whole-rent,
 * shared-rent or second-hand listing, and two open the lists of promoted and unpromoted posts.
 * Once the activity exists, the fragment loads category 7 and asks VipUserInfo for the user's
 * data, handing the result to AgentAuthCallback to reveal the dashboard or a failure panel. Each
 * publish row fetches the user info again with its own callback, which stores it in publishInfo
 * and checks the matching post type before opening the template form. The callbacks read category,
 * activity and rootView from this fragment.
 */
package com.oblalor.android.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.HouseAgentPostListActivity;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.VipUserInfo;

public final class AgentPublishFragment extends AppStateGuardFragment implements View.OnClickListener {
    /**
     * Set in onActivityCreated; the publish callbacks skip opening the form while it is null.
     */
    FilterItem category;
    GJActivity activity;
    /**
     * Written by the publish callbacks with the most recent VIP info they received, not by this
     * class.
     */
    VipUserInfo publishInfo;

    /**
     * Kept after inflation so AgentAuthCallback can toggle panels inside it when the asynchronous
     * fetch completes.
     */
    View rootView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = layoutInflater.inflate(R.layout.activity_agent_publish, viewGroup, false);

        // Every row uses the same item layout, so each label is found by the shared item_name id
        // inside its own row, not in rootView.
        View viewRentWhole = rootView.findViewById(R.id.zhengzu_item);
        viewRentWhole.setOnClickListener(this);
        TextView tv1 = (TextView) viewRentWhole.findViewById(R.id.item_name);
        tv1.setText("整租房发布");

        View viewRentShare = rootView.findViewById(R.id.hezu_item);
        viewRentShare.setOnClickListener(this);
        TextView tv2 = (TextView) viewRentShare.findViewById(R.id.item_name);
        tv2.setText("合租房发布");

        View viewSecondHand = rootView.findViewById(R.id.ershoufang_item);
        viewSecondHand.setOnClickListener(this);
        TextView tv3 = (TextView) viewSecondHand.findViewById(R.id.item_name);
        tv3.setText("二手房发布");

        View viewExtending = rootView.findViewById(R.id.tuiguangzhong_item);
        viewExtending.setOnClickListener(this);
        TextView tv4 = (TextView) viewExtending.findViewById(R.id.item_name);
        tv4.setText("推广中的房源");

        View viewNoExtend = rootView.findViewById(R.id.weituiguang_item);
        viewNoExtend.setOnClickListener(this);
        TextView tv5 = (TextView) viewNoExtend.findViewById(R.id.item_name);
        tv5.setText("未推广的房源");

        // LinkMovementMethod makes link spans in these texts respond to taps; without it they are
        // drawn but not clickable.
        TextView manualLink1 = (TextView) rootView.findViewById(R.id.manual_link1);
        manualLink1.setMovementMethod(LinkMovementMethod.getInstance());

        TextView manualLink2 = (TextView) rootView.findViewById(R.id.manual_link2);
        manualLink2.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (GJActivity) getActivity();
        GJApplication.getAnalyticsTracker().onEvent(766);

        // With no category 7 the host activity is finished at once, and no user info is fetched.
        category = DataCore.getCategory(7);

        if (category == null) {
            activity.finish();
            return;
        }

        // Runs after category is known, so the dashboard is revealed only for a screen that can
        // publish.
        VipUserInfo.fetchUserInfo(activity, new AgentAuthCallback(this));
    }

    @Override
    public final void onClick(View view) {
        // The publish rows do not open the form directly: each fetches fresh VIP info, and its
        // callback checks for post type 1, 3 or 5.
        if (view.getId() == R.id.zhengzu_item) {
            GJApplication.getAnalyticsTracker().onEvent(767);
            VipUserInfo.fetchUserInfo(activity, new WholeRentCallback(this));

        } else if (view.getId() == R.id.hezu_item) {
            GJApplication.getAnalyticsTracker().onEvent(768);
            VipUserInfo.fetchUserInfo(activity, new ShareRentCallback(this));

        } else if (view.getId() == R.id.ershoufang_item) {
            GJApplication.getAnalyticsTracker().onEvent(769);
            VipUserInfo.fetchUserInfo(activity, new SecondHandCallback(this));

        } else if (view.getId() == R.id.tuiguangzhong_item) {
            GJApplication.getAnalyticsTracker().onEvent(770);
            // Both list rows open the same activity and differ only in extra_type, which is 1 here
            // and 2 in the next branch.
            Intent intent = new Intent(activity, HouseAgentPostListActivity.class);
            intent.putExtra("extra_type", 1);
            this.startActivity(intent);
        } else if (view.getId() == R.id.weituiguang_item) {
            GJApplication.getAnalyticsTracker().onEvent(771);
            Intent intent = new Intent(activity, HouseAgentPostListActivity.class);
            intent.putExtra("extra_type", 2);
            this.startActivity(intent);
        }
    }
}
