/*
 * Lists neighbourhoods for the city, district and street passed in the launching intent, narrowed
 * by the keyword typed in the title bar. search() runs once in onCreate and again on each tap of
 * the right-hand button. Each reply replaces the parallel lists mNames and mIds that the adapter
 * shows. Tapping a row returns that row's name and id as the result and finishes the activity.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 经纪人发布时选择小区：按区域、街道和输入的关键字查询小区(GetBiotope)，
 * 选中后返回小区名 extra_picked_xiaoqu 和小区 id extra_picked_xiaoqu_id
 */
public class PickXiaoquActivity extends GJLifeActivity {
	/**
	 * mNames and mIds are parallel lists: index i of each describes the same row. The adapter
	 * shows mNames directly, so both lists must change together before notifyDataSetChanged().
	 */
	private final ArrayList<String> mNames = new ArrayList<String>();
	private final ArrayList<String> mIds = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private EditText mKeyword;
	private TextView mEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this base-class flag is set, the screen is left unbuilt and the rest of onCreate is
		// skipped.
		if (mApplicationStopedUnexpectedly)
			return;
		setContentView(R.layout.activity_pick_xiaoqu);
		((TextView) findViewById(R.id.center_text)).setText("选择小区");
		mKeyword = (EditText) findViewById(R.id.center_edit);
		mEmpty = (TextView) findViewById(R.id.nodata_txt);
		ListView list = (ListView) findViewById(R.id.list_view);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// position indexes both lists, which stay aligned because search() fills them in
				// the same loop.
				data.putExtra("extra_picked_xiaoqu", mNames.get(position));
				data.putExtra("extra_picked_xiaoqu_id", mIds.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		findViewById(R.id.right_text_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		search();
	}

	final void search() {
		Intent intent = getIntent();
		// -1 means the extra was not given, and the boolean passed after each value tells
		// requestBiotope whether to use it. Example: with no district extra, district is -1 and
		// the flag is false. The city defaults to 0.
		int district = intent.getIntExtra("extra_district_script_index", -1);
		int street = intent.getIntExtra("extra_street_script_index", -1);
		ApiRequests.requestBiotope(intent.getIntExtra("extra_city_script_index", 0), district, district != -1, street,
			street != -1, 0, mKeyword.getText().toString().trim(), true, new HttpResponseHandler() {
				@Override
				public void onComplete(HttpRequestEntry entry) {
					// A reply that arrives while the screen is closing is dropped, so the lists
					// and views are left untouched.
					if (isFinishing()) {
						return;
					}
					// The lists are cleared before parsing, so an unusable reply leaves an empty
					// list and shows the no-data text.
					mNames.clear();
					mIds.clear();
					// Parse errors are swallowed, and the lists keep whatever was added before the
					// error.
					try {
						// Only a reply with state 0 and a stream body is parsed; any other reply
						// ends with empty lists.
						if (entry.state == 0 && entry.extra instanceof InputStream) {
							JSONArray biotopes = new JSONObject(StreamUtils.readString((InputStream) entry.extra))
								.optJSONArray("biotopes");
							// A missing biotopes array counts as zero results, and a missing id or
							// name becomes an empty string through optString.
							for (int i = 0; biotopes != null && i < biotopes.length(); i++) {
								mIds.add(biotopes.getJSONObject(i).optString("id"));
								mNames.add(biotopes.getJSONObject(i).optString("name"));
							}
						}
					} catch (Exception e) {
					}
					mAdapter.notifyDataSetChanged();
					// The no-data text is visible exactly when the list is empty.
					mEmpty.setVisibility(mNames.isEmpty() ? View.VISIBLE : View.GONE);
				}
			});
	}
}
