/*
 * Shows each constellation name and date range from ConstellationData as a list. Tapping a row
 * saves its 1-based id in the life-generic preferences, passes null to WeatherMgr.cacheWeather,
 * logs an analytics event and finishes. When the withch_activity extra is true, the tap first
 * opens an Html5Activity with the fortune page for that constellation.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.WeatherMgr;
import com.oblalor.android.data.datamodel.ConstellationData;
import com.oblalor.android.html5.Html5Activity;
import com.oblalor.android.lib.util.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择星座
 */
public class ConstellationActivity extends GJLifeActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	SharedPreferences preferences;
	boolean fromDetailPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_constellation);

		// The extra key is read exactly as spelled and defaults to false.
		fromDetailPage = getIntent().getBooleanExtra("withch_activity", false);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("选择星座");

		preferences = getSharedPreferences("life-generic", Context.MODE_PRIVATE);
		listView = (ListView) findViewById(R.id.constellation_list);
		listView.setOnItemClickListener(this);
		// The from keys must match the map keys written in buildConstellationList, or the rows
		// show empty text.
		SimpleAdapter adapter = new SimpleAdapter(this, buildConstellationList(),
				R.layout.item_constellation, new String[] { "constelName",
						"constelDate" }, new int[] {
						R.id.constellation_name, R.id.constellation_date });
		listView.setAdapter(adapter);

		TextView cancelBtn = (TextView) findViewById(R.id.right_text_btn);
		cancelBtn.setVisibility(View.VISIBLE);
		cancelBtn.setText("取消");
		cancelBtn.setOnClickListener(new ConstellationCancelClickListener(this));
	}

	/**
	 * build list with constellation names and dates.
	 */
	private static List buildConstellationList() {
		List retList = new ArrayList();
		for (int i = 0; i < ConstellationData.names.length; i++) {
			Map m = new HashMap();
			m.put("constelName", ConstellationData.names[i]);
			m.put("constelDate", ConstellationData.dates[i]);
			retList.add(m);
		}
		return retList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The stored id is position + 1, so the first row saves "1"; commit writes synchronously
		// before finish runs.
		preferences
				.edit()
				.putString("weather_constellation_id",
						String.valueOf(position + 1)).commit();

		WeatherMgr.cacheWeather(null);
		String umengId = "tianqi_set_fromhomepage";
		if (fromDetailPage) {
			// 如果是从详情页面来的，还需要打开运势详情页面
			openFortuneDetail(position);
			umengId = "tianqi_detail_changexz";
		}
		// The event id depends on whether the detail page launched this screen, and the chosen
		// name is sent as its parameter.
		Analytics.onEvent(mContext, umengId, "参数1",
				ConstellationData.names[position]);

		finish();
	}

	final void openFortuneDetail(int position) {
		Intent intent = new Intent(mContext, Html5Activity.class);

		intent.putExtra("extra_show_title", true);
		intent.putExtra("extra_title", "今日运势");
		intent.putExtra("extra_show_right_text_btn", true);
		intent.putExtra("is_share_button_show", true);
		// The URL carries the 0-based position as constellationId, one less than the saved
		// preference id; position 0 sends constellationId=0 while the preference holds "1".
		String url = new StringBuilder(ConstellationData.baseUrl)
				.append("?pName=" + ConstellationData.pNames[position])
				.append("&name=" + ConstellationData.names[position])
				.append("&date=" + ConstellationData.dates[position])
				.append("&constellationId=" + position).toString();

		intent.putExtra("extra_url", url);
		this.startActivity(intent);
	}
}
