/*
 * Shows how to unlock a locked account. The instructions are an HTML string rendered into a text
 * view with Html.fromHtml, which handles its line breaks and coloured spans. The button's taps are
 * handled by SmsClickListener.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.oblalor.android.broker.R;

/**
 * 被冻结的账号
 */
public class UnfrozenAccountActivity extends GJLifeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        setContentView(R.layout.activity_unfrozen_account);
        final TextView styledTxt = (TextView) findViewById(R.id.styledText);
        final String str1 = "如何接触锁定:<br />　用绑定帐号的手机发送短信内容<font color=\"#ff7e00\">“JS”</font>至：<br /><font color=\"#ff7e00\">1069 0000 0000</font>即可接触锁定；<br />　发送短信后请稍后重新登录。";
        styledTxt.setText(Html.fromHtml(str1));

        findViewById(R.id.frozenBtn).setOnClickListener(new SmsClickListener(this));
    }
}
