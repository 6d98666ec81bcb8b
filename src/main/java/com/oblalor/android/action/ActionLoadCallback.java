/*
 * Handles completion of the action data request. A successful body is saved under actionJson in
 * the private action SharedPreferences and then parsed; a failed request parses the last saved
 * body instead. Either way, the parsed ActionData, possibly null, goes to the wrapped
 * ActionDataCallback.
 */
package com.oblalor.android.action;

import android.app.Activity;
import android.content.SharedPreferences;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

final class ActionLoadCallback implements HttpCompleteListener {
    final ActionDataCallback callback;

    ActionLoadCallback(ActionDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        // 缓存在 SharedPreferences 中
        SharedPreferences sp = GJApplication.getInstance().getSharedPreferences("action", Activity.MODE_PRIVATE);
        if (entry.state != 0) { // 请求失败
            // 直接读取缓存并解析
            ActionData actionData = ActionData.parse(sp.getString("actionJson", null));
            callback.onActionDataLoaded(actionData);
        } else { // 请求成功（不代表有返回数据）
            // 收集数据
            InputStream is = (InputStream) entry.extra;
            String result = StreamUtils.readString(is);
            // 缓存结果
            SharedPreferences.Editor editor = sp.edit();
            // The body is saved before parsing, so even an empty or unparsable response replaces
            // the previous copy; commit writes synchronously.
            editor.putString("actionJson", result);
            editor.commit();

            // 实例化数据
            ActionData actionData = ActionData.parse(result);
            callback.onActionDataLoaded(actionData);
        }
    }

}
