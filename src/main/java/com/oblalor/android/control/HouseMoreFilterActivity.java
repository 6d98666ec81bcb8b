/*
 * Shows an advanced filter panel and returns the user's choices to the caller. The filter list and
 * the previously applied filter map arrive as cache keys in the intent and are read back through
 * AppDataHelper. Both are handed to FilterPanel2. On confirm, the panel's applied filters are
 * cached again and only the new key goes back in the result intent. Results from activities that
 * child widgets launch are passed on to every widget.
 */
package com.oblalor.android.control;
import com.oblalor.android.broker.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.ui.FilterPanel2;
import com.oblalor.android.ui.FilterWidget;

import java.util.ArrayList;
import java.util.HashMap;

public class HouseMoreFilterActivity extends GJLifeActivity implements View.OnClickListener {

    private FilterPanel2 filterPanel;
    
    private HashMap appliedFilters;
    
    private ArrayList filters;
    
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Returns early when the superclass has already chosen to finish, so no layout is set.
        if (isFinishing()) {
            return;
        }

        setContentView(com.oblalor.android.R.layout.activity_house_more_filter);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        String str = intent.getStringExtra("extra_filters");
        // The intent carries cache keys rather than the objects, and both lookups pass true to
        // getCache.
        filters = (ArrayList) AppDataHelper.getCache(str, true);

        str = intent.getStringExtra("extra_applied_filters");
        appliedFilters = (HashMap) AppDataHelper.getCache(str, true);
        // A missing applied map becomes an empty one, so the panel never receives null.
        if (appliedFilters == null) {
            appliedFilters = new HashMap();
        }

        // With no filters there is nothing to show, so the activity finishes without calling
        // setResult, which the caller sees as a cancel.
        if ((filters == null) || (filters.size() == 0)) {
            finish();
        } else {
            // 设置标题
            str = getIntent().getStringExtra("extra_title");
            if (TextUtils.isEmpty(str)) {
                str = "高级筛选";
            }
            ((TextView) findViewById(com.oblalor.android.R.id.title_text)).setText(str);

            filterPanel = (FilterPanel2) findViewById(com.oblalor.android.R.id.filter_panel);
            filterPanel.setFilters(filters, appliedFilters);

            // 确定按钮
            findViewById(com.oblalor.android.R.id.confirm_button).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // When checkValid fails the screen stays open and nothing is returned.
        if (view.getId() == com.oblalor.android.R.id.confirm_button) {
            // 确定
            if (filterPanel.checkValid()) {
                if (inputMethodManager != null) {
                    try {
                        // Only the focused child's window token is used, and the keyboard is left
                        // alone when nothing has focus. An exception is logged so that it cannot
                        // block returning the result.
                        View view2 = filterPanel.getFocusedChild();
                        if (view2 != null) {
                            inputMethodManager.hideSoftInputFromWindow(view2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    } catch (Exception e) {
                        Logger.logMessage("HouseMoreFilterActivity", e.getMessage());
                    }
                }
                
                Intent intent = new Intent();
                // The result uses the same extra name as the input, so the caller reads the new
                // map from the cache under the returned key.
                intent.putExtra("extra_applied_filters", AppDataHelper.putCacheWithKey(filterPanel.getAppliedFilters()));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each widget receives the same requestCode, resultCode and data.
        for (FilterWidget widget : (ArrayList<FilterWidget>) filterPanel.filterWidgets) {
            widget.onActivityResult(requestCode, resultCode, data);
        }
    }
}
