/*
 * Reports whether a package named token is installed, treating NameNotFoundException as absent.
 */
package com.app.moreapps;

import android.content.Context;
import android.content.pm.PackageManager;

class AppRecordStore {

	boolean isRecorded(String token, Context context) {
		try {
			context.getPackageManager().getPackageInfo(token, 0);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
			return false;
		}
	}
}
