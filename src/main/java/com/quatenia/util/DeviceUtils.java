/*
 * Static device queries: a tablet check cached after its first call, and whether the device
 * reports a permanent hardware menu key.
 */
package com.quatenia.util;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * Provides information about the current device.
 */
public class DeviceUtils {

	private static Boolean cachedTablet = null;

	public static boolean isTablet(Context c) {
		if (cachedTablet == null) {
			// The threshold is a smallest width of 600dp; once cached, later calls ignore both the
			// Context and any configuration change.
			cachedTablet = c.getResources().getConfiguration().smallestScreenWidthDp >= 600;
		}
		return cachedTablet;
	}

	public static boolean hasMenuKey(Context ctx) {

		return ViewConfiguration.get(ctx).hasPermanentMenuKey();

	}

}
