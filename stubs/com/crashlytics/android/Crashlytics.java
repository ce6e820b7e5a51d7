/*
 * Stand-in for the Crashlytics crash-reporting service, which no registry here serves: it sends
 * nothing and only logs the exception.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

	public static void logException(Throwable throwable) {
		Log.e("Crashlytics", "Logged exception", throwable);
	}
}
