/*
 * Opens the link of the tapped row in the more-apps dialog. Market entries go to a fixed store
 * activity; others go to any matching viewer after marketQuery is appended.
 */
package com.app.moreapps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class MoreItemClickListener implements AdapterView.OnItemClickListener {

	final ExitDialogManager outer;

	MoreItemClickListener(ExitDialogManager exitDialogManager) {
		outer = exitDialogManager;
	}

	public void onItemClick(AdapterView adapterView, View view, int index,
			long l) {
		// index addresses outer.moreApps directly, so it matches the adapter rows only while that
		// list keeps the contents showMoreDialog copied from it.
		if (((AppInfo) outer.moreApps.get(index)).getType().equals("market")) {
			// Failures to start either intent are ignored, so a bad link does nothing.
			try {
				Uri uri = Uri
						.parse(((AppInfo) outer.moreApps.get(index)).getUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setClassName("com.android.vending",
						"com.android.vending.AssetBrowserActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				outer.context.startActivity(intent);
			} catch (Exception ex) {
				// do nothing
			}
		} else {
			try {
				Uri uri = Uri.parse(((AppInfo) outer.moreApps.get(index))
						.getUrl() + outer.marketQuery);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				outer.context.startActivity(intent);
			} catch (Exception ex) {
				// do nothing
			}
		}
	}
}
