/*
 * Writes a debug-level message to the platform log under the tag "DebugUtil".
 */
package com.app.moreapps;

import android.util.Log;

public class DebugUtil {
	public static void debug(String content) {
		Log.d("DebugUtil", content);
	}
}
