// Stand-in for the Baidu map SDK's GeoCoder: no search service, so no result ever comes.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
	OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
	}
}
