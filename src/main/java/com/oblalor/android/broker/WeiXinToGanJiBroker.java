/*
 * Handles a link whose "data" query parameter holds JSON with category, major category, city and
 * puid values. onCreate checks the three ids, builds a signed request from them and the device
 * location id, and puts it on the shared network queue with a BrokerResponseCallback attached.
 * Every failure path, whether no link, empty ids or any parse error, sends message 100 to the
 * BrokerHandler instead. parsePost turns a response body into the first post of its "posts" array.
 */
package com.oblalor.android.broker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.util.LocationUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.request.SignedRequestFactory;

import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinToGanJiBroker extends Activity {
    /**
     * The what value of every failure message onCreate sends to the handler.
     */
    private final int messageWhat = 100;
    protected Context appContext;		//上下文
    Handler handler = new BrokerHandler(this);
    public static Boolean rearchFlag = false;
    /**
     * Static, so all instances share it; each onCreate overwrites it with the current link or with
     * null.
     */
    public static Uri uri;


    /**
     * Returns the first entry of the "posts" array as PostData2. It returns null for empty
     * input, malformed JSON, a missing array or an empty array.
     */
    final PostData2 parsePost(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object != null) {
                    JSONArray array = object.optJSONArray("posts");
                    if (array != null) {
                        // Only the first post is used; any later entries in the array are ignored.
                        JSONObject postObject = array.optJSONObject(0);
                        if (postObject != null) {
                            return new PostData2(postObject);
                        }
                    }
                }
            } catch (JSONException e) {
                // ignore
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_to_broker);
        appContext = getApplicationContext();
        // The WeChat link this screen is opened with, ?data={"categoryID":..,"majorCategoryID":..,"cityID":..,"puid":..}.
        if (getIntent() != null && getIntent().getData() != null) {
            uri = getIntent().getData();
        } else {
            uri = null;
        }
        // 打开该界面，解析数据
        if(uri != null) {
            // An absent data parameter yields an empty list, so data.get(0) throws and the catch
            // below sends message 100.
            List<String> data = uri.getQueryParameters("data");
            Logger.debug("tag", "urlData=" + data);
            try {
                JSONObject jsonObject = new JSONObject(data.get(0));
                // 判断data字段是否为空
                if (jsonObject.getString("categoryID").equals("") ||
                        jsonObject.getString("majorCategoryID").equals("") ||
                        jsonObject.getString("cityID").equals("")) {
                    handler.obtainMessage(messageWhat).sendToTarget();
                    return;
                }
                // 存储jsonstring 的解析数据
                int categoryID = Integer.parseInt(jsonObject.getString("categoryID"));
                // Integer.parseInt throws for non-numeric ids, which also ends in message 100. For
                // data {"categoryID":"7","majorCategoryID":"1","cityID":"12"} the three ids become
                // 7, 1 and 12.
                int majorCategoryID = Integer.parseInt(jsonObject.getString("majorCategoryID"));
                int cityId = Integer.parseInt(jsonObject.getString("cityID"));
                String locationId = LocationUtils.getLocationId();
                // A missing puid key throws JSONException here, which is handled like any other
                // bad data.
                String puid = jsonObject.getString("puid");
                // 发送request，获取postInfo
                BrokerResponseCallback callback = new BrokerResponseCallback(this);
                PostDetailRequester.getInstance();
                // The signed request carries the city, both category ids, puid and location id.
                // Its response reaches BrokerResponseCallback through setListener.
                HttpPost post = SignedRequestFactory.createRequest(appContext, cityId, categoryID, majorCategoryID, puid, locationId);
                HttpRequestEntry request = new HttpRequestEntry(0, post);
                request.setListener(callback);
                NetworkQueue.getInstance().add(request);
            } catch (Exception e) {
                // data错误
                handler.obtainMessage(messageWhat).sendToTarget();
                return;
            }
        }else{
            // A screen opened with no link data is reported the same way as bad data.
            handler.obtainMessage(messageWhat).sendToTarget();
        }
    }
}
