// Stand-in for the Android support library's FragmentActivity (android.support.v4.app): hosts fragments and drives their lifecycle.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * Steps hosted fragments up to CREATED, STARTED and RESUMED and back down with the activity;
 * unlike the library, saved state reaches only super, so fragments aren't restored.
 */
public class FragmentActivity extends Activity {
	final FragmentManager mFragments = new FragmentManager(this);

	public FragmentManager getSupportFragmentManager() {
		return mFragments;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragments.moveTo(Fragment.CREATED);
	}

	/** A layout's {@code <fragment android:name=...>}: the fragment is added and its view takes the tag's place. */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if (!"fragment".equals(name)) {
			return super.onCreateView(parent, name, context, attrs);
		}
		Fragment f = Fragment.instantiate(this, attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name"));
		f.mAdded = true;
		mFragments.mActive.add(f);
		mFragments.moveToState(f, Fragment.ACTIVITY_CREATED);
		return f.mView;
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
