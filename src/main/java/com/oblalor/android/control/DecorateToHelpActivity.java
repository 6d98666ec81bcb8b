/*
 * Shows the decoration picture page for the user's cached city. onCreate stops early if the app
 * stopped unexpectedly, the intent is missing or no city is cached. Otherwise it sets up the title
 * bar and a right-hand "find company" button, then shows the loading layout. It first tries a file
 * cached in app-private storage. If that parses with sections, the data goes straight to a
 * LocalDecorateCallback; if not, PostDetailRequester fetches it through RemoteDecorateListener.
 * The package-level static helpers take the activity as an argument: one asks for newer data by
 * cached version, one writes a downloaded stream to the cache file, and one adds a DecorateView to
 * the content layout.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.CacheStore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.DecorateData;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.ui.DecorateView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 装修效果图
 * 
 */
public class DecorateToHelpActivity extends GJLifeActivity {

	/**
	 * Holds data from the cache file or from the network. refreshDecorateData reads its version
	 * and sends no request while it is null; showDecorateView binds it.
	 */
	DecorateData decorateData;

	/**
	 * Row id of the cached city, set in onCreate and sent with both data requests in this class.
	 */
	String cityId;

	private LinearLayout loadingLayout;

	LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every early return comes before setContentView, so loadingLayout and contentLayout stay
		// null on those paths.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		if (getIntent() == null) {
			return;
		}
		// Requests need the city's row id, so without a cached city the screen is left empty.
		CityNode geo = CacheStore.getCity(mContext);
		if (geo == null) {
			return;
		}

		setContentView(R.layout.decorateToHelp);

		// A missing or empty "title" extra falls back to the default heading.
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.titleText)).setText(TextUtils.isEmpty(title) ? "装修效果图"
				: title);

		// 找公司
		TextView findCompanyBtn = (TextView) this.findViewById(R.id.rightButton);
		findCompanyBtn.setVisibility(View.VISIBLE);
		findCompanyBtn.setText("找公司");
		findCompanyBtn.setOnClickListener(new FindCompanyClickListener(this));

		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		cityId = geo.rowId;

		final DecorateDataCallback callback = new LocalDecorateCallback(
				this);

		if (callback != null) {
			// 切换等待和显示
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);

			// 尝试本地加载
			decorateData = loadCachedData();
			// Cached data counts only if it parsed and has sections; otherwise control falls
			// through to the network request.
			if (decorateData != null && decorateData.getSections() != null) {
				callback.onDataLoaded(decorateData);
				// Returning here means no network request is made when the cache is usable.
				return;
			}

			// 尝试远端加载
			RemoteDecorateListener listener = new RemoteDecorateListener(this,
					callback);
			// This request passes an empty version, whereas refreshDecorateData sends the cached
			// one.
			PostDetailRequester.getInstance().requestDecorateData(mContext, listener, "", cityId);
		}
	}

	/**
	 * Returns null when the file is missing, and also when opening, reading or parsing throws,
	 * because every exception is swallowed.
	 */
	private static DecorateData loadCachedData() {
		DecorateData data = null;

		Context context = GJApplication.getAppContext();
		// saveDecorateCache builds the same directory and file name; both must stay identical or
		// writes and reads will miss each other.
		File file = new File(context.getDir("acategories_new",
				Context.MODE_PRIVATE).getAbsolutePath()
				+ File.separator + "acategories_data_newfitmentfragment");
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(
						context.getDir("acategories_new", Context.MODE_PRIVATE)
								.getAbsolutePath()
								+ File.separator
								+ "acategories_data_newfitmentfragment");
				String str = StreamUtils.readString(fis);

				// 缓存分类数据
				data = new DecorateData(str);

			} catch (Exception e) {
				// do nothing
			} finally {
				// Runs whether or not parsing succeeded; fis is still null if the constructor
				// threw.
				StreamUtils.closeQuietly(fis);
			}
		}

		return data;
	}

	/**
	 * With no cached data there is no version to compare, so no request is sent.
	 */
	static void refreshDecorateData(DecorateToHelpActivity activity) {
		RefreshDecorateListener listener = new RefreshDecorateListener(activity);
		if (activity.decorateData != null) {
			PostDetailRequester.getInstance().requestDecorateData(activity.mContext,
					listener, activity.decorateData.version, activity.cityId);
		}
	}

	/**
	 * Overwrites the file that loadCachedData reads. A null stream is ignored, and IO errors are
	 * logged rather than thrown.
	 */
	static void saveDecorateCache(DecorateToHelpActivity activity,
			InputStream stream) {
		if (stream != null) {
			try {
				// 保证 IOException 的 catch 可以编译
				if (false) {
					throw (IOException) null;
				}
				StreamUtils.writeToFile(stream, GJApplication.getAppContext()
						.getDir("acategories_new", Context.MODE_PRIVATE)
						.getAbsolutePath()
						+ File.separator + "acategories_data_newfitmentfragment");
			} catch (IOException e) {
				Logger.error("GJDecorateObj", e);
			}
		}
	}

	/**
	 * Each call adds a new DecorateView without removing earlier children, so two calls stack two
	 * views in contentLayout.
	 */
	static void showDecorateView(DecorateToHelpActivity activity) {
		DecorateView view = new DecorateView(activity);
		view.bindView(activity.decorateData);
		activity.contentLayout.addView(view);
		activity.showContent();
	}

	final void showContent() {
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	protected final void hideLayouts() {
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	protected final void showAlert(String message) {
		showAlertDialog(getResources().getString(R.string.alertTitle), message,
				new AlertDismissListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
