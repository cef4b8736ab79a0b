// Stands in for the Flurry SDK's agent here: it keeps the open session's key and logs each call.
package com.flurry.android;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.util.Map;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	/** The open session's key, or null when no session is open. */
	private static String _apiKey;

	public static void onStartSession(Context context, String apiKey) {
		_apiKey = apiKey;
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession " + _apiKey);
		_apiKey = null;
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, "logEvent " + eventId);
	}

	public static void logEvent(String eventId, boolean timed) {
		Log.i(TAG, "logEvent " + eventId + " " + timed);
	}

	public static void logEvent(String eventId, Map parameters) {
		Log.i(TAG, "logEvent " + eventId + " " + parameters);
	}

	public static void logEvent(String eventId, Map parameters, boolean timed) {
		Log.i(TAG, "logEvent " + eventId + " " + parameters + " " + timed);
	}

	public static void endTimedEvent(String eventId) {
		Log.i(TAG, "endTimedEvent " + eventId);
	}

	public static boolean getAd(Context context, String adSpace, ViewGroup viewGroup, FlurryAdSize size, long timeout) {
		Log.i(TAG, "getAd " + adSpace + " " + size + " " + timeout);
		// True whenever a session is open; Flurry's own answer depends on an ad actually being
		// fetched.
		return _apiKey != null;
	}

	public static boolean isAdAvailable(Context context, String adSpace, FlurryAdSize size, long timeout) {
		Log.i(TAG, "isAdAvailable " + adSpace + " " + size + " " + timeout);
		return _apiKey != null;
	}

	public static void setUserCookies(Map cookies) {
		Log.i(TAG, "setUserCookies " + cookies);
	}

	public static void clearUserCookies() {
		Log.i(TAG, "clearUserCookies");
	}

	public static void setTargetingKeywords(Map keywords) {
		Log.i(TAG, "setTargetingKeywords " + keywords);
	}
}
