// Stands in for the Burstly SDK's logger here: it only logs the level it is given.
package com.burstly.lib.util;

import android.util.Log;

public class LoggerExt {
	public static void setLogLevel(int level) {
		Log.i("LoggerExt", "setLogLevel " + level);
	}
}
