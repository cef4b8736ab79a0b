/*
 * Checks BurstlyPlugin by calling its methods and comparing the messages logged under the tags
 * "BurstlySdk", "CurrencyManager", "BurstlyView", "UnityPlayer" and "DraroTra" with the expected
 * lists. Because JUnit runs superclass @Before methods first, PluginTestBase has already reset the
 * singletons, ended any Flurry session and cleared the log before takeThePlugin runs. Tests call
 * ShadowLog.clear() partway through so that setup messages from addView drop out and only the call
 * under test is compared.
 */
package com.drarotra;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.burstly.lib.currency.event.BalanceUpdateEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BurstlyPluginTest extends PluginTestBase {
	private BurstlyPlugin plugin;

	@Before
	public void takeThePlugin() {
		// Runs after PluginTestBase.setUpUnity, which has set BurstlyPlugin._instance to null.
		plugin = BurstlyPlugin.instance();
	}

	@Test
	public void initStartsTheSdkAndCurrencyManagerThenAnswers() {
		plugin.init("PUB");

		assertEquals(asList("init"), log("BurstlySdk"));
		assertEquals(asList("initManager PUB"), log("CurrencyManager"));
		// UnityPlayer logs gameObject, method and message joined by spaces, so an empty message
		// leaves the trailing space.
		assertEquals(asList("BurstlyAndroidManager initCompleted "), log("UnityPlayer"));
	}

	@Test
	public void addViewSetsIdsAndListenerAndPrecachesOnOne() {
		plugin.init("PUB");
		plugin.addView("zone", "wall", 1);

		// The listener is logged through its toString, so this checks that the plugin itself
		// became the view's ad listener. The third addView argument of 1 is what adds the final
		// precacheAd.
		assertEquals(asList("setBurstlyAdListener " + plugin, "setPublisherId PUB", "setZoneId zone",
				"setBurstlyViewId wall", "precacheAd wall"), log("BurstlyView"));
	}

	@Test
	public void showViewRequestsAnAdOnThatView() {
		plugin.addView("zone", "wall", 0);
		plugin.addView("zone", "box", 0);
		ShadowLog.clear();
		plugin.showView("box");

		assertEquals(asList("sendRequestForAd box"), log("BurstlyView"));
	}

	@Test
	public void showViewAndPrecacheWithoutTheViewOnlyLog() {
		plugin.showView("wall");
		plugin.precache();
		plugin.addView("zone", "box", 0);
		plugin.showView("wall");

		// Covers three failures in order: a show with no views at all, a precache when no view was
		// added with 1, and a show of an id that was never added.
		assertEquals(asList("Show failed: _mViews is empty", "Precache failed: Nothing to precache",
				"Show failed: viewId does not exist"), log("DraroTra"));
	}

	@Test
	public void precacheTakesOnlyViewsAddedWithOne() {
		plugin.addView("zone", "wall", 1);
		plugin.addView("zone", "box", 0);
		ShadowLog.clear();
		plugin.precache();

		assertEquals(asList("precacheAd wall"), log("BurstlyView"));
	}

	@Test
	public void viewAddedWithZeroIsLeftAloneByPrecachePauseAndResume() {
		plugin.addView("zone", "box", 0);
		ShadowLog.clear();
		plugin.precache();
		plugin.Pause();
		plugin.Resume();

		assertEquals(emptyList(), log("BurstlyView"));
	}

	@Test
	public void failedToDisplayAdsAnswersFailedToLoad() {
		// An empty zone id makes BurstlyView.sendRequestForAd call failedToDisplayAds instead of
		// didLoad, and the plugin answers Unity with failedToLoad.
		plugin.addView("", "banner", 0);
		plugin.showView("banner");

		assertEquals(asList("BurstlyAndroidManager failedToLoad "), log("UnityPlayer"));
	}

	@Test
	public void addBalanceGrantsOneHundredOnZeroAndAnswersTheNewBalance() {
		plugin.init("PUB");
		plugin.addBalance();

		assertEquals(asList("initManager PUB", "increaseBalance 100"), log("CurrencyManager"));
		assertTrue(log("UnityPlayer").contains("BurstlyAndroidManager newBalance 100"));
	}

	@Test
	public void addBalanceOnABalanceGrantsNothing() {
		plugin.init("PUB");
		plugin.addBalance();
		plugin.spendCurrency(40);
		// The balance is 100 - 40 = 60 here, so this second addBalance adds no increaseBalance
		// line.
		plugin.addBalance();

		assertEquals(asList("initManager PUB", "increaseBalance 100", "decreaseBalance 40"), log("CurrencyManager"));
		assertTrue(log("UnityPlayer").contains("BurstlyAndroidManager newBalance 60"));
	}

	@Test
	public void updateBalanceAnswersSucceededWithTheBalanceOrFailed() {
		plugin.init("PUB");
		plugin.addBalance();
		plugin.updateBalance();
		// Called directly because CurrencyManager.checkForUpdate only ever calls didUpdateBalance.
		plugin.didFailToUpdateBalance(new BalanceUpdateEvent(0));

		assertTrue(log("UnityPlayer").containsAll(asList("BurstlyAndroidManager balanceUpdateSucceeded 100",
				"BurstlyAndroidManager balanceUpdateFailed ")));
	}

	@Test
	public void spendCurrencyTakesThePointsButNeverMoreThanTheBalance() {
		plugin.init("PUB");
		plugin.addBalance();
		plugin.spendCurrency(30);
		// Only 70 remains after spending 30, so this request for 100 is expected to decrease by 70
		// and leave the balance at 0.
		plugin.spendCurrency(100);
		plugin.updateBalance();

		assertTrue(log("CurrencyManager").containsAll(asList("decreaseBalance 30", "decreaseBalance 70")));
		assertTrue(log("UnityPlayer").contains("BurstlyAndroidManager balanceUpdateSucceeded 0"));
	}

	@Test
	public void pauseHidesAndResumeShowsAndPrecachesAgain() {
		plugin.addView("zone", "wall", 1);
		ShadowLog.clear();
		plugin.Pause();
		plugin.Resume();

		// Pause hides the view and Resume shows it and precaches again, only for views added with
		// 1.
		assertEquals(asList("onHideActivity wall", "onShowActivity wall", "precacheAd wall"), log("BurstlyView"));
	}

	@Test
	public void destroyDestroysViewsShutsDownAndViewsCanBeAddedAgain() {
		plugin.addView("zone", "wall", 1);
		plugin.addView("zone", "box", 1);
		ShadowLog.clear();
		plugin.Destroy();
		// Views are destroyed in the order they were added.
		assertEquals(asList("destroy wall", "destroy box"), log("BurstlyView"));
		assertEquals(asList("shutdown"), log("BurstlySdk"));

		plugin.addView("zone", "banner", 0);
		ShadowLog.clear();
		plugin.showView("banner");
		plugin.Pause();
		// Pause produces no onHideActivity here, because banner was added with 0 and the destroyed
		// views are no longer held.
		assertEquals(asList("sendRequestForAd banner"), log("BurstlyView"));
	}
}
