package com.oblalor.android.control;

final class HouseAgentRefreshListener implements com.oblalor.android.lib.ui.ListRefreshListener{

    final HouseAgentPostListActivity activity;

    HouseAgentRefreshListener(HouseAgentPostListActivity houseagentpostlistactivity) {
        activity = houseagentpostlistactivity;
    }

    public void onRefresh(boolean flag){

        // The loading state is set before reloading; the flag is ignored.
        activity.listView.setFooterState(1);
        activity.postLoader.reload();

    }
}
