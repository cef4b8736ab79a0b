// Stands in for the Burstly SDK's ad view here: it logs each call under its view id and answers requests.
package com.burstly.lib.ui;

import android.content.Context;
import android.util.Log;

public class BurstlyView {
	private static final String TAG = "BurstlyView";

	private IBurstlyAdListener _listener;
	private String _zoneId;
	private String _viewId;

	public BurstlyView(Context context) {
	}

	public void setBurstlyAdListener(IBurstlyAdListener listener) {
		_listener = listener;
		Log.i(TAG, "setBurstlyAdListener " + listener);
	}

	public void setPublisherId(String publisherId) {
		Log.i(TAG, "setPublisherId " + publisherId);
	}

	public void setZoneId(String zoneId) {
		_zoneId = zoneId;
		Log.i(TAG, "setZoneId " + zoneId);
	}

	public void setBurstlyViewId(String viewId) {
		_viewId = viewId;
		Log.i(TAG, "setBurstlyViewId " + viewId);
	}

	public void precacheAd() {
		Log.i(TAG, "precacheAd " + _viewId);
	}

	public void sendRequestForAd() {
		Log.i(TAG, "sendRequestForAd " + _viewId);
		if (_zoneId == null || _zoneId.isEmpty()) {
			_listener.failedToDisplayAds();
		} else {
			_listener.didLoad(_zoneId, false);
		}
	}

	public void destroy() {
		Log.i(TAG, "destroy " + _viewId);
	}

	public void onShowActivity() {
		Log.i(TAG, "onShowActivity " + _viewId);
	}

	public void onHideActivity() {
		Log.i(TAG, "onHideActivity " + _viewId);
	}
}
