/*
 * Replays a script of plug-in calls the way Unity would make them, against a Robolectric activity
 * with a fixed Android ID that is also set as UnityPlayer.currentActivity. For each script line,
 * it looks up the plug-in's singleton through its static instance method. It then finds a public
 * method by name and argument count, converts each word to that parameter's type, and invokes it.
 * It prints the line, plus the return value when the method is not void, so the output interleaves
 * with the log messages echoed to stdout.
 */
package com.drarotra;

import android.app.Activity;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: does Unity's part for both plug-ins, under Robolectric as the Android host. Each line of
 * the file named by the system property "calls" is "<PluginClass> <method> [arg ...]", split on single
 * spaces; blank lines and lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() throws Exception {
		// setup() drives the activity through create, start and resume, so the plug-ins get a live
		// context.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "unity-host-device");
		UnityPlayer.currentActivity = activity;
		// Echoes every android.util.Log call to stdout, so the SDK and UnityPlayer messages appear
		// between the "> " lines.
		ShadowLog.stream = System.out;

		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			// Only a # in the first column marks a comment; an indented # line is treated as a
			// call.
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			// The -1 limit keeps trailing empty words, so a line ending in a space gets an empty
			// last argument. For example, "BurstlyPlugin addView zone wall 1" gives five words and
			// therefore three arguments.
			String[] words = line.split(" ", -1);
			// The first word is a class name without its package, and instance() is static, hence
			// the null receiver. A line needs at least two words or words[1] throws.
			Object plugin = Class.forName("com.drarotra." + words[0]).getMethod("instance").invoke(null);
			Method method = null;
			// getMethods includes inherited public methods. When several overloads share the name
			// and count, the one seen last wins, and getMethods has no defined order.
			for (Method candidate : plugin.getClass().getMethods()) {
				if (candidate.getName().equals(words[1]) && candidate.getParameterCount() == words.length - 2) {
					method = candidate;
				}
			}
			if (method == null) {
				throw new IllegalArgumentException("no public method for: " + line);
			}
			Object[] args = new Object[words.length - 2];
			for (int i = 0; i < args.length; i++) {
				args[i] = toParameter(method.getParameterTypes()[i], words[i + 2]);
			}
			System.out.println("> " + line);
			// An exception from the plug-in arrives wrapped in InvocationTargetException and ends
			// the run, so no later lines execute.
			Object result = method.invoke(plugin, args);
			if (method.getReturnType() != void.class) {
				System.out.println("> " + line + " returned " + result);
			}
		}
	}

	/**
	 * An int parameter is parsed, so a non-numeric word throws NumberFormatException. A parameter
	 * declared exactly as Map takes comma-separated key=value pairs, and every other type gets the
	 * word as a String. For example, "k=v,flag,a=b=c" gives {k=v, flag="", a="b=c"}, and an empty
	 * word gives an empty map.
	 */
	private static Object toParameter(Class<?> type, String word) {
		if (type == int.class) {
			return Integer.parseInt(word);
		}
		if (type == Map.class) {
			Map<String, String> map = new HashMap<String, String>();
			for (String pair : word.split(",")) {
				if (!pair.isEmpty()) {
					String[] keyValue = pair.split("=", 2);
					map.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
				}
			}
			return map;
		}
		return word;
	}
}
