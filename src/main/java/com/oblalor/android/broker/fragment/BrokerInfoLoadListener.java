/*
 * Turns the loaded member info into a new BrokerPostInfo, installs it as the shared instance, then
 * runs the optional then callback. Nothing happens for a null result, a non-member, or missing
 * premier privileges, and onFailed does nothing either. The promotion port always comes first in
 * ports. Free ports, the invite code, shop fields and latestId are parsed from the brokerInfo JSON
 * text, and city info is always filled in.
 */
package com.oblalor.android.broker.fragment;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.data.datamodel.PortInfo;
import com.oblalor.android.data.datamodel.UserInfoListener;
import com.oblalor.android.data.datamodel.VipUserInfo;
import com.oblalor.android.lib.login.LoginManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 经纪人的会员信息到达后做成新版界面用的 BrokerPostInfo：会员的推广权限即一个推广端口（portType 1），
 * 推广中/未推广数和剩余可推广数取自推广统计；免费端口、邀请码、店铺和最新俱乐部活动号取自 brokerInfo；做好后执行 then（房源操作后重算统计条用）
 */
public final class BrokerInfoLoadListener implements UserInfoListener {
    private final Runnable then;

    public BrokerInfoLoadListener() {
        this(null);
    }

    public BrokerInfoLoadListener(Runnable then) {
        this.then = then;
    }

    @Override
    public void onLoaded(VipUserInfo result) {
        if (result == null || !result.isVipUser || result.premierPrivilege == null) {
            return;
        }
        BrokerPostInfo info = new BrokerPostInfo();
        PortInfo port = new PortInfo();
        port.id = 1;
        port.name = "推广端口";
        port.portType = 1;
        port.bizScope = -1;
        port.popularizingCount = result.premierPrivilege.premieredCount;
        port.unpopularizedCount = result.premierPrivilege.unPremierCount;
        // Remaining slots are the limit minus those in use; for example, 20 allowed and 12 used
        // leave 8. No lower bound is applied.
        port.availableCount = result.premierPrivilege.maxLiveCount - result.premierPrivilege.premieredCount;
        info.ports = new ArrayList();
        info.ports.add(port);
        info.broker = new BrokerPostInfo.Broker();
        info.broker.id = LoginManager.getUserId();
        try {
            JSONObject json = new JSONObject(result.brokerInfo);
            JSONArray ports = json.optJSONArray("ports");
            // A missing ports array simply adds no free ports.
            for (int i = 0; ports != null && i < ports.length(); i++) {
                JSONObject each = ports.getJSONObject(i);
                PortInfo free = new PortInfo();
                // getInt throws on a port without an id. The catch then skips that port and every
                // field read after it, while ports already added stay.
                free.id = each.getInt("id");
                free.name = each.optString("name");
                free.portType = each.optInt("portType");
                // bizScope defaults to -1, the same value the promotion port uses.
                free.bizScope = each.optInt("bizScope", -1);
                info.ports.add(free);
            }
            info.broker.inviteCode = json.optString("inviteCode", null);
            info.broker.canInputInviteCode = json.optBoolean("canInputInviteCode");
            info.broker.shopName = json.optString("shopName", null);
            info.broker.shopAddress = json.optString("shopAddress", null);
            info.broker.shopLocation = json.optString("shopLocation", null);
            info.latestId = json.optInt("latestId");
        } catch (Exception e) {
            // 没有新版资料时只有推广端口
        }
        info.city = new BrokerPostInfo.City();
        CityNode city = AppDataHelper.getCityInfo(GJApplication.getInstance());
        // Group and type are combined as groupIndex*100+type; for example, group 3 and type 2 give
        // 302.
        info.city.scriptIndex = city.groupIndex * 100 + city.type;
        BrokerPostInfo.setInstance(info);
        if (then != null) {
            then.run();
        }
    }

    @Override
    public void onFailed() {
    }
}
