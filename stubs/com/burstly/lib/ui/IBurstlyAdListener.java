// Stands in for the Burstly SDK's ad listener here.
package com.burstly.lib.ui;

public interface IBurstlyAdListener {
	void adNetworkDismissFullScreen(String network);

	void adNetworkPresentFullScreen(String network);

	void adNetworkWasClicked(String network);

	void attemptingToLoad(String network);

	void didLoad(String network, boolean isInterstitial);

	void didPrecacheAd(String network);

	void failedToDisplayAds();

	void failedToLoad(String network);

	void finishRequestToServer();

	void onCollapse();

	void onExpand(boolean isFullscreen);

	void onHide();

	void onShow();

	void requestThrottled(int afterDelay);

	void startRequestToServer();

	void viewDidChangeSize(AdSize newSize, AdSize oldSize);
}
