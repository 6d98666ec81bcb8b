/*
 * Shows the saved subscription categories in a list with a fixed title, and hands item clicks to
 * CategoryItemClickListener. A static reference to the live instance lets other code close it
 * through closeInstance, and onDestroy clears that reference.
 */
package com.oblalor.android.rss.control;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.rss.store.SubscriptionManager;
import com.oblalor.android.ui.TagListAdapter;

import java.util.Vector;

public class RssCategoryActivity extends GJLifeActivity {
    private static Activity instance;
	private ListView listView;
	private TextView titleText;
	TagListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // When mApplicationStopedUnexpectedly is true nothing is set up, and instance is not
        // pointed at this activity.
        if (!mApplicationStopedUnexpectedly) {
            instance=this;
            setContentView(R.layout.activity_frist_categroy);
            titleText = (TextView)findViewById(R.id.center_text);
            titleText.setText("我的订阅");
            listView = (ListView) findViewById(R.id.list_view);
            adapter = new TagListAdapter(getApplicationContext(), 1);
            listView.setAdapter(adapter);
            Vector categories = SubscriptionManager.loadCategories(getApplicationContext());
            adapter.setContents(categories);
            listView.setOnItemClickListener(new CategoryItemClickListener(this));
        }
	}

    @Override
   public void onDestroy() {
        instance=null;
        super.onDestroy();
   }

	/**
	 * Finishes the recorded activity and clears the reference. A second call, or a call after
	 * onDestroy, does nothing.
	 */
	public static void closeInstance() {
		if (instance != null) {
			instance.finish();
			instance = null;
		}
	}

}
