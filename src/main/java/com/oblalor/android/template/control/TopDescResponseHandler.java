/*
 * Completion callback that reads a JSON body and puts its non-empty content string into the text
 * view inside activity.topDes; any failure leaves the view unchanged.
 */
package com.oblalor.android.template.control;

import android.text.TextUtils;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.http.HttpResponse;
import com.oblalor.android.lib.http.ResponseCallback;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

class TopDescResponseHandler extends ResponseCallback {

    final TemplateActivity activity;

    TopDescResponseHandler(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(HttpResponse responseValue) {
        if (activity.isFinishing()) return;

        if (responseValue != null && responseValue.errorCode == 0) {
            // The content is cast to a stream without a type check.
            InputStream inputStream1 = (InputStream) responseValue.content;
            String detailString = StreamUtils.readString(inputStream1);
            try {
                JSONObject json = new JSONObject(detailString);
                // isNull is true both for a missing key and for a JSON null, so either case skips
                // the update.
                if (!json.isNull("content")) {
                    // A non-string content value throws ClassCastException here, which the catch
                    // below absorbs.
                    String content = (String) json.get("content");
                    if (!TextUtils.isEmpty(content)) {
                        // When topDes is null, the text is parsed but never shown.
                        if (activity.topDes != null) {
                            TextView tv = (TextView) activity.topDes.findViewById(R.id.ui_component_text);
                            tv.setText(content);
                        }
                    }
                }
            } catch (Exception e) {
                // Invalid JSON only prints a stack trace, and the text view keeps its previous
                // text.
                e.printStackTrace();
            }
        }
    }
}
