/*
 * Keeps the user's login state in SharedPreferences and sends the password, third-party, automatic
 * and registration requests through HttpService. The "userinfo" file holds the session (loginId,
 * loginName, sessionId, Token, wapSessionId) and account details. "LOGININFO" holds remembered
 * credentials, and "ganjilib-business" holds the third-party login name. handleLoginResponse
 * parses a server reply and writes it through saveUserInfo and saveUserSession; the getters read
 * these values back, defaulting to an empty string or zero. Being logged in is judged from a
 * non-empty stored loginId, and logout clears "userinfo" and broadcasts the change.
 */
package com.oblalor.android.lib.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.CacheManager;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

/**
 * 用户登录管理
 * 
 */
public final class LoginManager {

    /**
     * 是否登录
     */
    public static boolean loggedIn = false;

    /**
     * 保存本次登陆的用户名和密码, 以便下次登陆
     * 
     * @param userName
     *            用户名
     * @param password
     *            密码
     * @param thirdNickName
     *            第三方登录昵称
     */
    public static void saveLoginInfo(String userName, String password, String thirdNickName) {
        // The three keys are the same ones getLoginInfo reads. commit writes synchronously, so a
        // getLoginInfo call right afterwards sees the new values.
        SharedPreferences preferences = GJApplication.getInstance().getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);
        String userNameKey = "username";
        String passwordKey = "password";
        String thirdPartKey = "thirdNickName";
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(userNameKey, userName);
        editor.putString(passwordKey, password);
        editor.putString(thirdPartKey, thirdNickName);
        editor.commit();
    }

    /**
     * 获取存储的用户名和密码
     * 
     * @return 用户名和密码
     */
    public static String[] getLoginInfo() {
        String preferenceKey = "LOGININFO";
        SharedPreferences preferences = GJApplication.getInstance().getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        String userNameKey = "username";
        String passwordKey = "password";
        String thirdPartKey = "thirdNickName";
        // The order is fixed: index 0 is the user name, 1 the password and 2 the third-party
        // nickname. An absent key comes back as an empty string, including before any
        // saveLoginInfo or after clearLoginInfo.
        String[] userInfo = new String[3];
        userInfo[0] = preferences.getString(userNameKey, "");
        userInfo[1] = preferences.getString(passwordKey, "");
        userInfo[2] = preferences.getString(thirdPartKey, "");
        return userInfo;
    }

    /**
     * 删除用户名和密码
     */
    public static void clearLoginInfo() {
        String userInfo = "LOGININFO";
        SharedPreferences preferences = GJApplication.getInstance().getSharedPreferences(userInfo, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in LOGININFO, the file saveLoginInfo writes, and leaves the userinfo
        // session and the third-party login name in place.
        editor.clear();
        editor.commit();
    }

    /**
     * 通过用户名和密码登陆
     * 
     * @param loginName
     *            用户名
     * @param password
     *            密码
     * @param listener
     *            http请求完成监听器
     */
    public static void loginByPassword(String loginName, String password, String captcha, int userData,
            HttpCompleteListener listener) {
        Map<String, String> reqParams = new HashMap<String, String>();
        // loginName and password must be non-null, because URLEncoder.encode throws on null. The
        // one-argument encode uses the platform default charset.
        reqParams.put("loginName", URLEncoder.encode(loginName));
        reqParams.put("password", URLEncoder.encode(password));
        // The captcha field is added only when it is non-empty, so a request without a captcha
        // omits the field entirely.
        if (!TextUtils.isEmpty(captcha)) {
            reqParams.put("captcha", URLEncoder.encode(captcha));
        }
        HttpUriRequest request = HttpRequestBuilder.buildRequestWithParams(GJApplication.getInstance(),
                HttpRequestBuilder.usersBaseUrl, reqParams, null, "userLogin", false);
        request.addHeader("GjData-Version", "1.0");
        // The first constructor argument is 1 here, while the third-party and automatic login
        // requests use 0. userData is stored on the entry, and the listener receives that same
        // entry in onHttpComplete.
        HttpRequestEntry requestEntry = new HttpRequestEntry(1, request);
        requestEntry.userData = userData;
        requestEntry.setListener(listener);
        HttpService service = HttpService.getInstance();
        // The method only submits the request and returns at once. The result arrives later in
        // listener, which can hand it to handleLoginResponse to store the session.
        service.submit(requestEntry);
    }

    /**
     * 获取第三方登录账户id
     * 
     * @param context
     *            context
     * @return 第三方登录账户id
     */
    public static String getThirdLoginName(Context context) {
        String sharepreferenceName = "ganjilib-business";
        String thirdLoginNameKey = "third_login_name";
        SharedPreferences preferences = context.getSharedPreferences(sharepreferenceName, Context.MODE_PRIVATE);
        // Returns the name that handleLoginResponse saved under third_login_name, or an empty
        // string when none was saved.
        return preferences.getString(thirdLoginNameKey, "");
    }

    /**
     * 清除第三方登录名称
     * 
     * @param context
     *            context
     */
    public static void clearThirdLoginName(Context context) {
        String sharepreferenceName = "ganjilib-business";
        String thirdLoginNameKey = "third_login_name";
        SharedPreferences preferences = context.getSharedPreferences(sharepreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes only this key, so other entries in ganjilib-business stay.
        editor.remove(thirdLoginNameKey);
        editor.commit();
    }

    /**
     * 通过第三方帐号登陆
     * 
     * @param context
     *            应用上下文
     * @param thirdpartType
     *            第三方类型： sina 新浪微博,qq
     *            qq,facebook,google,weixin微信,renren人人,qq_weibo腾讯微博
     * @param accessToken
     *            accessToken
     * @param openId
     *            第三方用户标识
     * @param listener
     *            http请求完成监听器
     */
    public static void loginByThirdParty(Context context, String thirdpartType, String accessToken, String openId,
            HttpCompleteListener listener) {
        // 构造json参数
        StringBuffer params = new StringBuffer();
        // Builds the JSON text by string concatenation, inserting each value unchanged between
        // quotes. For example, type qq, token T and openId O give
        // {"thirdpartType":"qq","accessToken":"T","nickname":"T","thirdpartOpenId":"O"}. A null
        // argument appears as the text null.
        params.append('{');
        params.append("\"thirdpartType\":\"" + thirdpartType + "\",");
        params.append("\"accessToken\":\"" + accessToken + "\",");
        params.append("\"nickname\":\"" + accessToken + "\",");
        params.append("\"thirdpartOpenId\":\"" + openId + "\"");
        params.append('}');

        Map<String, String> reqParams = new HashMap<String, String>();
        // The whole JSON text is sent URL-encoded as a single jsonArgs parameter.
        reqParams.put("jsonArgs", URLEncoder.encode(params.toString()));
        HttpUriRequest request = HttpRequestBuilder.buildUsersRequest(context, reqParams, "json2",
                "ThirdpartUserLogin", true);
        // setHeader replaces any Accept-Encoding header already on the request with a request for
        // a gzip reply.
        request.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry requestEntry = new HttpRequestEntry(0, request);
        requestEntry.setListener(listener);
        HttpService service = HttpService.getInstance();
        // As with loginByPassword, the call returns at once and the reply goes to listener.
        service.submit(requestEntry);
    }

    /**
     * 处理用户登录结果
     * 
     * @param context
     *            应用上下文
     * @param response
     *            登录http请求
     * @param thirdLoginName
     *            第三方登录昵称
     * @return 请求是否返回了有效信息
     */
    public static boolean handleLoginResponse(Context context, HttpRequestEntry response, String thirdLoginName) {
        // 保存用户信息
        if (response == null || response.extra == null) {
            // With no entry or no body there is nothing to parse. AutoLoginCallback then falls
            // back to its own status check.
            return false;
        }
        // Every failure inside is caught and returned as false: a body that is not an InputStream,
        // unparsable JSON, or a missing SessionId or Token header (getLastHeader then returns
        // null).
        try {
            // 读取当前用户的登录信息
            String result = StreamUtils.readString((InputStream) response.extra);
            JSONObject json = new JSONObject(result);
            // loginId
            String loginId = json.optString("LoginId");
            // 用户名称
            String loginName = json.optString("LoginName");
            // sessionid
            String sessionId = response.response.getLastHeader("SessionId").getValue();
            // 认证信息
            String token = response.response.getLastHeader("Token").getValue();
            // 是否绑定手机
            String hasPhone = json.optString("IsPhone");
            // wapSessionId
            String wapSessionId = json.optString("wapSessionId");
            // loginId, loginName, sessionId and token must all be non-empty, and loginId must not
            // be the text "null", which optString yields for a JSON null. Only then is anything
            // saved; otherwise false is returned with no writes.
            if (loginId != null && loginId.length() > 0 && !loginId.equals("null") && loginName != null
                    && loginName.length() > 0 && sessionId != null && sessionId.length() > 0 && token != null
                    && token.length() > 0) {
                // The third-party name is stored only after a valid reply. A null name, as
                // AutoLoginCallback passes, leaves any earlier stored value in place.
                if (!TextUtils.isEmpty(thirdLoginName)) {
                    String sharepreferenceName = "ganjilib-business";
                    String thirdLoginNameKey = "third_login_name";
                    SharedPreferences preferences = context.getSharedPreferences(sharepreferenceName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(thirdLoginNameKey, thirdLoginName);
                    editor.commit();
                }

                // 获取ext-user-info
                JSONObject extUserInfo = json.optJSONObject("extUserInfo");
                // Without extUserInfo, saveUserInfo is not called, so the account details and the
                // loggedIn field stay as they were, while the session below is still saved.
                if (extUserInfo != null) {
                    // 账号余额
                    float account = (float) extUserInfo.optDouble("account");
                    // 已发布信息数量
                    int postNum = extUserInfo.optInt("postNum");
                    // 收藏信息数量
                    int favoriteNum = extUserInfo.optInt("favoriteNum");

                    // 剩余简历数量
                    int remainResumeNum = extUserInfo.optInt("remainResumeNum");

                    // 支付页面url
                    String payUrl = extUserInfo.optString("payUrl");

                    // biz-info
                    JSONObject bizInfo = extUserInfo.optJSONObject("bizInfo");
                    // Both permission flags stay 0 when bizInfo is absent.
                    int housingBack = 0;
                    int fuwuDian = 0;
                    if (bizInfo != null) {
                        // 是否有房屋返现权限
                        housingBack = bizInfo.optInt("housingBack");
                        // 是否有服务点权限
                        fuwuDian = bizInfo.optInt("fuwuDian");
                    }
                    // The account details are committed before saveUserSession, so they are
                    // already stored when its broadcasts go out.
                    saveUserInfo(
                            context,
                            loginId,
                            loginName,
                            hasPhone,
                            postNum,
                            favoriteNum,
                            remainResumeNum,
                            account,
                            payUrl,
                            housingBack,
                            fuwuDian);
                }

                saveUserSession(context, loginId, loginName, sessionId, token, wapSessionId);
                // True means the session was written and the login broadcasts were sent.
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 保存用户Session信息
     * 
     * @param context
     *            应用上下文
     * @param loginId
     *            登录帐号
     * @param loginName
     *            登录名称
     * @param sessionId
     *            sessionId
     * @param token
     *            token
     * @param wapSessionId
     *            wapSessionId
     */
    public static void saveUserSession(Context context, String loginId, String loginName, String sessionId,
            String token, String wapSessionId) {
        // This is the same userinfo file that the getters read and logout clears.
        SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Null or empty values are skipped rather than written, so an earlier stored value for
        // that key is kept.
        if (loginId != null && loginId.length() > 0) {
            editor.putString("loginId", loginId);
        }
        if (loginName != null && loginName.length() > 0) {
            editor.putString("loginName", loginName);
        }
        if (sessionId != null && sessionId.length() > 0) {
            editor.putString("sessionId", sessionId);
        }
        if (token != null && token.length() > 0) {
            editor.putString("Token", token);
        }
        if (wapSessionId != null && wapSessionId.length() > 0) {
            editor.putString("wapSessionId", wapSessionId);
        }
        // The commit runs before the broadcasts, so receivers can read the new session at once.
        editor.commit();
        // 发送登录成功广播
        Intent intent = new Intent(BroadcastActions.userChangeAction);
        // The key extra is false here and true in logout, which tells receivers of this one action
        // whether the user logged in or out.
        intent.putExtra("key", false);
        context.sendBroadcast(intent);

        // The login_id extra is sent only from here; logout sends the same action with customer_id
        // alone.
        Intent intent2 = new Intent(BroadcastActions.openSocketAction);
        intent2.putExtra("customer_id", GJApplication.customerId);
        intent2.putExtra("login_id", loginId);
        context.sendBroadcast(intent2);

        // The same cache entry is removed on logout, so nothing cached under it survives a change
        // of user.
        AppDataHelper.removeCache("house_agent_authority");
    }

    /**
     * 保存用户信息
     * 
     * @param context
     *            context
     * @param loginId
     *            loginId
     * @param loginName
     *            loginName
     * @param hasPhone
     *            hasPhone
     * @param postNum
     *            postNum
     * @param favoriteNum
     *            favoriteNum
     * @param remainResumeNum
     *            remainResumeNum
     * @param account
     *            account
     * @param payUrl
     *            payUrl
     * @param housingBack
     *            housingBack
     * @param fuwuDian
     *            fuwuDian
     */
    public static void saveUserInfo(Context context, String loginId, String loginName, String hasPhone, int postNum,
            int favoriteNum, int remainResumeNum, float account, String payUrl, int housingBack, int fuwuDian) {
        SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The string fields follow the same rule as in saveUserSession: an empty value keeps the
        // earlier stored one.
        if (loginId != null && loginId.length() > 0) {
            editor.putString("loginId", loginId);
        }
        if (loginName != null && loginName.length() > 0) {
            editor.putString("loginName", loginName);
        }
        if (hasPhone != null && hasPhone.length() > 0) {
            editor.putString("hasPhone", hasPhone);
        }
        // The numeric fields are always written. A field missing from the reply therefore stores
        // 0, which is what optInt returns by default.
        editor.putInt("postNum", postNum);
        editor.putInt("favoriteNum", favoriteNum);
        editor.putInt("remainResumeNum", remainResumeNum);
        // The value stored here comes from account. If the reply lacks account, optDouble returns
        // NaN and NaN is stored.
        editor.putFloat("balance", account);
        if (payUrl != null && payUrl.length() > 0) {
            editor.putString("payUrl", payUrl);
        }
        editor.putInt("housingBack", housingBack);
        editor.putInt("fuwuDian", fuwuDian);
        editor.commit();

        // This is the only place the field is set, and logout does not reset it. isLoggedIn
        // ignores it and checks the stored loginId instead.
        loggedIn = true;
    }

    /**
     * 自动登录
     * 
     * @param context
     *            应用上下文
     */
    public static void autoLogin(Context context) {
        // A request goes out only when all four session values are stored; otherwise nothing is
        // sent and no callback runs.
        if (hasSavedCredentials(context)) {
            AutoLoginCallback callback = new AutoLoginCallback(context);

            // The stored loginId is sent in the loginid header, while the builder receives an
            // empty parameter string.
            String loginId = getLoginId();
            HttpUriRequest request = HttpRequestBuilder.buildHttpRequest(context,
                    HttpRequestBuilder.usersBaseUrl, "", null, "autoLogin", false);
            request.addHeader("GjData-Version", "1.0");
            request.addHeader("ReferUIID", "22");
            request.addHeader("UIID", "20");
            request.addHeader("loginid", URLEncoder.encode(loginId));
            // AutoLoginCallback either stores a renewed session or logs out on a nonzero status.
            HttpRequestEntry entry = new HttpRequestEntry(0, request);
            entry.setListener(callback);
            HttpService.getInstance().submit(entry);
        }
    }

    /**
     * 是否有本地缓存的登录信息
     * 
     * @param context
     *            应用上下文
     * @return 是否有本地缓存的登录信息
     */
    public static boolean hasSavedCredentials(Context context) {
        // The loginId is read through the application instance, and the other three values through
        // the given context.
        String loginId = getLoginId();
        String loginName = getLoginName(context);
        String sessionId = getSessionId(context);
        String token = getToken(context);

        if (loginId != null && loginId.length() > 0 && loginName != null && loginName.length() > 0 && sessionId != null
                && sessionId.length() > 0 && token != null && token.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取登录Id
     * 
     * @return 登录Id
     */
    public static String getLoginId() {
        String preferenceKey = "userinfo";
        String key = "loginId";
        SharedPreferences preferences = GJApplication.getInstance().getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // Returns an empty string before any login and after logout.
        return preferences.getString(key, "");
    }

    /**
     * 用户 Id，即登录 Id；未登录时为空串。
     */
    public static String getUserId() {
        return getLoginId();
    }

    public static boolean isLoggedIn(Context context) {
        // Returns false as soon as logout clears userinfo, whatever the loggedIn field holds.
        return !TextUtils.isEmpty(getLoginId());
    }

    public static String getUserName() {
        // The stored loginName serves as the user name, and also as the nickname in getNickName.
        return getLoginName(GJApplication.getInstance());
    }

    public static String getNickName(Context context) {
        return getLoginName(context);
    }

    /**
     * 账号绑定的手机号（登录时保存的 hasPhone）。
     */
    public static String getPhone(Context context) {
        // Returns the hasPhone value saved at login, or an empty string if none was saved.
        return getHasPhone(context);
    }

    public static String getUserPhone() {
        return getHasPhone(GJApplication.getInstance());
    }

    /**
     * 需要登录状态的网页地址后加的参数（已登录时为 loginId 与 wapSessionId）。
     */
    public static String getLoginUrlParams(Context context) {
        // When not logged in this returns an empty string, so callers can append the result
        // unconditionally. For example, loginId 42 and wapSessionId abc give
        // "&loginId=42&wapSessionId=abc".
        if (!isLoggedIn(context)) {
            return "";
        }
        return "&loginId=" + URLEncoder.encode(getLoginId()) + "&wapSessionId="
                + URLEncoder.encode(getWapSessionId(context) == null ? "" : getWapSessionId(context));
    }

    /**
     * 按用户区分的设置项的键。
     */
    public static String getLoginKey(Context context) {
        // With no stored loginId the key is just the prefix login_.
        return "login_" + getLoginId();
    }

    /**
     * 获取用户昵称
     * 
     * @param context
     *            上下文
     * @return 用户昵称
     */
    public static String getLoginName(Context context) {
        String preferenceKey = "userinfo";
        String key = "loginName";
        SharedPreferences preferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * 获取sessionId
     * 
     * @param context
     *            上下文
     * @return sessionId
     */
    public static String getSessionId(Context context) {
        String preferenceKey = "userinfo";
        String key = "sessionId";
        SharedPreferences preferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * 获取认证值
     * 
     * @param context
     *            上下文
     * @return 认证值
     */
    public static String getToken(Context context) {
        String preferenceKey = "userinfo";
        String key = "Token";
        SharedPreferences preferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * 获取用户是否绑定手机
     * 
     * @param context
     *            上下文
     * @return 用户是否绑定手机
     */
    public static String getHasPhone(Context context) {
        String preferenceKey = "userinfo";
        String key = "hasPhone";
        SharedPreferences preferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * 获取wapSessionId
     * 
     * @param context
     *            上下文
     * @return wapSessionId
     */
    public static String getWapSessionId(Context context) {
        String preferenceKey = "userinfo";
        String key = "wapSessionId";
        SharedPreferences preferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * 获取收藏数量
     * 
     * @param context
     *            上下文
     * @return 收藏数量
     */
    public static int getFavoriteNum(Context context) {
        String preferenceKey = "userinfo";
        String key = "favoriteNum";
        SharedPreferences preferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // Returns 0 before any login or after logout.
        return preferences.getInt(key, 0);
    }

    /**
     * 获取用户当前账户余额
     * 
     * @param context
     *            上下文
     * @return 用户当前账户余额
     */
    public static float getBalance(Context context) {
        String preferenceKey = "userinfo";
        String key = "balance";
        SharedPreferences preferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // Returns 0.0f when no balance has been stored.
        return preferences.getFloat(key, 0.0f);
    }

    /**
     * 获取是否有房屋返现权限
     * 
     * @param context
     *            上下文
     * @return 是否有房屋返现权限
     */
    public static int getHousingBack(Context context) {
        String preferenceKey = "userinfo";
        String key = "housingBack";
        SharedPreferences preferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        // Returns 0 when the flag was missing from the login reply or never stored.
        return preferences.getInt(key, 0);
    }

    /**
     * 设置改变后的收藏数量
     * 
     * @param context
     *            上下文
     * @param favoriteNum
     *            收藏数量
     */
    public static void setFavoriteNum(Context context, int favoriteNum) {
        SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Changes only favoriteNum, and the next saveUserInfo call overwrites it with the server's
        // count.
        editor.putInt("favoriteNum", favoriteNum);
        editor.commit();
    }

    /**
     * 退出登录
     * 
     * @param context
     *            应用上下文
     */
    public static void logout(Context context) {
        // 清空本地登录信息
        SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // clear removes every userinfo key, session and account details alike. The LOGININFO
        // credentials and the third-party name remain.
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();

        // 发送全局消息
        Intent intent = new Intent(BroadcastActions.userChangeAction);
        // A key extra of true marks a logout, as opposed to the false sent by saveUserSession.
        intent.putExtra("key", true);
        context.sendBroadcast(intent);

        // The same socket action as after a login is sent, but without login_id.
        Intent intent2 = new Intent(BroadcastActions.openSocketAction);
        intent2.putExtra("customer_id", GJApplication.customerId);
        context.sendBroadcast(intent2);

        // 清空缓存
        AppDataHelper.removeCache("house_agent_authority");
        // Besides the cache entry cleared at login, logout also removes house_agent_xiaoqu from
        // CacheManager.
        CacheManager cacheManager = CacheManager.getInstance();
        cacheManager.remove("house_agent_xiaoqu");

    }

    /**
     * 注册
     * 
     * @param loginName
     *            帐号
     * @param pwd
     *            密码
     * @param nickName
     *            昵称
     * @param email
     *            邮箱
     * @param captcha
     *            captcha
     * @param userData
     *            userData
     * @param listener
     *            请求完成监听器
     */
    public static void register(String loginName, String pwd, String nickName, String email, String captcha,
            int userData, HttpCompleteListener listener) {
        Map<String, String> reqParams = new HashMap<String, String>();
        // Each field is sent only when it is non-null. nickName goes out under the parameter name
        // loginId.
        if (loginName != null) {
            reqParams.put("loginName", URLEncoder.encode(loginName));
        }
        if (pwd != null) {
            reqParams.put("password", URLEncoder.encode(pwd));
        }
        if (nickName != null) {
            reqParams.put("loginId", URLEncoder.encode(nickName));
        }
        if (email != null) {
            reqParams.put("email", URLEncoder.encode(email));
        }
        // As in loginByPassword, an empty captcha is left out.
        if (!TextUtils.isEmpty(captcha)) {
            reqParams.put("captcha", URLEncoder.encode(captcha));
        }
        HttpUriRequest request = HttpRequestBuilder.buildRequestWithParams(GJApplication.getInstance(),
                HttpRequestBuilder.usersBaseUrl, reqParams, null, "register", true);
        request.addHeader("GjData-Version", "1.0");
        HttpRequestEntry requestEntry = new HttpRequestEntry(1, request);
        // userData travels on the entry back to listener, as in loginByPassword.
        requestEntry.userData = userData;
        requestEntry.setListener(listener);
        HttpService.getInstance().submit(requestEntry);
    }

    /**
     * 手机号注册：手机号即登录名，带短信验证码（code）与注册方式（type），同一 register 接口。
     */
    public static void registerByPhone(String phone, String code, String pwd, String type,
            HttpCompleteListener listener) {
        Map<String, String> reqParams = new HashMap<String, String>();
        // The phone number is sent twice, as loginName and as phone. type is sent without URL
        // encoding, unlike the other values, and all of phone, code and pwd must be non-null for
        // encode.
        reqParams.put("loginName", URLEncoder.encode(phone));
        reqParams.put("phone", URLEncoder.encode(phone));
        reqParams.put("code", URLEncoder.encode(code));
        reqParams.put("password", URLEncoder.encode(pwd));
        reqParams.put("type", type);
        HttpUriRequest request = HttpRequestBuilder.buildRequestWithParams(GJApplication.getInstance(),
                HttpRequestBuilder.usersBaseUrl, reqParams, null, "register", true);
        request.addHeader("GjData-Version", "1.0");
        HttpRequestEntry requestEntry = new HttpRequestEntry(1, request);
        // Unlike register, no userData is set on this entry.
        requestEntry.setListener(listener);
        HttpService.getInstance().submit(requestEntry);
    }
}
