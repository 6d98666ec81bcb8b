/*
 * Parses the hotword reply. On status "0" it reads data, then the "14" object, then its "words"
 * string. It splits that string on "|", keeps a prefix, hands it to the listener and stores it in
 * DataCore. Any other status shows errDetail as a toast; network failures and parse exceptions are
 * only logged.
 */
package com.oblalor.android.ui;

import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

final class HotwordResponseHandler implements HttpCompleteListener {
    final HotwordLoader owner;

    HotwordResponseHandler(HotwordLoader hotwordLoader) {
        this.owner = hotwordLoader;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry httpRequestEntry) {
        // Only state 0 is read; any other state is logged as a network error.
        if (httpRequestEntry.state == 0) {
            if (httpRequestEntry.extra == null || !(httpRequestEntry.extra instanceof InputStream)) {
                Logger.debug("ganji", "网络错误！无法获取热词");
                return;
            }
            try {
                // The whole body is read as one string; malformed JSON lands in the catch below.
                JSONObject jsonObject = new JSONObject(StreamUtils.readString((InputStream) httpRequestEntry.extra));
                String status = jsonObject.optString("status");
                jsonObject.optString("errMessage");
                String detail = jsonObject.optString("errDetail");
                if ("0".equals(status)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A missing data object, "14" object or words value ends handling without
                    // calling the listener or writing the cache.
                    if (data == null) {
                        return;
                    }
                    JSONObject hotword = data.optJSONObject("14");
                    if (hotword == null) {
                        return;
                    }
                    String stringBuffer = hotword.optString("words");
                    if (TextUtils.isEmpty(stringBuffer)) {
                        return;
                    }
                    String[] words = stringBuffer.split("\\|");
                    Vector hotwords = new Vector();
                    // Five to seven words keep the first four, eight or more keep the first eight,
                    // and four or fewer leave the vector empty. For example, "a|b|c|d|e|f" gives
                    // a, b, c, d.
                    if (words.length > 4 && words.length < 8) {
                        for (int i = 0; i < 4; i++) {
                            hotwords.add(words[i]);
                        }
                    } else if (words.length >= 8) {
                        for (int i = 0; i < 8; i++) {
                            hotwords.add(words[i]);
                        }
                    }
                    if (owner.listener != null) {
                        owner.listener.onHotwordsLoaded(hotwords);
                    }
                    // An empty vector is cached too, but HotwordLoader.load treats an empty entry
                    // as a miss and requests again.
                    DataCore.putCache("14", hotwords);
                } else if (owner.activity != null && !owner.activity.isFinishing() && detail != null) {
                    owner.activity.runOnUiThread(new ToastRunnable(this, detail));
                }
            } catch (Exception e) {
                Logger.debug("ganji", e.getMessage());
            }
        } else {
            Logger.debug("ganji", "网络错误！无法获取热词");
        }
    }
}
