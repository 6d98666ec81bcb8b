/*
 * Lists life-service companies near a point. locate yields a "lat,lng" string (the device fix
 * here, and subclasses may override it), and load wraps it in a first-page CompanyQuery sent
 * through ApiRequests.requestLifeService. The reply callback picks one of the activity's state
 * codes, then on the UI thread swaps in the companies and calls showState. The companies Vector
 * and the adapter rows are built in the same order, so a row click reads companies by position. A
 * network-error message can be tapped to run locate again.
 */
package com.oblalor.android.lifeservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;
import com.oblalor.android.comment.CallCommentManager;
import com.oblalor.android.common.AppStateGuardFragment;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationService;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.ui.SimpleTextAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Tab "lvnearby" of LifePhoneBookActivity: the life-service companies around the user's location
 * (SearchLifePostList, queryType 0). Tapping a company offers its numbers to dial, and hands its comment
 * to the page for the comment after a long enough call. MyXiaoQuFragment
 * shows the same list around the saved xiaoqu.
 */
public class NearbyFragment extends AppStateGuardFragment {
	/**
	 * Set in onActivityCreated; the state codes and messages are read from it, so it must be set
	 * before load or showState runs.
	 */
	LifePhoneBookActivity activity;
	TextView stateView;
	ListView listView;
	Vector companies = new Vector();
	/**
	 * Holds the last code given to showState; the retry tap checks it.
	 */
	int state;

	/** Finds the place the list is around ("lat,lng") and loads it: here the device's location. */
	void locate() {
		LocationService.getInstance().requestLocation(new LocationService.Callback() {
			public void onLocated(LocationInfo location) {
				// For example, latitude 39.9 and longitude 116.4 give "39.9,116.4"; a failed fix
				// passes null, which is shown as no service.
				load(location.getLatitude() + "," + location.getLongitude());
			}

			public void onFailed() {
				load(null);
			}
		});
	}

	/**
	 * For example, groupIndex 3 and type 12 give 312; no city info gives 0.
	 */
	int getCityScriptIndex() {
		CityNode city = AppDataHelper.getCityInfo(GJApplication.getInstance());
		return city == null ? 0 : city.groupIndex * 100 + city.type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.life_phone_book_list, container, false);
		stateView = (TextView) root.findViewById(R.id.stateText);
		listView = (ListView) root.findViewById(R.id.listView);
		// A failed load is retried by tapping the message.
		stateView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (state == activity.stateNetworkError) {
					locate();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CompanyQuery company = (CompanyQuery) companies.get(position);
				CallCommentManager callComment = new CallCommentManager();
				callComment.post = company.comment;
				// -1 stands for a company with no comment.
				callComment.commentId = company.comment == null ? -1 : company.comment.ownerId;
				activity.setCallComment(callComment);
				// A null or empty phones string offers an empty array, because "".split(",") would
				// give one empty number; "123,456" offers two numbers.
				activity.showPhoneNumberChooser(company.phones == null || company.phones.length() == 0 ? new String[0] : company.phones.split(","), position);
			}
		});
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (LifePhoneBookActivity) getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		locate();
	}

	final void load(String latlng) {
		// A null place or the literal "0,0" shows the no-service state and sends no request.
		if (latlng == null || "0,0".equals(latlng)) {
			showState(activity.stateNoService);
			return;
		}
		showState(activity.stateLoading);
		CompanyQuery query = new CompanyQuery();
		query.cityScriptIndex = getCityScriptIndex();
		query.latlng = latlng;
		query.searchConditionIndex = "";
		query.queryType = 0;
		query.pageIndex = 0;
		// Only page 0 of up to 50 companies is asked for; nothing here loads further pages.
		query.pageSize = 50;
		ApiRequests.requestLifeService(new HttpCompleteListener() {
			public void onHttpComplete(HttpRequestEntry entry) {
				CompanyQuery result = null;
				boolean served = false;
				boolean failed = false;
				if (entry.state == 0 && entry.extra instanceof InputStream) {
					try {
						JSONObject o = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
						// A status other than "0" means the service is not open around this place.
						served = "0".equals(o.optString("status"));
						if (served && o.optJSONObject("data") != null) {
							result = CompanyQuery.parse(o.optJSONObject("data"), 0);
						}
					} catch (Exception e) {
						// Unreadable JSON is treated as a network error, not as no service.
						failed = true;
					}
				}
				final CompanyQuery page = result;
				// The checks run in this order: transport or parse failure, unserved area, no
				// companies, then normal. For example, status "0" with an empty posts array gives
				// stateEmpty.
				final int newState = entry.state != 0 || failed ? activity.stateNetworkError
						: !served ? activity.stateNoService
						: page == null || page.items.isEmpty() ? activity.stateEmpty : activity.stateNormal;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Skips the update when the fragment's view is gone, as when the reply
						// comes after onDestroyView.
						if (getView() == null) {
							return;
						}
						// Replaced together with the adapter so click positions match the new
						// rows; a failed load leaves an empty Vector.
						companies = page == null ? new Vector() : page.items;
						ArrayList names = new ArrayList();
						for (Object item : companies) {
							CompanyQuery company = (CompanyQuery) item;
							names.add(company.companyName + "  " + company.contactName);
						}
						listView.setAdapter(new SimpleTextAdapter(activity, names));
						showState(newState);
					}
				});
			}
		}, query);
	}

	/** Shows the list in state stateNormal, else the message of the state in place of it. */
	final void showState(int newState) {
		state = newState;
		String text = null;
		// No service and an empty result share the out-of-area message.
		if (newState == activity.stateNoService || newState == activity.stateEmpty) {
			text = activity.outOfAreaMessage;
		} else if (newState == activity.stateNetworkError) {
			text = activity.networkErrorMessage;
		} else if (newState == activity.stateLoading) {
			text = "加载中...";
		} else {
			text = activity.lifeHelperTitle;
		}
		stateView.setText(text);
		listView.setVisibility(newState == activity.stateNormal ? View.VISIBLE : View.GONE);
	}
}
