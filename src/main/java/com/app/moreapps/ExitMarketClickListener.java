/*
 * Opens the link of the first exit-list entry, the one shown as the exit dialog's splash image.
 */
package com.app.moreapps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ExitMarketClickListener implements View.OnClickListener {

	final ExitDialogManager outer;

	ExitMarketClickListener(ExitDialogManager exitDialogManager) {
		outer = exitDialogManager;
	}

	public void onClick(View view) {
		// Entries of type "market" go to a fixed store activity; an exception while starting it is
		// not caught here.
		if (((AppInfo) outer.exitApps.get(0)).getType().equals("market")) {
			Uri uri = Uri.parse(((AppInfo) outer.exitApps.get(0)).getUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setClassName("com.android.vending",
					"com.android.vending.AssetBrowserActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			outer.context.startActivity(intent);
		} else {
			try {
				// Other types open in any matching viewer after marketQuery is appended; failures
				// are silently ignored.
				Uri uri = Uri.parse(((AppInfo) outer.exitApps.get(0)).getUrl()
						+ outer.marketQuery);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				outer.context.startActivity(intent);
			} catch (Exception ex) {
				// do nothing
			}
		}
	}

}
