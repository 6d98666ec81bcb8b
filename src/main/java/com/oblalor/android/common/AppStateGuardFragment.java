/*
 * Removes itself from its host activity on creation, with a commit that tolerates state loss,
 * whenever GJApplication.syncLock is null; otherwise it stays attached and does nothing more.
 */
package com.oblalor.android.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.oblalor.android.GJApplication;

public class AppStateGuardFragment extends Fragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// syncLock为空时将此Fragment从所属Activity中移除
		if (GJApplication.syncLock == null) {
			getActivity().getSupportFragmentManager().beginTransaction().remove(this)
					.commitAllowingStateLoss();
		}
	}
}
