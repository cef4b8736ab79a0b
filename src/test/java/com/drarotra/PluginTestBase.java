package com.drarotra;

import android.app.Activity;
import android.provider.Settings;

import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Does Unity's part for the plug-ins, and reads back what reached Unity and the SDKs from the log. */
public abstract class PluginTestBase {
	protected Activity activity;

	@Before
	public void setUpUnity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
		UnityPlayer.currentActivity = activity;
		// Clears the singletons, so no plug-in or its state is reused from an earlier test.
		ReflectionHelpers.setStaticField(FlurryAppSpotPlugin.class, "_instance", null);
		ReflectionHelpers.setStaticField(BurstlyPlugin.class, "_instance", null);
		// FlurryAgent keeps its session key in a static field, so each test starts with no session
		// open.
		FlurryAgent.onEndSession(activity);
		// Also drops the onEndSession line logged just above.
		ShadowLog.clear();
	}

	/** The messages logged under that tag, in order. */
	protected static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only the message text is compared; level and throwable are dropped.
			messages.add(item.msg);
		}
		return messages;
	}
}
