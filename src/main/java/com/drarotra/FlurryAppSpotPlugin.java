package com.drarotra;

import android.app.Activity;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Flurry analytics and ads bridge for Unity. Messages go to "FlurryAppSpotAndroidManager".
 */
public class FlurryAppSpotPlugin {
	/**
	 * Static, and resolved once inside instance(). If instance() has not run yet, getActivity
	 * falls back to _activity and messages only go to the log.
	 */
	private static Field _unityPlayerActivityField;
	private static Class<?> _unityPlayerClass;
	private static Method _unitySendMessageMethod;

	public Activity _context;

	public static Activity _activity;

	private View _adView;
	private ViewGroup _views;

	private RelativeLayout _layout;

	private static FlurryAppSpotPlugin _instance;

	public static FlurryAppSpotPlugin instance() {
		if (_instance == null) {
			try {
				_unityPlayerClass = Class
						.forName("com.unity3d.player.UnityPlayer");
				_unityPlayerActivityField = _unityPlayerClass
						.getField("currentActivity");
				_unitySendMessageMethod = _unityPlayerClass.getMethod(
						"UnitySendMessage", new Class[] { String.class,
								String.class, String.class });
			} catch (ClassNotFoundException e) {
				Log.i("DraroTra",
						"could not find UnityPlayer class: " + e.getMessage());
			} catch (NoSuchFieldException e) {
				Log.i("DraroTra", "could not find currentActivity field: "
						+ e.getMessage());
			} catch (Exception e) {
				Log.i("DraroTra",
						"unkown exception occurred locating getActivity(): "
								+ e.getMessage());
			}
			// Created even if reflection failed, so instance() never returns null.
			_instance = new FlurryAppSpotPlugin();
		}
		return _instance;
	}

	private Activity getActivity() {
		if (_unityPlayerActivityField != null) {
			try {
				return (Activity) (_unityPlayerActivityField
						.get(_unityPlayerClass));
			} catch (Exception e) {
				Log.i("DraroTra",
						"error getting currentActivity: " + e.getMessage());
			}
		}

		return _activity;
	}

	private void UnitySendMessage(String go, String m, String p) {
		if (_unitySendMessageMethod != null) {
			try {
				_unitySendMessageMethod.invoke(null, new Object[] { go, m, p });
			} catch (IllegalArgumentException e) {
				Log.i("DraroTra", "could not find UnitySendMessage method: "
						+ e.getMessage());
			} catch (IllegalAccessException e) {
				Log.i("DraroTra", "could not find UnitySendMessage method: "
						+ e.getMessage());
			} catch (InvocationTargetException e) {
				Log.i("DraroTra", "could not find UnitySendMessage method: "
						+ e.getMessage());
			}
		} else {
			Log.i("DraroTra", "UnitySendMessage: " + go + ", " + m + ", " + p);
		}
	}

	public float getScreenDensity() {
		float density = 1;

		DisplayMetrics metrics = new DisplayMetrics();
		// Example: a density of 2.0 means 1 dp equals 2 px.
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		density = metrics.density;

		return density;
	}

	// NOTE: Flurry Start
	//
	// Pass in the Flurry AppSpotId/Api key and it will start the plugin.
	public void onStartSession(String apiKey) {

		// Unlike the other calls, this runs on the calling thread. sessionStarted is sent right
		// after the call returns.
		FlurryAgent.onStartSession(FlurryAppSpotPlugin.instance().getActivity(),
				apiKey);
		Log.i("DraroTra", "Starting flurry session");

		UnitySendMessage("FlurryAppSpotAndroidManager", "sessionStarted", "");
	}

	// NOTE: Flurry End
	//
	// Will shut down the plugin
	public void onEndSession() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
		FlurryAgent.onEndSession(FlurryAppSpotPlugin.instance().getActivity());

				Log.i("DraroTra", "Ending flurry session");
			}
		});
	}

	// NOTE: Flurry Log Event
	//
	// Basic Event Log

	public void logEvent(final String Event) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				FlurryAgent.logEvent(Event);
			}
		});
	}

	// NOTE: Flurry TimedEvent
	//
	// just passing event along
	// as per the Flurry Documentation.
	public void logTimedEvent(final String Event) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				FlurryAgent.logEvent(Event, true);
			}
		});
	}

	// NOTE: Flurry LogEventWithParams
	//
	// Takes a string as the event, plus a map of parameter name/value pairs.

	public void logEventWithParams(final String Event, final Map Params) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				FlurryAgent.logEvent(Event, Params);
			}
		});
	}

	// NOTE: Flurry LogTimedEventWithParams
	//
	// Takes a string as the event, plus a map of parameter name/value pairs.
	public void logTimedEventWithParams(final String Event, final Map Params) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				FlurryAgent.logEvent(Event, Params, true);
			}
		});
	}

	// NOTE: Flurry EndTimedEvent
	//
	// Ends an event timed with the (timed) calls above.
	public void endTimedEvent(final String Event) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				FlurryAgent.endTimedEvent(Event);
			}
		});
	}

	// NOTE: Prep Layout
	//
	// Prep everything otherwise Flurry adds layout to layout > memory
	private void prepLayout() {
		// The layout is reused and detached from its parent first. A view can have only one
		// parent, so passing it again while still attached would fail.
		if (_layout == null) {
			_layout = new RelativeLayout(getActivity());
		} else {
			// The cast assumes the parent is a FrameLayout. Any other parent type throws
			// ClassCastException.
			FrameLayout parentView = (FrameLayout) _layout.getParent();
			if (parentView != null) {
				parentView.removeView(_layout);
			}
		}
	}
        public void showInterstitial(final String Location) {
            // Runs on the calling thread. The result is reported to Unity as loadedInterstitial or
            // failedToLoadInterstitial.
            prepLayout();
            
            if (FlurryAgent.getAd(FlurryAppSpotPlugin.instance().getActivity(), 
                    Location, 
                    _layout, 
                    FlurryAdSize.FULLSCREEN, 0L)){

                    UnitySendMessage("FlurryAppSpotAndroidManager", "loadedInterstitial", "");
            } else {
                    UnitySendMessage("FlurryAppSpotAndroidManager", "failedToLoadInterstitial", "");
            }
        }

	// NOTE: Flurry isInterstitialAvailable
	//
	// Logs and returns whether an interstitial ad is ready to be shown
	public boolean isInterstitialAvailable(final String Location) {
                            // Runs on the calling thread, as showInterstitial does. The built string
                            // is discarded.
                            new StringBuilder(
                                    FlurryAppSpotPlugin.instance().getActivity().toString())
                                .append(" ")
                                .append(Location)
                                .append(" ")
                                .append(FlurryAdSize.FULLSCREEN.toString())
                                .toString();

                            boolean available = FlurryAgent.isAdAvailable(
                                                                            FlurryAppSpotPlugin.instance().getActivity(),
                                                                            Location,
                                                                            FlurryAdSize.FULLSCREEN, 0L);
                            Log.i("DraroTra",
                                            "isInterstitialAvailable: "
                                                            + available);
                            return available;
	}

	public void setUserCookies(Map Params) {
		FlurryAgent.setUserCookies(Params);
	}

	public void clearUserCookies() {
		FlurryAgent.clearUserCookies();
	}

	public void setKeywords(Map Params) {
		FlurryAgent.setTargetingKeywords(Params);
	}

	/**
	 * Overwrites any existing file of that name in the cache dir. On failure it returns an empty
	 * string; a missing file is not logged. The stream is closed in either case.
	 */
	private String writeImageToDisk(String filename, byte[] data) {
		String retPath = "";

		String cacheDir = getActivity().getCacheDir().getAbsolutePath();

		retPath = cacheDir + "/" + filename;
		Log.i("DraroTra", "dumping image to: " + retPath);

		File imageFile = new File(retPath);
		try (FileOutputStream fos = new FileOutputStream(imageFile)) {
			fos.write(data);
		} catch (FileNotFoundException e) {
			retPath = "";
		} catch (IOException e) {
			Log.e("DraroTra", "error writing file: " + e.getMessage());
			retPath = "";
		}

		return retPath;
	}

	/**
	 * Reads Settings.Secure.ANDROID_ID for the current activity.
	 */
	public String getAndroidId() {
		return Settings.Secure.getString(getActivity().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
