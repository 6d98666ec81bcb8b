/*
 * Builds the current user's free-port list. For each BrokerPostInfo port with portType 0, it reads
 * the saved state from that user's preferences file. It also writes one port's state back. A port
 * never saved reads as 1, so new ports appear switched on.
 */
package com.oblalor.android.broker.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.broker.activity.FreePortManageActivity;
import com.oblalor.android.broker.model.PortItem;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.data.datamodel.PortInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个用户的免费端口开关，存在 SharedPreferences "free_port_用户Id" 的
 * FreePortManageActivity.freePortChangeNamePrefix + 端口Id 下；没存过的端口为开
 */
public final class PortStore {
    private PortStore() {
    }

    /**
     * One file per user; for example, user "42" uses free_port_42, so accounts do not share
     * switches.
     */
    private static SharedPreferences prefs(Context context, String userId) {
        return context.getSharedPreferences("free_port_" + userId, Context.MODE_PRIVATE);
    }

    /** 经纪人的各免费端口（portType 0），按 BrokerPostInfo.ports 的顺序 */
    public static List getPorts(Context context, String userId) {
        List ports = new ArrayList();
        BrokerPostInfo info = BrokerPostInfo.getInstance();
        // A missing singleton or port list gives an empty list rather than null.
        if (info == null || info.ports == null) {
            return ports;
        }
        SharedPreferences sp = prefs(context, userId);
        for (int i = 0; i < info.ports.size(); i++) {
            PortInfo port = (PortInfo) info.ports.get(i);
            if (port.portType == 0) {
                ports.add(new PortItem(port.id,
                        sp.getInt(FreePortManageActivity.freePortChangeNamePrefix + port.id, 1)));
            }
        }
        return ports;
    }

    public static void savePort(Context context, String userId, PortItem port) {
        // commit() is synchronous, so a getPorts call right after sees the new state.
        prefs(context, userId).edit()
                .putInt(FreePortManageActivity.freePortChangeNamePrefix + port.getPortId(), port.getState()).commit();
    }
}
