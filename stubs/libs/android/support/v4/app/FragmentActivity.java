// Stand-in for the Android support library's FragmentActivity (android.support.v4.app): hosts fragments and drives their lifecycle.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {
	final l mFragments = new l(this);

	public l getSupportFragmentManager() {
		return mFragments;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragments.moveTo(Fragment.CREATED);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mFragments.executePendingTransactions();
		mFragments.moveTo(Fragment.STARTED);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		mFragments.executePendingTransactions();
		mFragments.moveTo(Fragment.RESUMED);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mFragments.moveTo(Fragment.STARTED);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mFragments.moveTo(Fragment.ACTIVITY_CREATED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFragments.moveTo(Fragment.INITIALIZING);
	}
}
