// Stands in for Unity's player class here: the plug-ins find it by reflection, and its messages go to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		// Unity delivers this message to the named GameObject's method; this stub only logs it.
		Log.i("UnityPlayer", gameObject + " " + methodName + " " + message);
	}
}
