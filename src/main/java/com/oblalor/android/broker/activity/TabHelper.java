/*
 * Connects a TabHost to Fragments kept in a separate container. Each tab gets an empty, zero-size
 * content view. On a tab change, one transaction detaches the previous tab's Fragment and attaches
 * or creates the new one. Tabs are keyed by TabSpec tag, and onTabChanged ignores tags that were
 * never passed to addTab. Each switch also logs the tab's statistics event.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import com.oblalor.android.ClientApplication;

import java.util.HashMap;

/**
 * 把TabHost的页签和Fragment连起来：TabHost只显示页签，页面的Fragment放在containerId的容器里，
 * 切换页签时卸下上一个Fragment、装上新的
 */
public final class TabHelper implements TabHost.OnTabChangeListener, TabHost.TabContentFactory {
    private final FragmentActivity activity;

    private final Context context;

    private final TabHost tabHost;

    private final int containerId;

    /**
     * Keyed by tab tag; a repeated tag replaces the earlier TabInfo.
     */
    private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();

    /**
     * The tab whose Fragment is currently attached; null until the first change.
     */
    private TabInfo lastTab;

    public TabHelper(FragmentActivity activity, Context context, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.context = context;
        this.tabHost = tabHost;
        this.containerId = containerId;
        tabHost.setOnTabChangedListener(this);
    }

    /**
     * @param position 页签序号，作为Fragment参数"tab_position"
     * @param eventId 切到此页签时记录的统计事件
     */
    public void addTab(TabHost.TabSpec tabSpec, Class clss, int position, int eventId) {
        tabSpec.setContent(this);
        String tag = tabSpec.getTag();
        Bundle args = new Bundle();
        args.putInt("tab_position", position);
        TabInfo info = new TabInfo(tag, clss, args, eventId);

        // 恢复时已有的Fragment先卸下，切到它的页签时再装上
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            activity.getSupportFragmentManager().beginTransaction().detach(info.fragment).commit();
        }

        tabs.put(tag, info);
        // The listener was set in the constructor, so adding the first tab may fire onTabChanged;
        // storing the TabInfo first lets that call find it.
        tabHost.addTab(tabSpec);
    }

    public TabInfo getCurrentTab() {
        return lastTab;
    }

    @Override
    public View createTabContent(String tag) {
        // A placeholder only; the real page lives in the containerId container.
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = tabs.get(tabId);
        // Reselecting the current tab, or an unknown tag, does nothing and logs no event.
        if (newTab == null || lastTab == newTab) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (lastTab != null && lastTab.fragment != null) {
            ft.detach(lastTab.fragment);
        }
        // The Fragment is created on the first visit, with the tab_position arguments set before
        // it is added.
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(activity, newTab.clss.getName());
            newTab.fragment.setArguments(newTab.args);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        lastTab = newTab;
        ft.commit();
        ClientApplication.getStatistics().logEvent(newTab.eventId);
    }
}
