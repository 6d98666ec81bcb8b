/*
 * Models the logged-in user's VIP privileges and starts their asynchronous load. fetchUserInfo
 * shows a progress dialog, builds a gzip-accepting POST for GetUserPrivilegeByUserId from the
 * current city and login id, and submits it with a UserInfoRequestHandler. That handler later
 * calls this class's constructor on the response body. The constructor fills the remaining fields
 * only for a VIP user and builds PremierPrivilege and AgentBaseInfo with itself as owner.
 */
package com.oblalor.android.data.datamodel;

import android.os.SystemClock;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.login.LoginManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public final class VipUserInfo implements Serializable {

    /**
     * 用户是否Vip用户.
     */
    public boolean isVipUser;

    /**
     * 用户真实姓名.
     */
    public String realName;

    /**
     * 用户联系电话.
     */
    public String phone;

    /**
     * 精品特权.
     */
    public PremierPrivilege premierPrivilege;

    /**
     * 基础信息.
     */
    public AgentBaseInfo baseInfo;

    /**
     * 新版界面的经纪人资料（端口、邀请码、店铺、最新俱乐部活动），JSON 文本.
     */
    public String brokerInfo;

    /**
     * 加载时间.
     */
    public long loadedAtMillis;

    private static final long serialVersionUID = 349171442178441430L;

    public static void fetchUserInfo(final GJActivity activity, final UserInfoListener listener) {

        if (activity != null) {
            activity.showProgressDialog("正在加载...");
        }

        final CityNode cityNode = AppDataHelper.getCityInfo(GJApplication.getInstance());
        // The city parameter combines two CityNode fields: groupIndex 12 and type 3 give 1203.
        final int cityId = cityNode.groupIndex * 100 + cityNode.type;
        GJApplication.getInstance();
        final String userId = LoginManager.getLoginId();

        ApiRequests.getInstance();
        final UserInfoRequestHandler requestHandler = new UserInfoRequestHandler(activity, listener);
        final Map map = new HashMap();
        map.put("cityScriptIndex", String.valueOf(cityId));
        map.put("ucUserId", userId);
        map.put("categoryId", String.valueOf(7));
        map.put("feeType", "1");
        map.put("pg", "2");
        map.put("pi", "1");
        final HttpPost httpPost = (HttpPost) ApiRequestBuilder.buildApiRequest(GJApplication.getInstance(), map, "json2", "GetUserPrivilegeByUserId", true);
        httpPost.setHeader("Accept-Encoding", "gzip");
        final HttpRequestEntry entry = new HttpRequestEntry(0, httpPost);
        entry.setListener(requestHandler);
        HttpService.getInstance().submit(entry);
    }

    public VipUserInfo(final String contentString) {
        super();
        // Set before parsing, so it is filled even when the JSON is invalid. elapsedRealtime
        // counts from device boot, so the value can only be compared with readings taken since the
        // same boot.
        this.loadedAtMillis = SystemClock.elapsedRealtime();
        try {
            final JSONObject jsonObj = new JSONObject(contentString);

            this.isVipUser = jsonObj.optBoolean("isFangvipUser");

            // For a non-VIP user, or when the body is not a JSON object, realName, phone,
            // brokerInfo, premierPrivilege and baseInfo all stay null.
            if (this.isVipUser) {
                this.realName = jsonObj.optString("realName");
                this.phone = jsonObj.optString("phone");
                this.brokerInfo = jsonObj.optString("brokerInfo");

                JSONObject privilegeJson = jsonObj.optJSONObject("premierPrivilege");
                if (privilegeJson != null) {
                    this.premierPrivilege = new PremierPrivilege(this, privilegeJson);
                }

                // The same local is reused for the "baseInfo" object; each child object is built
                // only when its JSON object is present.
                privilegeJson = jsonObj.optJSONObject("baseInfo");
                if (privilegeJson != null) {
                    this.baseInfo = new AgentBaseInfo(this, privilegeJson);
                }
            }
        } catch (Exception e) {
        }
    }

}
