package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.DecorateData;

/**
 * Receives the decoration data once it is read from the cache file or downloaded.
 */
interface DecorateDataCallback {
	void onDataLoaded(DecorateData data);
}
