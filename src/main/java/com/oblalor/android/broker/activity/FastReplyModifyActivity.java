/*
 * Edits one saved quick reply, picked by the "fast_modify_position" index, and writes it back into
 * the '#'-joined string under which the replies are kept in the "quick_response_file" preferences,
 * with a key built from the login user id. saveReply rejects empty text and text containing '#',
 * rebuilds the joined string with only that index replaced, commits it, toasts and finishes.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.im.activity.BaseActivity;

import java.util.HashMap;

public class FastReplyModifyActivity extends BaseActivity {
    int position;
    EditText contentEdit;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    TextView nullHint;

    private String originalContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_repley_modify_activity);
        Intent intent = getIntent();
        // Index into the stored list of replies; it defaults to the first entry.
        position = intent.getIntExtra("fast_modify_position", 0);
        originalContent = intent.getStringExtra("content");
        TextView rightTv = (TextView) findViewById(R.id.right_text_btn);
        rightTv.setText(R.string.complete);
        rightTv.setVisibility(View.VISIBLE);
        contentEdit = (EditText) findViewById(R.id.fast_reply_edittext_content);
        nullHint = (TextView) findViewById(R.id.fast_reply_null_hint);
        // Missing text, or text longer than 50 characters, leaves the box empty instead of
        // prefilling it.
        if (originalContent != null && originalContent.length() <= 50) {
            contentEdit.setText(originalContent);
            contentEdit.setSelection(originalContent.length());
        }
        rightTv.setOnClickListener(new ReplyModifyClickListener(this));
        setTitleText(R.string.fast_repley_modify);

        DensityUtil2.logEvent("quickrpl_custom_edit");
    }

    void saveReply() {
        // The text is trimmed, so whitespace-only input counts as empty and shows nullHint.
        String content = contentEdit.getText().toString().trim();
        if (content != null && content.length() != 0) {
            nullHint.setVisibility(View.GONE);
            // '#' is the separator in the stored string, so a reply containing it would read back
            // as several entries.
            if (!content.contains("#")) {
                prefs = getSharedPreferences("quick_response_file", Context.MODE_PRIVATE);
                GJApplication.getInstance();
                // stored replies are joined with '#'
                String[] items = prefs.getString("quick_response_items_" + LoginManager.getUserId(), null)
                        .split("#");
                // Rebuilds the string with only the entry at position replaced: stored "a#b#c",
                // position 1 and content "x" give "a#x#c". If position is past the last entry, the
                // string is written back unchanged.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < items.length; i++) {
                    String separator = "#";
                    // The last entry gets no trailing separator, so the count of entries stays the
                    // same.
                    if (i == items.length - 1) {
                        separator = "";
                    }
                    if (position == i) {
                        buffer.append(content + separator);
                    } else {
                        buffer.append(items[i] + separator);
                    }
                }
                prefsEditor = prefs.edit();
                GJApplication.getInstance();
                prefsEditor.putString("quick_response_items_" + LoginManager.getUserId(), buffer.toString());
                prefsEditor.commit();
                String identityName;
                // The current identity stored under the login key picks the label: 1, 2 and 3 each
                // map to their own label, and anything else, including the default 0, maps to the
                // fallback.
                switch (getSharedPreferences("current_identity", Context.MODE_PRIVATE)
                        .getInt(LoginManager.getLoginKey(this), 0)) {
                    case 1:
                        identityName = "企业招聘";
                        break;
                    case 2:
                        identityName = "车辆买卖";
                        break;
                    case 3:
                        identityName = "店铺服务";
                        break;
                    default:
                        identityName = "其他身份";
                        break;
                }
                HashMap map = new HashMap<>();
                map.put("身份名称", identityName);
                map.put("修改内容", content);
                toast("修改成功");
                finish();
                return;
            }
            // Reached only for non-empty text that contains '#'; the alert shows the illegal-word
            // message followed by "#".
            showAlertDialog(getString(R.string.contain_illegal_word) + "#");
        } else {
            nullHint.setVisibility(View.VISIBLE);
        }
    }
}
