/*
 * Shows the completion page after a second-hand post. The "string_tags" array from the intent is
 * joined with full-width commas into the result text, and the title's right button is shown as
 * "完成" (done) and closes the page.
 */
package com.oblalor.android.publish.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;

/**
 * 二手帖子 发布成功后 展示页面 配置页面信息
 * 
 */
public class SecondHandPublicSucessActivity extends GJLifeActivity implements View.OnClickListener {
    private String tags[];
    // 成功的结果描述
    private TextView resultText;
    private String tagsText;
    // 完成按钮
    private TextView doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mApplicationStopedUnexpectedly) {
            setContentView(R.layout.public_success);

            Intent intent = getIntent();
            tags = intent.getStringArrayExtra("string_tags");
            // 取得描述文本
            StringBuffer buf = new StringBuffer();
            // The separator is added after every tag except the last. For example, ["x","y"] gives
            // "x，y" and an empty array gives an empty string.
            for (int i = 0; i < tags.length; i++) {
                if (i == tags.length - 1) {
                    buf.append(tags[i]);
                } else {
                    buf.append(tags[i] + "，");
                }
            }
            tagsText = buf.toString();

            // 设置title
            TextView text = (TextView) findViewById(R.id.title_text);
            text.setText("发布完成");

            // 完成按钮
            doneButton = (TextView) findViewById(R.id.title_right_button);
            doneButton.setVisibility(View.VISIBLE);
            doneButton.setText("完成");
            doneButton.setOnClickListener(this);

            // 成功的描述
            resultText = (TextView) findViewById(R.id.result_text);
            resultText.setText(tagsText);

        }
    }

    @Override
    public void onClick(View clickView) {
        // The done button is the only view registered with this listener, so any other click does
        // nothing.
        if (clickView == doneButton) {
            finish();
        }

    }

}
