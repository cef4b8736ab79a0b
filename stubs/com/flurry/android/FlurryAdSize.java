// Stands in for the Flurry SDK's ad size here.
package com.flurry.android;

public enum FlurryAdSize {
	FULLSCREEN
}
