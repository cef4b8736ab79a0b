/*
 * Checks FlurryAppSpotPlugin by comparing what reaches FlurryAgent and UnityPlayer, as read from
 * the Robolectric log. FlurryAgent keeps the open session's key in a static field, and
 * PluginTestBase ends that session before each test. As a result, calls made without
 * onStartSession behave as outside a session. An ad request succeeds only while a session is open.
 */
package com.drarotra;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FlurryAppSpotPluginTest extends PluginTestBase {
	private FlurryAppSpotPlugin plugin;

	@Before
	public void takeThePlugin() {
		plugin = FlurryAppSpotPlugin.instance();
	}

	@Test
	public void sessionStartsWithTheKeyAnswersAndEnds() {
		plugin.onStartSession("KEY");
		plugin.onEndSession();

		// onEndSession logs the key because FlurryAgent still holds it until that call clears it.
		assertEquals(asList("onStartSession KEY", "onEndSession KEY"), log("FlurryAgent"));
		assertEquals(asList("FlurryAppSpotAndroidManager sessionStarted "), log("UnityPlayer"));
	}

	@Test
	public void eventsReachFlurryWithNameParametersAndTimedFlag() {
		plugin.logEvent("a");
		plugin.logTimedEvent("b");
		plugin.logEventWithParams("c", singletonMap("k", "v"));
		plugin.logTimedEventWithParams("d", singletonMap("k", "w"));
		plugin.endTimedEvent("b");

		// The timed variants append " true", and maps appear through their toString, as in {k=v}.
		assertEquals(asList("logEvent a", "logEvent b true", "logEvent c {k=v}", "logEvent d {k=w} true",
				"endTimedEvent b"), log("FlurryAgent"));
	}

	@Test
	public void showInterstitialAnswersLoadedInASession() {
		plugin.onStartSession("KEY");
		plugin.showInterstitial("levelEnd");

		// Requested as FULLSCREEN with a timeout of 0. getAd returns true here only because a
		// session is open.
		assertTrue(log("FlurryAgent").contains("getAd levelEnd FULLSCREEN 0"));
		assertTrue(log("UnityPlayer").contains("FlurryAppSpotAndroidManager loadedInterstitial "));
	}

	@Test
	public void showInterstitialOutsideASessionAnswersFailed() {
		plugin.showInterstitial("levelEnd");
		plugin.showInterstitial("levelEnd");

		// Both calls fail, each with its own answer, because no session was started.
		assertEquals(asList("FlurryAppSpotAndroidManager failedToLoadInterstitial ",
				"FlurryAppSpotAndroidManager failedToLoadInterstitial "), log("UnityPlayer"));
	}

	@Test
	public void isInterstitialAvailableLogsAndReturnsFlurrysAnswer() {
		// Before onStartSession, FlurryAgent's key is null, so availability is false.
		assertFalse(plugin.isInterstitialAvailable("levelEnd"));
		plugin.onStartSession("KEY");
		assertTrue(plugin.isInterstitialAvailable("levelEnd"));

		assertEquals("isInterstitialAvailable: true", log("DraroTra").get(log("DraroTra").size() - 1));
	}

	@Test
	public void targetingReachesFlurry() {
		plugin.setUserCookies(singletonMap("player", "42"));
		plugin.clearUserCookies();
		plugin.setKeywords(singletonMap("genre", "puzzle"));

		assertEquals(asList("setUserCookies {player=42}", "clearUserCookies", "setTargetingKeywords {genre=puzzle}"),
				log("FlurryAgent"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void deviceGivesTheDisplayDensityAndAndroidId() {
		// The xhdpi qualifier gives a density of 320/160 = 2.0, and the delta of 0 requires an
		// exact match.
		assertEquals(2f, plugin.getScreenDensity(), 0f);
		// "test-device" is the Android ID written by PluginTestBase.setUpUnity.
		assertEquals("test-device", plugin.getAndroidId());
	}
}
