/*
 * Shows the second-level list for a category handed over through AppDataHelper's cache by
 * CategoryItemClickListener. Most categories list their own sub items at once; category id 14
 * instead shows a progress view while its filter is loaded from FilterDataManager, or requested
 * with SubCategoryResponseHandler as callback, and lists that filter's "base_tag" options. Taps go
 * to SubCategoryItemClickListener, and a static reference to the live screen lets closeInstance
 * finish it from elsewhere.
 */
package com.oblalor.android.rss.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.FilterDataManager;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.datamodel.VersionedFilter;
import com.oblalor.android.ui.TagListAdapter;

import java.util.Vector;

public class RssSubCategroyActivity extends GJLifeActivity {

    /**
     * Package-visible so SubCategoryItemClickListener can read the category id for tag rows.
     */
    FilterItem category;

    TagListAdapter adapter;

    private Vector subItems;

    /**
     * The last created screen; cleared in onDestroy and closeInstance.
     */
    private static Activity instance;

    private TextView titleText;

    private LinearLayout progressLayout;

    private LinearLayout listLayout;

    private ListView listView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any setup, leaving instance and the views unset.
        if (mApplicationStopedUnexpectedly) {
            return;
        }

        instance = this;
        setContentView(R.layout.activity_second_category);
        final String cacheKey = getIntent().getStringExtra("category_version");
        if (cacheKey != null) {
            category = (FilterItem) AppDataHelper.getCache(cacheKey, true);
            if (category != null && category.getId() != 14) {
                subItems = category.getSubItems();
            }
        }
        // No key, or nothing cached under it, closes the screen before any view is used.
        if (category == null) {
            finish();
            return;
        }

        titleText = (TextView) findViewById(R.id.center_text);
        titleText.setText(getString(R.string.rss_title_rss));
        progressLayout = (LinearLayout) findViewById(R.id.item_progress_large);
        listLayout = (LinearLayout) findViewById(R.id.item_list_view);
        listView = (ListView) findViewById(R.id.list_view);

        adapter = new TagListAdapter(getApplicationContext(), 1);
        listView.setAdapter(adapter);
        if (category.getId() != 14) {
            adapter.setContents(subItems);
        } else {
            listLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            // Filter data already held by FilterDataManager is shown at once; otherwise it is
            // requested and the list stays hidden until SubCategoryResponseHandler reports back.
            final VersionedFilter filter = FilterDataManager.loadFilter(14, -1, null, null);
            if (filter == null) {
                FilterDataManager.requestFilter(14, -1, null, null, new SubCategoryResponseHandler(this));
            } else {
                onFilterLoaded(filter);
            }
        }

        listView.setOnItemClickListener(new SubCategoryItemClickListener(this));

    }

    final void onFilterLoaded(final VersionedFilter filter) {
        if (filter != null && filter.filters != null) {
            final FilterGroup group = filter.findFilter("base_tag");
            if (group != null && group.options != null && group.options.size() > 0) {
                // Copies the options into a new Vector for the adapter.
                adapter.setContents(new Vector(group.options));
                showList();
                return;
            }
        }
        // A missing filter, a missing "base_tag" group or an empty one leaves the progress view up
        // and shows an alert instead.
        showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
    }

    final void showList() {
        progressLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    /**
     * 关闭二级界面
     */
    public static void closeInstance() {
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }
}
