// Stands in for the Burstly SDK's entry point here: it only logs its calls.
package com.burstly.lib;

import android.content.Context;
import android.util.Log;

public class BurstlySdk {
	public static void init(Context context) {
		Log.i("BurstlySdk", "init");
	}

	public static void shutdown(Context context) {
		Log.i("BurstlySdk", "shutdown");
	}
}
