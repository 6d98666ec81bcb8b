package com.oblalor.android.control;

final class HouseAgentRefreshListener implements com.oblalor.android.lib.ui.ListRefreshListener{

    final HouseAgentPostListActivity activity;

    HouseAgentRefreshListener(HouseAgentPostListActivity houseagentpostlistactivity) {
        activity = houseagentpostlistactivity;
    }

    public void onRefresh(boolean flag){

        // The loading state is set before the next page is requested; the flag is ignored.
        activity.listView.setFooterState(1);
        activity.postLoader.load();

    }
}
