/*
 * Screen for the resume center inside the HTML5 shell. It keeps Html5Activity's page and, when
 * opened from the center fragment, adds a right-hand text button that opens the resume-library
 * page.
 */
package com.oblalor.android.html5;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.common.HttpRequestBuilder;

public class Html5ResumeMyCenterActivity extends Html5Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // The extra defaults to false, so the right button is left as the base class set it unless
        // the caller passes this flag.
        if (getIntent().getBooleanExtra("extra_from_center_fragment", false)) {
            rightTextButton.setVisibility(View.VISIBLE);
            rightTextButton.setText("简历库");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the right text button is handled here; every other click keeps the base class
        // behaviour through super.onClick.
        if (v.getId() == R.id.right_text_btn) {
            Intent intent = new Intent(this, Html5ResumeHomeActivity.class);
            // The next page shows a search box with its own hint, and it is told to hide its own
            // right text button.
            intent.putExtra("extra_show_searchbox", true);
            intent.putExtra("extra_show_right_text_btn", false);
            intent.putExtra("extra_searchbox_hint", "请输入职位或关键词");
            intent.putExtra("extra_url",
                    HttpRequestBuilder.webappUrl + "/ng/app/client/common/index.html#app/client/app/zp/resume/view/index_page.js");
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }
}
